/*
 * Keeps a vertical list of ID-document rows in llPassport, each a CommonEditSettingItem labelled
 * with the document's name. addView adds rows and replaces any row with the same label. Rows are
 * removed through removeView, which also runs when the user confirms the long-press dialog. Every
 * add and remove calls updateBlankLine, so only the last row hides its separator. sectionTypeList
 * records which Enum$IDType values are in use, and initIdType loads saved documents and keeps
 * their numbers in the old* fields. The getters find a row by comparing its label with the enum's
 * name.
 */
package com.bradarix.tlx.view.profile.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.api.constant.Enum$IDType;
import com.bradarix.tlx.api.passenger.IDTypeEntity;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.IGenerator;
import com.bradarix.tlx.view.base.LayoutGenerator;
import com.bradarix.tlx.view.base.ViewHolder;
import com.bradarix.tlx.view.widget.CommonEditSettingItem;
import com.bradarix.tlx.view.widget.dialog.AlertFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class EditPassengerPassportViewHolder extends ViewHolder {
    public static final IGenerator<EditPassengerPassportViewHolder> GENERATOR = new LayoutGenerator<>(EditPassengerPassportViewHolder.class, 2130968672);
    private TextView tvAddPassport;
    private LinearLayout llPassport;
    /**
     * Each type appears at most once because addPassportToSectionHolder checks before adding. The
     * list is public so callers can see which types are already in use.
     */
    public List<Enum$IDType> sectionTypeList = new ArrayList<>();
    /**
     * Filled by initIdType with the numbers loaded for each type, and left "" when a type was
     * absent or had an empty number.
     */
    public String oldSFZ = "", oldHZ = "", oldGATXZ = "", oldTWTXZ = "", oldHKB = "";
    /**
     * Labels already passed to addView, used to spot a repeated label.
     */
    private HashSet<String> hashSet = new HashSet<>();

    protected EditPassengerPassportViewHolder(View rootView) {
        super(rootView);
        tvAddPassport = (TextView) findViewById(R.id.tvAddPassport);
        llPassport = (LinearLayout) findViewById(R.id.llPassport);
        // The form always starts with SFZ recorded and one empty row labelled "身份证".
        addPassportToSectionHolder(Enum$IDType.SFZ);
        addView("身份证", "");
    }

    /**
     * Scans the rows in order and returns the input of the first row whose label equals
     * idType.getName(), or "" when none matches. Every child of llPassport is cast to
     * CommonEditSettingItem.
     */
    private String getIDTypeNumber(Enum$IDType idType) {
        for (int i = 0; i < llPassport.getChildCount(); i++) {
            CommonEditSettingItem cesi = (CommonEditSettingItem) llPassport.getChildAt(i);
            if (cesi.getLeftText().equals(idType.getName())) {
                return cesi.getInputText();
            }
        }
        return "";
    }

    private IDTypeEntity getIdType(Enum$IDType iDType, String id, String idTypeName) {
        IDTypeEntity entity = new IDTypeEntity();
        entity.typeID = iDType;
        entity.idNumber = id;
        entity.typeName = idTypeName;
        return entity;
    }

    /**
     * Rows 0 to n-2 show their separator and row n-1 hides it. With 3 rows, rows 0 and 1 show the
     * line and row 2 does not. With no rows the loop does nothing.
     */
    private void updateBlankLine() {
        for (int i = 0; i < llPassport.getChildCount(); i++) {
            if (i < llPassport.getChildCount() - 1) {
                CommonEditSettingItem cesi = (CommonEditSettingItem) llPassport.getChildAt(i);
                cesi.setBlankLineVisible(View.VISIBLE);
            } else {
                CommonEditSettingItem cesi = (CommonEditSettingItem) llPassport.getChildAt(i);
                cesi.setBlankLineVisible(View.GONE);
            }
        }
    }

    public void addPassportToSectionHolder(Enum$IDType idType) {
        if (!sectionTypeList.contains(idType)) {
            sectionTypeList.add(idType);
        }
    }

    public void addView(String passportName, String passportID) {
        // A repeated label first removes the old row, so the new row with the new number goes to
        // the bottom instead of appearing twice.
        if (hashSet.contains(passportName)) {
            removeView(passportName);
            hashSet.remove(passportName);
        }
        hashSet.add(passportName);
        CommonEditSettingItem cesi = new CommonEditSettingItem(getContext(), 1);
        cesi.setTag(passportName);
        cesi.setLeftText(passportName);
        // An empty ID shows a hint resource instead of right text.
        if (StringUtil.isEmpty(passportID)) {
            cesi.setHintText(2131099763);
        } else {
            cesi.setRightText(passportID);
        }
        // The listener captures passportName, so the dialog later removes the row by that label.
        cesi.setOnLongClickListener(getLongClickListener(passportName));
        llPassport.addView(cesi);
        updateBlankLine();
    }

    public String getGATXZNumber() {
        return getIDTypeNumber(Enum$IDType.GATXZ);
    }

    public String getHKBNumber() {
        return getIDTypeNumber(Enum$IDType.HKB);
    }

    public String getHZNumber() {
        return getIDTypeNumber(Enum$IDType.HZ);
    }

    /**
     * Rows with empty input are skipped. Each other row's label is turned back into an Enum$IDType
     * through getIDTypeWithName and is also kept as typeName.
     */
    public List<IDTypeEntity> getIdTypeList() {
        List<IDTypeEntity> idTypeList = new ArrayList<>();
        for (int i = 0; i < llPassport.getChildCount(); i++) {
            final CommonEditSettingItem cesi = (CommonEditSettingItem) llPassport.getChildAt(i);
            if (!StringUtil.isEmpty(cesi.getInputText())) {
                idTypeList.add(getIdType(Enum$IDType.getIDTypeWithName(cesi.getLeftText()), cesi.getInputText(), cesi.getLeftText()));
            }
        }
        return idTypeList;
    }

    /**
     * The confirmation dialog is shown on the current activity's fragment manager. Only the
     * positive button removes the row and its type from sectionTypeList, and the negative button
     * does nothing. Returning true consumes the long press.
     */
    public View.OnLongClickListener getLongClickListener(final String typeName) {
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertFragment.newInstance("是否删除" + typeName, StringUtil.getStringRes(2131099676), StringUtil.getStringRes(2131099677), new AlertFragment.OnCustomClickListener() {
                    @Override
                    public void onNegativeClick() {

                    }

                    @Override
                    public void onPositiveClick() {
                        EditPassengerPassportViewHolder.this.removeView(typeName);
                        removePassportFromSectionHolder(Enum$IDType.getIDTypeWithName(typeName));
                    }
                }, "提示").show(BradarixApplication.instance().getActivityStack().currentActivity().getFragmentManager(), "alert");
                return true;
            }
        };
        return longClickListener;
    }

    public String getSFZNumber() {
        return getIDTypeNumber(Enum$IDType.SFZ);
    }

    public String getTWTXZNumber() {
        return getIDTypeNumber(Enum$IDType.TWTXZ);
    }

    /**
     * Entities with empty numbers, and types the switch does not list, are skipped. Each other
     * entity adds a row through addView, which replaces a row with the same label, including the
     * initial empty one if the labels match. Its number is stored in the matching old* field and
     * its type is recorded. A null typeID throws NullPointerException at the switch.
     */
    public void initIdType(List<IDTypeEntity> idTypeList) {
        for (final IDTypeEntity idType : idTypeList) {
            switch (idType.typeID) {
                case SFZ:
                    if (!StringUtil.isEmpty(idType.idNumber)) {
                        addView(idType.typeName, idType.idNumber);
                        oldSFZ = idType.idNumber;
                        addPassportToSectionHolder(Enum$IDType.SFZ);
                    }
                    break;
                case HZ:
                    if (!StringUtil.isEmpty(idType.idNumber)) {
                        addView(idType.typeName, idType.idNumber);
                        oldHZ = idType.idNumber;
                        addPassportToSectionHolder(Enum$IDType.HZ);
                    }
                    break;
                case TWTXZ:
                    if (!StringUtil.isEmpty(idType.idNumber)) {
                        addView(idType.typeName, idType.idNumber);
                        oldTWTXZ = idType.idNumber;
                        addPassportToSectionHolder(Enum$IDType.TWTXZ);
                    }
                    break;
                case HKB:
                    if (!StringUtil.isEmpty(idType.idNumber)) {
                        addView(idType.typeName, idType.idNumber);
                        oldHKB = idType.idNumber;
                        addPassportToSectionHolder(Enum$IDType.HKB);
                    }
                    break;
                case GATXZ:
                    if (!StringUtil.isEmpty(idType.idNumber)) {
                        addView(idType.typeName, idType.idNumber);
                        oldGATXZ = idType.idNumber;
                        addPassportToSectionHolder(Enum$IDType.GATXZ);
                    }
                    break;
            }
        }
    }

    public void onClickAddPassport(View.OnClickListener listener) {
        tvAddPassport.setOnClickListener(listener);
    }

    public void removePassportFromSectionHolder(Enum$IDType idType) {
        if (sectionTypeList.contains(idType)) {
            sectionTypeList.remove(idType);
        }
    }

    /**
     * Removes only the first row whose label matches and then refreshes the separators. A label
     * with no matching row leaves the list unchanged. hashSet is not changed here.
     */
    public void removeView(String passportName) {
        for (int i = 0; i < llPassport.getChildCount(); i++) {
            CommonEditSettingItem cesi = (CommonEditSettingItem) llPassport.getChildAt(i);
            if (cesi.getLeftText().equals(passportName)) {
                llPassport.removeView(cesi);
                updateBlankLine();
                return;
            }
        }
    }

}
