/*
 * Screen for adding, editing or deleting a saved passenger. It is started with an intent made by
 * the nested Builder and shows a fixed four-row RecyclerView: name, gender and contact, ID
 * documents, and delete. onCreate creates the adapter, reads the Builder to choose add or modify
 * mode, then adds the save menu item. Binding each row later stores that row's view holder and
 * copies the passenger's existing values into the activity's old* fields. The presenter reads
 * requests back through the IView getters, which read those stored holders, then calls a success
 * callback that broadcasts locally, sets the result and finishes. Back press compares the old*
 * snapshot with the current form to decide whether to warn.
 */
package com.bradarix.tlx.view.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.api.constant.Enum.Gender;
import com.bradarix.tlx.api.constant.Enum.IDType;
import com.bradarix.tlx.api.passenger.AddPassengerReq;
import com.bradarix.tlx.api.passenger.AddPassengerResp;
import com.bradarix.tlx.api.passenger.DeletePassengerReq;
import com.bradarix.tlx.api.passenger.IDTypeEntity;
import com.bradarix.tlx.api.passenger.ModifyPassengerReq;
import com.bradarix.tlx.api.passenger.QueryPassengerResp.PassengerEntity;
import com.bradarix.tlx.interfaces.profile.EditPassengerInterface.IView;
import com.bradarix.tlx.presenter.profile.EditPassengerPresenter;
import com.bradarix.tlx.tools.util.CollectionUtil;
import com.bradarix.tlx.tools.util.DensityUtil;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.BaseActivity;
import com.bradarix.tlx.view.profile.viewholder.BlankSectionHolder;
import com.bradarix.tlx.view.profile.viewholder.EditPassengerGenderViewHolder;
import com.bradarix.tlx.view.profile.viewholder.EditPassengerNameViewHolder;
import com.bradarix.tlx.view.profile.viewholder.EditPassengerPassportViewHolder;
import com.bradarix.tlx.view.widget.calendar.CalendarDialog;
import com.bradarix.tlx.view.widget.dialog.AlertFragment.OnCustomClickListener;
import com.bradarix.tlx.view.widget.dialog.BradarixDialog;
import com.bradarix.tlx.view.widget.dialog.BradarixDialog.ItemSelectedListener;
import com.bradarix.tlx.view.widget.toolbar.BradarixToolBar.Item;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class EditPassengerActivity extends BaseActivity<EditPassengerPresenter> implements IView {

    /**
     * Local broadcast actions sent by the three success callbacks; the same intent is also set as
     * the activity result, so listeners can react either way.
     */
    public static final String ADD = "com.bradarix.tao.add";
    public static final String MODIFY = "com.bradarix.tao.edit";
    public static final String DEL = "com.bradarix.tao.del";
    /**
     * Values for the Builder's from field; handleIntent and the save request both switch on them.
     */
    public static final int PASSENGER_ADD = 0x1;
    public static final int PASSENGER_MODIFY = 0x2;
    public static final int PASSENGER_DELETE = 0x3;

    /**
     * View types for the four adapter rows; getItemViewType maps positions 0 to 3 onto them in
     * this order, and anything past 2 falls to SECTION_ORDER_DEL.
     */
    private static final int SECTION_ORDER_NAME = 10;
    private static final int SECTION_ORDER_GENDER = 20;
    private static final int SECTION_ORDER_PASSPORT = 30;
    private static final int SECTION_ORDER_DEL = 40;


    /**
     * Created in initRecycleView before handleIntent runs; every form read (save, delete, back
     * press) goes through it.
     */
    private EditPassengerAdapter adapter;

    int from; // 0x1增加乘机人  0x2 修改乘机人
    boolean hideDelBtn; // 在增加乘机人的时候需要隐藏删除乘机人按钮
    int position; // 修改时需要使用此参数通知乘机人列表刷新乘机人
    /**
     * Snapshot of the values first shown in the form, filled by the adapter's bind methods in
     * modify mode. In add mode they keep these defaults, so onBackPressed treats an untouched
     * blank form as unchanged.
     */
    String oldCnName = "";
    String oldFirstName = "";
    String oldLastName = "";
    String oldGender = "保密";
    String oldBirthday = "";
    String oldEmail = "";
    String oldMobile = "";
    String oldSFZ = "";
    String oldHZ = "";
    String oldGATXZ = "";
    String oldTWTXZ = "";
    String oldHKB = "";
    PassengerEntity passengerEntity; // 修改乘机人时需要显示以前的数据

    @Override
    protected EditPassengerPresenter createPresenter() {
        return new EditPassengerPresenter(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_edit_passenger;
    }

    /**
     * Reads the Builder stored under "builder" by Builder.build. A from of -1 returns early with
     * no title set and the delete row still visible. Add mode hides the delete row. Modify mode
     * keeps the list position and the passenger, which the adapter uses to prefill the rows when
     * it binds them.
     */
    private void handleIntent() {
        if (getIntent() == null) {
            return;
        }

        Builder builder = getIntent().getParcelableExtra("builder");
        from = builder.from;
        if (from == -1) {
            return;
        }

        if (PASSENGER_ADD == from) {
            setToolBarTitle(R.string.adding_passenger);
            hideDelBtn = true;
        }
        if (PASSENGER_MODIFY == from) {
            setToolBarTitle(R.string.modify_passenger);
            // -1 is the Builder's "not set" value, so the field keeps its default of 0 in that
            // case.
            if (builder.position != -1) {
                position = builder.position;
            }
            if (builder.passenger != null) {
                passengerEntity = builder.passenger;
            }
        }
    }

    /**
     * Adds the right toolbar item; a tap shows the loading dialog and asks the presenter to save
     * in the current mode, which it receives as from.
     */
    private void initOptionMenu() {
        TextView textView = (TextView) setRightItem(
                Item.newTextItem(StringUtil.getStringRes(R.string.menu_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        getPresenter().requestSavePassenger(from);
                    }
                })
        );
        textView.setTextColor(getResources().getColor(R.color.colorControlNormal));
    }

    /**
     * The adapter must exist before any row is bound, because binding and the getters reach the
     * activity only through it.
     */
    private void initRecycleView() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EditPassengerAdapter(this);
        recyclerView.addItemDecoration(new SpaceDecoration());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the adapter is made first, then the intent is read. Rows are bound after
        // onCreate returns, so passengerEntity and hideDelBtn are already set when the adapter
        // reads them.
        super.onCreate(savedInstanceState);
        initRecycleView();
        handleIntent();
        initOptionMenu();
    }

    @Override
    public AddPassengerReq getAddPassenger() {
        return adapter.getAddPassenger();
    }

    @Override
    public ModifyPassengerReq getModifyPassenger() {
        return adapter.getModifyPassenger();
    }

    /**
     * Uses the ID of the passenger passed in for editing, so this only works in modify mode, where
     * passengerEntity was set by handleIntent.
     */
    @Override
    public DeletePassengerReq getDeletePassenger() {
        DeletePassengerReq deletePassengerReq = new DeletePassengerReq();
        deletePassengerReq.passengerID = this.passengerEntity.passengerID;
        return deletePassengerReq;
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
    public void showCustomDialog(String message) {
        showAlert(message);
    }

    /**
     * Rebuilds the add request from the current form and turns it into a PassengerEntity carrying
     * the ID the server returned, so receivers get the new passenger complete with its ID.
     */
    @Override
    public void onRequestAddPassengerSuccess(AddPassengerResp response) {
        Intent intent = new Intent(ADD);
        intent.putExtra("addPassenger",
                AddPassengerReq.convertAddPassenger2PassengerEntity(getAddPassenger(), response.passengerID));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Sends only the list position, so the receiver removes the entry at the index it supplied
     * through the Builder.
     */
    @Override
    public void onRequestDeletePassengerSuccess() {
        Intent intent = new Intent(DEL);
        intent.putExtra("position", position);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Sends both the modify request built from the form and the original position, so the list can
     * replace that entry in place.
     */
    @Override
    public void onRequestModifyPassengerSuccess() {
        Intent intent = new Intent(MODIFY);
        intent.putExtra("modifyPassenger", getModifyPassenger());
        intent.putExtra("position", position);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        setResult(RESULT_OK, intent);
        finish();
    }

    // Leave directly when nothing changed, otherwise ask before discarding edits
    @Override
    public void onBackPressed() {
        // Each old* value is compared with the matching adapter value. Gender is compared by its
        // Chinese name and birthday as a "yyyy.MM.dd" string, the same forms the bind methods
        // stored. A single mismatch, or a null current value, shows the discard prompt instead.
        if (this.oldCnName.equals(adapter.getCnName())
                && this.oldFirstName.equals(adapter.getFirstName())
                && this.oldLastName.equals(adapter.getLastName())
                && this.oldMobile.equals(adapter.getMobile())
                && this.oldEmail.equals(adapter.getEmail())
                && this.oldGender.equals(adapter.getGender().getCnName())
                && this.oldBirthday.equals(adapter.getBirthday())
                && this.oldSFZ.equals(adapter.getSFZNumber())
                && this.oldHZ.equals(adapter.getHZNumber())
                && this.oldTWTXZ.equals(adapter.getTWTXZNumber())
                && this.oldHKB.equals(adapter.getHKBNumber())
                && this.oldGATXZ.equals(adapter.getGATXZNumber())) {
            finish();
        } else {
            // The positive button finishes without saving; the negative button does nothing, so
            // the user stays on the form.
            showAlert(StringUtil.getStringRes(R.string.save_tips),
                    StringUtil.getStringRes(R.string.dialog_cancel),
                    StringUtil.getStringRes(R.string.dialog_ok),
                    new OnCustomClickListener() {
                        @Override
                        public void onPositiveClick() {
                            finish();
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    });

        }
    }


    /**
     * Spacing between rows: the first row gets 15dp above and below, the delete row at position 3
     * gets 40dp below, and every other row gets 15dp below.
     */
    static class SpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int dp15 = DensityUtil.dpToPx(15.0F);
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.set(0, dp15, 0, dp15);
            } else if (parent.getChildAdapterPosition(view) == 3) {
                outRect.set(0, 0, 0, DensityUtil.dpToPx(40.0F));
            } else {
                outRect.set(0, 0, 0, dp15);
            }
        }
    }

    /**
     * Fixed-layout adapter whose rows are sections rather than data items. It keeps the holders it
     * binds so the getters can read user input from them later. Every getter needs the matching
     * row to have been bound first, since the holder fields start as null.
     */
    static class EditPassengerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Date the birthday picker opens on when the birthday field is empty.
         */
        private static final String DEFAULT_CALENDAR_DATE = "1990.01.01";
        /**
         * Number given to a newly added ID document row, so the user starts with an empty field.
         */
        private static final String BLANK_IDTYPE_NUMBER = "";

        final EditPassengerActivity activity;
        private EditPassengerNameViewHolder nameSectionHolder;

        EditPassengerGenderViewHolder genderSectionHolder;
        EditPassengerPassportViewHolder passportSectionHolder;
        /**
         * Same "yyyy.MM.dd" pattern the bind methods and getBirthday use, so picker output, the
         * shown text and the snapshot strings can be compared directly.
         */
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINESE);
        /**
         * IDs of the document types the edited passenger already has; only used to check whether
         * SFZ is among them. Rebinding appends again, but the contains check gives the same answer
         * with duplicates.
         */
        private List<IDType> idTypeList = new ArrayList<>();


        EditPassengerAdapter(EditPassengerActivity activity) {
            this.activity = activity;
        }


        @Override
        public int getItemCount() {
            // Always four sections: name, gender/contact, ID documents, delete.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            switch (position) {
                case 0:
                    return SECTION_ORDER_NAME;
                case 1:
                    return SECTION_ORDER_GENDER;
                case 2:
                    return SECTION_ORDER_PASSPORT;
                default:
                    return SECTION_ORDER_DEL;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Returns null for a view type outside the four constants; onBindViewHolder checks for
            // a null holder for that reason.
            RecyclerView.ViewHolder viewHolder = null;
            if (viewType == SECTION_ORDER_NAME) {
                viewHolder = EditPassengerNameViewHolder.GENERATOR.generate(LayoutInflater.from(parent.getContext()), parent);
            }
            if (viewType == SECTION_ORDER_GENDER) {
                viewHolder = EditPassengerGenderViewHolder.GENERATOR.generate(LayoutInflater.from(parent.getContext()), parent);
            }
            if (viewType == SECTION_ORDER_PASSPORT) {
                viewHolder = EditPassengerPassportViewHolder.GENERATOR.generate(LayoutInflater.from(parent.getContext()), parent);
            }
            if (viewType == SECTION_ORDER_DEL) {
                viewHolder = BlankSectionHolder.GENERATOR.generate(LayoutInflater.from(parent.getContext()), parent);
            }
            return viewHolder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder == null) {
                return;
            }

            // Each case stores the holder in a field before binding it. The bind helpers and all
            // later getters read that field instead of a parameter.
            switch (getItemViewType(position)) {
                case SECTION_ORDER_NAME:
                    this.nameSectionHolder = (EditPassengerNameViewHolder) holder;
                    bindNameSection();
                    break;
                case SECTION_ORDER_GENDER:
                    this.genderSectionHolder = (EditPassengerGenderViewHolder) holder;
                    bindGenderSection();
                    break;
                case SECTION_ORDER_PASSPORT:
                    this.passportSectionHolder = (EditPassengerPassportViewHolder) holder;
                    bindPassportSection();
                    break;
                case SECTION_ORDER_DEL:
                    BlankSectionHolder blankSectionHolder = (BlankSectionHolder) holder;
                    bindDelSection(blankSectionHolder);
                    break;
            }


        }

        @SuppressWarnings("unchecked")
        private void bindDelSection(BlankSectionHolder blankSectionHolder) {
            // Add mode has no passenger to delete, so the row is hidden rather than removed, and
            // the item count stays four.
            if (activity.hideDelBtn) {
                blankSectionHolder.getView().setVisibility(View.GONE);
            } else {
                blankSectionHolder.setGravity(Gravity.CENTER);
                blankSectionHolder.setHintColor(R.color.colorDangerHint);
                blankSectionHolder.setLayoutParams(getLayoutParams());
                blankSectionHolder.setBlankHint(R.drawable.ic_clear, StringUtil.getStringRes(R.string.del_passenger));
                onClickDel(blankSectionHolder);
            }
        }

        /**
         * A wrap-content layout centred in its RelativeLayout parent, used to centre the delete
         * hint in its row.
         */
        private RelativeLayout.LayoutParams getLayoutParams() {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            return layoutParams;
        }

        @SuppressWarnings("unchecked")
        private void bindPassportSection() {
            // The add-document listener is set on every bind, including add mode where no
            // passenger exists.
            onClickAddPassport();
            if (this.activity.passengerEntity != null) {
                passportSectionHolder.initIdType(this.activity.passengerEntity.idtype);
                for (IDTypeEntity idTypeEntity : this.activity.passengerEntity.idtype) {
                    this.idTypeList.add(idTypeEntity.typeID);
                }
                // If the passenger has at least one ID document but none is SFZ, the SFZ entry is
                // removed from both the holder's type list and its views. A passenger with an
                // empty list leaves the SFZ entry alone.
                if (!CollectionUtil.isEmpty(this.activity.passengerEntity.idtype) && !idTypeList.contains(IDType.SFZ)) {
                    passportSectionHolder.removePassportFromSectionHolder(IDType.SFZ);
                    passportSectionHolder.removeView(IDType.SFZ.getName());
                }
                // The holder fills its own old* numbers inside initIdType, so they are copied here
                // only after it runs; copying earlier would store stale values.
                this.activity.oldSFZ = passportSectionHolder.oldSFZ;
                this.activity.oldHZ = passportSectionHolder.oldHZ;
                this.activity.oldHKB = passportSectionHolder.oldHKB;
                this.activity.oldGATXZ = passportSectionHolder.oldGATXZ;
                this.activity.oldTWTXZ = passportSectionHolder.oldTWTXZ;
            }
        }

        private void onClickAddPassport() {
            passportSectionHolder.onClickAddPassport(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Only offers valid ID types the holder does not already show. For example, if
                    // the section already has SFZ and one other type, the sheet lists the
                    // remaining valid types.
                    List<?> list = CollectionUtil.exclude(Arrays.asList(IDType.validValues()), passportSectionHolder.sectionTypeList);
                    BradarixDialog.showActionSheet(activity, list.toArray(), new ItemSelectedListener() {
                        @Override
                        public void onSelected(String selectedItem) {
                            // The type is added to the holder's type list, then a row with an
                            // empty number is added under the chosen name. Both steps are needed
                            // so the next exclude call and getIdTypeList stay in step with the
                            // shown rows.
                            passportSectionHolder.addPassportToSectionHolder(IDType.getIDTypeWithName(selectedItem));
                            passportSectionHolder.addView(selectedItem, BLANK_IDTYPE_NUMBER);
                        }
                    });
                }
            });
        }

        /**
         * Deletion goes through a confirmation dialog. Confirming shows the loading dialog and
         * asks the presenter to delete by the list position, and the presenter answers with
         * onRequestDeletePassengerSuccess.
         */
        @SuppressWarnings("unchecked")
        private void onClickDel(final BlankSectionHolder blankSectionHolder) {
            blankSectionHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.showAlert(StringUtil.getStringRes(R.string.del_sure_tips),
                            StringUtil.getStringRes(R.string.dialog_cancel),
                            StringUtil.getStringRes(R.string.dialog_confirm),
                            new OnCustomClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    activity.showLoading();
                                    activity.getPresenter().requestDeletePassenger(activity.position);
                                }

                                @Override
                                public void onNegativeClick() {

                                }
                            });
                }
            });
        }

        /**
         * Builds a long-press handler for one document row. After confirmation it removes the
         * row's view and its type from the holder, mirroring the two steps used when adding.
         * Returning true consumes the long press so no click follows.
         */
        private View.OnLongClickListener getLongClickListener(final String idTypeName) {
            return new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    activity.showAlert("是否删除"+idTypeName,
                            StringUtil.getStringRes(R.string.dialog_cancel),
                            StringUtil.getStringRes(R.string.dialog_confirm),
                            new OnCustomClickListener() {
                                @Override
                                public void onNegativeClick() {

                                }

                                @Override
                                public void onPositiveClick() {
                                    passportSectionHolder.removeView(idTypeName);
                                    passportSectionHolder.removePassportFromSectionHolder(IDType.getIDTypeWithName(idTypeName));
                                }
                            }
                    );
                    return true;
                }
            };
        }

        @SuppressWarnings("unchecked")
        private void bindGenderSection() {
            // Click listeners are attached before any prefill, so they work in add mode too.
            onClickGender();
            onClickBirthday();
            if (this.activity.passengerEntity != null) {
                genderSectionHolder.setGender(this.activity.passengerEntity.gender.getCnName());
                // A null birthday and a birthday of 1900.01.01 are both shown as empty.
                // oldBirthday is set to the same empty string, so an untouched field compares
                // equal to what getBirthday returns on back press.
                if (this.activity.passengerEntity.birthday == null || this.activity.passengerEntity.birthday.toString("yyyy.MM.dd").equals("1900.01.01")) {
                    genderSectionHolder.setBirthday("");
                    this.activity.oldBirthday = "";
                } else {
                    genderSectionHolder.setBirthday(this.activity.passengerEntity.birthday.toString("yyyy.MM.dd"));
                    this.activity.oldBirthday = this.activity.passengerEntity.birthday.toString("yyyy.MM.dd");
                }
                genderSectionHolder.setEmail(this.activity.passengerEntity.email);
                genderSectionHolder.setMobile(this.activity.passengerEntity.mobile);
                // The snapshot keeps the shown strings so onBackPressed can compare them with the
                // current field values.
                this.activity.oldGender = this.activity.passengerEntity.gender.getCnName();
                this.activity.oldEmail = this.activity.passengerEntity.email;
                this.activity.oldMobile = this.activity.passengerEntity.mobile;
            }
        }

        /**
         * Opens the date picker at the birthday already shown, or at DEFAULT_CALENDAR_DATE when
         * the field is empty. If the text does not match "yyyy.MM.dd", parsing throws, the
         * exception is only printed, and no dialog appears.
         */
        private void onClickBirthday() {
            genderSectionHolder.onClickBirthday(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        String birthday = genderSectionHolder.getBirthdayText();
                        if (StringUtil.isEmpty(birthday)) {
                            calendar.setTime(sdf.parse(DEFAULT_CALENDAR_DATE));
                        } else {
                            calendar.setTime(sdf.parse(birthday));
                        }
                        CalendarDialog calendarDialog = new CalendarDialog(activity, calendar);
                        calendarDialog.setCallback(new UICallback(EditPassengerAdapter.this));
                        calendarDialog.showDialog();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Static nested class that holds the adapter explicitly. On done it writes the picked date
         * back through the shared sdf, so the text uses the same pattern the picker reads next
         * time.
         */
        private static class UICallback implements CalendarDialog.BirthdayChooseListener {
            final EditPassengerAdapter adapter;

            UICallback(EditPassengerAdapter adapter) {
                this.adapter = adapter;
            }


            @Override
            public void onCancel() {

            }

            @Override
            public void onDone(Calendar calendar) {
                adapter.genderSectionHolder.setBirthday(adapter.sdf.format(calendar.getTime()));
            }

            @Override
            public void onDismiss() {

            }
        }

        /**
         * Offers every Gender value in an action sheet and passes the chosen label straight to the
         * holder, which turns it into a Gender for getGender.
         */
        private void onClickGender() {
            genderSectionHolder.onClickGender(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    BradarixDialog.showActionSheet(activity, Gender.values(), new ItemSelectedListener() {
                        @Override
                        public void onSelected(String selectedItem) {
                            genderSectionHolder.setGender(selectedItem);
                        }
                    });
                }
            });
        }

        @SuppressWarnings("unchecked")
        private void bindNameSection() {
            if (this.activity.passengerEntity != null) {
                nameSectionHolder.setCnName(this.activity.passengerEntity.cnName);
                nameSectionHolder.setFirstName(this.activity.passengerEntity.firstName);
                nameSectionHolder.setLastName(this.activity.passengerEntity.lastName);
                this.activity.oldCnName = this.activity.passengerEntity.cnName;
                this.activity.oldFirstName = this.activity.passengerEntity.firstName;
                this.activity.oldLastName = this.activity.passengerEntity.lastName;
            }
        }


        /**
         * Builds the add request from the current form. Birthday is taken from the holder as an
         * object rather than as the formatted string that getBirthday returns.
         */
        public AddPassengerReq getAddPassenger() {
            AddPassengerReq addPassengerReq = new AddPassengerReq();
            addPassengerReq.cnName = getCnName();
            addPassengerReq.firstName = getFirstName();
            addPassengerReq.lastName = getLastName();
            addPassengerReq.email = getEmail();
            addPassengerReq.birthday = genderSectionHolder.getBirthday();
            addPassengerReq.mobile = getMobile();
            addPassengerReq.gender = getGender();
            addPassengerReq.idTypeList = passportSectionHolder.getIdTypeList();
            return addPassengerReq;
        }

        /**
         * Same fields as getAddPassenger plus the edited passenger's ID, so it needs modify mode.
         * onRequestModifyPassengerSuccess calls it again to put the saved values in the result.
         */
        public ModifyPassengerReq getModifyPassenger() {
            ModifyPassengerReq modifyPassengerReq = new ModifyPassengerReq();
            modifyPassengerReq.cnName = getCnName();
            modifyPassengerReq.firstName = getFirstName();
            modifyPassengerReq.lastName = getLastName();
            modifyPassengerReq.email = getEmail();
            modifyPassengerReq.birthday = genderSectionHolder.getBirthday();
            modifyPassengerReq.mobile = getMobile();
            modifyPassengerReq.gender = getGender();
            modifyPassengerReq.idTypeList = passportSectionHolder.getIdTypeList();
            modifyPassengerReq.passengerID = this.activity.passengerEntity.passengerID;
            return modifyPassengerReq;
        }

        public String getCnName() {
            return nameSectionHolder.getCnName();
        }

        public String getFirstName() {
            return nameSectionHolder.getFirstName();
        }

        public String getLastName() {
            return nameSectionHolder.getLastName();
        }

        public String getEmail() {
            return genderSectionHolder.getEmail();
        }


        public String getMobile() {
            return genderSectionHolder.getMobile();
        }

        /**
         * Returns "" when no birthday is set, otherwise "yyyy.MM.dd", matching the form
         * bindGenderSection stores in oldBirthday.
         */
        public String getBirthday() {
            return genderSectionHolder.getBirthday() == null ? "" : genderSectionHolder.getBirthday().toString("yyyy.MM.dd");
        }

        public Gender getGender() {
            return genderSectionHolder.getGender();
        }


        public String getSFZNumber() {
            return passportSectionHolder.getSFZNumber();
        }

        public String getHZNumber() {
            return passportSectionHolder.getHZNumber();
        }

        public String getTWTXZNumber() {
            return passportSectionHolder.getTWTXZNumber();
        }

        public String getHKBNumber() {
            return passportSectionHolder.getHKBNumber();
        }

        public String getGATXZNumber() {
            return passportSectionHolder.getGATXZNumber();
        }
    }

    /**
     * Launch parameters for this screen, carried as a Parcelable in the intent extra "builder".
     * The setters chain, and build() creates the intent. Values left at -1 mean "not set" to
     * handleIntent.
     */
    public static class Builder implements Parcelable {

        int from = -1; // 0x1增加乘机人  0x2 修改乘机人 0x3 删除乘机人
        int position = -1; // 修改时需要使用此参数通知乘机人列表刷新乘机人
        PassengerEntity passenger = null; // 修改乘机人时需要显示以前的数据
        /**
         * Not written to the parcel, so the copy the activity receives has no context; only the
         * original instance can call build().
         */
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Read order must match writeToParcel: from, position, then the passenger as a
         * Serializable.
         */
        protected Builder(Parcel in) {
            from = in.readInt();
            position = in.readInt();
            passenger = (PassengerEntity) in.readSerializable();
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        public Builder setFrom(int from) {
            this.from = from;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setPassenger(PassengerEntity passenger) {
            this.passenger = passenger;
            return this;
        }

        /**
         * Stores the builder itself under the key that handleIntent reads back with
         * getParcelableExtra.
         */
        public Intent build() {
            Intent intent = new Intent(context, EditPassengerActivity.class);
            intent.putExtra("builder", this);
            return intent;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Write order must match the Parcel constructor; changing one without the other would
            // shift the fields on read.
            dest.writeInt(this.from);
            dest.writeInt(position);
            dest.writeSerializable(this.passenger);
        }
    }
}
