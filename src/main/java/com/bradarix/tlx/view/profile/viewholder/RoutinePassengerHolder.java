/*
 * Shows one saved passenger as a card with name, gender, birthday, mobile, email, one line per ID
 * document type, and a separator view. Each setter puts the value into a formatted string
 * resource. Gender, birthday, mobile and email hide their line with GONE when the value is missing
 * and show it otherwise. The passport setters only ever make their line visible, and the passport
 * text views are public so callers can hide them directly.
 */
package com.bradarix.tlx.view.profile.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.api.constant.Enum$Gender;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.IGenerator;
import com.bradarix.tlx.view.base.LayoutGenerator;
import com.bradarix.tlx.view.base.ViewHolder;

import org.joda.time.DateTime;

public class RoutinePassengerHolder extends ViewHolder {
    public static final IGenerator<RoutinePassengerHolder> GENERATOR = new LayoutGenerator<>(RoutinePassengerHolder.class, 2130968685);
    private TextView tvNickname, tvGender, tvBirthday, tvMobile, tvEmail;
    public TextView tvPassport_sfz, tvPassport_hz, tvPassport_gatxz, tvPassport_twtxz, tvPassport_hkb;
    private View blank;

    public RoutinePassengerHolder(View rootView) {
        super(rootView);
        initView();

    }

    /**
     * A birthday that formats to this text is treated as unset and hidden.
     */
    private static final String DEFAULT_BIRTHDAY = "1900.01.01";

    private void initView() {
        tvNickname = (TextView) findViewById(R.id.tvPassengerNickname);
        tvGender = (TextView) findViewById(R.id.tvPassengerGender);
        tvBirthday = (TextView) findViewById(R.id.tvPassengerBirthday);
        tvMobile = (TextView) findViewById(R.id.tvPassengerMobile);
        tvEmail = (TextView) findViewById(R.id.tvPassengerEmail);
        tvPassport_sfz = (TextView) findViewById(R.id.tvPassportSfz);
        tvPassport_hz = (TextView) findViewById(R.id.tvPassportHz);
        tvPassport_gatxz = (TextView) findViewById(R.id.tvPassportGatxz);
        tvPassport_twtxz = (TextView) findViewById(R.id.tvPassportTwtxz);
        tvPassport_hkb = (TextView) findViewById(R.id.tvPassportHkb);
        blank = findViewById(R.id.viewBlank);
    }

    public void setBirthday(DateTime birthday) {
        // A null date, or one that formats to DEFAULT_BIRTHDAY, hides the line. Otherwise the date
        // is reformatted for the resource; for example, 1985-03-09 becomes "1985年03月09日", using
        // the DateTime's own zone.
        if (birthday == null) {
            tvBirthday.setVisibility(View.GONE);
        } else {
            String str = birthday.toString("yyyy.MM.dd");
            if (str.equals(DEFAULT_BIRTHDAY)) {
                tvBirthday.setVisibility(View.GONE);
            } else {
                tvBirthday.setVisibility(View.VISIBLE);
                tvBirthday.setText(getResources().getString(2131099821, birthday.toString("yyyy年MM月dd日")));
            }
        }
    }

    /**
     * visible is passed to setVisibility, so View.VISIBLE, INVISIBLE or GONE is expected.
     */
    public void setBlankLineVisible(int visible) {
        blank.setVisibility(visible);
    }

    /**
     * The name is shown as is, with no format resource and no hiding when empty.
     */
    public void setCnName(String cnName) {
        tvNickname.setText(cnName);
    }

    public void setEmail(String email) {
        if (StringUtil.isEmpty(email)) {
            tvEmail.setVisibility(View.GONE);
        } else {
            tvEmail.setVisibility(View.VISIBLE);
            tvEmail.setText(getResources().getString(2131099822, email));
        }
    }

    public void setGender(Enum$Gender gender) {
        // Only Unknown hides the line, and any other value shows gender.getCnName(). A null gender
        // does not equal Unknown and reaches getCnName.
        if (gender == (Enum$Gender.Unknown)) {
            tvGender.setVisibility(View.GONE);
        } else {
            tvGender.setVisibility(View.VISIBLE);
            tvGender.setText(getResources().getString(2131099823, gender.getCnName()));
        }
    }

    public void setMobile(String mobile) {
        // Null or empty hides the mobile line, and any other value is shown through the format
        // resource. setEmail works the same way.
        if (StringUtil.isEmpty(mobile)) {
            tvMobile.setVisibility(View.GONE);
        } else {
            tvMobile.setVisibility(View.VISIBLE);
            tvMobile.setText(getResources().getString(2131099824, mobile));
        }
    }

    /**
     * These passport setters never hide the line, so an empty number is still shown through the
     * format resource.
     */
    public void setPassportGATXZ(String passportGATXZ) {
        tvPassport_gatxz.setVisibility(View.VISIBLE);
        tvPassport_gatxz.setText(getResources().getString(2131099825, passportGATXZ));
    }

    public void setPassportHKB(String passportHKB) {
        tvPassport_hkb.setVisibility(View.VISIBLE);
        tvPassport_hkb.setText(getResources().getString(2131099826, passportHKB));
    }

    public void setPassportHZ(String passportHZ) {
        tvPassport_hz.setVisibility(View.VISIBLE);
        tvPassport_hz.setText(getResources().getString(2131099827, passportHZ));
    }

    public void setPassportSFZ(String passportSFZ) {
        tvPassport_sfz.setVisibility(View.VISIBLE);
        tvPassport_sfz.setText(getResources().getString(2131099828, passportSFZ));
    }

    public void setPassportTWTXZ(String passportTWTXZ) {
        tvPassport_twtxz.setVisibility(View.VISIBLE);
        tvPassport_twtxz.setText(getResources().getString(2131099829, passportTWTXZ));
    }
}
