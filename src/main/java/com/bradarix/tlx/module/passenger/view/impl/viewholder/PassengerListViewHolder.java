/*
 * Holds the views for one passenger row and fills them in. The constructor looks up a name view
 * and seven document views once. Each document setter then either shows its view with the number
 * inside a string resource or collapses it with GONE when the number is empty. hideAllFields
 * collapses the seven document views but leaves the name view as it is, so a caller can hide them
 * all and then call only the setters for the documents a passenger has.
 */
package com.bradarix.tlx.module.passenger.view.impl.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.string.StringUtil;

public class PassengerListViewHolder extends ViewHolder {

    private TextView cnName;
    private TextView idCard;
    private TextView passport;
    private TextView hongKongMacauPass;
    private TextView taiwanPass;
    private TextView householdRegistration;
    private TextView homeShipPermit;
    private TextView mtpCard;

    /**
     * Views are looked up once here and kept in the fields, so binding a row never repeats the
     * lookups.
     */
    public PassengerListViewHolder(View itemView) {
        super(itemView);
        initViews();
    }


    private void initViews() {
        cnName = (TextView) findView(R.id.tv_cn_name); // 中文姓名
        idCard = (TextView) findView(R.id.tv_id_card); // 身份证
        passport = (TextView) findView(R.id.tv_passport);// 护照
        hongKongMacauPass = (TextView) findView(R.id.tv_hong_kong_and_macau_pass); // 港澳通行证
        taiwanPass = (TextView) findView(R.id.tv_tai_wan_pass); // 台湾通行证
        householdRegistration = (TextView) findView(R.id.tv_household_registration); // 户口簿
        homeShipPermit = (TextView) findView(R.id.tv_home_ship_permit);// 回家通行证
        mtpCard = (TextView) findView(R.id.tv_mtp_card);  // 外国人居留证
    }


    /**
     * 姓名
     */
    public void setFullName(String cn, String first, String family) {
       // Joins the parts as "cn first/family"; for example "张三", "San", "Zhang" gives "张三
       // San/Zhang". A null argument appears as the text "null" through Java string concatenation.
       cnName.setText(cn +" " + first +"/"+ family);
    }


    /**
     * Only the seven document views are hidden; cnName keeps whatever visibility it had.
     */
    public void hideAllFields(){
        idCard.setVisibility(View.GONE);
        passport.setVisibility(View.GONE);
        hongKongMacauPass.setVisibility(View.GONE);
        taiwanPass.setVisibility(View.GONE);
        householdRegistration.setVisibility(View.GONE);
        homeShipPermit.setVisibility(View.GONE);
        mtpCard.setVisibility(View.GONE);
    }

    /**
     * 身份证
     */
    public void setIdCard(String s) {
        // Both branches set visibility, so a view shown or hidden by an earlier bind is always
        // brought in line with the current value.
        if (StringUtil.isEmpty(s)) {
            idCard.setVisibility(View.GONE);
        } else {
            idCard.setVisibility(View.VISIBLE);
            // The number is the format argument of the string resource, which supplies the label
            // around it.
            idCard.setText(getResources().getString(R.string.passenger_item_id_card, s));
        }
    }

    /**
     * 护照
     */
    public void setPassport(String s) {
        if (StringUtil.isEmpty(s)) {
            passport.setVisibility(View.GONE);
        } else {
            passport.setVisibility(View.VISIBLE);
            passport.setText(getResources().getString(R.string.passenger_item_passport, s));
        }
    }

    /**
     * 港澳通行证
     */
    public void setHongKongMacauPass(String s) {
        if (StringUtil.isEmpty(s)) {
            hongKongMacauPass.setVisibility(View.GONE);
        } else {
            hongKongMacauPass.setVisibility(View.VISIBLE);
            hongKongMacauPass.setText(getResources().getString(R.string.passenger_item_hong_kong_and_macau_pass, s));
        }
    }

    /**
     * 台湾通行证
     */
    public void setTaiwanPass(String s) {
        if (StringUtil.isEmpty(s)) {
            taiwanPass.setVisibility(View.GONE);
        } else {
            taiwanPass.setVisibility(View.VISIBLE);
            taiwanPass.setText(getResources().getString(R.string.passenger_item_tai_wan_pass, s));
        }
    }

    /**
     * 户口簿
     */
    public void setHouseholdRegistration(String s) {
        // Same empty-or-show rule as setIdCard, with this document's own string resource.
        if (StringUtil.isEmpty(s)) {
            householdRegistration.setVisibility(View.GONE);
        } else {
            householdRegistration.setVisibility(View.VISIBLE);
            householdRegistration.setText(getResources().getString(R.string.passenger_item_household_registration, s));
        }
    }

    /**
     * 回家通行证
     */
    public void setHomeShipPermit(String s) {
        if (StringUtil.isEmpty(s)) {
            homeShipPermit.setVisibility(View.GONE);
        } else {
            homeShipPermit.setVisibility(View.VISIBLE);
            homeShipPermit.setText(getResources().getString(R.string.passenger_item_home_ship_permit, s));
        }
    }

    /**
     * 外国人居留证
     */
    public void setMtpCard(String s) {
        // An empty value hides this view just like the others; a non-empty one replaces any
        // earlier text.
        if (StringUtil.isEmpty(s)) {
            mtpCard.setVisibility(View.GONE);
        } else {
            mtpCard.setVisibility(View.VISIBLE);
            mtpCard.setText(getResources().getString(R.string.passenger_item_mtp_card, s));
        }
    }
}
