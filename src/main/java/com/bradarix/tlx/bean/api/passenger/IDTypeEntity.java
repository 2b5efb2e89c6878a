/*
 * Holds one identity document of a passenger: its type, type name, number and expiry date. Gson
 * maps it to JSON, and it moves between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same field order (type, name, number, expiry), because a Parcel
 * returns values by position. CREATOR rebuilds instances through that constructor.
 */
package com.bradarix.tlx.bean.api.passenger;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.constant.Enum;

import org.joda.time.DateTime;

public class IDTypeEntity implements Parcelable{
    /**
     * Copy constructor that copies the four fields one by one into a new instance.
     */
    public IDTypeEntity(IDTypeEntity original){
        this.idNumber = original.idNumber;
        this.typeID = original.typeID;
        this.expiryDate = original.expiryDate;
        this.typeName = original.typeName;
    }

    public IDTypeEntity(){}

    @Expose
    @SerializedName("TypeID")
    public Enum.IDType typeID;          // 证件类型

    @Expose
    @SerializedName("TypeName")
    public String typeName;             // 证件类型名称 String

    @Expose
    @SerializedName("IDNumber")
    public String idNumber;             // 证件号码    String

    @Expose
    @SerializedName("ExpiryDate")
    public DateTime expiryDate;         // 证件有效期


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The enum and the Joda DateTime go through writeSerializable because both are
        // Serializable. Strings use writeString.
        parcel.writeSerializable(this.typeID);
        parcel.writeString(this.typeName);
        parcel.writeString(this.idNumber);
        parcel.writeSerializable(this.expiryDate);
    }

    public static final Parcelable.Creator<IDTypeEntity> CREATOR = new Creator<IDTypeEntity>() {
        @Override
        public IDTypeEntity createFromParcel(Parcel source) {
            return new IDTypeEntity(source);
        }

        @Override
        public IDTypeEntity[] newArray(int size) {
            return new IDTypeEntity[size];
        }
    };

    /**
     * Reads the fields back in the same order writeToParcel wrote them; changing the order on one
     * side only would misassign them.
     */
    protected  IDTypeEntity(Parcel parcel){
        this.typeID = (Enum.IDType) parcel.readSerializable();
        this.typeName = parcel.readString();
        this.idNumber = parcel.readString();
        this.expiryDate = (DateTime) parcel.readSerializable();
    }
}
