/*
 * Builds the modify-passenger request for the MODIFY_PASSENGER path with user info required.
 * modifyType picks the validation branch: FLAG_WHOLE applies the full rule set, and FLAG_PART
 * checks the names and only those ID entries whose type equals the typeID field. validate()
 * returns the first TError it finds, otherwise the inherited result. Besides idTypeList, the
 * request carries a single top-level idNumber, typeID and expiryDate; expiryDate here is a String
 * while IDTypeEntity's is a DateTime.
 */
package com.bradarix.tlx.api.passenger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.R;
import com.bradarix.tlx.api.client.TError;
import com.bradarix.tlx.api.client.TaoRequest;
import com.bradarix.tlx.api.constant.Enum$Gender;
import com.bradarix.tlx.api.constant.Path$Passenger;
import com.bradarix.tlx.tools.util.StringUtil;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

public class ModifyPassengerReq extends TaoRequest<ModifyPassengerResp> implements Serializable {
	/**
	 * These are the only values of modifyType that validate() acts on; any other value skips
	 * straight to super.validate().
	 */
	public final static int FLAG_WHOLE = 0;
	public final static int FLAG_PART = 1;
		@Expose
	@SerializedName(value = "PassengerID")
	public int passengerID;

	@Expose
	@SerializedName(value = "CnName")
	public String cnName;

	@Expose
	@SerializedName(value = "FirstName")
	public String firstName;

	@Expose
	@SerializedName(value = "LastName")
	public String lastName;

	@Expose
	@SerializedName(value = "Gender")
	public Enum$Gender gender;

	@Expose
	@SerializedName(value = "CountryCode")
	public String countryCode;

	@Expose
	@SerializedName(value = "Email")
	public String email;

	@Expose
	@SerializedName(value = "Mobile")
	public String mobile;

	@Expose
	@SerializedName(value = "Birthday")
	public DateTime birthday;
	
	@Expose
	@SerializedName(value = "IDNumber")
	public String idNumber;
	@Expose
	@SerializedName(value="ExpiryDate")
	public String expiryDate;
	
	
	/**
	 * In the FLAG_PART branch this number selects which idTypeList entries get checked, by
	 * comparing it with each entry's typeID.getValue().
	 */
	@Expose
	@SerializedName(value="TypeID")
	public int typeID;
	
	@Expose
	@SerializedName(value="UID")
	public int uid;
	@Expose
	@SerializedName(value = "idTypeList")
	public List<IDTypeEntity> idTypeList;
	
	
	/**
	 * Has no Gson annotations like the request fields; it only selects the validate() branch and
	 * defaults to FLAG_WHOLE.
	 */
	public int modifyType =0;
	
	@Override
	protected String getPath() {
		return Path$Passenger.MODIFY_PASSENGER;
	}

	@Override
	protected boolean needUserInfo() {
		return true;
	}
	@Override
	protected TError validate() {
		 	switch(modifyType){
		 		// Follows the same order and error codes as the flag 0 branch of AddPassengerReq.
		 		case FLAG_WHOLE:
		 			if (StringUtil.isEmpty(cnName)) {
		 				return new TError(-11001, StringUtil.getStringRes(R.string.validate_error_emptyCnName));
		 			} else if (StringUtil.length(cnName) < 2 || StringUtil.length(cnName) > 10) {
		 				return new TError(-11010, StringUtil.getStringRes(R.string.validate_error_lengthCnName));
		 			} else if (StringUtil.isEmpty(firstName)) {
		 				return new TError(-11002, StringUtil.getStringRes(R.string.validate_error_emptyFirstName));
		 			} else if (StringUtil.isEmpty(lastName)) {
		 				return new TError(-11003, StringUtil.getStringRes(R.string.validate_error_emptyLastName));
		 			} else if (!StringUtil.isMobile(mobile) && !StringUtil.isEmpty(mobile)) {
		 				return new TError(-11007, StringUtil.getStringRes(R.string.validate_errorMobile));
		 			} else if (!StringUtil.isEmail(email) && !StringUtil.isEmpty(email)) {
		 				return new TError(-11004, StringUtil.getStringRes(R.string.validate_errorEmail));
		 			}
		 			if (!StringUtil.isLetter(firstName)) {
		 				return new TError(-11005, StringUtil.getStringRes(R.string.validate_errorFirstName));
		 			} else if (!StringUtil.isLetter(lastName)) {
		 				return new TError(-11006, StringUtil.getStringRes(R.string.validate_errorLastName));
		 			}
		 			// Only a null list fails here; an empty list passes this branch and leaves the
		 			// loop with nothing to check.
		 			if(idTypeList==null){
		 				return new TError(-11008,"");
		 			}

		 			for (IDTypeEntity id : idTypeList) {
		 				switch (id.typeID) {
		 				case SFZ:
		 					if (!StringUtil.isSFZ(id.idNumber)) {
		 						return new TError(-11015, StringUtil.getStringRes(R.string.idNum_error_SFZ));
		 					}
		 					break;

		 				case HZ:
		 					if (!StringUtil.isHZ(id.idNumber)) {
		 						return new TError(-11016, StringUtil.getStringRes(R.string.idNum_error_HZ));
		 					}
		 					break;

		 				case TWTXZ:
		 					if (!StringUtil.isTWTXZ(id.idNumber)) {
		 						return new TError(-11017, StringUtil.getStringRes(R.string.idNum_error_TWTXZ));
		 					}
		 					break;
		 				case HKB:
		 					if (!StringUtil.isHKB(id.idNumber)) {
		 						return new TError(-11018, StringUtil.getStringRes(R.string.idNum_error_HKB));
		 					}
		 					break;
		 				case GATXZ:
		 					if (!StringUtil.isGATXZ(id.idNumber)) {
		 						return new TError(-11019, StringUtil.getStringRes(R.string.idNum_error_GATXZ));
		 					}
		 					break;
		 				default:
		 					continue;
		 				}

		 			}
		 		break;
		 		case FLAG_PART	: 
		 			if (StringUtil.isEmpty(cnName)) {
		 				// In this branch an empty Chinese name returns -11009 with a literal
		 				// message, where FLAG_WHOLE returns -11001 with a resource string.
		 				return new TError(-11009,"中文名不能为空");
		 			} else if (StringUtil.length(cnName) < 2 || StringUtil.length(cnName) > 10) {
		 				return new TError(-11010, StringUtil.getStringRes(R.string.validate_error_lengthCnName));
		 			} else if (StringUtil.isEmpty(firstName)) {
		 				return new TError(-11002, StringUtil.getStringRes(R.string.validate_error_emptyFirstName));
		 			} else if (StringUtil.isEmpty(lastName)) {
		 				return new TError(-11003, StringUtil.getStringRes(R.string.validate_error_emptyLastName));
		 			}
		 			if(idTypeList==null||idTypeList.size()==0){
		 				return new TError(-11008,"");
		 			}
		 			for (IDTypeEntity id : idTypeList) {
		 				// Only matching entries are validated: if typeID equals HZ's value and the
		 				// list holds an SFZ entry and an HZ entry, only the HZ number and the
		 				// birthday are checked. An empty match passes the loop.
		 				if(id.typeID.getValue() == typeID){
			 				switch (id.typeID) {
			 				case SFZ:
			 					if (!StringUtil.isSFZ(id.idNumber)) {
			 						return new TError(-11015, StringUtil.getStringRes(R.string.idNum_error_SFZ));
			 					}
			 					break;
			 				case HZ:
			 					if (!StringUtil.isHZ(id.idNumber)) {
			 						return new TError(-11016, StringUtil.getStringRes(R.string.idNum_error_HZ));
			 					}
			 					// As in the other request, every type that needs a birthday uses
			 					// code -11016, and only a null birthday fails the test.
			 					if(birthday==null||birthday.toString("yyyy.MM.dd").equals("")){
			 						return new TError(-11016, "请填写出生日期");
			 					}
			 					break;

			 				case TWTXZ:
			 					if (!StringUtil.isTWTXZ(id.idNumber)) {
			 						return new TError(-11017, StringUtil.getStringRes(R.string.idNum_error_TWTXZ));
			 					}
			 					if(birthday==null||birthday.toString("yyyy.MM.dd").equals("")){
			 						return new TError(-11016, "请填写出生日期");
			 					}
			 					break;
			 				case HKB:
			 					if (!StringUtil.isHKB(id.idNumber)) {
			 						return new TError(-11018, StringUtil.getStringRes(R.string.idNum_error_HKB));
			 					}
			 					if(birthday==null||birthday.toString("yyyy.MM.dd").equals("")){
			 						return new TError(-11016, "请填写出生日期");
			 					}
			 				break;
			 				case GATXZ:
			 					if (!StringUtil.isGATXZ(id.idNumber)) {
			 						return new TError(-11019, StringUtil.getStringRes(R.string.idNum_error_GATXZ));
			 					}
			 					if(birthday==null||birthday.toString("yyyy.MM.dd").equals("")){
			 						return new TError(-11016, "请填写出生日期 ");
			 					}
			 					break;
			 				default:
			 					continue;
			 				}
		 				}
		 			}
		 			
		 			// These letter checks come after the ID loop, so an ID error is reported
		 			// before a name-letter error.
		 			if (!StringUtil.isLetter(firstName)) {
		 				return new TError(-11005, StringUtil.getStringRes(R.string.validate_errorFirstName));
		 			} else if (!StringUtil.isLetter(lastName)) {
		 				return new TError(-11006, StringUtil.getStringRes(R.string.validate_errorLastName));
		 			}
		 		break;
		 	}
		 	return super.validate();
		}
}
