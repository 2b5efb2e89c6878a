/*
 * Carries a gift's name, content, and start and end DateTime values from JSON, and copies these
 * four fields into and out of a Parcel in matching order.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class V13GiftInfoEntity implements Parcelable {

    @Expose
    @SerializedName("GiftName")
    public String giftName;
    @Expose
    @SerializedName("GiftContent")
    public String giftContent;
    /**
     * Gson has no built-in adapter for Joda DateTime, so the Gson instance that decodes this class
     * must supply one for both date fields.
     */
    @Expose
    @SerializedName("StartDate")
    public DateTime startDate;
    @Expose
    @SerializedName("EndDate")
    public DateTime endDate;

    protected V13GiftInfoEntity(Parcel in) {
        giftName = in.readString();
        giftContent = in.readString();
        startDate = (DateTime) in.readSerializable();
        endDate = (DateTime) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(giftName);
        dest.writeString(giftContent);
        // Both dates go through writeSerializable, which also accepts null, so a gift with no end
        // date round-trips with endDate null.
        dest.writeSerializable(startDate);
        dest.writeSerializable(endDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<V13GiftInfoEntity> CREATOR = new Creator<V13GiftInfoEntity>() {
        @Override
        public V13GiftInfoEntity createFromParcel(Parcel in) {
            return new V13GiftInfoEntity(in);
        }

        @Override
        public V13GiftInfoEntity[] newArray(int size) {
            return new V13GiftInfoEntity[size];
        }
    };
}
