/*
 * Holds a notification's page identifier, URL and ID, filled from JSON by Gson through the
 * serialized names and passed between Android components as a Parcelable.
 */
package com.bradarix.tlx.bean.notification;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationEntity implements Parcelable {

    @SerializedName("PageIdent")
    @Expose
    public String pageIdent;

    @SerializedName("URL")
    @Expose
    public String url;

    @SerializedName("ID")
    @Expose
    public String id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor; reordering either side
        // would swap fields when the object is rebuilt.
        dest.writeString(this.pageIdent);
        dest.writeString(this.url);
        dest.writeString(this.id);
    }

    public NotificationEntity() {
    }

    protected NotificationEntity(Parcel in) {
        this.pageIdent = in.readString();
        this.url = in.readString();
        this.id = in.readString();
    }

    /**
     * Required by the Parcelable contract; the framework uses it to rebuild single instances and
     * arrays.
     */
    public static final Creator<NotificationEntity> CREATOR = new Creator<NotificationEntity>() {
        @Override
        public NotificationEntity createFromParcel(Parcel source) {
            return new NotificationEntity(source);
        }

        @Override
        public NotificationEntity[] newArray(int size) {
            return new NotificationEntity[size];
        }
    };
}
