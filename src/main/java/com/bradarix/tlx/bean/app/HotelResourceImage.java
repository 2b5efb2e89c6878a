/*
 * Wraps one image URL so a hotel's image list can feed the image pager, and parcels it as a single
 * string that the Parcel constructor reads back.
 */
package com.bradarix.tlx.bean.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.bradarix.tlx.library.widget.viewpager.ImagePager;

public class HotelResourceImage implements Parcelable, ImagePager.IImageUrl {

    private String url;

    public HotelResourceImage(String url) {
        this.url = url;
    }

    /**
     * Returns the URL exactly as given to the constructor, with no checks.
     */
    @Override
    public String getImageUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null url is written and read back as null.
        dest.writeString(this.url);
    }

    protected HotelResourceImage(Parcel in) {
        this.url = in.readString();
    }

    public static final Parcelable.Creator<HotelResourceImage> CREATOR = new Parcelable.Creator<HotelResourceImage>() {
        @Override
        public HotelResourceImage createFromParcel(Parcel source) {
            return new HotelResourceImage(source);
        }

        @Override
        public HotelResourceImage[] newArray(int size) {
            return new HotelResourceImage[size];
        }
    };
}
