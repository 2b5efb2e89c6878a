/*
 * Binds a passenger form with two tap-to-pick rows (gender, birthday) and two typed rows (mobile,
 * email). The constructor finds the four rows, then gives them labels, hints and initial tags, and
 * sets the mobile row to numeric input. Callers attach pickers through onClickGender and
 * onClickBirthday and write the picked values back with setGender and setBirthday, which store
 * them as tag text. The getters read the picker rows' tag text and the typed rows' input text, so
 * a value shows up in a getter only after it reaches the row.
 */
package com.bradarix.tlx.view.profile.viewholder;

import android.text.InputType;
import android.util.TypedValue;
import android.view.View;

import com.bradarix.tlx.R;
import com.bradarix.tlx.api.constant.Enum$Gender;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.IGenerator;
import com.bradarix.tlx.view.base.LayoutGenerator;
import com.bradarix.tlx.view.base.ViewHolder;
import com.bradarix.tlx.view.widget.CommonEditSettingItem;
import com.bradarix.tlx.view.widget.CommonSettingItem;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class EditPassengerGenderViewHolder extends ViewHolder {
    public static final IGenerator<EditPassengerGenderViewHolder> GENERATOR = new LayoutGenerator<>(EditPassengerGenderViewHolder.class, 2130968670);
    private CommonSettingItem csiGender, csiBirthday;
    private CommonEditSettingItem cesiMobile, cesiEmail;

    protected EditPassengerGenderViewHolder(View rootView) {
        super(rootView);
        initView();
        csiGender.setText(2131099756);
        csiBirthday.setText(2131099737);
        cesiMobile.setLeftText(2131099740);
        cesiEmail.setLeftText(2131099745);
        cesiMobile.setHintText(2131099765);
        cesiEmail.setHintText(2131099763);
        // Both picker rows start with the same tag resource until setGender or setBirthday
        // replaces it.
        csiGender.setTag(2131099747);
        csiBirthday.setTag(2131099747);
        // Only the mobile row is limited to numeric input; the email row keeps its default input
        // type.
        cesiMobile.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void initView() {
        csiGender = (CommonSettingItem) findViewById(R.id.csiGender);
        csiBirthday = (CommonSettingItem) findViewById(R.id.csiBirthday);
        cesiMobile = (CommonEditSettingItem) findViewById(R.id.cesiMobile);
        cesiEmail = (CommonEditSettingItem) findViewById(R.id.cesiEmail);
    }


    /**
     * Parses the tag text with the pattern yyyy.MM.dd. For example, "1990.05.17" becomes 17 May
     * 1990 at midnight in the default zone. Empty text gives null, and any other text that does
     * not fit the pattern makes DateTime.parse throw IllegalArgumentException.
     */
    public DateTime getBirthday() {
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy.MM.dd");
        return StringUtil.isEmpty(csiBirthday.getTagText()) ? null : DateTime.parse(csiBirthday.getTagText(), formatter);
    }

    public String getBirthdayText() {
        return csiBirthday.getTagText();
    }

    public String getEmail() {
        return cesiEmail.getInputText();
    }

    public Enum$Gender getGender() {
        // The tag text is mapped back through Enum$Gender.getGenderWithCnName, so setGender must
        // be given a name that lookup recognises.
        return Enum$Gender.getGenderWithCnName(csiGender.getTagText());
    }

    public String getMobile() {
        return cesiMobile.getInputText();
    }

    public void onClickBirthday(View.OnClickListener listener) {
        csiBirthday.setOnClickListener(listener);
    }

    public void onClickGender(View.OnClickListener listener) {
        csiGender.setOnClickListener(listener);
    }

    public void setBirthday(String birthday) {
        // Null or empty input becomes "", so the row never receives null. The tag text is then set
        // to 14 sp on every call.
        if (StringUtil.isEmpty(birthday)) {
            csiBirthday.setTag("");
        } else {
            csiBirthday.setTag(birthday);
        }
        csiBirthday.setTagTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    public void setEmail(String email) {
        // The prefilled value goes into the row's right text, while getEmail reads the input text.
        // Null is stored as "".
        if (StringUtil.isEmpty(email)) {
            cesiEmail.setRightText("");
        } else {
            cesiEmail.setRightText(email);
        }
    }

    public void setGender(String gender) {
        if (StringUtil.isEmpty(gender)) {
            csiGender.setTag("");
        } else {
            csiGender.setTag(gender);
        }
    }

    public void setMobile(String mobile) {
        if (StringUtil.isEmpty(mobile)) {
            cesiMobile.setRightText("");
        } else {
            cesiMobile.setRightText(mobile);
        }
    }


}
