/*
 * One row of an H5 action sheet: a label and a style code, both marked @Expose for Gson. The class
 * is Parcelable, so a row can travel between Android components through CREATOR and writeToParcel.
 */
package com.bradarix.tlx.bean.h5;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * One row of the H5 action sheet (showActionSheet). type selects the style: 0 grey, 1 highlighted
 * with spacing above and below, 2 red.
 */
public class V22BottomDialogItemEntity implements Parcelable {
    @Expose
    public String text;

    @Expose
    public int type;

    public V22BottomDialogItemEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: text first, then type. Changing one
     * order without the other would swap or garble the values.
     */
    protected V22BottomDialogItemEntity(Parcel in) {
        text = in.readString();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by reflection to rebuild rows from a Parcel, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<V22BottomDialogItemEntity> CREATOR = new Creator<V22BottomDialogItemEntity>() {
        @Override
        public V22BottomDialogItemEntity createFromParcel(Parcel in) {
            return new V22BottomDialogItemEntity(in);
        }

        @Override
        public V22BottomDialogItemEntity[] newArray(int size) {
            return new V22BottomDialogItemEntity[size];
        }
    };
}
