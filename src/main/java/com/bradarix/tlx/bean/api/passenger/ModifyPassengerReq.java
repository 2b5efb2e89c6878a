/*
 * Validates a passenger-edit request before it is sent to the modify-passenger path and fills in
 * fields that can be derived from it. The subclass reuses all of PassengerEntity's fields, and
 * `flag` selects which group of checks `validate()` runs. Name, format and birthday failures
 * return an error at once. ID document problems only overwrite `result`, so the loop keeps going
 * and the last failing document decides the error. For every valid mainland ID card, the check
 * also writes `birthday`, and writes `gender` when it is unset or SECRET, so calling `validate()`
 * changes the object.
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

public class ModifyPassengerReq extends PassengerEntity implements RequestManager.IRequest,RequestManager.IValidate {
    /**
     * Only the values 0, 2 and 3 have checks. Any other `flag`, including 1, falls to the default
     * branch and passes with no checks at all.
     */
    public static final int FLAG_PROFILE = 0;
    public static final int FLAG_ORDER_ID_CARD = 2;
    public static final int FLAG_ORDER_OTHER_CARD = 3;
    public int flag;//0: 个人资料   2:订单支付时,证件相关,生日由证件提供

    @Override
    public String getPath() {
        // The request path comes from the shared Path constants and does not depend on `flag`.
        return Path.Wireless.modifyPassenger;
    }


    @Override
    public TError validate() {
        // Stays the success value (code 0) unless an ID-document check replaces it. Each later
        // failure overwrites the earlier one instead of adding to it.
        TError result = TError.create(0,"成功");

        switch (flag){
            case FLAG_PROFILE:
            {
                if(StringUtil.isEmpty(cnName))
                    return new TError(-11001,StringUtil.getString(R.string.profile_passenger_empty_cn_name));
                // The bounds are inclusive: a Chinese name passes only when StringUtil.length
                // gives 2 to 10.
                if (StringUtil.length(cnName) < 2 || StringUtil.length(cnName) > 10)//中文长度
                    return new TError(-11010,StringUtil.getString(R.string.profile_passenger_err_cn_name_length));

                // In profile mode the romanized surname and given name are optional, and only
                // their format is checked when present.
                if(!StringUtil.isEmpty(surName)){
                    if(!StringUtil.isLettersAndSpaces(surName))
                        return new TError(-11005,StringUtil.getString(R.string.profile_passenger_sure_name_format_err));
                }

                if(!StringUtil.isEmpty(givenName)){
                    if(!StringUtil.isLettersAndSpaces(givenName))
                        return new TError(-11006,StringUtil.getString(R.string.profile_passenger_given_name_format_err));
                }

                // Mobile and email are optional here, and a non-empty value must still match the
                // expected format.
                if(!StringUtil.isPhoneNumber(mobile) && !StringUtil.isEmpty(mobile))
                    return new TError(-11007,StringUtil.getString(R.string.profile_passenger_mobile_format_err));

                if(!StringUtil.isEmail(email) && !StringUtil.isEmpty(email))
                    return new TError(-11004,StringUtil.getString(R.string.profile_passenger_email_format_err));

                // An empty document list is allowed in profile mode, and the loop is then skipped.
                if(!ListUtil.isEmpty(idTypes)){
                    for(IDTypeEntity idTypeEntity : idTypes){
                        switch (idTypeEntity.typeID){
                            case ID_CARD:{
                                // An invalid card records -11015 and moves on to the next document
                                // without deriving anything, so later documents can still replace
                                // this error.
                                if(!StringUtil.isValidIdCard(idTypeEntity.idNumber)){
                                    result = new TError(-11015, StringUtil.getString(R.string.profile_id_card_format_error));
                                    continue;
                                }
                                //用身份证设置用户生日以及性别
                                int year = Integer.valueOf(idTypeEntity.idNumber.substring(6,10));
                                int month = Integer.valueOf(idTypeEntity.idNumber.substring(10,12));
                                int dayOfMonth = Integer.valueOf(idTypeEntity.idNumber.substring(12,14));
                                // The year, month and day come from characters 6–9, 10–11 and
                                // 12–13, at midnight in a fixed +08:00 zone. For example,
                                // characters 6–13 of "19900307" give 7 March 1990 00:00 +08:00,
                                // stored as epoch millis.
                                birthday = new DateTime(year,month,dayOfMonth,0,0, new FixedDateTimeZone("UTC", "UTC", +8*60*60*1000, 0)).getMillis();

                                // An explicit male or female choice is kept. Otherwise the digit
                                // at index 16 decides: odd gives MALE and even gives FEMALE, so a
                                // 3 there gives MALE.
                                if((gender == null) || (gender == Enum.Gender.SECRET))
                                    gender = (Integer.valueOf(idTypeEntity.idNumber.substring(16,17)) & 1) == 1 ? Enum.Gender.MALE : Enum.Gender.FEMALE;
                                continue;
                            }
                            case PASSPORT: {
                                // Passport and the other non-mainland documents only record a
                                // format error. They never change `birthday` or `gender`.
                                if (!StringUtil.isValidUsername(idTypeEntity.idNumber)) {
                                    result = new TError(-11016, StringUtil.getString(R.string.profile_passport_format_error));
                                }
                                continue;
                            }
                            case TAIWAN_PASS: {
                                if (!StringUtil.isLicensePlateStrict(idTypeEntity.idNumber)) {
                                    result = new TError(-11017, StringUtil.getString(R.string.profile_taiwan_pass_format_error));
                                }
                                continue;
                            }
                            case HOUSEHOLD_REGISTRATION: {
                                if (!StringUtil.isIdCardLength(idTypeEntity.idNumber)) {
                                    result = new TError(-11018, StringUtil.getString(R.string.profile_household_registration_format_error));
                                }
                                continue;
                            }
                            case HONG_KONG_AND_MACAU_PASS: {
                                if (!StringUtil.isLicensePlate(idTypeEntity.idNumber)) {
                                    result = new TError(-11019, StringUtil.getString(R.string.profile_hong_kong_macau_format_error));
                                }
                                continue;
                            }
                            case HOME_SHIP_PERMIT: {
                                if (!StringUtil.acceptAll(idTypeEntity.idNumber)) {
                                    result = new TError(-11020, StringUtil.getString(R.string.profile_home_ship_permit_format_error));
                                }
                                continue;
                            }
                            case MTP_CARD: {
                                if (!StringUtil.acceptAnything(idTypeEntity.idNumber)) {
                                    result = new TError(-11021, StringUtil.getString(R.string.profile_mtp_card_format_error));
                                }
                                continue;
                            }

                            // Document types not listed above are accepted without any check.
                            default: {
                                continue;
                            }
                        }
                    }
                }

                break;
            }
            // The order-payment mode with an ID card requires at least one document. Its loop
            // checks only ID card entries, which also supply the birthday and gender.
            case FLAG_ORDER_ID_CARD:{
                if(StringUtil.isEmpty(cnName))
                    return new TError(-11001,StringUtil.getString(R.string.profile_passenger_empty_cn_name));
                if (StringUtil.length(cnName) < 2 || StringUtil.length(cnName) > 10)//中文长度
                    return new TError(-11010,StringUtil.getString(R.string.profile_passenger_err_cn_name_length));

                if(ListUtil.isEmpty(idTypes))
                    return new TError(-11008, StringUtil.getString(R.string.profile_id_types_empty));


                if(!ListUtil.isEmpty(idTypes)){
                    for(IDTypeEntity idTypeEntity : idTypes){
                        switch (idTypeEntity.typeID){
                            case ID_CARD:{//目前只做身份证验证
                                if(!StringUtil.isValidIdCard(idTypeEntity.idNumber)){
                                    result = new TError(-11015,StringUtil.getString(R.string.profile_id_card_format_error));
                                    continue;
                                }
                                //用身份证设置用户生日以及性别
                                int year = Integer.valueOf(idTypeEntity.idNumber.substring(6,10));
                                int month = Integer.valueOf(idTypeEntity.idNumber.substring(10,12));
                                int dayOfMonth = Integer.valueOf(idTypeEntity.idNumber.substring(12,14));
                                birthday = new DateTime(year,month,dayOfMonth,0,0, new FixedDateTimeZone("UTC", "UTC", +8*60*60*1000, 0)).getMillis();

                                if((gender == null) || (gender == Enum.Gender.SECRET))
                                    gender = (Integer.valueOf(idTypeEntity.idNumber.substring(16,17)) & 1) == 1 ? Enum.Gender.MALE : Enum.Gender.FEMALE;
                                continue;
                            }

                            default: {
                                continue;
                            }
                        }
                    }
                }

                break;
            }
            // The order mode for other documents is the strictest. The Chinese name, surname and
            // given name are all required, the names must be letters and spaces, a birthday must
            // be set, and at least one document must be present.
            case FLAG_ORDER_OTHER_CARD:{
                if(StringUtil.isEmpty(cnName))
                    return new TError(-11001,StringUtil.getString(R.string.profile_passenger_empty_cn_name));
                if (StringUtil.length(cnName) < 2 || StringUtil.length(cnName) > 10)//中文长度
                    return new TError(-11010,StringUtil.getString(R.string.profile_passenger_err_cn_name_length));

                if(StringUtil.isEmpty(surName)){
                    return new TError(-11002,StringUtil.getString(R.string.profile_passenger_empty_sure_name));
                }else{
                    if(!StringUtil.isLettersAndSpaces(surName))
                        return new TError(-11005,StringUtil.getString(R.string.profile_passenger_sure_name_format_err));
                }
                if(StringUtil.isEmpty(givenName)){
                    return new TError(-11003,StringUtil.getString(R.string.profile_passenger_empty_given_name));
                }else{
                    if(!StringUtil.isLettersAndSpaces(givenName))
                        return new TError(-11006,StringUtil.getString(R.string.profile_passenger_given_name_format_err));
                }
                //生日是否填写出来
                DateTime currentDate = new DateTime(birthday, new FixedDateTimeZone("UTC", "UTC", +8*60*60*1000, 0));
                if(currentDate.toString("yyyy.MM.dd").equals("1970.01.01"))
                    return new TError(-11016,"请填写出生日期");
                if(ListUtil.isEmpty(idTypes))
                    return new TError(-11008, StringUtil.getString(R.string.profile_id_types_empty));

                if(!ListUtil.isEmpty(idTypes)){
                    for(IDTypeEntity idTypeEntity : idTypes){
                        switch (idTypeEntity.typeID){
                            case ID_CARD:{
                                if(!StringUtil.isValidIdCard(idTypeEntity.idNumber)){
                                    result = new TError(-11015,StringUtil.getString(R.string.profile_id_card_format_error));
                                    continue;
                                }
                                //用身份证设置用户生日以及性别
                                int year = Integer.valueOf(idTypeEntity.idNumber.substring(6,10));
                                int month = Integer.valueOf(idTypeEntity.idNumber.substring(10,12));
                                int dayOfMonth = Integer.valueOf(idTypeEntity.idNumber.substring(12,14));
                                birthday = new DateTime(year,month,dayOfMonth,0,0, new FixedDateTimeZone("UTC", "UTC", +8*60*60*1000, 0)).getMillis();

                                if((gender == null) || (gender == Enum.Gender.SECRET))
                                    gender = (Integer.valueOf(idTypeEntity.idNumber.substring(16,17)) & 1) == 1 ? Enum.Gender.MALE : Enum.Gender.FEMALE;
                                continue;
                            }
                            case PASSPORT: {
                                if (!StringUtil.isValidUsername(idTypeEntity.idNumber)) {
                                    result =  new TError(-11016,StringUtil.getString(R.string.profile_passport_format_error));
                                    continue;
                                }
                                //生日是否填写出来
                                currentDate = new DateTime(birthday, new FixedDateTimeZone("UTC", "UTC", +8*60*60*1000, 0));
                                if(currentDate.toString("yyyy.MM.dd").equals("1970.01.01"))
                                    result = new TError(-11016,"请填写出生日期");
                                continue;
                            }
                            case TAIWAN_PASS: {
                                if (!StringUtil.isLicensePlateStrict(idTypeEntity.idNumber)) {
                                    result =  new TError(-11017,StringUtil.getString(R.string.profile_taiwan_pass_format_error));
                                    continue;
                                }
                                //生日是否填写出来
                                currentDate = new DateTime(birthday, new FixedDateTimeZone("UTC", "UTC", +8*60*60*1000, 0));
                                if(currentDate.toString("yyyy.MM.dd").equals("1970.01.01"))
                                    result = new TError(-11016,"请填写出生日期");
                                continue;
                            }
                            case HOUSEHOLD_REGISTRATION: {
                                if (!StringUtil.isIdCardLength(idTypeEntity.idNumber)) {
                                    result =  new TError(-11018,StringUtil.getString(R.string.profile_household_registration_format_error));
                                    continue;
                                }
                                //生日是否填写出来
                                currentDate = new DateTime(birthday, new FixedDateTimeZone("UTC", "UTC", +8*60*60*1000, 0));
                                if(currentDate.toString("yyyy.MM.dd").equals("1970.01.01"))
                                    result = new TError(-11016,"请填写出生日期");
                                continue;
                            }
                            case HONG_KONG_AND_MACAU_PASS: {
                                if (!StringUtil.isLicensePlate(idTypeEntity.idNumber)) {
                                    result =  new TError(-11019,StringUtil.getString(R.string.profile_hong_kong_macau_format_error));
                                    continue;
                                }
                                //生日是否填写出来
                                currentDate = new DateTime(birthday, new FixedDateTimeZone("UTC", "UTC", +8*60*60*1000, 0));
                                if(currentDate.toString("yyyy.MM.dd").equals("1970.01.01"))
                                    result = new TError(-11016,"请填写出生日期");
                                continue;
                            }
                            case HOME_SHIP_PERMIT: {
                                if (!StringUtil.acceptAll(idTypeEntity.idNumber)) {
                                    result =  new TError(-11020,StringUtil.getString(R.string.profile_home_ship_permit_format_error));
                                    continue;
                                }
                                //生日是否填写出来
                                currentDate = new DateTime(birthday, new FixedDateTimeZone("UTC", "UTC", +8*60*60*1000, 0));
                                if(currentDate.toString("yyyy.MM.dd").equals("1970.01.01"))
                                    result = new TError(-11016,"请填写出生日期");
                                continue;
                            }
                            case MTP_CARD: {
                                if (!StringUtil.acceptAnything(idTypeEntity.idNumber)) {
                                    result =  new TError(-11021,StringUtil.getString(R.string.profile_mtp_card_format_error));
                                    continue;
                                }
                                //生日是否填写出来
                                currentDate = new DateTime(birthday, new FixedDateTimeZone("UTC", "UTC", +8*60*60*1000, 0));
                                if(currentDate.toString("yyyy.MM.dd").equals("1970.01.01"))
                                    result = new TError(-11016,"请填写出生日期");
                                continue;
                            }
                            default:continue;
                        }

                    }
                }

                break;
            }
            // An unknown flag leaves `result` at success.
            default:break;
        }


        // This is reached only when no early return fired. It returns either success or the error
        // recorded by the last failing document.
        return result;
    }
}
