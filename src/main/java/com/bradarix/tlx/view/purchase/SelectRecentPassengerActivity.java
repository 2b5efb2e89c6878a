/*
 * Lets the user pick up to a given number of saved passengers for a purchase and returns the
 * chosen entities to the caller. The activity and its adapter share state: the loaded
 * passengerList, a working list of selected passenger IDs, and a pending passenger/ID-type pair
 * that comes back from the editor. The adapter turns each row's completeness into a checkbox
 * listener that either toggles the selection or sends the user to the editor. A
 * PassengerTempManager singleton holds the allowed ID types and the committed selection. It is
 * copied into the working state on create and written back only when the bottom button confirms.
 */
package com.bradarix.tlx.view.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;

import com.bradarix.tlx.R;
import com.bradarix.tlx.api.constant.Enum;
import com.bradarix.tlx.api.passenger.IDTypeEntity;
import com.bradarix.tlx.api.passenger.QueryPassengerResp;
import com.bradarix.tlx.api.product.ProductDetailResp;
import com.bradarix.tlx.interfaces.purchase.SelectRecentPassengerInterface;
import com.bradarix.tlx.presenter.purchase.SelectRecentPassengerPresenter;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.BaseActivity;
import com.bradarix.tlx.view.manager.PassengerTempManager;
import com.bradarix.tlx.view.widget.recyclerview.refreshview.SwipeRefreshView;
import com.bradarix.tlx.view.widget.toolbar.BradarixToolBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectRecentPassengerActivity extends BaseActivity<SelectRecentPassengerInterface.IPresenter>
        implements SelectRecentPassengerInterface.IView {
    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell an edit result
     * from an add result.
     */
    public final int REQ_EDIT = 0;
    public final int REQ_ADD = 1;
    /**
     * Upper bound on selected passengers; onCreate replaces it with the "memberCount" extra, which
     * defaults to 0 when that extra is absent.
     */
    private int maxCount = 2;
    @Bind(R.id.rv)
    SwipeRefreshView rvPassenger;
    @Bind(R.id.btn_bottom)
    Button btnBottom;
    private PassengerAdapter adapter;
    /**
     * Rows shown by the adapter, in server order; a refresh clears it and each page appends to it.
     */
    List<QueryPassengerResp.PassengerEntity> passengerList = new ArrayList<>();
    /**
     * -1 means no passenger or ID type from the editor is waiting to be applied.
     */
    int passengerID = -1;
    int iDTypeID = -1;

    /**
     * Passenger IDs ticked on this screen, kept apart from the manager's committed list until the
     * bottom button is pressed, so leaving without confirming changes nothing there.
     */
    List<Integer> tempSelectedList = new ArrayList<>();

    private void initRecycleView() {
        adapter = new PassengerAdapter(this);
        rvPassenger.setLayoutManager(new LinearLayoutManager(this));
        rvPassenger.setPullRefreshEnabled(false);
        rvPassenger.setAdapter(adapter);
        // The presenter gets the list view itself so it can drive paging; pull-to-refresh is
        // turned off just above, so refreshes come only from reqPassengers(true) calls.
        getPresenter().setRefreshAndLoadMore(rvPassenger);
    }


    final void invokeAddPassenger() {
        Intent intent = new Intent(this, EditPassengerInfoActivity.class);
        startActivityForResult(intent, REQ_ADD);
    }

    @Override
    protected SelectRecentPassengerPresenter createPresenter() {
        return new SelectRecentPassengerPresenter(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both request codes are handled the same way: the returned passenger and ID type are
        // stored as pending, and the first page is reloaded, so the adapter can select that
        // passenger when its row binds; cancelled results or a null intent leave the state
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_EDIT:
                    if (data != null) {
                        passengerID = data.getIntExtra("passengerID", -1);
                        iDTypeID = data.getIntExtra("iDTypeID", -1);
                        getPresenter().reqPassengers(true);
                    }
                    break;
                case REQ_ADD:
                    if (data != null) {
                        passengerID = data.getIntExtra("passengerID", -1);
                        iDTypeID = data.getIntExtra("iDTypeID", -1);
                        getPresenter().reqPassengers(true);
                    }
                    break;
            }
        }
    }

    /**
     * With maxCount 2, no selection disables the button with a prompt, one or two selections
     * enable it, and a third selection disables it again with a text showing the limit of 2.
     */
    final void resetBottomButton() {
        if (tempSelectedList.size() == 0) {
            btnBottom.setText("请选择常旅客");
            btnBottom.setBackgroundColor(getResources().getColor(R.color.btn_enable_false));
            btnBottom.setEnabled(false);
        } else if (tempSelectedList.size() > 0 && tempSelectedList.size() <= maxCount) {
            btnBottom.setEnabled(true);
            btnBottom.setText("选好了");
            btnBottom.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_main_color));
        } else {
            btnBottom.setText("最多选" + maxCount + "人");
            btnBottom.setBackgroundColor(getResources().getColor(R.color.btn_enable_false));
            btnBottom.setEnabled(false);
        }
    }

    private void setListeners() {
        btnBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager's selection is replaced rather than merged, so passengers unticked
                // here are dropped from it.
                PassengerTempManager.getInstance().getSelectedList().clear();
                for (int i = 0; i < tempSelectedList.size(); i++) {
                    PassengerTempManager.getInstance().addOneSelected(tempSelectedList.get(i));
                }
                // Entities are collected in passengerList order, so only passengers on the pages
                // loaded so far can be returned, even if an ID stays selected in the manager.
                List<QueryPassengerResp.PassengerEntity> passengerEntityList = new ArrayList<>();
                for (int i = 0; i < passengerList.size(); i++) {
                    if (PassengerTempManager.getInstance().getSelectedList().contains(passengerList.get(i).passengerID)) {
                        passengerEntityList.add(passengerList.get(i));
                    }
                }
                // The ID-type choices made in the working copy are committed only here; a back
                // press skips this and leaves the committed data as it was.
                PassengerTempManager.getInstance().copyTempMap2Real();
                Intent intent = new Intent();
                intent.putExtra("list", (Serializable) passengerEntityList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /***
     * 校验证件
     *
     * @param iDTypeEnum 证件类型
     * @param numStr     证件号
     * @return true 通过 false 不通过
     */
    final boolean validateCertify(Enum.IDType iDTypeEnum, String numStr) {
        // Only the five listed types are checked against their number format; any other ID type
        // passes unchecked.
        switch (iDTypeEnum) {
            case SFZ:
                if (!StringUtil.isSFZ(numStr))
                    return false;
                break;
            case HZ:
                if (!StringUtil.isHZ(numStr))
                    return false;
                break;
            case TWTXZ:
                if (!StringUtil.isTWTXZ(numStr))
                    return false;
                break;
            case HKB:
                if (!StringUtil.isHKB(numStr))
                    return false;
                break;
            case GATXZ:
                if (!StringUtil.isGATXZ(numStr))
                    return false;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_select_recent_passenger;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle("选择常用旅客");
        setRightItem(BradarixToolBar.Item.newIconItem(R.drawable.icon_search_person, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeAddPassenger();
            }
        }));
        // The product's IDTypes string is split on commas and each token is parsed as an integer,
        // so "1,3" stores [1, 3]; a non-numeric token makes Integer.valueOf throw and stops
        // onCreate.
        String[] iDTypes = ((ProductDetailResp) getIntent().getSerializableExtra("productDetailResp")).IDTypes.split(",");
        PassengerTempManager.getInstance().IDTypes.clear();
        for (String idtype : iDTypes) {
            PassengerTempManager.getInstance().IDTypes.add(Integer.valueOf(idtype));
        }
        maxCount = getIntent().getIntExtra("memberCount", 0);
        // Earlier committed choices are copied into the working list, so those rows start ticked
        // and the button state reflects them.
        for (int i = 0; i < PassengerTempManager.getInstance().getSelectedList().size(); i++) {
            tempSelectedList.add(PassengerTempManager.getInstance().getSelectedList().get(i));
        }
        // The working ID-type map is seeded from the committed one before any row binds, because
        // binding reads used ID types from the manager.
        PassengerTempManager.getInstance().copyRealMap2Temp();
        // The button is set up before the list loads, so it shows the right state even while the
        // first request is pending.
        resetBottomButton();
        setListeners();
        initRecycleView();
        showLoading();
        getPresenter().reqPassengers(true);
    }

    @Override
    public void onReqSuccess(List<QueryPassengerResp.PassengerEntity> result, boolean isRefresh, int totalCount) {
        // A null result is ignored, so the list and the view stay as they were.
        if (result != null) {
            if (isRefresh) {
                passengerList.clear();
                rvPassenger.setRefresh();
            }
            passengerList.addAll(result);
            // The empty view appears only when the combined list is still empty after appending,
            // which can happen only on a refresh that returns nothing; its action opens the
            // add-passenger editor.
            if (passengerList.size() == 0) {
                showEmptyView(R.drawable.img_default_search_people, StringUtil.getStringRes(R.string.no_recent_passenger),
                        StringUtil.getStringRes(R.string.no_recent_passenger_tip), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                invokeAddPassenger();
                            }
                        }).setActionMessageHidden(true);
            } else {
                rvPassenger.loadMoreComplete();
                rvPassenger.setTotal(totalCount);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void hideLoading() {
        showContentView();
    }

    @Override
    public void showErrorMessage(String message) {
        showAlert(message);
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    @Override
    public void showNetWorkFailure() {
        // Retrying repeats the first-page request with the loading view shown.
        showEmptyView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getPresenter().reqPassengers(true);
            }
        });
    }

    /**
     * Reads and mutates the activity's fields directly instead of holding its own copy, so any
     * change to passengerList must be followed by a notify call.
     */
    static class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {
        final SelectRecentPassengerActivity activity;

        PassengerAdapter(SelectRecentPassengerActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getItemCount() {
            return activity.passengerList.size();
        }

        @Override
        public void onBindViewHolder(PassengerViewHolder holder, final int position) {
            // The top spacer is shown only above the first row, and the divider further down is
            // hidden but keeps its space on the last row.
            if (position == 0) {
                holder.viewTop.setVisibility(View.VISIBLE);
            } else {
                holder.viewTop.setVisibility(View.GONE);
            }
            // Select the passenger just added or edited, with the returned ID type
            if (activity.passengerID != -1 && activity.passengerList.get(position).passengerID == activity.passengerID) {
                if (!activity.tempSelectedList.contains(activity.passengerID))
                    activity.tempSelectedList.add(activity.passengerID);
                for (int i = 0; i < activity.passengerList.get(position).idtype.size(); i++) {
                    if (activity.passengerList.get(position).idtype.get(i).typeID.getValue() == activity.iDTypeID) {
                        PassengerTempManager.getInstance().addUsedIDType(activity.passengerID, activity.passengerList.get(position).idtype.get(i).id);
                    }
                }
                // The pending pair is cleared once it has been applied, so later rebinds of the
                // same row don't add it to the selection again or overwrite the ID type the user
                // picked afterwards.
                activity.passengerID = -1;
                activity.iDTypeID = -1;
            }

            if (position == activity.passengerList.size() - 1) {
                holder.viewLine.setVisibility(View.INVISIBLE);
            } else {
                holder.viewLine.setVisibility(View.VISIBLE);
            }
            holder.tvNickName.setText(activity.passengerList.get(position).cnName +
                    " " + activity.passengerList.get(position).firstName + " " +
                    activity.passengerList.get(position).lastName);

            // A passenger with no ID documents falls back to the name of the first allowed ID
            // type; onCreate always stores at least one entry there, since split returns at least
            // one token, and the row gets a not-selectable listener.
            if (activity.passengerList.get(position).idtype == null || activity.passengerList.get(position).idtype.size() == 0) {
                holder.tvCardNo.setText(Enum.IDType.getIDTypeWithValue(PassengerTempManager.getInstance().IDTypes.get(0)) + "");
                holder.cbSelect.setOnCheckedChangeListener(new OnCheckedChange(this, 0, activity.passengerList.get(position)));
            } else {

                // Element 0 is checked for -1, meaning no usable ID was chosen; otherwise element
                // 1 is read as the chosen IDTypeEntity.
                List<Object> usedType = PassengerTempManager.getInstance().getUsedType(activity.passengerList.get(position));

                if ((int) usedType.get(0) == -1) {
                    holder.tvCardNo.setText(Enum.IDType.getIDTypeWithValue(PassengerTempManager.getInstance().IDTypes.get(0)) + "");
                    holder.cbSelect.setOnCheckedChangeListener(new OnCheckedChange(this, 0, activity.passengerList.get(position)));
                } else {
                    holder.tvCardNo.setText(((IDTypeEntity) usedType.get(1)).typeName + ((IDTypeEntity) usedType.get(1)).idNumber);
                    // A row is selectable only when the birthday isn't the placeholder 1900.01.01
                    // and the chosen ID number passes validateCertify; otherwise ticking it opens
                    // the editor.
                    if (activity.passengerList.get(position).birthday.toString("yyyy.MM.dd").equals("1900.01.01") || !activity.validateCertify(((IDTypeEntity) usedType.get(1)).typeID, ((IDTypeEntity) usedType.get(1)).idNumber))
                        holder.cbSelect.setOnCheckedChangeListener(new OnCheckedChange(this, 0, activity.passengerList.get(position)));
                    else
                        holder.cbSelect.setOnCheckedChangeListener(new OnCheckedChange(this, 1, activity.passengerList.get(position)));
                }
            }

            ((View) holder.cbSelect.getParent()).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured at bind time and is used to pick the passenger
                    // sent to the editor; the edit result comes back through REQ_EDIT.
                    Intent intent = new Intent(activity, EditPassengerInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("passenger", activity.passengerList.get(position));
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, activity.REQ_EDIT);
                }
            });

            // The listener is replaced before setChecked, so when this call changes the checked
            // state it fires the current row's listener, not one left over from a recycled row.
            if (activity.tempSelectedList.contains(activity.passengerList.get(position).passengerID)) {
                holder.cbSelect.setChecked(true);
            } else {
                holder.cbSelect.setChecked(false);
            }
        }

        @Override
        public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PassengerViewHolder(this, LayoutInflater.from(activity).inflate(R.layout.listitem_passenger, parent, false));
        }

        public static class PassengerViewHolder extends RecyclerView.ViewHolder {
            final PassengerAdapter adapter;
            View viewTop, viewLine;
            TextView tvNickName, tvCardNo;
            CheckBox cbSelect;

            public PassengerViewHolder(PassengerAdapter adapter, View itemView) {
                super(itemView);
                this.adapter = adapter;
                viewTop = itemView.findViewById(R.id.view_top);
                tvNickName = (TextView) itemView.findViewById(R.id.tv_nickname);
                tvCardNo = (TextView) itemView.findViewById(R.id.tv_card_no);
                cbSelect = (CheckBox) itemView.findViewById(R.id.cb_select);
                viewLine = itemView.findViewById(R.id.view_line);
            }
        }

        /**
         * type 0 means the passenger can't be selected yet and type 1 means selectable; each row
         * binding creates a new instance.
         */
        static class OnCheckedChange implements CompoundButton.OnCheckedChangeListener {
            final PassengerAdapter adapter;
            private int type;
            private QueryPassengerResp.PassengerEntity passengerEntity;

            /***
             * 构造
             *
             * @param type      0-不可选  1-可选
             * @param passenger passenger
             */
            OnCheckedChange(PassengerAdapter adapter, int type, QueryPassengerResp.PassengerEntity passenger) {
                this.adapter = adapter;
                this.type = type;
                this.passengerEntity = passenger;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (type) {
                    case 0:
                        // Reverting the check fires this listener again with false, and that call
                        // removes the ID and refreshes the button before the editor opens.
                        if (isChecked) {
                            // Incomplete passenger: undo the check and open the editor instead
                            buttonView.setChecked(!isChecked);
                            Intent intent = new Intent(adapter.activity, EditPassengerInfoActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("passenger", passengerEntity);
                            bundle.putBoolean("isNeedCheck", true);
                            intent.putExtras(bundle);
                            adapter.activity.startActivityForResult(intent, adapter.activity.REQ_EDIT);
                            adapter.activity.showMessageTip("请先完善信息");
                        } else {
                            if (adapter.activity.tempSelectedList.contains(passengerEntity.passengerID)) {
                                // The cast to Integer selects List.remove(Object); with an int it
                                // would call remove(int) and delete by index.
                                adapter.activity.tempSelectedList.remove((Integer) passengerEntity.passengerID);
                            }
                        }
                        break;
                    case 1:
                        if (isChecked) {
                            if (!adapter.activity.tempSelectedList.contains(passengerEntity.passengerID)) {
                                adapter.activity.tempSelectedList.add(passengerEntity.passengerID);
                            }
                        } else {
                            if (adapter.activity.tempSelectedList.contains(passengerEntity.passengerID)) {
                                adapter.activity.tempSelectedList.remove((Integer) passengerEntity.passengerID);
                            }
                        }
                        break;
                }
                // Runs after every toggle, including the reverted ones, so the button always
                // matches the current size of tempSelectedList.
                adapter.activity.resetBottomButton();
            }
        }
    }
}
