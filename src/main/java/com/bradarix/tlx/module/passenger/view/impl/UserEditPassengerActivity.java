/*
 * Drives a screen that creates a new passenger, or edits the one passed in the launching intent
 * under "param_passenger". The mode depends on whether that extra is null. onCreate fills the full
 * set of valid ID types, loads the passenger, binds and pre-fills the fields, then adds a toolbar
 * save item. The getters near the end read the field values back. isDataChanged compares them
 * against the loaded passenger, or against empty defaults in add mode, before they go to the
 * presenter. remainingIdTypes tracks which ID types can still be added as rows in
 * passportContainer. Presenter results come back through the view callbacks, which set a result
 * intent carrying an action type and finish.
 */
package com.bradarix.tlx.module.passenger.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.bean.api.passenger.AddPassengerReq;
import com.bradarix.tlx.bean.api.passenger.IDTypeEntity;
import com.bradarix.tlx.bean.api.passenger.ModifyPassengerReq;
import com.bradarix.tlx.bean.api.passenger.PassengerEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.date.DateUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.datepicker.CalendarDialog;
import com.bradarix.tlx.library.widget.dialog.AlertFragment;
import com.bradarix.tlx.library.widget.dialog.BradarixDialog;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.passenger.UserEditPassengerInterface;
import com.bradarix.tlx.module.passenger.presenter.impl.UserEditPassengerPresenter;
import com.bradarix.tlx.tools.network.constant.Enum.Gender;
import com.bradarix.tlx.tools.network.constant.Enum.IDType;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.widget.item.CommonEditSettingItem;
import com.bradarix.tlx.widget.item.CommonSettingItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.tz.FixedDateTimeZone;

public class UserEditPassengerActivity extends BradarixBaseActivity implements UserEditPassengerInterface.IView {

    /**
     * Assigned in initPresenter when the base class asks for a presenter. Save, delete and picker
     * clicks all go through it.
     */
    private UserEditPassengerInterface.IPresenter presenter;


    private TextView addPassportText;
    private TextView deleteText;
    private CommonEditSettingItem cnNameItem;
    private CommonEditSettingItem sureNameItem;
    private CommonEditSettingItem givenNameItem;
    private CommonSettingItem genderItem;
    private CommonSettingItem birthdayItem;
    private CommonEditSettingItem mobileItem;
    private CommonEditSettingItem emailItem;
    private LinearLayout passportContainer;


    /**
     * Null in add mode. Otherwise it is the entity being edited, used both to pre-fill fields and
     * as the baseline for isDataChanged.
     */
    private PassengerEntity passenger;
    /**
     * One shared listener handles item clicks, ID-row long clicks and calendar results.
     */
    private UICallback callback = new UICallback();
    /**
     * ID types not yet used by a row. The add-ID entry is hidden when this list becomes empty and
     * shown again when a type returns to it.
     */
    private List<IDType> remainingIdTypes = new ArrayList<>();
    /**
     * Last date picked in the calendar. It takes priority over the stored birthday as the picker's
     * starting date.
     */
    private DateTime selectedBirthday;

    @NonNull
    @Override
    protected String initView() {
        return "编辑常旅客页";
    }

    @Override
    protected IBasePresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_profile_edit_passenger;
    }

    /**
     * Keeps the created presenter in the field as well as returning it to the base class.
     */
    protected UserEditPassengerInterface.IPresenter initPresenter() {
        presenter = new UserEditPassengerPresenter();
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before bindViews. That method compares this full list's size with the
        // passenger's ID count and, in edit mode, replaces the list.
        Collections.addAll(remainingIdTypes, IDType.validValues());
        loadPassengerFromIntent();
        bindViews();
        initSaveButton();
    }

    private void loadPassengerFromIntent() {
        // A null extra means add mode, and the title resource follows from that.
        passenger = getIntent().getParcelableExtra("param_passenger");

        setTitleRes(
                passenger==null
                        ?R.string.profile_passenger_add
                        :R.string.profile_passenger_edit
        );
    }

    private void bindViews() {
        cnNameItem = (CommonEditSettingItem) findViewById(R.id.cesi_edit_customer_cn_name);
        sureNameItem = (CommonEditSettingItem)findViewById(R.id.cesi_edit_customer_sure_name);
        givenNameItem = (CommonEditSettingItem)findViewById(R.id.cesi_edit_customer_given_name);
        mobileItem = (CommonEditSettingItem)findViewById(R.id.cesi_edit_customer_mobile);
        emailItem = (CommonEditSettingItem)findViewById(R.id.cesi_edit_customer_email);
        genderItem = (CommonSettingItem)findViewById(R.id.csi_edit_customer_gender);
        birthdayItem = (CommonSettingItem)findViewById(R.id.csi_edit_customer_birthday);
        passportContainer = (LinearLayout)findViewById(R.id.ll_passport);
        addPassportText = (TextView)findViewById(R.id.tv_edit_customer_add_passport);
        deleteText = (TextView)findViewById(R.id.tv_del);


        cnNameItem.setLeftText("中文名");
        sureNameItem.setLeftText(R.string.profile_passenger_sure_name);
        givenNameItem.setLeftText(R.string.profile_passenger_given_name);
        genderItem.setText(R.string.profile_passenger_gender);
        birthdayItem.setText(R.string.profile_passenger_birthday);
        mobileItem.setLeftText(R.string.profile_passenger_country);
        emailItem.setLeftText(R.string.profile_passenger_email);

        cnNameItem.setHintText(R.string.profile_passenger_cn_name_hint);
        sureNameItem.setHintText(R.string.profile_passenger_sure_name_hint);
        givenNameItem.setHintText(R.string.profile_passenger_given_name_hint);
        mobileItem.setHintText(R.string.profile_passenger_phone_hint);
        emailItem.setHintText(R.string.profile_passenger_email_hint);
        genderItem.setHintText("未填");
        birthdayItem.setHintText("未填");

        sureNameItem.setInputType(InputType.TYPE_TEXT_VARIATION_PHONETIC);
        givenNameItem.setInputType(InputType.TYPE_TEXT_VARIATION_PHONETIC);
        mobileItem.setInputType(InputType.TYPE_CLASS_NUMBER);
        emailItem.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // Both name fields display through A2bigA; the getters uppercase the text they return on
        // their own.
        sureNameItem.getEditText().setTransformationMethod(new A2bigA());
        givenNameItem.getEditText().setTransformationMethod(new A2bigA());

        // Caps the mobile input at 11 characters.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(11); //11个字符
        mobileItem.getEditText().setFilters(FilterArray);

        genderItem.setOnClickListener(callback);
        birthdayItem.setOnClickListener(callback);
        ((FrameLayout)addPassportText.getParent()).setOnClickListener(callback);

        // Add mode hides the delete action with INVISIBLE, which still keeps its layout space.
        if (passenger == null) {
            deleteText.setVisibility(View.INVISIBLE);
        } else {

            cnNameItem.setRightText(passenger.cnName);
            sureNameItem.setRightText(passenger.surName);
            givenNameItem.setRightText(passenger.givenName);

            // SECRET leaves the gender tag unset so the item shows its hint. getGender maps the
            // tag text back to a Gender.
            if (passenger.gender != Gender.SECRET) {
                genderItem.setTag(passenger.gender.getCnName());
            }

            // A birthday whose day count is zero is treated as unset. The stored millis are
            // rendered at a fixed offset in the same "yyyy.M.d" form that getBirthdayMillis
            // parses, so 1990-03-05 shows as "1990.3.5".
            if (DateUtil.toDays(passenger.birthday) != 0) {
                birthdayItem.setTag(new DateTime(passenger.birthday,
                        new FixedDateTimeZone("UTC", "UTC", AppDateUtil.getEightHoursMillis(), 0))
                        .toString("yyyy.M.d"));
            }
            mobileItem.setRightText(passenger.mobile);
            emailItem.setRightText(passenger.email);


            deleteText.setVisibility(View.VISIBLE);
            deleteText.setOnClickListener(callback);

            // At this point remainingIdTypes still holds every valid type. So the add-ID entry is
            // hidden when the passenger already has as many ID entries as there are valid types.
            if (ListUtil.size(remainingIdTypes)==ListUtil.size(passenger.idTypes)) {
                ((FrameLayout)addPassportText.getParent()).setVisibility(View.GONE);
            }

            List<IDType> hasIdTypes = new ArrayList<>();
            // Creates one row per stored ID entry, and the child-count check stops rows going
            // beyond the entry count. A null entry still adds a blank row but contributes no type
            // to hasIdTypes.
            for (int i = 0, len = ListUtil.size(passenger.idTypes); i < len; i++) {
                if (passportContainer.getChildCount() < len) {
                    IDTypeEntity idType = ListUtil.getOrNull(passenger.idTypes, i);
                    CommonEditSettingItem passport = new CommonEditSettingItem(this, 1);
                    if (idType!=null) {
                        passport.setLeftText(idType.typeName);
                        passport.setRightText(idType.idNumber);
                        passport.setHintText(R.string.profile_passenger_passport_hint);
                        // The tag holds the type's Chinese name so that a long-click removal can
                        // return the type to remainingIdTypes.
                        passport.setTag(idType.typeID.getCnName());
                        passport.setOnLongClickListener(callback);

                        hasIdTypes.add(idType.typeID);
                    }

                    passportContainer.addView(passport);
                }
            }

            // Replaces the full list with the valid types the passenger does not already hold.
            remainingIdTypes = ListUtil.subtract(Arrays.asList(IDType.validValues()), hasIdTypes);
        }
    }

    private void initSaveButton() {
        ((TextView) setRightItem(
                BradarixToolBar.Item.newTextItem(
                        StringUtil.getString(R.string.common_string_save),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Any change sends the data to the presenter: add when there is no
                                // passenger, modify otherwise.
                                if (isDataChanged()) {

                                    getErrorView();

                                    if (passenger == null) {
                                        presenter.addPassenger(
                                                getCnName(),
                                                getSureName(),
                                                getGivenName(),
                                                getGender(),
                                                getBirthdayMillis(),
                                                getMobile(),
                                                getEmail(),
                                                getIdTypeEntities()
                                        );
                                    } else {
                                        // Modify carries the loaded passenger's id in addition to
                                        // the add fields.
                                        presenter.modifyPassenger(
                                                getPassengerId(),
                                                getCnName(),
                                                getSureName(),
                                                getGivenName(),
                                                getGender(),
                                                getBirthdayMillis(),
                                                getMobile(),
                                                getEmail(),
                                                getIdTypeEntities()
                                        );
                                    }

                                } else {

                                    // With nothing changed, the three name fields are still
                                    // required, checked in this order. When all are filled the
                                    // screen closes without contacting the presenter.
                                    if (StringUtil.isEmpty(getCnName())) {
                                        showToast(R.string.profile_passenger_empty_cn_name);
                                    } else if (StringUtil.isEmpty(getSureName())) {
                                        showToast(R.string.profile_passenger_empty_sure_name);
                                    } else if (StringUtil.isEmpty(getGivenName())) {
                                        showToast(R.string.profile_passenger_empty_given_name);
                                    } else {
                                        finish();
                                        showToast("保存成功");
                                    }
                                }

                            }
                        }
                )
        )).setTextColor(getResources().getColor(R.color.color_FF717B8A));
    }

    /**
     * In edit mode any field that differs from the loaded passenger counts as a change. Birthdays
     * compare by day count, so differences within the same day are ignored. In add mode any
     * non-empty field, a gender other than SECRET, a set birthday or any ID entry counts as a
     * change.
     */
    private boolean isDataChanged() {
        if (passenger != null) {
            // Names are compared against the uppercased input, so typing "smith" against a stored
            // "SMITH" is not a change.
            return !(passenger.cnName.equals(getCnName())
                    && passenger.surName.equals(getSureName())
                    && passenger.givenName.equals(getGivenName())
                    && passenger.gender == getGender()
                    && (DateUtil.toDays(passenger.birthday)==DateUtil.toDays(getBirthdayMillis()))
                    && passenger.mobile.equals(getMobile())
                    && passenger.email.equals(getEmail())
                    && !idTypesChanged(passenger.idTypes, getIdTypeEntities()));

        } else {
            return !(StringUtil.isEmpty(getCnName())
                    && StringUtil.isEmpty(getSureName())
                    && StringUtil.isEmpty(getGivenName())
                    && getGender() == Gender.SECRET
                    && (getBirthdayMillis() == 0)
                    && StringUtil.isEmpty(getMobile())
                    && StringUtil.isEmpty(getEmail())
                    && ListUtil.isEmpty(getIdTypeEntities())
            );
        }
    }

    /**
     * Reports a change when the list sizes differ. With equal sizes, it reports a change when an
     * entry has no original entry of the same type and number.
     */
    private boolean idTypesChanged(List<IDTypeEntity> origin, List<IDTypeEntity> target) {
        // Example: origin [(passport,"E1")] and target [(passport,"E2")] have equal sizes, but
        // "E2" finds no match, so the method returns true.
        if (ListUtil.size(origin) == ListUtil.size(target)) {
            for (IDTypeEntity t: target) {
                boolean found = false;
                for (IDTypeEntity o : origin) {
                    if (t.typeID == o.typeID && t.idNumber.equals(o.idNumber)) {

                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return true;
                }
            }

            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Unsaved changes ask for confirmation first. Confirming finishes and drops them, and
        // cancelling keeps the screen open.
        if (isDataChanged()) {
            showColoredAlert(
                    StringUtil.getString(R.string.profile_passenger_draft_not_save),
                    StringUtil.getString(R.string.common_string_cancel),
                    StringUtil.getString(R.string.common_string_confirm),
                    new AlertFragment.OnCustomClickListener() {
                        @Override
                        public void onPositiveClick() {
                            UserEditPassengerActivity.this.finish();
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    },
                    R.color.color_FF878E99, R.color.color_FF0DBDD1, 0);
        } else {
            // Nothing changed, so the screen closes without a prompt.
            finish();
        }
    }

    @Override
    public void hideLoading() {
        // Ending the loading state also calls clearViews.
        clearViews();

    }

    @Override
    public void showNameRequired() {
        // The chosen label goes into the gender tag and is read back through getGender.
        String[] options = {"男", "女"};
        BradarixDialog.showActionSheet(this, options, new BradarixDialog.ItemSelectedListener() {
            @Override
            public void onSelected(String item) {
                genderItem.setTag(item);
            }
        });
    }

    @Override
    public void showError(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void onPassengerDeleted() {
        showToast("删除成功");

        Intent intent = new Intent();
        // Action type 3 marks a deletion in the result. The add path uses 2 and the modify path
        // uses 1.
        intent.putExtra("param_action_type", 3);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showMobileRequired() {
        // The starting date falls back in order. First comes the last calendar choice. Next is the
        // passenger's birthday when its day count is nonzero. Last is midnight on 1990-01-01 at a
        // fixed offset of 28,800,000 ms, which is eight hours.
        long defaultMillis = selectedBirthday != null?
                selectedBirthday.getMillis():
                passenger!=null&&DateUtil.toDays(passenger.birthday)!=0?
                        passenger.birthday:
                        new DateTime(
                                1990, 1, 1, 0, 0,
                                new FixedDateTimeZone("UTC", "UTC", 28800000, 0)
                        ).getMillis();

        CalendarDialog dialog = new CalendarDialog(this);
        // The same eight-hour offset is used to turn the millis back into calendar fields for the
        // picker.
        dialog.setDefaultDateTime(
                new DateTime(defaultMillis, new FixedDateTimeZone("UTC", "UTC", 28800000, 0))
        );
        dialog.setCallback(callback);
        dialog.showDialog();
    }

    @Override
    public void showEmailRequired() {
        // Offers only the types not yet used. The chosen label becomes both the new row's left
        // text and its tag.
        BradarixDialog.showActionSheet(this, remainingIdTypes.toArray(), new BradarixDialog.ItemSelectedListener() {
            @Override
            public void onSelected(String item) {
                CommonEditSettingItem customerItem = new CommonEditSettingItem(UserEditPassengerActivity.this, 1);
                customerItem.setLeftText(item);
                customerItem.setHintText(R.string.profile_passenger_passport_hint);
                customerItem.setTag(item);
                customerItem.setOnLongClickListener(callback);

                // Removes the chosen type from a copy, then swaps the field to that copy.
                List<IDType> tmp = new ArrayList<>(remainingIdTypes);
                tmp.remove(IDType.getIDTypeWithCnName(item));
                remainingIdTypes = tmp;

                passportContainer.addView(customerItem);

                // Hides the add-ID entry once no types remain and shows it otherwise.
                if (remainingIdTypes.toArray().length == 0) {
                    ((FrameLayout)addPassportText.getParent()).setVisibility(View.GONE);
                } else {
                    ((FrameLayout)addPassportText.getParent()).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onPassengerAdded(AddPassengerReq passenger) {

        showToast("保存成功");

        Intent intent = new Intent();
        // Returns the add request under the same extra key the screen reads its input from.
        intent.putExtra("param_passenger", passenger);
        intent.putExtra("param_action_type", 2);
        setResult(RESULT_OK, intent);
        finish();

    }

    @Override
    public void onPassengerModified(ModifyPassengerReq passenger) {

        showToast("保存成功");

        Intent intent = new Intent();
        // Returns the modify request under the input key with action type 1, so the caller can
        // tell it apart from an add.
        intent.putExtra("param_passenger", passenger);
        intent.putExtra("param_action_type", 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Only meaningful in edit mode, because passenger is null when adding.
     */
    private int getPassengerId() {
        return passenger.passengerID;
    }

    private String getCnName() {
        return cnNameItem.getInputText();
    }

    private String getSureName() {

        // Uppercases the input, so the letter case typed by the user never reaches the presenter
        // or the comparison.
        return sureNameItem.getInputText().toUpperCase();
    }

    private String getGivenName() {

        return givenNameItem.getInputText().toUpperCase();
    }

    private Gender getGender() {
        return Gender.getGenderWithCnName(genderItem.getTagText());
    }

    private long getBirthdayMillis() {
        long birthday;

        // The placeholder matches the item's hint text. An unset birthday yields 0, which
        // isDataChanged treats as empty in add mode.
        if ("未填".equals(birthdayItem.getTagText())) {
            birthday = 0;
        } else {
            int eightHours = AppDateUtil.getEightHoursMillis();

            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy.M.d");
            // Parses the tag in the default zone. It then keeps the same calendar fields at the
            // fixed offset from AppDateUtil.getEightHoursMillis(). So "1990.1.1" becomes midnight
            // of that date at that offset, not in the device zone.
            birthday = DateTime.parse(birthdayItem.getTagText(), formatter)
                    .withZoneRetainFields(new FixedDateTimeZone("UTC", "UTC", eightHours, 0))
                    .getMillis();
        }

        return  birthday;
    }

    private String getMobile() {
        return mobileItem.getInputText();
    }

    private String getEmail() {
        return emailItem.getInputText();
    }

    /**
     * Builds entities from the rows in display order and skips rows with empty input. The type is
     * looked up from the row's left text, which also becomes typeName.
     */
    private List<IDTypeEntity> getIdTypeEntities() {
        List<IDTypeEntity> idTypeEntities = new ArrayList<>();

        for (int i=0;i<passportContainer.getChildCount();i++) {
            CommonEditSettingItem item = (CommonEditSettingItem) passportContainer.getChildAt(i);
            if (!StringUtil.isEmpty(item.getInputText())) {
                IDTypeEntity idTypeEntity = new IDTypeEntity();

                idTypeEntity.idNumber = item.getInputText();
                idTypeEntity.typeID = IDType.getIDTypeWithCnName(item.getLeftText());
                idTypeEntity.typeName = item.getLeftText();

                idTypeEntities.add(idTypeEntity);
            }
        }

        return idTypeEntities;
    }


    /**
     * One instance serves the gender, birthday and add-ID items, the delete action, every ID row's
     * long click and the calendar dialog.
     */
    private class UICallback implements View.OnClickListener, View.OnLongClickListener, CalendarDialog.BirthdayChooseListener {

        @Override
        public void onClick(View v) {
            // Gender, birthday and add-ID clicks go to the presenter's check methods. Delete asks
            // for confirmation first.
            switch (v.getId()) {
                case R.id.csi_edit_customer_gender:
                    presenter.checkName();
                    break;
                case R.id.csi_edit_customer_birthday:
                    presenter.checkMobile();
                    break;
                case R.id.fl_edit_customer_add_passport:
                    presenter.checkEmail();
                    break;
                case R.id.tv_del:

                    showTwoButtonAlert("确定要删除该常用旅客吗？", "取消", "删除",
                            new AlertFragment.OnCustomClickListener() {
                        @Override
                        public void onPositiveClick() {
                            getErrorView();

                            // Deletion uses the loaded passenger's id. The delete action gets this
                            // listener only in edit mode.
                            presenter.deletePassenger(passenger.passengerID);
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });
                    break;
            }
        }

        @Override
        public void onDone(DateTime selectedDate) {
            // The date is kept as the picker's next default. It is also stored as the tag in the
            // "yyyy.M.d" form that getBirthdayMillis parses, so 1990-03-05 becomes "1990.3.5".
            selectedBirthday = selectedDate;
            birthdayItem.setTag(selectedDate.toString("yyyy.M.d"));
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onDismiss() {

        }

        @Override
        public boolean onLongClick(final View view) {
            // The tag is the ID type's Chinese name, set when the row was created.
            final String tag = (String) view.getTag();
            showTwoButtonAlert("是否删除" + tag, "取消", "确定", new AlertFragment.OnCustomClickListener() {
                @Override
                public void onPositiveClick() {
                    passportContainer.removeView(view);
                    // Returns the type to the addable list so it can be chosen again, then updates
                    // the add-ID entry's visibility.
                    remainingIdTypes.add(IDType.getIDTypeWithCnName(tag));

                    if (remainingIdTypes.toArray().length == 0) {
                        ((FrameLayout)addPassportText.getParent()).setVisibility(View.GONE);
                    } else {
                        ((FrameLayout)addPassportText.getParent()).setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onNegativeClick() {

                }
            });
            // Returning true consumes the long click, so it is not also handled as a normal click.
            return true;
        }
    }
}
