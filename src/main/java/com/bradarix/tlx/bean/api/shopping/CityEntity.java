/*
 * City record that Gson reads from JSON and that is passed between Android components as a Parcel.
 * equals compares only addressTag, isHot, addressId, addressName and addressType. hashCode draws
 * on a subset of those fields, so equal objects hash alike. The parcel writer and the Parcel
 * constructor walk the fields in one fixed order and must stay in step.
 */
package com.bradarix.tlx.bean.api.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.constant.Enum.OutBoundOrDomestic;

import java.util.List;

public class CityEntity implements Parcelable{

    public CityEntity() {
    }

    /**
     * Two cities are equal when their tag, hot flag, id, name and type all match; pinYin, enName
     * and images do not count.
     */
    @Override
    public boolean equals(Object obj) {

        boolean result = false;
        if(obj!=null && obj instanceof CityEntity)
        {
            CityEntity tmp = (CityEntity) obj;
            // addressTag is an enum, so == compares constants and also treats two null tags as
            // equal.
            if(this.addressTag==tmp.addressTag && this.isHot==tmp.isHot &&
                    this.addressId.equals(tmp.addressId) && this.addressName.equals(tmp.addressName)
                    && this.addressType==tmp.addressType)
            {
                result = true;
            }
        }

        return result;
    }


    /**
     * The hash is the sum of addressType, addressName.hashCode(), the tag's hash (0 if null) and 1
     * when not hot. For example, type 2, name "A" (hash 65), no tag and isHot false give 2 + 65 +
     * 0 + 1 = 68. Only fields that equals also compares are used, so equal objects get equal
     * hashes.
     */
    @Override
    public int hashCode() {

        int num = 0;

        num = addressType + addressName.hashCode();

        // isHot contributes 0 when true and 1 when false.
        num = num + (addressTag == null ? 0 : addressTag.hashCode()) + (isHot ? 0 : 1);



        return num;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is enName, pinYin, tag ordinal, hot byte, images, addressId,
        // addressName, addressType, and the Parcel constructor reads back in exactly that order.
        dest.writeString(this.enName);
        dest.writeString(this.pinYin);
        // -1 marks a missing tag
        dest.writeInt(this.addressTag == null ? -1 : this.addressTag.ordinal());
        // The Parcel gets a byte, 1 for true and 0 for false.
        dest.writeByte(this.isHot ? (byte) 1 : (byte) 0);
        // writeTypedList pairs with createTypedArrayList(Images.CREATOR) in the constructor, which
        // rebuilds each image through its own Parcel constructor.
        dest.writeTypedList(this.images);
        dest.writeString(this.addressId);
        dest.writeString(this.addressName);
        dest.writeInt(this.addressType);
    }

    protected CityEntity(Parcel in) {
        this.enName = in.readString();
        this.pinYin = in.readString();
        int tmpAddressTag = in.readInt();
        // The tag is restored by ordinal: for example, a stored 1 becomes
        // OutBoundOrDomestic.values()[1], so reordering the enum constants changes which constant
        // an ordinal maps to.
        this.addressTag = tmpAddressTag == -1 ? null : OutBoundOrDomestic.values()[tmpAddressTag];
        // Any non-zero byte reads back as true.
        this.isHot = in.readByte() != 0;
        this.images = in.createTypedArrayList(Images.CREATOR);
        this.addressId = in.readString();
        this.addressName = in.readString();
        this.addressType = in.readInt();
    }

    public static final Parcelable.Creator<CityEntity> CREATOR = new Parcelable.Creator<CityEntity>() {
        @Override
        public CityEntity createFromParcel(Parcel source) {
            return new CityEntity(source);
        }

        @Override
        public CityEntity[] newArray(int size) {
            return new CityEntity[size];
        }
    };

    @Expose
    @SerializedName("AddressId")
    public String addressId;
    @Expose
    @SerializedName("AddressName")
    public String addressName;
    @Expose
    @SerializedName("AddressType")
    public int addressType;
    @Expose
    @SerializedName("PinYin")
    public String pinYin;
    @Expose
    @SerializedName("EnName")
    public String enName;
    @Expose
    @SerializedName("IsHot")
    public boolean isHot;
    /**
     * This enum field takes part in equals and hashCode and is parcelled by ordinal.
     */
    @Expose
    @SerializedName("AddressTag")
    public OutBoundOrDomestic addressTag;
    @Expose
    @SerializedName("Images")
    public List<Images> images;

    /**
     * Image with a URL, a width and a height; it parcels its fields in the order url, width,
     * height, which its Parcel constructor matches.
     */
    public static class Images implements Parcelable {
        @Expose
        @SerializedName("Url")
        public String url;
        @Expose
        @SerializedName("Width")
        public int width;
        @Expose
        @SerializedName("Height")
        public int height;

        public Images() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
            dest.writeInt(this.width);
            dest.writeInt(this.height);
        }

        protected Images(Parcel in) {
            this.url = in.readString();
            this.width = in.readInt();
            this.height = in.readInt();
        }

        public static final Creator<Images> CREATOR = new Creator<Images>() {
            @Override
            public Images createFromParcel(Parcel source) {
                return new Images(source);
            }

            @Override
            public Images[] newArray(int size) {
                return new Images[size];
            }
        };
    }
}
