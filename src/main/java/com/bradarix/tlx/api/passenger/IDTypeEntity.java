/*
 * Holds one identity document of a passenger and is serializable both by Gson and by Java.
 * validate() in the request classes switches on typeID to choose which StringUtil check applies to
 * idNumber. isUsed, unlike the other fields, carries no Gson annotations.
 */
package com.bradarix.tlx.api.passenger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.constant.Enum$IDType;

import java.io.Serializable;

import org.joda.time.DateTime;

public class IDTypeEntity implements Serializable{
	
	private static final long serialVersionUID = 716795482369075232L;

	@Expose
	@SerializedName(value="ID")
	public int id;
	
	@Expose
	@SerializedName(value="PassengerID")
	public int passengerID;
	
	@Expose
	@SerializedName(value="TypeID")
	public Enum$IDType typeID;
	
	/**
	 * 证件类型名称
	 */
	@Expose
	@SerializedName(value="TypeName")
	public String typeName;
	
	@Expose
	@SerializedName(value="IDNumber")
	public String idNumber;
	
	@Expose
	@SerializedName(value="ExpiryDate")
	public DateTime expiryDate;

	/**
	 * 是否已经被使用
	 */
	public boolean isUsed;
}
