/*
 * Request body for adding a passenger. It uses the passenger fields inherited from PassengerEntity
 * and sends them to Path.Wireless.addPassenger. validate picks a rule set by flag. The profile
 * rules check names, optional contact details and every ID entry. The order rules with other cards
 * also require English names, a birthday and at least one ID entry. The order rules with an ID
 * card require a name and check only ID card entries. validate also writes birthday and gender
 * from a valid ID card number, so it changes the object it checks.
 */
package com.bradarix.tlx.bean.api.passenger;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;
import com.bradarix.tlx.tools.network.constant.Enum;
import com.bradarix.tlx.tools.network.constant.Path;

import org.joda.time.DateTime;
import org.joda.time.tz.FixedDateTimeZone;

public class AddPassengerReq extends PassengerEntity implements RequestManager.IRequest, RequestManager.IValidate {
    public static final int FLAG_PROFILE = 0;                           // 通过资料页添加乘客
    public static final int FLAG_ORDER_ID_CARD = 2;                     // 订单页，身份证
    public static final int FLAG_ORDER_OTHER_CARD = 3;                  // 通过订单页添加乘客

    /**
     * Selects the rule set validate applies and defaults to the profile rules. A value other than
     * the three constants matches no case, so validate returns success without running any check.
     */
    public int flag = FLAG_PROFILE;

    @Override
    public String getPath() {
        return Path.Wireless.addPassenger;
    }

    @Override
    public TError validate() {
        // Success result with code 0. It is returned only if no check below replaces it.
        TError error = TError.create(0, "成功");
        switch (flag) {
            case FLAG_PROFILE:
                if (StringUtil.isEmpty(this.cnName)) {
                    error = new TError(-11001, StringUtil.getString(R.string.profile_passenger_empty_cn_name));
                    // A break at this depth leaves the outer switch, so the remaining checks for
                    // this flag are skipped and this error is returned.
                    break;
                }
                // The name length, as StringUtil.length measures it, must lie between 2 and 10. A
                // length of 1 or 11 gives -11010.
                if(StringUtil.length(this.cnName) < 2 || StringUtil.length(this.cnName) > 10){
                    error = new TError(-11010, StringUtil.getString(R.string.profile_passenger_err_cn_name_length));
                    break;
                }
                // Mobile is optional. An empty value skips the format check, and a non-empty value
                // must pass isPhoneNumber.
                if (!StringUtil.isPhoneNumber(this.mobile) && !StringUtil.isEmpty(this.mobile)) {
                    error = new TError(-11007, StringUtil.getString(R.string.profile_passenger_mobile_format_err));
                    break;
                }
                if (!StringUtil.isEmail(this.email) && !StringUtil.isEmpty(this.email)) {
                    error = new TError(-11004, StringUtil.getString(R.string.profile_passenger_email_format_err));
                    break;
                }
                // English names are optional here: each is format-checked only when present. ID
                // entries are always checked, and a valid ID card sets birthday and gender.
                {
                    if (!StringUtil.isEmpty(this.surName) && !StringUtil.isLettersAndSpaces(this.surName)) {
                        error = new TError(-11005, StringUtil.getString(R.string.profile_passenger_sure_name_format_err));
                        // This break sits inside plain blocks, not inside a loop or switch, so it
                        // still leaves the outer switch.
                        break;
                    }
                    {
                        if (!StringUtil.isEmpty(this.givenName) && !StringUtil.isLettersAndSpaces(this.givenName)) {
                            error = new TError(-11006, StringUtil.getString(R.string.profile_passenger_given_name_format_err));
                            break;
                        }
                        // In the profile rules a null or empty idTypes list passes. Both order
                        // rule sets reject it.
                        if(!ListUtil.isEmpty(this.idTypes)){
                            for (IDTypeEntity entity : this.idTypes) {
                                // Types not listed below match no case and pass without a check.
                                switch (entity.typeID) {
                                    case ID_CARD:
                                        if (!StringUtil.isValidIdCard(entity.idNumber)) {
                                            error = new TError(-11015, StringUtil.getString(R.string.profile_id_card_format_error));
                                            // This break ends only the inner switch. The loop goes
                                            // on to the next entry, and a later failing entry
                                            // overwrites this error, so the returned error belongs
                                            // to the last failing entry.
                                            break;
                                        }
                                        // This runs only after isValidIdCard accepted the number.
                                        // Characters 6–9, 10–11 and 12–13 give year, month and
                                        // day. For example, "19900215" starting at index 6 gives
                                        // Y=1990, M=2 and D=15.
                                        int Y = Integer.valueOf(entity.idNumber.substring(6, 10));
                                        int M = Integer.valueOf(entity.idNumber.substring(10, 12));
                                        int D = Integer.valueOf(entity.idNumber.substring(12, 14));
                                        // The birthday becomes midnight of that date at a fixed
                                        // UTC+8 offset, stored as epoch millis. Joda throws if M
                                        // or D is out of range.
                                        this.birthday = new DateTime(Y, M, D, 0, 0, new FixedDateTimeZone("UTC", "UTC", 8 * 3600000, 0)).getMillis();
                                        // Gender is filled in only when it is unset or SECRET, so
                                        // an explicit choice is kept. The digit at index 16
                                        // decides: an odd digit such as 7 (7 & 1 = 1) gives MALE,
                                        // and an even digit gives FEMALE.
                                        if(this.gender == null || this.gender == Enum.Gender.SECRET){
                                            this.gender = (Integer.valueOf(entity.idNumber.substring(16, 17)) & 0x1) == 1 ? Enum.Gender.MALE : Enum.Gender.FEMALE;
                                        }
                                        break;
                                    case PASSPORT:
                                        // Each document type from here on has its own StringUtil
                                        // check and its own error code.
                                        if (!StringUtil.isValidUsername(entity.idNumber)) {
                                            error = new TError(-11016, StringUtil.getString(R.string.profile_passport_format_error));
                                            break;
                                        }
                                        break;
                                    case TAIWAN_PASS:
                                        if (!StringUtil.isLicensePlateStrict(entity.idNumber)) {
                                            error = new TError(-11017, StringUtil.getString(R.string.profile_taiwan_pass_format_error));
                                            break;
                                        }
                                        break;
                                    case HOUSEHOLD_REGISTRATION:
                                        if (!StringUtil.isIdCardLength(entity.idNumber)) {
                                            error = new TError(-11018, StringUtil.getString(R.string.profile_household_registration_format_error));
                                            break;
                                        }
                                        break;
                                    case HONG_KONG_AND_MACAU_PASS:
                                        if (!StringUtil.isLicensePlate(entity.idNumber)) {
                                            error = new TError(-11019, StringUtil.getString(R.string.profile_hong_kong_macau_format_error));
                                            break;
                                        }
                                        break;
                                    case HOME_SHIP_PERMIT:
                                        if (!StringUtil.acceptAll(entity.idNumber)) {
                                            error = new TError(-11020, StringUtil.getString(R.string.profile_home_ship_permit_format_error));
                                            break;
                                        }
                                        break;
                                    case MTP_CARD:
                                        if (!StringUtil.acceptAnything(entity.idNumber)) {
                                            error = new TError(-11021, StringUtil.getString(R.string.profile_mtp_card_format_error));
                                            break;
                                        }
                                        break;
                                }
                            }
                        }
                    }
                }
                break;
            case FLAG_ORDER_OTHER_CARD:// 通过订单页添加乘客
                if (StringUtil.isEmpty(this.cnName)) {
                    error = new TError(-11001, StringUtil.getString(R.string.profile_passenger_empty_cn_name));
                    break;
                }
                if(StringUtil.length(this.cnName) < 2 || StringUtil.length(this.cnName) > 10){
                    error = new TError(-11010, StringUtil.getString(R.string.profile_passenger_err_cn_name_length));
                    break;
                }
                // Unlike the profile rules, these rules require English surname and given name,
                // not just well-formed ones.
                if (StringUtil.isEmpty(this.surName)) {
                    error = new TError(-11002, StringUtil.getString(R.string.profile_passenger_empty_sure_name));
                    break;
                }
                if (!StringUtil.isLettersAndSpaces(this.surName)) {
                    error = new TError(-11005, StringUtil.getString(R.string.profile_passenger_sure_name_format_err));
                    break;
                }
                if (StringUtil.isEmpty(this.givenName)) {
                    error = new TError(-11003, StringUtil.getString(R.string.profile_passenger_empty_given_name));
                    break;
                }
                if (!StringUtil.isLettersAndSpaces(this.givenName)) {
                    error = new TError(-11006, StringUtil.getString(R.string.profile_passenger_given_name_format_err));
                    break;
                }
                // The birthday is formatted as a date at UTC+8. The default of 0 ms is 08:00 on
                // 1970-01-01 there, so a birthday on that date counts as not entered.
                String temp = new DateTime(this.birthday, new FixedDateTimeZone("UTC", "UTC", 8 * 3600000, 0)).toString("yyyy.MM.dd");
                if(temp.equals("1970.01.01")){
                    error = new TError(-11016, "请填写出生日期");
                    break;
                }
                // Order entry needs at least one ID entry.
                if(ListUtil.isEmpty(this.idTypes)){
                    error = new TError(-11008, StringUtil.getString(R.string.profile_id_types_empty));
                    break;
                }
				if(!ListUtil.isEmpty(this.idTypes)){
					for (IDTypeEntity entity : this.idTypes) {
						switch (entity.typeID) {
							case ID_CARD:
								if(!StringUtil.isValidIdCard(entity.idNumber)){
									error = new TError(-11015, StringUtil.getString(R.string.profile_id_card_format_error));
									break;
								}
								// This uses the same date and gender derivation as the profile
								// rules and overwrites the birthday that passed the check above.
								int Y = Integer.valueOf(entity.idNumber.substring(6, 10));
								int M = Integer.valueOf(entity.idNumber.substring(10, 12));
								int D = Integer.valueOf(entity.idNumber.substring(12, 14));
								this.birthday = new DateTime(Y, M, D, 0, 0, new FixedDateTimeZone("UTC", "UTC", 8 * 3600000, 0)).getMillis();
								if(this.gender == null || this.gender == Enum.Gender.SECRET){
									this.gender = (Integer.valueOf(entity.idNumber.substring(16, 17)) & 0x1) == 1 ? Enum.Gender.MALE : Enum.Gender.FEMALE;
								}
								break;
							case PASSPORT:
								if(!StringUtil.isValidUsername(entity.idNumber)){
									error = new TError(-11016, StringUtil.getString(R.string.profile_passport_format_error));
									break;
								}
								// After its number passes, each non-ID-card type runs the birthday
								// check again with code -11016. temp is reused to hold the
								// formatted date.
								temp = new DateTime(this.birthday, new FixedDateTimeZone("UTC", "UTC", 8 * 3600000, 0)).toString("yyyy.MM.dd");
								if(temp.equals("1970.01.01")){
									error = new TError(-11016, "请填写出生日期");
								}
								break;
							case TAIWAN_PASS:
								if(!StringUtil.isLicensePlateStrict(entity.idNumber)){
									error = new TError(-11017, StringUtil.getString(R.string.profile_taiwan_pass_format_error));
									break;
								}
								temp = new DateTime(this.birthday, new FixedDateTimeZone("UTC", "UTC", 8 * 3600000, 0)).toString("yyyy.MM.dd");
								if(temp.equals("1970.01.01")){
									error = new TError(-11016, "请填写出生日期");
								}
								break;
							case HOUSEHOLD_REGISTRATION:
								if(!StringUtil.isIdCardLength(entity.idNumber)){
									error = new TError(-11018, StringUtil.getString(R.string.profile_household_registration_format_error));
									break;
								}
								temp = new DateTime(this.birthday, new FixedDateTimeZone("UTC", "UTC", 8 * 3600000, 0)).toString("yyyy.MM.dd");
								if(temp.equals("1970.01.01")){
									error = new TError(-11016, "请填写出生日期");
								}
								break;
							case HONG_KONG_AND_MACAU_PASS:
								if(!StringUtil.isLicensePlate(entity.idNumber)){
									error = new TError(-11019, StringUtil.getString(R.string.profile_hong_kong_macau_format_error));
									break;
								}
								temp = new DateTime(this.birthday, new FixedDateTimeZone("UTC", "UTC", 8 * 3600000, 0)).toString("yyyy.MM.dd");
								if(temp.equals("1970.01.01")){
									error = new TError(-11016, "请填写出生日期");
								}
								break;
							case HOME_SHIP_PERMIT:
								if(!StringUtil.acceptAll(entity.idNumber)){
									error = new TError(-11020, StringUtil.getString(R.string.profile_home_ship_permit_format_error));
									break;
								}
								temp = new DateTime(this.birthday, new FixedDateTimeZone("UTC", "UTC", 8 * 3600000, 0)).toString("yyyy.MM.dd");
								if(temp.equals("1970.01.01")){
									error = new TError(-11016, "请填写出生日期");
								}
								break;
							case MTP_CARD:
								if(!StringUtil.acceptAnything(entity.idNumber)){
									error = new TError(-11021, StringUtil.getString(R.string.profile_mtp_card_format_error));
									break;
								}
								temp = new DateTime(this.birthday, new FixedDateTimeZone("UTC", "UTC", 8 * 3600000, 0)).toString("yyyy.MM.dd");
								if(temp.equals("1970.01.01")){
									error = new TError(-11016, "请填写出生日期");
								}
								break;
						}
					}
				}
                break;
            // Order entry with an ID card requires only a valid cnName and a non-empty idTypes
            // list before the loop.
            case FLAG_ORDER_ID_CARD:    // 通过订单页添加乘客（身份证）
                if (StringUtil.isEmpty(this.cnName)) {
                    error = new TError(-11001, StringUtil.getString(R.string.profile_passenger_empty_cn_name));
                    break;
                }
                if(StringUtil.length(this.cnName) < 2 || StringUtil.length(this.cnName) > 10){
                    error = new TError(-11010, StringUtil.getString(R.string.profile_passenger_err_cn_name_length));
                    break;
                }
                if(ListUtil.isEmpty(this.idTypes)){
                    error = new TError(-11008, StringUtil.getString(R.string.profile_id_types_empty));
                    break;
                }
				if(!ListUtil.isEmpty(this.idTypes)){
					for (IDTypeEntity entity : this.idTypes) {
						// Only ID_CARD has a case here, so other document types in the list pass
						// without any check.
						switch (entity.typeID) {
							case ID_CARD:
								if(!StringUtil.isValidIdCard(entity.idNumber)){
									error = new TError(-11015, StringUtil.getString(R.string.profile_id_card_format_error));
									break;
								}
								int Y = Integer.valueOf(entity.idNumber.substring(6, 10));
								int M = Integer.valueOf(entity.idNumber.substring(10, 12));
								int D = Integer.valueOf(entity.idNumber.substring(12, 14));
								this.birthday = new DateTime(Y, M, D, 0, 0, new FixedDateTimeZone("UTC", "UTC", 8 * 3600000, 0)).getMillis();
								if(this.gender == null || this.gender == Enum.Gender.SECRET){
									this.gender = (Integer.valueOf(entity.idNumber.substring(16, 17)) & 0x1) == 1 ? Enum.Gender.MALE : Enum.Gender.FEMALE;
								}
								break;
						}
					}
				}
                break;
        }
        // Returns either the success error or the last error assigned above.
        return error;
    }
}
