/*
 * Shows the user's saved travellers in a list and lets them be added, edited or deleted. On
 * create, the presenter is asked to load passengers, and it answers through showPassengers,
 * onLoadFailed, showError or onPassengerDeleted on this view. The adapter reads the shared
 * passengers list directly, so each change to that list is paired with an adapter notify call or
 * the empty view. Tapping a row or the toolbar item opens the edit screen with request code 1.
 * onActivityResult then applies the returned update, add or delete, using selectedPosition, which
 * the row tap and the delete confirmation set beforehand.
 */
package com.bradarix.tlx.module.passenger.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.bean.api.passenger.IDTypeEntity;
import com.bradarix.tlx.bean.api.passenger.PassengerEntity;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.dialog.AlertFragment;
import com.bradarix.tlx.library.widget.toolbar.BradarixToolBar;
import com.bradarix.tlx.module.passenger.PassengerListInterface;
import com.bradarix.tlx.module.passenger.presenter.impl.PassengerListPresenter;
import com.bradarix.tlx.module.passenger.view.impl.viewholder.PassengerListViewHolder;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 乘客列表
 */
public class PassengerListActivity extends BradarixRouterActivity implements PassengerListInterface.IView {
    private PassengerListAdapter adapter;
    private RecyclerView recyclerView;
    private PassengerListInterface.IPresenter presenter;
    /**
     * Backing list for the adapter. It is changed only in this class, and each change is followed
     * by a matching adapter notify call or the empty view.
     */
    private List<PassengerEntity> passengers = new ArrayList<>();
    /**
     * Adapter position of the row last tapped or confirmed for deletion. onPassengerDeleted and
     * the update and delete branches of onActivityResult read it later, so it must be set before
     * those run.
     */
    private int selectedPosition;

    @NonNull
    @Override
    protected String initView() {
        return "常用旅客列表页";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_profile_passenger_list;
    }

    protected PassengerListInterface.IPresenter createPresenter() {
        // Keeps the presenter in a field as well as returning it, because onCreate and the click
        // handlers call it through the field.
        return presenter = new PassengerListPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();

        getErrorView();
        presenter.loadPassengers();

        initRecyclerView();

        setTitleRes(R.string.profile_passenger_list);
    }

    private void initToolbar() {
        TextView right = (TextView)this.setRightItem(BradarixToolBar.Item.newTextItem("添加", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAddPassenger();
            }
        }));

        right.setTextColor(getResources().getColor(R.color.color_FF717B8A));
    }

    private void openAddPassenger() {
        // Request code 1 is shared with editing, so the result's action type, not the code, tells
        // the outcomes apart.
        startActivityForResult(new Intent(PassengerListActivity.this, UserEditPassengerActivity.class), 1);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView)this.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new BradarixLinearLayoutManager(this));

        adapter = new PassengerListAdapter();
        this.recyclerView.setAdapter(adapter);
    }

    @Override
    public void dismissLoading() {
        clearViews();
    }

    @Override
    public void showError(String msg) {
        showAlert(msg);
    }

    @Override
    public void showPassengers(ArrayList<PassengerEntity> passengers) {
        // Appends rather than replaces, so each successful load adds its entries to whatever the
        // list already holds. An empty result on an empty list shows the add-first-passenger view
        // instead of refreshing the rows.
        this.passengers.addAll(passengers);

        if (ListUtil.isEmpty(this.passengers))
            this.showEmptyView();
        else
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFailed() {
        createEmptyView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry action repeats the same two calls that onCreate makes to start
                // loading.
                getErrorView();
                presenter.loadPassengers();
            }
        });
    }

    public void showEmptyView() {
        // The empty state's action opens the add screen, the same one the toolbar item opens.
        createEmptyView(R.drawable.bg_add_passenger
                , StringUtil.getString(R.string.profile_empty_passenger_list)
                , "添加第一位常旅客", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAddPassenger();
            }
        }).setActionMessageHidden(true);
    }

    @Override
    public void onPassengerDeleted() {
        // Removes the row at selectedPosition, which was set when the user confirmed deletion, and
        // shows the empty state once the last passenger is gone.
        adapter.notifyItemRemoved(selectedPosition);
        passengers.remove(selectedPosition);

        if (ListUtil.isEmpty(passengers)) {
            showEmptyView();
        }
    }

    private class PassengerListAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((PassengerListViewHolder)holder, position);
        }

        @Override
        public int getItemCount() {
            // Counts the activity's list directly, so the count changes the moment that list does.
            return passengers.size();
        }

        public PassengerListViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_passenger_list_item, parent, false);
            return new PassengerListViewHolder(view);
        }

        public void bindViewHolder(final PassengerListViewHolder holder, final int position) {
            if (holder == null)
                return;

            bindPassenger(holder, position);
        }

        private void bindPassenger(final PassengerListViewHolder holder, final int position) {
            // getOrNull yields null for an out-of-range position, and the row is then left
            // unbound.
            final PassengerEntity passenger = ListUtil.getOrNull(passengers, position);

            if (passenger == null)
                return;

            holder.setFullName(passenger.cnName, passenger.surName, passenger.givenName);
            // Hides every ID field once the name is set, so a reused holder shows only the ID
            // types this passenger has. Types that are not listed in the switch are skipped.
            holder.hideAllFields();

            for (final IDTypeEntity idTypeEntity : passenger.idTypes) {
               switch (idTypeEntity.typeID) {
                   case ID_CARD:
                       holder.setIdCard(idTypeEntity.idNumber);
                       break;
                   case PASSPORT:
                       holder.setPassport(idTypeEntity.idNumber);
                       break;
                   case TAIWAN_PASS:
                       holder.setTaiwanPass(idTypeEntity.idNumber);
                       break;
                   case HOUSEHOLD_REGISTRATION:
                       holder.setHouseholdRegistration(idTypeEntity.idNumber);
                       break;
                   case HONG_KONG_AND_MACAU_PASS:
                       holder.setHongKongMacauPass(idTypeEntity.idNumber);
                       break;
                   case HOME_SHIP_PERMIT:
                       holder.setHomeShipPermit(idTypeEntity.idNumber);
                       break;
                   case MTP_CARD:
                       holder.setMtpCard(idTypeEntity.idNumber);
                       break;
               }
            }

            //点击后可编辑常用旅客信息
            holder.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the holder's current layout position at tap time rather than the bound
                    // position, which can be out of date after rows are inserted or removed.
                    selectedPosition = holder.getLayoutPosition();

                    Intent intent = new Intent(PassengerListActivity.this, UserEditPassengerActivity.class);
                    // Passes the tapped passenger so the edit screen opens with it filled in,
                    // using the same request code as adding.
                    intent.putExtra("param_passenger", (Parcelable) ListUtil.getOrNull(passengers, selectedPosition));

                    startActivityForResult(intent, 1);
                }
            });

            //长按可删除该常用旅客信息
            holder.setItemLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showColoredAlert(
                        "确定要删除该常用旅客吗？"
                        , "取消"
                        , "删除"
                        , new AlertFragment.OnCustomClickListener() {
                            @Override
                            public void onPositiveClick() {
                                // The position is taken only on confirmation, so cancelling leaves
                                // selectedPosition unchanged.
                                selectedPosition = holder.getLayoutPosition();
                                getErrorView();
                                // Deletes by the passenger captured when the row was bound. The
                                // presenter reports success through onPassengerDeleted.
                                presenter.deletePassenger(passenger.passengerID);
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        }
                        , R.color.color_FF878E99
                        , R.color.color_FFF04741
                        , 0
                    );

                    // Returning true consumes the long press, so the row's click listener does not
                    // also open the editor.
                    return true;
                }
            });
        }
    }

    @Override
    public Bundle parseRouterBundle(Bundle bundle) {
        return bundle;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that were not RESULT_OK are ignored.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 1: {
                // Action type 1 updates, 2 adds and 3 deletes. A missing extra reads as 0 and
                // matches no case.
                switch (data.getIntExtra("param_action_type", 0)) {
                    //更新
                    case 1:
                        PassengerEntity passengerEntity = data.getParcelableExtra("param_passenger");
                        // Copies the fields onto the existing entity in place, so its passengerID
                        // and any field not copied keep their old values.
                        PassengerEntity existEntity = passengers.get(selectedPosition);
                        existEntity.cnName = passengerEntity.cnName;
                        existEntity.surName = passengerEntity.surName;
                        existEntity.givenName = passengerEntity.givenName;
                        existEntity.gender = passengerEntity.gender;
                        existEntity.birthday = passengerEntity.birthday;
                        existEntity.mobile = passengerEntity.mobile;
                        existEntity.email = passengerEntity.email;
                        existEntity.idTypes = passengerEntity.idTypes;
                        adapter.notifyItemChanged(selectedPosition);
                        break;
                    //添加
                    case 2:
                        passengers.add(data.<PassengerEntity>getParcelableExtra("param_passenger"));
                        if (!ListUtil.isEmpty(passengers)) {
                            // After the add the list holds at least one entry, so the views shown
                            // for the empty state are cleared.
                            clearViews();
                            hideLoading();
                        }
                        // For example, with two passengers, adding a third makes the size 3, so
                        // position 2 is inserted and scrolled to.
                        adapter.notifyItemInserted(ListUtil.size(passengers) - 1);
                        recyclerView.smoothScrollToPosition(ListUtil.size(passengers) - 1);
                        break;
                    //删除
                    case 3:
                        // A deletion made from the edit screen relies on the selectedPosition set
                        // by the row tap that opened it.
                        passengers.remove(selectedPosition);
                        adapter.notifyItemRemoved(selectedPosition);
                        if (ListUtil.isEmpty(passengers)) {
                            showEmptyView();
                        }
                }
            }
            break;
        }
    }
}
