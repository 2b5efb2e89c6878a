/*
 * Holds one passenger's data, which Gson maps to and from the JSON names in @SerializedName and
 * which can be passed between Android components as a Parcelable. The request and response types
 * in this package extend it or embed it in lists. `writeToParcel` and the Parcel constructor must
 * read and write the same fields in the same order, or every later field will be misread.
 */
package com.bradarix.tlx.bean.api.passenger;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.tools.network.constant.Enum;

import java.util.ArrayList;
import java.util.List;

public class PassengerEntity implements Parcelable {
    @Expose
    @SerializedName("PassengerID")
    public int passengerID;
    @Expose
    @SerializedName("PassengerType")
    public int passengerType;
    @Expose
    @SerializedName("CnName")
    public String cnName;
    @Expose
    @SerializedName("SurName")
    public String surName;
    @Expose
    @SerializedName("GivenName")
    public String givenName;
    @Expose
    @SerializedName("Gender")
    public Enum.Gender gender;
    /**
     * Milliseconds since the epoch. The value 0 is the unset state that ModifyPassengerReq tests
     * for by formatting it as 1970.01.01 in +08:00.
     */
    @Expose
    @SerializedName("Birthday")
    public long birthday;
    @Expose
    @SerializedName("Mobile")
    public String mobile;
    @Expose
    @SerializedName("Email")
    public String email;
    /**
     * Starts as an empty list, so code that loops over it works on a fresh instance.
     */
    @Expose
    @SerializedName("IdTypes")
    public List<IDTypeEntity> idTypes = new ArrayList<>();

    /**当前选中的证件类型,非请求参数*/
    public int currentSelectIDType = -1;

    /**是否修改了身份证,非请求参数*/
    public boolean isIdCardModified = false;

    public PassengerEntity() {
    }

    /**
     * Reads the fields in the exact order `writeToParcel` writes them, and `isIdCardModified` is
     * not read, so a restored copy always has it false.
     */
    protected PassengerEntity(Parcel in) {
        passengerID = in.readInt();
        passengerType = in.readInt();
        cnName = in.readString();
        surName = in.readString();
        givenName = in.readString();
        int tmpGender = in.readInt();
        // -1 stands for a null gender. Any other value is an ordinal, so the round trip needs the
        // same Gender constant order on both sides.
        this.gender = tmpGender == -1 ? null : Enum.Gender.values()[tmpGender];
        birthday = in.readLong();
        mobile = in.readString();
        email = in.readString();
        idTypes = in.createTypedArrayList(IDTypeEntity.CREATOR);
        currentSelectIDType = in.readInt();
    }

    public static final Creator<PassengerEntity> CREATOR = new Creator<PassengerEntity>() {
        @Override
        public PassengerEntity createFromParcel(Parcel in) {
            return new PassengerEntity(in);
        }

        @Override
        public PassengerEntity[] newArray(int size) {
            return new PassengerEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(passengerID);
        dest.writeInt(passengerType);
        dest.writeString(cnName);
        dest.writeString(surName);
        dest.writeString(givenName);
        // A null gender is written as -1, which no ordinal can be, so the reader can tell it apart
        // from the first constant.
        dest.writeInt(gender == null ? -1 : gender.ordinal());
        dest.writeLong(birthday);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeTypedList(idTypes);
        dest.writeInt(currentSelectIDType);
    }
}
