/*
 * Binds three editable name rows (Chinese name, first name, last name). The constructor finds the
 * rows and gives each one a label and hint resource. The setters prefill a row's right text, and
 * the getters return whatever is in that row's input.
 */
package com.bradarix.tlx.view.profile.viewholder;

import android.view.View;

import com.bradarix.tlx.R;
import com.bradarix.tlx.view.base.IGenerator;
import com.bradarix.tlx.view.base.LayoutGenerator;
import com.bradarix.tlx.view.base.ViewHolder;
import com.bradarix.tlx.view.widget.CommonEditSettingItem;

public class EditPassengerNameViewHolder extends ViewHolder {
    public static final IGenerator<EditPassengerNameViewHolder> GENERATOR = new LayoutGenerator<>(EditPassengerNameViewHolder.class, 2130968671);
    private CommonEditSettingItem cesiCnName, cesiFirstName, cesiLastName;

    protected EditPassengerNameViewHolder(View rootView) {
        super(rootView);
        initView();
        cesiCnName.setLeftText(2131099738);
        cesiFirstName.setLeftText(2131099752);
        cesiLastName.setLeftText(2131099759);
        cesiCnName.setHintText(2131099739);
        cesiFirstName.setHintText(2131099754);
        cesiLastName.setHintText(2131099761);
    }

    private void initView() {
        cesiCnName = (CommonEditSettingItem) findViewById(R.id.cesiCnName);
        cesiFirstName = (CommonEditSettingItem) findViewById(R.id.cesiFirstName);
        cesiLastName = (CommonEditSettingItem) findViewById(R.id.cesiLastName);
    }

    /**
     * Returns the input text as is, with no trimming or empty check; the other two getters do the
     * same.
     */
    public String getCnName() {
        return cesiCnName.getInputText();
    }

    public String getFirstName() {
        return cesiFirstName.getInputText();
    }

    public String getLastName() {
        return cesiLastName.getInputText();
    }

    /**
     * Values go straight to setRightText with no empty check, so null is passed on unchanged,
     * unlike the setters in the gender holder.
     */
    public void setCnName(String cnName) {
        cesiCnName.setRightText(cnName);
    }

    public void setFirstName(String firstName) {
        cesiFirstName.setRightText(firstName);
    }

    public void setLastName(String lastName) {
        cesiLastName.setRightText(lastName);
    }
}
