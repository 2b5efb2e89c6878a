/*
 * Lets the user pick saved passengers for an order and hands them back to the calling screen as an
 * activity result. onCreate reads the caller's limits and any earlier selection from intent
 * extras, then asks the presenter to load passengers; the presenter answers through showPassengers
 * or showError. A RecyclerView adapter shows a header row and one row per passenger. Checking a
 * row runs the selection rules and adds the passenger to, or removes it from, selectedPassengers,
 * the list shared across the activity. Confirming is possible only when the count equals the
 * required number. Adding or editing a passenger opens an editor for a result, after which the
 * rows and selection are cleared and reloaded.
 */
package com.bradarix.tlx.module.passenger.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseActivity;
import com.bradarix.tlx.bean.api.passenger.IDTypeEntity;
import com.bradarix.tlx.bean.api.passenger.PassengerEntity;
import com.bradarix.tlx.bean.api.passenger.QueryPassengerResp;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.date.DateUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.passenger.OrderPassengerListInterface;
import com.bradarix.tlx.module.passenger.presenter.impl.OrderPassengerListPresenter;
import com.bradarix.tlx.module.passenger.view.impl.viewholder.SelectPassengerAlertViewHolder;
import com.bradarix.tlx.module.passenger.view.impl.viewholder.SelectRecentPassengerViewHolder;
import com.bradarix.tlx.tools.network.constant.Enum.IDType;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class OrderPassengerListActivity extends BradarixBaseActivity implements OrderPassengerListInterface.IView {
    private int selectType = 0;  //0:选成人(包括儿童和成人) 1:选儿童
    /**
     * Passengers chosen so far. onCreate replaces it with the caller's list, the adapter adds and
     * removes entries matched by passengerID, and confirm or back puts it in the result.
     */
    private ArrayList<PassengerEntity> selectedPassengers = new ArrayList<>();
    private RecyclerView recyclerView;
    private SelectRecentPassengerAdapter adapter;
    /**
     * Rows loaded by the presenter; the passenger at index i appears at adapter position i + 1
     * because position 0 is a header row.
     */
    private List<PassengerEntity> passengers = new ArrayList<>();

    private OrderPassengerListInterface.IPresenter presenter;
    private ArrayList<Integer> supportIdTypes;
    /**
     * Exact number of passengers the caller needs: updateConfirmButton enables confirm only at
     * this count, and onBackPressed fills placeholders up to it.
     */
    private int maxSupportPassengersCount;
    private Button confirmButton;
    /**
     * When true, rows are accepted by passenger type and age against backFlightTime instead of by
     * completeness of name, ID and birthday.
     */
    private boolean checkChild = false;
    /**
     * Set once an edit or add returns OK; together with checkChild it makes back navigation return
     * placeholders.
     */
    private boolean passengerEdited = false;

    /**
     * Read from the intent only when checkChild is set, and used as the reference date for the
     * child age check.
     */
    private DateTime backFlightTime = null;

    /**
     * Returns this page's label string to the base activity.
     */
    @Override
    @NonNull
    protected String initView() {
        return "下单选择旅客信息页";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_recent_passenger;
    }

    @Override
    protected IBasePresenter createPresenter() {
        return initPresenter();
    }

    /**
     * Keeps the presenter in a typed field so onCreate, onActivityResult and the retry action can
     * call loadPassengers, while createPresenter hands the same instance to the base class.
     */
    protected OrderPassengerListInterface.IPresenter initPresenter() {
        presenter = new OrderPassengerListPresenter();
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createMessageView("选择常用旅客");

        getErrorView();

        BradarixToolBar.Item item = BradarixToolBar.Item.newTextItem("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddPassenger();
            }
        });
        // setRightItem returns the item's view; it is cast to TextView only to recolor the label.
        TextView tv = (TextView) setRightItem(item);
        tv.setTextColor(getResources().getColor(R.color.color_FF717B8A));
        UICallback callback = new UICallback();
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        adapter = new SelectRecentPassengerAdapter();
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(callback);
        // Missing extras fall back to adult selection, a required count of zero and no child
        // check.
        selectType = getIntent().getIntExtra("param_select_type", 0);
        supportIdTypes = getIntent().getIntegerArrayListExtra("param_support_idtypes");
        maxSupportPassengersCount = getIntent().getIntExtra("param_max_support_passengers_count", 0);
        selectedPassengers = getIntent().getParcelableArrayListExtra("param_selected_passengers");
        checkChild = getIntent().getBooleanExtra("param_check_child", false);
        if (checkChild) {
            backFlightTime = (DateTime) getIntent().getSerializableExtra("param_back_flight_time");
        }
        // Sets the button from the preselected list before any data loads, so a caller that passes
        // exactly the required count can confirm straight away.
        updateConfirmButton(ListUtil.size(selectedPassengers), maxSupportPassengersCount);
        presenter.loadPassengers();
    }

    /**
     * Only count == maxCount enables the button; every other case shows a hint on a grey
     * background. For maxCount 2: 0 selected asks for a choice, 1 asks for 2 people, 2 shows the
     * done label, and 3 shows the limit of 2. The zero test comes first, so with maxCount 0 the
     * button stays disabled.
     */
    private void updateConfirmButton(int selectedPassengerCount, int maxCount) {
        if (selectedPassengerCount == 0) {
            confirmButton.setText("请选择常旅客");
            confirmButton.setBackgroundColor(getResources().getColor(R.color.color_FFCFD2DA));
            confirmButton.setEnabled(false);
        } else if (selectedPassengerCount < maxCount) {
            confirmButton.setText("请选择" + maxCount + "人");
            confirmButton.setBackgroundColor(getResources().getColor(R.color.color_FFCFD2DA));
            confirmButton.setEnabled(false);
        } else if (selectedPassengerCount == maxCount) {
            confirmButton.setEnabled(true);
            confirmButton.setText("选好了");
            confirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_dark_solid_selector2));
        } else {
            confirmButton.setText("最多选" + maxCount + "人");
            confirmButton.setBackgroundColor(getResources().getColor(R.color.color_FFCFD2DA));
            confirmButton.setEnabled(false);
        }
    }

    /**
     * Opens the editor with no passenger under request code 2, which onActivityResult treats like
     * an edit (code 1). The gender flag is forwarded from the caller's param_is_single extra.
     */
    private void openAddPassenger() {
        Intent intent = new Intent(this, OrderEditPassengerActivity.class);
        intent.putIntegerArrayListExtra("param_support_idtypes", supportIdTypes);
        intent.putExtra("param_is_show_gender", getIntent().getBooleanExtra("param_is_single", false));
        startActivityForResult(intent, 2);
    }

    @Override
    public void onBackPressed() {
        // Only in child-check mode after an edit, when the selection no longer matches the
        // required count, the selection is replaced by maxSupportPassengersCount placeholder
        // passengers that carry just a generic name, and these go back with the caller's tag.
        // Otherwise the activity closes without a result set here.
        if (checkChild && passengerEdited && ListUtil.size(selectedPassengers) != maxSupportPassengersCount) {
            selectedPassengers.clear();
            Intent intent = new Intent();
            for (int i = 0; i < maxSupportPassengersCount; i++) {
                PassengerEntity passengerEntity = new PassengerEntity();
                passengerEntity.cnName = "旅客";
                selectedPassengers.add(passengerEntity);
            }
            intent.putParcelableArrayListExtra("param_selected_passengers", selectedPassengers);
            intent.putExtra("param_tag", getIntent().getIntExtra("param_tag", -1));
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled editor leaves the rows and selection untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        showLoading();
        // The editor's saved passenger goes into the selection only outside child-check mode.
        PassengerEntity passenger = data.getParcelableExtra("param_passenger");
        if (!checkChild) {
            adapter.selectPassenger(passenger);
        }

        switch (requestCode) {
            case 1:
            // Both edit (1) and add (2) empty the loaded rows and the selection and reload from
            // the presenter; the adapter is notified of the cleared data before the reload starts.
            case 2:
                passengerEdited = true;
                passengers.clear();
                selectedPassengers.clear();
                adapter.notifyDataSetChanged();
                presenter.loadPassengers();
                break;
        }
        updateConfirmButton(ListUtil.size(selectedPassengers), maxSupportPassengersCount);
    }

    public void showLoading() {
        getErrorView();
    }

    @Override
    public void hideLoading() {
        clearViews();
    }

    @Override
    public void showPassengers(QueryPassengerResp resp) {
        passengers.clear();
        passengers.addAll(resp.passengers);

        if (ListUtil.isEmpty(passengers)) {
            createEmptyView(R.drawable.bg_add_passenger,
                    StringUtil.getString(R.string.profile_empty_passenger_list),
                    "添加第一位常旅客", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddPassenger();
                }
            }).setActionMessageHidden(true);
        } else {
            recyclerView.setLayoutManager(new BradarixLinearLayoutManager(this));
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void showError() {
        // The retry action shows the loading view again and repeats the load.
        createEmptyView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getErrorView();
                presenter.loadPassengers();
            }
        });
    }

    /**
     * Each ID type is checked by its own StringUtil test; a failed test, or any type without a
     * case, yields false. Used only outside child-check mode, to decide whether a checked row must
     * be edited first.
     */
    private boolean validateIdNumber(IDType IDType, String idNumber) {
        switch (IDType) {
            case ID_CARD: {
                if (StringUtil.isValidIdCard(idNumber)) {
                    return true;
                }
            }
            break;
            case PASSPORT: {
                if (StringUtil.isValidUsername(idNumber)) {
                    return true;
                }
            }
            break;
            case TAIWAN_PASS: {
                if (StringUtil.isLicensePlateStrict(idNumber)) {
                    return true;
                }
            }
            break;
            case HOUSEHOLD_REGISTRATION: {
                if (StringUtil.isIdCardLength(idNumber)) {
                    return true;
                }
            }
            break;
            case HONG_KONG_AND_MACAU_PASS: {
                if (StringUtil.isLicensePlate(idNumber)) {
                    return true;
                }
            }
            break;
            case HOME_SHIP_PERMIT: {
                if (StringUtil.acceptAll(idNumber)) {
                    return true;
                }
            }
            break;
            case MTP_CARD: {
                if (StringUtil.acceptAnything(idNumber)) {
                    return true;
                }
            }
            break;

        }

        return false;
    }

    /**
     * Handles the confirm button, the only view registered with it.
     */
    private class UICallback implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_confirm:
                    Intent intent = new Intent();
                    // selectType 1 marks every chosen passenger as a child (type 1) and 0 marks
                    // them as adult (type 0); any other value leaves types unchanged. The entities
                    // are changed in place before going into the result, along with the caller's
                    // param_tag, or -1 if it was missing.
                    if (selectType == 1) {
                        markAllAsChild();
                    }
                    if (selectType == 0) {
                        markAllAsAdult();
                    }
                    intent.putParcelableArrayListExtra("param_selected_passengers", selectedPassengers);
                    intent.putExtra("param_tag", getIntent().getIntExtra("param_tag", -1));
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
            }
        }

        private void markAllAsChild() {
            if (ListUtil.isEmpty(selectedPassengers)) {
                return;
            }
            for (PassengerEntity passengerEntity : selectedPassengers) {
                passengerEntity.passengerType = 1;
            }
        }

        private void markAllAsAdult() {
            if (ListUtil.isEmpty(selectedPassengers)) {
                return;
            }
            for (PassengerEntity passengerEntity : selectedPassengers) {
                passengerEntity.passengerType = 0;
            }
        }
    }

    /**
     * Position 0 is an alert header (view type 1), and each later position shows
     * passengers[position - 1] (view type 2). Rows read and write the activity's passengers and
     * selectedPassengers directly.
     */
    private class SelectRecentPassengerAdapter extends RecyclerView.Adapter<ViewHolder> {

        /**
         * First supported ID type, refreshed on each bind; used as the row's ID type when the
         * passenger has no IDs at all.
         */
        private int defaultIdType;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = null;
            if (viewType == 1) {
                viewHolder = new SelectPassengerAlertViewHolder
                        (LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_select_passenger_alert, parent, false));
            } else if (viewType == 2) {
                viewHolder = new SelectRecentPassengerViewHolder
                        (LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_select_passenger, parent, false));
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // onCreateViewHolder returns null for any view type other than 1 or 2, so a null
            // holder is skipped.
            if (holder == null) {
                return;
            }

            int viewType = getItemViewType(position);
            if (viewType == 2) {
                bindPassengerItem(((SelectRecentPassengerViewHolder) holder), position);
            }
        }

        private void bindPassengerItem(SelectRecentPassengerViewHolder holder, int position) {
            // position - 1 skips the header, and getOrNull covers an index outside the list.
            PassengerEntity passenger = ListUtil.getOrNull(passengers, position - 1);
            if (passenger == null) {
                return;
            }

            // Inside the adapter this name resolves to the adapter's nested per-passenger
            // listener, not to the activity's confirm handler.
            UICallback uiCallback = new UICallback(passenger);
            String name = passenger.cnName + " " + passenger.surName + " " + passenger.givenName;
            StringBuilder idInfo = new StringBuilder("");
            if (!ListUtil.isEmpty(supportIdTypes)) {
                defaultIdType = supportIdTypes.get(0);
            }
            // A passenger already in the selection keeps the ID type chosen there, even though the
            // row object comes from a fresh load.
            for (PassengerEntity var : selectedPassengers) {
                if (var.passengerID == passenger.passengerID) {
                    passenger.currentSelectIDType = var.currentSelectIDType;
                    break;
                }
            }
            // With a chosen type, shows its label plus the matching number, or only the label when
            // the passenger has no number of that type.
            if (passenger.currentSelectIDType != -1) {
                idInfo.append(IDType.getIDTypeWithValue(passenger.currentSelectIDType)).append(" ");
                for (IDTypeEntity entity : passenger.idTypes) {
                    if (entity.typeID.getValue() == passenger.currentSelectIDType) {
                        idInfo.append(entity.idNumber);
                        break;
                    }
                }
            } else {
                // Otherwise takes the first supported type, in the caller's order, for which the
                // passenger has a non-empty number, and records it in currentSelectIDType.
                // Example: supported [A, B] with only B filled: A finds nothing, B appends its
                // label and number, and the next pass stops because idInfo is no longer empty. A
                // passenger with no IDs gets the default type's label alone.
                for (int idType : supportIdTypes) {
                    if (!StringUtil.isEmpty(idInfo)) {
                        break;
                    }
                    if (ListUtil.isEmpty(passenger.idTypes)) {
                        idInfo.append(IDType.getIDTypeWithValue(defaultIdType));
                        passenger.currentSelectIDType = defaultIdType;
                        break;
                    }
                    for (IDTypeEntity idTypeEntity : passenger.idTypes) {
                        if (idTypeEntity.typeID.getValue() == idType && !StringUtil.isEmpty(idTypeEntity.idNumber)) {
                            idInfo.append(IDType.getIDTypeWithValue(idType)).append(" ").append(idTypeEntity.idNumber);
                            passenger.currentSelectIDType = idType;
                            break;
                        }
                    }
                }
            }
            // The boolean is true only for the first passenger row. isSelected, used here for the
            // check state, also copies the row's ID type back into the selected entry.
            holder.bind(name, position == 1, idInfo.toString(), uiCallback);
            holder.setChecked(isSelected(passenger));
            holder.setItemClickListener(uiCallback);
        }

        @Override
        public int getItemCount() {
            // Adds one row for the header when there are passengers and shows no rows at all when
            // there are none, so the header is hidden too. Example: 3 passengers give 4 rows.
            return ListUtil.isEmpty(passengers) ?
                    0 : ListUtil.size(passengers) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : 2;
        }

        /**
         * Matches by passengerID rather than object identity, since loaded rows and selected
         * entries can be different objects. As a side effect it copies the row's
         * currentSelectIDType into the matching selected entry.
         */
        private boolean isSelected(PassengerEntity passenger) {
            boolean result = false;
            for (PassengerEntity var : selectedPassengers) {
                if (var.passengerID == passenger.passengerID) {
                    result = true;
                    var.currentSelectIDType = passenger.currentSelectIDType;
                    break;
                }
            }
            return result;
        }

        /**
         * An entry with the same passengerID is swapped for the given object, which moves to the
         * end of the list; a new passenger is simply appended. Null is ignored.
         */
        private void selectPassenger(PassengerEntity passenger) {
            if (passenger == null) {
                return;
            }
            if (isSelected(passenger)) {
                for (PassengerEntity var : selectedPassengers) {
                    if (var.passengerID == passenger.passengerID) {
                        // Breaking right after remove stops the for-each from advancing over a
                        // changed list, which would throw ConcurrentModificationException.
                        selectedPassengers.remove(var);
                        break;
                    }
                }
                selectedPassengers.add(passenger);
            } else {
                selectedPassengers.add(passenger);
            }
        }

        /**
         * Removes the first entry with the passenger's ID; returning at once likewise avoids
         * iterating a changed list.
         */
        private void deselectPassenger(PassengerEntity passenger) {
            if (passenger == null) {
                return;
            }
            for (PassengerEntity var : selectedPassengers) {
                if (var.passengerID == passenger.passengerID) {
                    selectedPassengers.remove(var);
                    return;
                }
            }
        }

        /**
         * One instance per bound row: clicking the row opens the editor for that passenger, and
         * the checkbox runs the selection rules.
         */
        private class UICallback implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

            private PassengerEntity passenger;

            public UICallback(PassengerEntity passenger) {
                this.passenger = passenger;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Finds the number for the row's current ID type; stays empty if the passenger has
                // none of that type.
                String idNumber = "";
                for (IDTypeEntity idTypeEntity : passenger.idTypes) {
                    if (idTypeEntity.typeID.getValue() == passenger.currentSelectIDType) {
                        idNumber = idTypeEntity.idNumber;
                        break;
                    }
                }

                // In child-check mode, a child who reaches the age limit by backFlightTime and any
                // adult are rejected; every other case, including a child still within range, is
                // selected or deselected. Rejecting calls setChecked(false), which fires this
                // listener again with isChecked false, and that call changes nothing.
                if (checkChild) {
                    if (passenger.passengerType == 1 &&
                            AppDateUtil.isAgeOutOfRange(backFlightTime, passenger.birthday)) {
                        if (isChecked) {
                            buttonView.setChecked(false);
                            OrderPassengerListActivity.this.showToast("该旅客在旅程中将满12周岁，无法购买儿童票");
                        }
                    } else if (passenger.passengerType == 0) {
                        if (isChecked) {
                            buttonView.setChecked(false);
                            OrderPassengerListActivity.this.showToast("该旅客已满12周岁，无法购买儿童票");
                        }
                    } else {
                        if (isChecked) {
                            selectPassenger(passenger);
                        } else {
                            deselectPassenger(passenger);
                        }
                        buttonView.setChecked(isChecked);
                    }
                } else if (!validateIdNumber(IDType.getIDTypeWithValue(passenger.currentSelectIDType), idNumber) ||
                        StringUtil.isEmpty(passenger.surName) ||
                        StringUtil.isEmpty(passenger.givenName) || DateUtil.toDays(passenger.birthday) == 0) {
                    // Outside child-check mode a row needs a valid number for its ID type, a
                    // surname, a given name and a birthday whose day count is not zero; otherwise
                    // the check is undone and the editor opens so the data can be completed.
                    if (isChecked) {
                        buttonView.setChecked(false);
                        openEditPassenger();
                        OrderPassengerListActivity.this.showToast("请先完善信息");
                    }

                } else {
                    // Rows that pass update the shared selection.
                    if (isChecked) {
                        selectPassenger(passenger);
                    } else {
                        deselectPassenger(passenger);
                    }
                    buttonView.setChecked(isChecked);
                }

                // Runs after every change, including the repeated calls from undone checks, so the
                // button follows the selection size.
                updateConfirmButton(ListUtil.size(selectedPassengers), maxSupportPassengersCount);
            }

            @Override
            public void onClick(View v) {
                openEditPassenger();
            }

            /**
             * Sends the row's passenger to the editor under request code 1, with the same gender
             * flag and supported ID types as the add screen.
             */
            private void openEditPassenger() {
                Intent intent = new Intent(OrderPassengerListActivity.this, OrderEditPassengerActivity.class);
                intent.putExtra("param_passenger", passenger);
                intent.putExtra("param_is_show_gender", getIntent().getBooleanExtra("param_is_single", false));
                intent.putIntegerArrayListExtra("param_support_idtypes", supportIdTypes);
                startActivityForResult(intent, 1);
            }
        }
    }
}
