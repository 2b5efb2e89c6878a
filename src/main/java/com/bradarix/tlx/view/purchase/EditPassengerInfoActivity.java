/*
 * Screen that either edits an existing frequent traveller or adds a new one, choosing the mode by
 * whether the launching Intent carries extras. In edit mode the passenger from the "passenger"
 * extra is copied into the form by initData. Save then sends the edited text, the birthday, the
 * current document type IDType and its stored entry id modifiedID to the presenter's reqSave. In
 * add mode Save builds an IDTypeEntity and calls reqAdd. Document types come from
 * PassengerTempManager.IDTypes, and picking one updates IDType and hides the birthday row for SFZ.
 * The presenter reports back through onSaveSuccess or onAddSuccess, which return the passenger id
 * and IDType as the result and close the screen.
 */
package com.bradarix.tlx.view.purchase;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.bradarix.tlx.R;
import com.bradarix.tlx.api.constant.Enum;
import com.bradarix.tlx.api.passenger.IDTypeEntity;
import com.bradarix.tlx.api.passenger.QueryPassengerResp;
import com.bradarix.tlx.interfaces.purchase.EditPassengerInfoInterface;
import com.bradarix.tlx.presenter.purchase.EditPassengerInfoPresenter;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.BaseActivity;
import com.bradarix.tlx.view.manager.PassengerTempManager;
import com.bradarix.tlx.view.widget.CommonEditSettingItem;
import com.bradarix.tlx.view.widget.CommonSettingItem;
import com.bradarix.tlx.view.widget.calendar.CalendarDialog;
import com.bradarix.tlx.view.widget.dialog.BradarixDialog;
import com.bradarix.tlx.view.widget.toolbar.BradarixToolBar;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 编辑常用旅客页面
 */
public class EditPassengerInfoActivity extends BaseActivity<EditPassengerInfoInterface.IPresenter> implements EditPassengerInfoInterface.IView {

    @Bind(R.id.item_first_name)
    CommonEditSettingItem itemFirstName;

    @Bind(R.id.item_last_name)
    CommonEditSettingItem itemLastName;

    @Bind(R.id.item_passport)
    CommonEditSettingItem itemPassport;

    @Bind(R.id.item_chinese_name)
    CommonEditSettingItem itemChinaName;

    @Bind(R.id.item_birthday)
    CommonSettingItem itemBirthday;
    /*需要编辑的旅客*/
    QueryPassengerResp.PassengerEntity passengerEntity;
    /**
     * Value of the selected document type. It starts as IDTypes.get(0) or the passenger's used
     * type, changes on each action-sheet pick, and is sent on save and in the result.
     */
    int IDType;//当前证件类型

    /**
     * Id of the passenger's stored document entry that matches IDType, or 0 when the passenger has
     * none of that type; only the edit save sends it.
     */
    int modifiedID;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_edit_passenger_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The item fields are used right after this call, so they must already be bound once it
        // returns.
        super.onCreate(savedInstanceState);
        itemChinaName.setLeftText("中文名");
        itemChinaName.setHintText("中文名");
        itemFirstName.setHintText("姓氏拼音或英文");
        itemFirstName.setLeftText("姓拼音");
        itemLastName.setHintText("名拼音或英文");
        itemLastName.setLeftText("名拼音");
        itemPassport.setHintText("证件号");
        itemPassport.setLeftText("护照");
        /*birthday - 始*/
        itemBirthday.setText("出生日期");
        // The chosen birthday lives only in itemBirthday's tag text as yyyy.MM.dd, and both save
        // handlers read it from there.
        itemBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINESE);//格式化日期
                    Calendar choosableCalendar = Calendar.getInstance();
                    String birthdayStr = itemBirthday.getTagText();//获取当前选择的日期字符串
                    // With no date chosen yet, the calendar opens on 1990.01.01; otherwise it
                    // opens on the stored date.
                    if (StringUtil.isEmpty(birthdayStr)) {
                        choosableCalendar.setTime(format.parse("1990.01.01"));
                    } else {
                        choosableCalendar.setTime(format.parse(birthdayStr));
                    }
                    CalendarDialog dialog = new CalendarDialog(EditPassengerInfoActivity.this, choosableCalendar);
                    dialog.setCallback(new CalendarDialog.BirthdayChooseListener() {
                        @Override
                        public void onDone(Calendar calendar) {
                            itemBirthday.setTag(format.format(calendar.getTime()));
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                    dialog.showDialog();
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
        /*birthday - 末*/
        /*有数据传入为编辑，否则为添加*/
        if (getIntent().getExtras() != null) {
            setToolBarTitle("编辑常用旅客");
            passengerEntity = (QueryPassengerResp.PassengerEntity) getIntent().getSerializableExtra("passenger");
            initData();
            TextView tv = ((TextView) setRightItem(BradarixToolBar.Item.newTextItem("保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String dateStr;
                    // An empty birthday is sent as 1900.01.01. initData treats that same date as
                    // no birthday and leaves the tag empty, so the value round-trips.
                    if (!StringUtil.isEmpty(itemBirthday.getTagText())) dateStr = itemBirthday.getTagText();
                    else dateStr = "1900.01.01";
                    getPresenter().reqSave(passengerEntity, itemChinaName.getInputText(), itemFirstName.getInputText(), itemLastName.getInputText(), itemPassport.getInputText(), DateTime.parse(dateStr, DateTimeFormat.forPattern("yyyy.MM.dd")), modifiedID, IDType);
                }
            })));
            tv.setTextColor(getResources().getColor(R.color.color_primary));
        } else {
            setToolBarTitle("添加常用旅客");
            TextView tv = ((TextView) setRightItem(BradarixToolBar.Item.newTextItem("保存", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IDTypeEntity idTypeEntity = new IDTypeEntity();
                    // The add request carries one document: the type held in IDType when Save is
                    // pressed, with the number typed into itemPassport.
                    idTypeEntity.typeID = Enum.IDType.getIDTypeWithValue(IDType);
                    idTypeEntity.idNumber = itemPassport.getInputText();
                    String dateStr;
                    if (!StringUtil.isEmpty(itemBirthday.getTagText())) dateStr = itemBirthday.getTagText();
                    else dateStr = "1900.01.01";
                    getPresenter().reqAdd(itemChinaName.getInputText(), itemFirstName.getInputText(), itemLastName.getInputText(), idTypeEntity, DateTime.parse(dateStr, DateTimeFormat.forPattern("yyyy.MM.dd")));
                }
            })));
            tv.setTextColor(getResources().getColor(R.color.color_primary));
            // Add mode defaults to the first configured type; IDTypes must hold at least one
            // entry, or get(0) throws.
            itemPassport.setLeftText(Enum.IDType.getIDTypeWithValue(PassengerTempManager.getInstance().IDTypes.get(0)) + "");
            IDType = PassengerTempManager.getInstance().IDTypes.get(0);
            // The arrow and picker appear only when there is more than one type; with a single
            // type the label stays fixed.
            if (PassengerTempManager.getInstance().IDTypes.size() > 1) {
                Drawable rightArrow = getResources().getDrawable(R.drawable.all_right_arrow);
                rightArrow.setBounds(10, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());//设置边界
                itemPassport.getLeftTextView().setCompoundDrawables(null, null, rightArrow, null);//画在右边
                IDType = PassengerTempManager.getInstance().IDTypes.get(0);
                final List<Object> idType = new ArrayList<>();
                for (int i = 0; i < PassengerTempManager.getInstance().IDTypes.size(); i++)
                    idType.add(Enum.IDType.getIDTypeWithValue(PassengerTempManager.getInstance().IDTypes.get(i)));
                // Here the whole passport row opens the picker; in edit mode only its left label
                // does.
                itemPassport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BradarixDialog.showActionSheet(EditPassengerInfoActivity.this, idType.toArray(), new BradarixDialog.ItemSelectedListener() {
                            @Override
                            public void onSelected(String text) {
                                itemPassport.setLeftText(text);//设置证件类型
                                // The sheet lists the entries built from IDTypes, and the chosen
                                // text is mapped back to its type value by name.
                                IDType = Enum.IDType.getIDTypeWithName(text).getValue();//设置证件类型 id
                                if (IDType == Enum.IDType.SFZ.getValue()) {
                                    itemBirthday.setVisibility(View.GONE);
                                } else {
                                    itemBirthday.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                });
            }
        }
        // Runs after both branches, so the starting IDType, from the add default or from initData,
        // decides the birthday row: it is hidden for SFZ.
        if (IDType == Enum.IDType.SFZ.getValue()) {
            itemBirthday.setVisibility(View.GONE);
        } else {
            itemBirthday.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run after passengerEntity is set. It reads the passenger's names, birthday and idtype
     * list, and sets IDType and modifiedID.
     */
    private void initData() {//回填编辑界面
        itemFirstName.setRightText(passengerEntity.firstName);
        itemLastName.setRightText(passengerEntity.lastName);
        itemChinaName.setRightText(passengerEntity.cnName);
        /*birthday - 始*/
        if (!passengerEntity.birthday.toString("yyyy.MM.dd").equals("1900.01.01"))//出生日期为“1900.01.01”则不显示
            itemBirthday.setTag(passengerEntity.birthday.toString("yyyy.MM.dd"));
        /*birthday - 末*/
        if (PassengerTempManager.getInstance().IDTypes.size() > 1) {
            Drawable rightArrow = getResources().getDrawable(R.drawable.all_right_arrow);
            rightArrow.setBounds(10, 0, rightArrow.getMinimumWidth(), rightArrow.getMinimumHeight());//设置边界
            itemPassport.getLeftTextView().setCompoundDrawables(null, null, rightArrow, null);//画在右边
            // The type list is rebuilt on each tap from IDTypes as it is at that moment.
            itemPassport.getLeftTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final List<Object> idType = new ArrayList<>();
                    for (int i = 0; i < PassengerTempManager.getInstance().IDTypes.size(); i++)
                        idType.add(Enum.IDType.getIDTypeWithValue(PassengerTempManager.getInstance().IDTypes.get(i)));
                    BradarixDialog.showActionSheet(EditPassengerInfoActivity.this, idType.toArray(), new BradarixDialog.ItemSelectedListener() {
                        @Override
                        public void onSelected(String text) {
                            itemPassport.setLeftText(text);//设置证件类型
                            IDType = Enum.IDType.getIDTypeWithName(text).getValue();//设置证件类型 id
                            if (IDType == Enum.IDType.SFZ.getValue()) {
                                itemBirthday.setVisibility(View.GONE);
                            } else {
                                itemBirthday.setVisibility(View.VISIBLE);
                            }
                            // Switching type looks up the passenger's stored document of that
                            // type. Picking a type the passenger already has restores its number
                            // and id. Any other type clears the number and sets modifiedID to the
                            // fixed value 0.
                            if (passengerEntity.idtype == null || passengerEntity.idtype.size() == 0)
                                modifiedID = 0;
                            itemPassport.setRightText("");
                            boolean isUsed = false;
                            for (int i = 0; passengerEntity.idtype != null && i < passengerEntity.idtype.size(); i++) {//取出id；若无该种类型证件，id设为既定值0；并清空证件号
                                if (passengerEntity.idtype.get(i).typeID.getValue() == IDType) {
                                    modifiedID = passengerEntity.idtype.get(i).id;
                                    itemPassport.setRightText(passengerEntity.idtype.get(i).idNumber);
                                    isUsed = true;
                                    break;
                                }
                            }
                            if (!isUsed) modifiedID = 0;
                        }
                    });
                }
            });
        }
        //旅客证件
        if (passengerEntity.idtype != null && passengerEntity.idtype.size() != 0) {
            // When the first element of the list is -1, the form falls back to the first
            // configured type. Otherwise element 1 is read as the IDTypeEntity to show, and its
            // name, number, id and type fill the form.
            List s = PassengerTempManager.getInstance().getUsedType(passengerEntity);//获取已使用的证件类型
            if (s.size() > 0 && ((int) s.get(0)) == -1) {
                itemPassport.setLeftText(Enum.IDType.getIDTypeWithValue(PassengerTempManager.getInstance().IDTypes.get(0)) + "");
                IDType = PassengerTempManager.getInstance().IDTypes.get(0);
            } else {
                itemPassport.setLeftText(((IDTypeEntity) s.get(1)).typeName);
                itemPassport.setRightText(((IDTypeEntity) s.get(1)).idNumber);
                modifiedID = ((IDTypeEntity) s.get(1)).id;
                IDType = ((IDTypeEntity) s.get(1)).typeID.getValue();
            }
        } else {//如果数组为空，取第一个证件类型
            // A passenger with no documents starts on the first configured type, with modifiedID
            // left at its default 0.
            itemPassport.setLeftText(Enum.IDType.getIDTypeWithValue(PassengerTempManager.getInstance().IDTypes.get(0)) + "");
            IDType = PassengerTempManager.getInstance().IDTypes.get(0);
        }
    }

    @Override
    protected EditPassengerInfoPresenter createPresenter() {
        return new EditPassengerInfoPresenter(this);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        hideLoadingDialog();
    }

    @Override
    public void showErrorMessage(String errorMsg) {
        showAlert(errorMsg);
    }

    @Override
    public void onSaveSuccess() {
        Intent intent = new Intent();
        // The edit result reuses the passenger's own id. IDType is the type selected when the
        // presenter reports success.
        intent.putExtra("passengerID", passengerEntity.passengerID);
        intent.putExtra("iDTypeID", IDType);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onAddSuccess(int ID) {
        Intent intent = new Intent();
        // The add result uses the new id supplied by the presenter, because passengerEntity is
        // never set in add mode.
        intent.putExtra("passengerID", ID);
        intent.putExtra("iDTypeID", IDType);
        setResult(RESULT_OK, intent);
        finish();
    }
}
