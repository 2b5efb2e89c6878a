/*
 * Describes one downloadable H5 package: target device type, the app version range it applies to,
 * package name, path, package version, an MD5 string and a download URL. It is read from JSON and
 * can pass between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * move the eight fields in one fixed order, and CREATOR builds instances through that constructor.
 */
package com.bradarix.tlx.bean.api.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackageDetailListEntity implements Parcelable {

    @Expose
    @SerializedName("DeviceType")
    public String deviceType;

    @Expose
    @SerializedName("MinAppVersion")
    public int minAppVersion;

    @Expose
    @SerializedName("MaxAppVersion")
    public int maxAppVersion;

    @Expose
    @SerializedName("PackageName")
    public String packageName;

    @Expose
    @SerializedName("Path")
    public String path;

    @Expose
    @SerializedName("Version")
    public int version;

    @Expose
    @SerializedName("MD5")
    public String md5;

    @Expose
    @SerializedName("DownloadUrl")
    public String downloadUrl;

    /**
     * Reads fields in the exact order writeToParcel writes them (deviceType, minAppVersion,
     * maxAppVersion, packageName, path, version, md5, downloadUrl), so both sides must change
     * together.
     */
    protected PackageDetailListEntity(Parcel in) {
        this.deviceType = in.readString();
        this.minAppVersion = in.readInt();
        this.maxAppVersion = in.readInt();
        this.packageName = in.readString();
        this.path = in.readString();
        this.version = in.readInt();
        this.md5 = in.readString();
        this.downloadUrl = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.deviceType);
        dest.writeInt(this.minAppVersion);
        dest.writeInt(this.maxAppVersion);
        dest.writeString(this.packageName);
        dest.writeString(this.path);
        dest.writeInt(this.version);
        dest.writeString(this.md5);
        dest.writeString(this.downloadUrl);
    }

    public static final Parcelable.Creator<PackageDetailListEntity> CREATOR = new Parcelable.Creator<PackageDetailListEntity>() {
        @Override
        public PackageDetailListEntity createFromParcel(Parcel source) {
            return new PackageDetailListEntity(source);
        }

        @Override
        public PackageDetailListEntity[] newArray(int size) {
            return new PackageDetailListEntity[size];
        }
    };
}
