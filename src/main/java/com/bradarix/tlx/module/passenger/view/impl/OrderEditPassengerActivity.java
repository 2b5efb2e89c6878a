/*
 * Lets the user add a new passenger or edit an existing one, then passes the result to a
 * presenter. onCreate reads the passenger, the allowed ID types and a gender-visibility flag from
 * the intent extras, and parseRouterBundle converts routed JSON into those same extras. It then
 * picks the active ID type, and initViews fills in and wires up the form. One UICallback handles
 * every click and text edit, and each change re-runs updateSaveButton, which enables saving only
 * when the fields the active ID type requires are filled. On save the form becomes a modify
 * request or an add call, and the success callbacks finish with RESULT_OK.
 */
package com.bradarix.tlx.module.passenger.view.impl;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.bean.api.passenger.IDTypeEntity;
import com.bradarix.tlx.bean.api.passenger.ModifyPassengerReq;
import com.bradarix.tlx.bean.api.passenger.PassengerEntity;
import com.bradarix.tlx.bean.h5.V24OrderEditPassenger;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.network.parser.Parser;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.date.DateUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.datepicker.CalendarDialog;
import com.bradarix.tlx.library.widget.dialog.AlertFragment;
import com.bradarix.tlx.library.widget.dialog.BradarixDialog;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.passenger.OrderEditPassengerInterface;
import com.bradarix.tlx.module.passenger.presenter.impl.OrderEditPassengerPresenter;
import com.bradarix.tlx.tools.network.constant.Enum.Gender;
import com.bradarix.tlx.tools.network.constant.Enum.IDType;
import com.bradarix.tlx.widget.item.CommonEditSettingItem;
import com.bradarix.tlx.widget.item.CommonSettingItem;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.tz.FixedDateTimeZone;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderEditPassengerActivity extends BradarixRouterActivity implements OrderEditPassengerInterface.IView {
    private CommonEditSettingItem cnNameItem;
    private CommonEditSettingItem surNameItem;
    private CommonEditSettingItem givenNameItem;
    private CommonSettingItem birthdayItem;
    private CommonSettingItem genderItem;
    private CommonEditSettingItem passportItem;
    private TextView saveButton;

    /**
     * Value of the active IDType. It stays -1 when the passenger has no current selection and no
     * supported types were passed in.
     */
    private int idType = -1;
    /**
     * ID-card number stored on the passenger when the screen opened. On save it is compared with
     * the ID-card entry in the rebuilt list to set isIdCardModified. It stays empty for a new
     * passenger.
     */
    private String originalIdNumber = "";
    private PassengerEntity passenger;
    /**
     * Last date confirmed in the calendar dialog. It takes priority over the stored birthday as
     * the dialog's starting date, and stays null until the user picks one.
     */
    private DateTime selectedBirthday;
    /**
     * When false, gender is hidden and every gender getter falls back to MALE, so gender never
     * blocks saving.
     */
    private boolean showGender;
    private ArrayList<Integer> supportIdTypes;

    private OrderEditPassengerInterface.IPresenter presenter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_info_edit_passenger;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return createPresenter16();
    }

    /**
     * Keeps a typed reference to the presenter so the save handler can call modifyPassenger and
     * addPassenger without casting.
     */
    protected OrderEditPassengerInterface.IPresenter createPresenter16() {
        presenter = new OrderEditPassengerPresenter();
        return presenter;
    }

    @Override
    @NonNull
    protected String initView() {
        return "下单编辑常旅客页";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.push_up, R.anim.post_delay);
        // getExtras() must be non-null; parseRouterBundle fills these same keys for routed
        // launches.
        supportIdTypes = getIntent().getExtras().getIntegerArrayList("param_support_idtypes");
        passenger = getIntent().getExtras().getParcelable("param_passenger");
        showGender = getIntent().getExtras().getBoolean("param_is_show_gender", true);
        createMessageView(passenger == null ? "新增旅客" : "编辑旅客");
        // An existing passenger's own selection wins. Otherwise the first supported type is used,
        // so the order of supportIdTypes decides the default.
        if (passenger != null && passenger.currentSelectIDType != -1) {
            this.idType = passenger.currentSelectIDType;
        } else {
            if (!ListUtil.isEmpty(supportIdTypes)) {
                this.idType = supportIdTypes.get(0);
            }
        }

        // initViews must run before updateSaveButton, because that method reads saveButton and the
        // input items found there.
        initViews();

        setLeftItem(BradarixToolBar.Item.newIconItem(R.drawable.icon_left_cancel_gray, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        }));

        updateSaveButton();
    }

    private void initViews() {
        OrderEditPassengerActivity.UICallback callback = new OrderEditPassengerActivity.UICallback();

        cnNameItem = (CommonEditSettingItem) findViewById(R.id.cesi_china_name);
        surNameItem = (CommonEditSettingItem) findViewById(R.id.cesi_sure_name);
        givenNameItem = (CommonEditSettingItem) findViewById(R.id.cesi_given_name);
        passportItem = (CommonEditSettingItem) findViewById(R.id.cesi_passport);
        genderItem = (CommonSettingItem) findViewById(R.id.csi_edit_customer_gender);
        birthdayItem = (CommonSettingItem) findViewById(R.id.csi_edit_customer_birthday);
        saveButton = (TextView) findViewById(R.id.tv_save);

        birthdayItem.setOnClickListener(callback);
        genderItem.setOnClickListener(callback);
        saveButton.setOnClickListener(callback);

        surNameItem.setInputType(InputType.TYPE_TEXT_VARIATION_PHONETIC);
        givenNameItem.setInputType(InputType.TYPE_TEXT_VARIATION_PHONETIC);
        // Both pinyin fields get the same transformation. The getters also upper-case their text,
        // so the values sent on save are upper case whatever the transformation displays.
        surNameItem.getEditText().setTransformationMethod(new A2bigA());
        givenNameItem.getEditText().setTransformationMethod(new A2bigA());

        cnNameItem.setLeftText("中文姓名");
        cnNameItem.setHintText("如：张三");
        surNameItem.setLeftText("姓(拼音)");
        surNameItem.setHintText("如：ZHANG");
        givenNameItem.setLeftText("名(拼音)");
        givenNameItem.setHintText("如：SAN");
        passportItem.setLeftText(IDType.getIDTypeWithValue(idType).getCnName());
        passportItem.setHintText("所持证件号码");
        genderItem.setText("性别");
        genderItem.setHintText("请选择");
        birthdayItem.setText("出生日期");
        birthdayItem.setHintText("请选择");

        // The ID-type picker is offered only when there is a choice. The label is given the
        // tv_hong_kong_and_macau_pass id so the shared onClick switch routes taps on it to the
        // picker branch.
        if (ListUtil.size(supportIdTypes) > 1) {
            Drawable drawable = getResources().getDrawable(R.drawable.icon_arrows_down_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            passportItem.getLeftTextView().setCompoundDrawables(null, null, drawable, null);
            passportItem.getLeftTextView().setCompoundDrawablePadding(DimenUtil.dpToPx(10.0F));
            passportItem.getLeftTextView().setId(R.id.tv_hong_kong_and_macau_pass);
            passportItem.getLeftTextView().setOnClickListener(callback);
        }

        if (passenger != null) {
            surNameItem.setRightText(passenger.surName);
            givenNameItem.setRightText(passenger.givenName);
            cnNameItem.setRightText(passenger.cnName);
            // A zero-day birthday is treated as unset and leaves the tag empty. Otherwise the
            // millis are formatted in a fixed +8h zone as, for example, "1990.1.1".
            if (DateUtil.toDays(passenger.birthday) != 0) {
                birthdayItem.setTag(new DateTime(passenger.birthday, new FixedDateTimeZone("UTC", "UTC", 28800000, 0))
                        .toString("yyyy.M.d"));
            }
            passportItem.setLeftText(IDType.getIDTypeWithValue(idType).getCnName());
            passportItem.setRightText(getIdNumberByType(idType));
            // Always records the ID-card number, whatever type is active, so that editing a
            // passport still leaves the ID-card comparison on save correct.
            originalIdNumber = getIdNumberByType(IDType.ID_CARD.getValue());

            if (passenger.gender == null || passenger.gender == Gender.SECRET) {
                // Substitutes an empty list so a missing idTypes list skips the loop instead of
                // being iterated.
                for (IDTypeEntity entity : ListUtil.isEmpty(passenger.idTypes) ? new ArrayList<IDTypeEntity>() : passenger.idTypes) {
                    if (entity.typeID == IDType.ID_CARD && !StringUtil.isEmpty(entity.idNumber) && StringUtil.isValidIdCard(entity.idNumber)) {
                        // the 17th digit of an ID card number is odd for men and even for women
                        int genderInt = Integer.valueOf(entity.idNumber.substring(16, 17));
                        // Example: a 17th digit of 3 is odd, so MALE. The result is also written
                        // back into passenger.gender, so hasUnsavedChanges compares against this
                        // derived gender and does not report it as an edit.
                        genderItem.setTag((genderInt & 1) == 1 ? Gender.MALE.getCnName() : Gender.FEMALE.getCnName());
                        passenger.gender = (genderInt & 1) == 1 ? Gender.MALE : Gender.FEMALE;
                        break;
                    }
                }
            } else {
                genderItem.setTag(passenger.gender.getCnName());
            }
        }

        if (isIdCardType()) {
            showIdCardFields();
        } else {
            showNameFields();
        }

        // Text watchers are attached only after the fields are pre-filled, so the setRightText
        // calls above do not trigger updateSaveButton. onCreate calls it once afterwards instead.
        cnNameItem.getEditText().addTextChangedListener(callback);
        surNameItem.getEditText().addTextChangedListener(callback);
        givenNameItem.getEditText().addTextChangedListener(callback);
        passportItem.getEditText().addTextChangedListener(callback);
    }

    /**
     * For the ID-card type only the Chinese name and number are shown, because gender and birthday
     * are derived from the number by getGender and getBirthdayMillis.
     */
    private void showIdCardFields() {
        cnNameItem.setVisibility(View.VISIBLE);
        passportItem.setVisibility(View.VISIBLE);
        surNameItem.setVisibility(View.GONE);
        givenNameItem.setVisibility(View.GONE);
        genderItem.setVisibility(View.GONE);
        birthdayItem.setVisibility(View.GONE);
    }

    private void showNameFields() {
        cnNameItem.setVisibility(View.VISIBLE);
        passportItem.setVisibility(View.VISIBLE);
        surNameItem.setVisibility(View.VISIBLE);
        givenNameItem.setVisibility(View.VISIBLE);
        genderItem.setVisibility(showGender ? View.VISIBLE : View.GONE);
        birthdayItem.setVisibility(View.VISIBLE);
    }

    private boolean isIdCardType() {
        return idType == IDType.ID_CARD.getValue();
    }

    private String getCnName() {
        return cnNameItem.getInputText();
    }

    private String getSurName() {
        // Upper-cased here, so both saving and hasUnsavedChanges compare upper-case pinyin against
        // the stored names.
        return surNameItem.getInputText().toUpperCase();
    }

    private String getGivenName() {
        return givenNameItem.getInputText().toUpperCase();
    }

    private String getIdNumber() {
        return passportItem.getInputText();
    }

    private String getBirthdayText() {
        // Birthday is kept as tag text in "yyyy.M.d" form, both from the pre-fill and from the
        // calendar dialog, and is parsed back in getBirthdayMillis.
        return birthdayItem.getTagText();
    }

    /**
     * Rebuilds the passenger's ID list from the form. Each stored entry of the active type is
     * replaced by a new entry holding the number currently typed, even an empty one, and other
     * entries keep their order. If no stored entry matches, the typed number is appended, but only
     * when it is non-empty. Example: stored [ID_CARD, PASSPORT "E1"], active PASSPORT, field "E2"
     * gives [ID_CARD, PASSPORT "E2"].
     */
    private List<IDTypeEntity> buildIdTypes() {
        List<IDTypeEntity> entities = new ArrayList<>();
        if (passenger != null) {
            if (!ListUtil.isEmpty(passenger.idTypes)) {
                boolean matched = false;
                for (IDTypeEntity entity : passenger.idTypes) {
                    if (entity.typeID.getValue() == idType) {
                        matched = true;
                        IDTypeEntity temp = new IDTypeEntity();
                        temp.typeID = IDType.getIDTypeWithValue(idType);
                        temp.typeName = temp.typeID.getCnName();
                        temp.idNumber = getIdNumber();
                        entities.add(temp);
                    } else {
                        entities.add(entity);
                    }
                }
                if (!matched) {
                    // buildCurrentIdTypeEntity is called twice, and each call creates a new entity
                    // from the current field text. The null check only filters out an empty
                    // number.
                    if (buildCurrentIdTypeEntity() != null) {
                        entities.add(buildCurrentIdTypeEntity());
                    }
                }
            } else {
                if (buildCurrentIdTypeEntity() != null) {
                    entities.add(buildCurrentIdTypeEntity());
                }
            }
        } else {
            if (buildCurrentIdTypeEntity() != null) {
                entities.add(buildCurrentIdTypeEntity());
            }
        }
        return entities;
    }

    /**
     * Starts from MALE. A valid ID-card number decides by the parity of its 17th digit, so an even
     * digit gives FEMALE. Otherwise the gender label chosen in the action sheet is mapped back
     * through getGenderWithCnName, or MALE when gender is hidden.
     */
    private Gender getGender() {
        Gender gender = Gender.MALE;
        if (isIdCardType()) {
            if (StringUtil.isValidIdCard(getIdNumber())) {
                try {
                    gender = Integer.valueOf(getIdNumber().substring(16, 17)) % 2 == 0 ?
                            Gender.FEMALE : Gender.MALE;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    gender = Gender.MALE;
                }
            } else {
                gender = showGender ? Gender.getGenderWithCnName(genderItem.getTagText()) : Gender.MALE;
            }
        } else {
            gender = showGender ? Gender.getGenderWithCnName(genderItem.getTagText()) : Gender.MALE;
        }
        return gender;
    }

    /**
     * Returns null when the number field is empty, so callers never add an entry without a number
     * this way.
     */
    private IDTypeEntity buildCurrentIdTypeEntity() {
        IDTypeEntity current = null;
        if (!StringUtil.isEmpty(getIdNumber())) {
            current = new IDTypeEntity();
            current.idNumber = getIdNumber();
            current.typeID = IDType.getIDTypeWithValue(idType);
            current.typeName = IDType.getIDTypeWithValue(idType).getCnName();
        }
        return current;
    }

    /**
     * Returns 0 when no birthday can be determined. For a valid ID card the date comes from the
     * number, for example "19900101" parses to 1990-01-01. For the ID-card type the tag is used
     * only when the number field is empty. A tag that does not match "yyyy.M.d" is ignored and
     * leaves 0.
     */
    private long getBirthdayMillis() {
        long birthday = 0;
        String birthdayStr = getBirthdayText();
        if (isIdCardType()) {
            if (StringUtil.isValidIdCard(getIdNumber())) {
                // digits 7 to 14 of an ID card number hold the birth date
                birthday = DateTime.parse(getIdNumber().substring(6, 14), DateTimeFormat.forPattern("yyyyMMdd"))
                        .getMillis();
            } else {
                if (StringUtil.isEmpty(getIdNumber())) {
                    if (!StringUtil.isEmpty(birthdayStr)) {
                        try {
                            birthday = DateTime.parse(birthdayStr, DateTimeFormat.forPattern("yyyy.M.d")
                                    .withZoneUTC()).getMillis();
                        } catch (IllegalArgumentException ignored) {

                        }
                    }
                }
            }
        } else {
            if (!StringUtil.isEmpty(birthdayStr)) {
                try {
                    birthday = DateTime.parse(birthdayStr, DateTimeFormat.forPattern("yyyy.M.d")
                            .withZoneUTC()).getMillis();
                } catch (IllegalArgumentException ignored) {

                }
            }
        }
        return birthday;
    }

    /**
     * Returns the number of the first stored entry whose type matches, or "" when there is no
     * passenger, no stored list or no match.
     */
    private String getIdNumberByType(int typeID) {
        if (passenger != null && !ListUtil.isEmpty(this.passenger.idTypes)) {
            for (IDTypeEntity entity : this.passenger.idTypes) {
                if (entity.typeID.getValue() == typeID) {
                    return entity.idNumber;
                }
            }
            return "";
        } else {
            return "";
        }

    }

    /**
     * The grey colour marks the disabled state and the dark colour the enabled state. The ID-card
     * type needs only a Chinese name and a number, while other types also need both pinyin names,
     * a male or female gender and a birthday.
     */
    private void updateSaveButton() {
        if (isIdCardType()) {
            if (StringUtil.isEmpty(getCnName()) || StringUtil.isEmpty(getIdNumber())) {
                saveButton.setEnabled(false);
                saveButton.setBackgroundColor(getResources().getColor(R.color.color_FFCFD2DA));
            } else {
                saveButton.setEnabled(true);
                saveButton.setBackgroundColor(getResources().getColor(R.color.color_FF3A3D50));
            }
        } else {
            if (StringUtil.isEmpty(getCnName()) || StringUtil.isEmpty(getGivenName()) || StringUtil.isEmpty(getSurName())
                    || StringUtil.isEmpty(getIdNumber())
                    || !(getGender() == Gender.FEMALE || getGender() == Gender.MALE)
                    || "请选择".equals(getBirthdayText())) {
                saveButton.setEnabled(false);
                saveButton.setBackgroundColor(getResources().getColor(R.color.color_FFCFD2DA));
            } else {
                saveButton.setEnabled(true);
                saveButton.setBackgroundColor(getResources().getColor(R.color.color_FF3A3D50));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving with edits asks for confirmation. Only the positive button closes the screen,
        // and the negative handler is empty, so the form stays open.
        if (hasUnsavedChanges()) {
            showColoredAlert(StringUtil.getString(R.string.profile_passenger_draft_not_save),
                    StringUtil.getString(R.string.common_string_cancel),
                    StringUtil.getString(R.string.common_string_confirm), new AlertFragment.OnCustomClickListener() {
                        @Override
                        public void onPositiveClick() {
                            OrderEditPassengerActivity.super.onBackPressed();
                            // Applied after super.onBackPressed so the closing animation replaces
                            // the default transition for this finish.
                            overridePendingTransition(R.anim.post_delay, R.anim.push_down);
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    }, R.color.color_FF878E99, R.color.color_FF0DBDD1, 0);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.post_delay, R.anim.push_down);
        }
    }

    /**
     * For an existing passenger, any difference in names, visible gender, birthday day or ID list
     * counts as a change, and birthdays are compared by whole days through DateUtil.toDays. For a
     * new passenger, the form counts as changed unless every field is still blank, gender is
     * SECRET or hidden, the birthday is 0 and the ID list is empty.
     */
    private boolean hasUnsavedChanges() {
        if (passenger != null) {
            return !passenger.cnName.equals(getCnName())
                    || !passenger.surName.equals(getSurName())
                    || !passenger.givenName.equals(getGivenName())
                    || (showGender && passenger.gender != getGender())
                    || DateUtil.toDays(passenger.birthday) != DateUtil.toDays(getBirthdayMillis())
                    || isIdTypesChanged(passenger.idTypes, buildIdTypes());
        } else {
            return !(StringUtil.isEmpty(getCnName())
                    && StringUtil.isEmpty(getSurName())
                    && StringUtil.isEmpty(getGivenName())
                    && (getGender() == Gender.SECRET || !showGender)
                    && getBirthdayMillis() == 0
                    && ListUtil.isEmpty(buildIdTypes()));
        }
    }

    /**
     * A different size counts as a change. With equal sizes, it reports a change only when two
     * entries of the same type carry different numbers. Entries whose type appears in just one
     * list are not compared.
     */
    private boolean isIdTypesChanged(List<IDTypeEntity> oldList, List<IDTypeEntity> newList) {
        if (ListUtil.size(oldList) == ListUtil.size(newList)) {
            for (IDTypeEntity newEntity : newList) {
                for (IDTypeEntity oldEntity : oldList) {
                    if (newEntity.typeID == oldEntity.typeID
                            && !newEntity.idNumber.equals(oldEntity.idNumber)) {
                        return true;
                    }
                }
            }
            return false;
        } else {
            return true;
        }

    }

    @Override
    @NonNull
    public Bundle parseRouterBundle(Bundle data) {
        // The routed "data" string is JSON whose own "data" field holds a second JSON string,
        // which is parsed into V24OrderEditPassenger. Its fields are mapped onto the three extras
        // keys onCreate reads. When the string is empty or not valid JSON, the incoming bundle is
        // returned unchanged.
        String returnStr = data.getString("data");
        if (!StringUtil.isEmpty(returnStr)) {
            Bundle bundle = new Bundle();
            try {
                V24OrderEditPassenger oep = Parser
                        .fromJson(new JSONObject(returnStr).getString("data")
                                , V24OrderEditPassenger.class);

                bundle.putParcelable("param_passenger", oep.PassengerInfo);
                bundle.putBoolean("param_is_show_gender", oep.IsShowSex);
                bundle.putIntegerArrayList("param_support_idtypes",
                        oep.IdTypes);

                return bundle;
            } catch (JSONException e) {
                e.printStackTrace();
                return data;
            }
        } else {
            return data;
        }
    }

    @Override
    public void showLoading() {
        getErrorView();
    }

    @Override
    public void hideLoading() {
        clearViews();
    }

    @Override
    public void showError(String error) {
        showAlert(error);
    }

    @Override
    public void showPassenger(PassengerEntity passenger) {
        // Returns the passenger from the presenter together with the backType payload, and closes
        // with the same slide-down animation as back navigation.
        Intent intent = new Intent();
        intent.putExtra("param_passenger", passenger);
        intent.putExtra("data", buildResultData());
        setResult(RESULT_OK, intent);
        overridePendingTransition(R.anim.post_delay, R.anim.push_down);
        finish();
    }

    @Override
    public void onPassengerAdded(PassengerEntity passenger) {
        // Same result shape as showPassenger, so the caller handles a new passenger and an edited
        // one the same way.
        Intent intent = new Intent();
        intent.putExtra("param_passenger", passenger);
        intent.putExtra("data", buildResultData());
        setResult(RESULT_OK, intent);
        overridePendingTransition(R.anim.post_delay, R.anim.push_down);
        finish();
    }

    /**
     * Produces an object whose "data" value is the serialized BackType as a string, for example
     * {"data":"{\"backType\":1}"}. This is the same nested-string shape parseRouterBundle unwraps.
     * If the put fails, an empty object is returned.
     */
    private String buildResultData() {
        JSONObject returnObject = new JSONObject();
        BackType bt = new BackType();
        bt.backType = 1;
        try {
            returnObject.put("data", Parser.toJson(bt));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return returnObject.toString();
    }

    /**
     * Only the exposed backType field is serialized. It is always set to 1 before use.
     */
    private class BackType {
        @Expose
        @SerializedName("backType")
        public int backType;
    }

    /**
     * One instance serves as the click listener for the gender, birthday, save and ID-type views,
     * and as the text watcher for all four edit fields, so every keystroke re-checks the save
     * button.
     */
    private class UICallback implements TextWatcher, View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.csi_edit_customer_gender:
                    String[] genders = new String[]{"男", "女"};
                    BradarixDialog.showActionSheet(OrderEditPassengerActivity.this, genders, new BradarixDialog.ItemSelectedListener() {
                        @Override
                        public void onSelected(String item) {
                            // The chosen label is stored as the tag, and getGender maps it back
                            // with getGenderWithCnName.
                            genderItem.setTag(item);
                            updateSaveButton();
                        }
                    });
                    break;
                case R.id.csi_edit_customer_birthday:
                    String originString = getBirthdayText();

                    // Starting date for the calendar: first the last date picked, then 1990-01-01
                    // when the birthday is still unset, then the stored birthday. It stays null
                    // only when none of these applies.
                    DateTime birthday = null;
                    if (selectedBirthday != null) {
                        birthday = selectedBirthday;
                    } else if ("请选择".equals(originString)) {
                        birthday = new DateTime(1990, 1, 1, 0, 0, new FixedDateTimeZone("UTC", "UTC", 28800000, 0));
                    } else if (passenger != null) {
                        birthday = new DateTime(passenger.birthday, new FixedDateTimeZone("UTC", "UTC", 28800000, 0));
                    }

                    final CalendarDialog dialog = new CalendarDialog(OrderEditPassengerActivity.this);
                    dialog.setDefaultDateTime(birthday);
                    dialog.setCallback(new CalendarDialog.CalendarDialogListener() {
                        @Override
                        public void onDone(DateTime date) {
                            selectedBirthday = date;
                            // Stored in the same "yyyy.M.d" form as the pre-filled tag, so
                            // getBirthdayMillis parses both the same way.
                            birthdayItem.setTag(date.toString("yyyy.M.d"));
                            updateSaveButton();
                        }
                    });

                    dialog.showDialog();
                    break;
                case R.id.tv_save:
                    if (passenger != null) {
                        // Fields not shown on the form, such as ID, type, mobile and email, are
                        // copied from the loaded passenger so the modify request does not blank
                        // them.
                        ModifyPassengerReq body = new ModifyPassengerReq();
                        body.passengerID = passenger.passengerID;
                        body.passengerType = passenger.passengerType;
                        body.cnName = getCnName();
                        body.surName = getSurName();
                        body.givenName = getGivenName();
                        body.gender = getGender();
                        body.birthday = getBirthdayMillis();
                        body.mobile = passenger.mobile;
                        body.email = passenger.email;
                        body.idTypes = buildIdTypes();
                        // flag depends only on the selected idType value. It is 2 only when that
                        // value is 0.
                        body.flag = idType != 0 ? 3 : 2;
                        body.currentSelectIDType = idType;
                        String newIdNumber = "";
                        // If several ID-card entries exist, the last one wins. If there are none,
                        // newIdNumber stays "", and the request is marked modified only when an
                        // ID-card number was stored originally.
                        for (IDTypeEntity entity : body.idTypes) {
                            switch (entity.typeID) {
                                case ID_CARD:
                                    newIdNumber = entity.idNumber;
                                    break;
                                default:
                                    break;
                            }
                        }
                        body.isIdCardModified = !originalIdNumber.equals(newIdNumber);
                        presenter.modifyPassenger(body);
                    } else {
                        presenter.addPassenger(getCnName(), getSurName(), getGivenName(), getBirthdayMillis(),
                                getGender(), buildIdTypes(), idType);
                    }
                    break;
                case R.id.tv_hong_kong_and_macau_pass:
                    List<IDType> temp = new ArrayList<>();
                    // Lists only the supported types that map to a known IDType, in the order they
                    // were passed in.
                    for (int i = 0; i < ListUtil.size(supportIdTypes); i++) {
                        if (IDType.getIDTypeWithValue(supportIdTypes.get(i)) != IDType.UNKNOWN) {
                            temp.add(IDType.getIDTypeWithValue(supportIdTypes.get(i)));
                        }
                    }
                    BradarixDialog.showActionSheet(OrderEditPassengerActivity.this, temp.toArray(), new BradarixDialog.ItemSelectedListener() {
                        @Override
                        public void onSelected(String item) {
                            passportItem.setLeftText(item);
                            // The label chosen in the sheet is mapped back to a type through its
                            // Chinese name, so labels must match IDType's cnName values.
                            idType = IDType.getIDTypeWithCnName(item).getValue();
                            if (isIdCardType()) {
                                showIdCardFields();
                            } else {
                                showNameFields();
                            }

                            // Reloads the stored number for the new type. Text typed under the
                            // previous type is replaced and is not kept in the ID list.
                            passportItem.setRightText(getIdNumberByType(idType));
                            updateSaveButton();
                        }
                    });
                    break;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only onTextChanged does work, so the button state follows each edit as it happens.
            updateSaveButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
