/*
 * Holds the paged passenger query reply: TotalSize and a list of PassengerEntity, each carrying
 * its ID documents. After parsing, handleResponse derives each passenger's birthday from an SFZ
 * number, replacing any Birthday the server sent. PassengerEntity is also built locally by
 * AddPassengerReq.convertAddPassenger2PassengerEntity.
 */
package com.bradarix.tlx.api.passenger;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.api.client.BaseResponse;
import com.bradarix.tlx.api.constant.Enum$Gender;
import com.bradarix.tlx.api.constant.Enum$IDType;
import com.bradarix.tlx.tools.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class QueryPassengerResp extends BaseResponse {

	@Expose
	@SerializedName(value = "TotalSize")
	public int total;

	@Expose
	@SerializedName(value = "PassengerMessage")
	public ArrayList<PassengerEntity> passengers;

	@Override
	protected void handleResponse() {

		// For each non-empty SFZ number the birthday is set again, so when a passenger has several
		// SFZ entries the last one in the list wins. For example, an idNumber "XXXXXX19900307XXXX"
		// gives substring(6, 14) = "19900307", which parses to 7 March 1990.
		for (PassengerEntity p : passengers) {

			for (IDTypeEntity id : p.idtype) {
				if (id.typeID.equals(Enum$IDType.SFZ) && !StringUtil.isEmpty(id.idNumber)) {
					// 身份证号第7至14位为出生日期
					p.birthday = DateTime.parse(id.idNumber.substring(6, 14), DateTimeFormat.forPattern("yyyyMMdd"));
				}
			}
		}

	}

	public static class PassengerEntity implements Serializable {

		private static final long serialVersionUID = -2613554923453067904L;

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
		@SerializedName(value = "Email")
		public String email;

		@Expose
		@SerializedName(value = "Mobile")
		public String mobile;

		@Expose
		@SerializedName(value = "CountryCode")
		public String countryCode;

		@Expose
		@SerializedName(value = "Birthday")
		public DateTime birthday;

		@Expose
		@SerializedName(value = "idtype")
		public List<IDTypeEntity> idtype;

		/**
		 * Starting with an empty list means that when the reply has no idtype key, the inner loop
		 * in handleResponse simply runs zero times.
		 */
		public PassengerEntity() {
			idtype = new ArrayList<IDTypeEntity>();
		}
	}
}
