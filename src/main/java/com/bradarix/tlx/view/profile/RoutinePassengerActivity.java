/*
 * Shows the user's saved passengers in a SwipeRefreshView and keeps that list in step with add,
 * delete and edit events. onCreate shows the loading view, asks the presenter for the list and
 * builds the list view, and the presenter answers through onRequestPassengerListSuccess,
 * showEmptyPassengerView or showNetWorkFailure. The activity owns passengerList, and the inner
 * adapter reads and changes that same list, so every change has to be followed by one of the
 * adapter's notify calls. Local broadcasts for add, delete and edit are applied by the inner
 * receiver, which is registered in onCreate and unregistered in onDestroy.
 */
package com.bradarix.tlx.view.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradarix.tlx.R;
import com.bradarix.tlx.api.passenger.IDTypeEntity;
import com.bradarix.tlx.api.passenger.ModifyPassengerReq;
import com.bradarix.tlx.api.passenger.QueryPassengerResp;
import com.bradarix.tlx.interfaces.profile.RoutinePassengerInterface;
import com.bradarix.tlx.presenter.profile.RoutinePassengerPresenter;
import com.bradarix.tlx.tools.util.DensityUtil;
import com.bradarix.tlx.tools.util.StringUtil;
import com.bradarix.tlx.view.base.BaseActivity;
import com.bradarix.tlx.view.profile.viewholder.RoutinePassengerHolder;
import com.bradarix.tlx.view.widget.recyclerview.refreshview.SwipeRefreshView;
import com.bradarix.tlx.view.widget.toolbar.BradarixToolBar;

import java.util.ArrayList;
import java.util.List;

public class RoutinePassengerActivity extends BaseActivity<RoutinePassengerPresenter> implements RoutinePassengerInterface.IView {

    SwipeRefreshView swipeRefreshView;
    /**
     * Backing data for the adapter; each successful response is appended here rather than
     * replacing what is already loaded.
     */
    List<QueryPassengerResp.PassengerEntity> passengerList = new ArrayList<>();

    RoutinePassengerAdapter adapter;
    private LocalBroadcastManager localBroadcastManager;
    private RoutinePassengerReceiver receiver;


    @Override
    protected RoutinePassengerPresenter createPresenter() {
        return new RoutinePassengerPresenter(this);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_routine_passenger;
    }

    @Override
    public void hideLoading() {
        showContentView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOptionMenu();
        showLoading();
        getPresenter().requestPassengerList();
        initRecycleView();
        setToolBarTitle(R.string.passenger_information);
        initBroadcast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The manager is only set in initBroadcast, so this guard skips unregistering when
        // onCreate did not reach that step.
        if (null != localBroadcastManager)
            localBroadcastManager.unregisterReceiver(receiver);
    }

    @Override
    public void onRequestPassengerListSuccess(ArrayList<QueryPassengerResp.PassengerEntity> passengers) {
        // A null result is ignored and leaves the current view as it is. Because results are
        // appended, the empty view appears only when the whole list has no entries, not just this
        // batch, and loadMoreComplete is not called on that path.
        if (null != passengers) {
            passengerList.addAll(passengers);
            if (passengerList.size() == 0)
                showEmptyPassengerView();
            else {
                swipeRefreshView.loadMoreComplete();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showCustomDialog(String text) {
        showAlert(text);
    }

    @Override
    public void showEmptyPassengerView() {
        // The empty view's action opens the editor the same way the toolbar add button does.
        showEmptyView(R.drawable.ic_no_routine_passenger, StringUtil.getStringRes(R.string.no_routine_passenger_prompt), StringUtil.getStringRes(R.string.add_routine_passenger), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeAddPassenger();
            }
        }).setActionMessageHidden(true);
    }

    @Override
    public void showLoading() {
        showLoadingView();
    }

    @Override
    public void showNetWorkFailure() {
        // The retry listener repeats the onCreate steps of showing the loading view and requesting
        // the list, so a failed load can be retried from the empty view.
        showEmptyView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                getPresenter().requestPassengerList();
            }
        });
    }

    private void initBroadcast() {
        receiver = new RoutinePassengerReceiver(this);
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // The receiver reacts only to these three actions, and each one carries its data in the
        // extras read in onReceive: addPassenger, position and modifyPassenger.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.bradarix.tao.add");
        intentFilter.addAction("com.bradarix.tao.del");
        intentFilter.addAction("com.bradarix.tao.edit");
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    private void initOptionMenu() {

        setRightItem(BradarixToolBar.Item.newIconItem(R.drawable.ic_right_add, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invokeAddPassenger();
            }
        }));
    }

    private void initRecycleView() {
        swipeRefreshView = (SwipeRefreshView) findViewById(R.id.passenger_recyclerView);
        swipeRefreshView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshView.setItemAnimator(new DefaultItemAnimator());
        swipeRefreshView.addItemDecoration(new SpaceDecoration());
        adapter = new RoutinePassengerAdapter(this);
        swipeRefreshView.setAdapter(adapter);
        // Pull-to-refresh is turned off before the presenter attaches its refresh and load-more
        // handling to the view.
        swipeRefreshView.setPullRefreshEnabled(false);
        getPresenter().setRefreshAndLoadMore(swipeRefreshView);

    }

    /**
     * Opens the editor with from set to 1 and no passenger, while a row click passes 2 together
     * with a position and the passenger.
     */
    final void invokeAddPassenger() {
        Intent intent = new EditPassengerActivity.Builder(this)
                .setFrom(1)
                .build();
        startActivity(intent);
    }

    /**
     * position is a data index, not an adapter position. The entity is changed in place, since
     * getPassenger returns the object held in passengerList, so only the row needs redrawing.
     */
    final void updateRoutinePassengerInfo(ModifyPassengerReq passenger, int position) {
        QueryPassengerResp.PassengerEntity passengerEntity = adapter.getPassenger(position);
        passengerEntity.cnName = passenger.cnName;
        passengerEntity.firstName = passenger.firstName;
        passengerEntity.lastName = passenger.lastName;
        passengerEntity.gender = passenger.gender;
        passengerEntity.birthday = passenger.birthday;
        passengerEntity.mobile = passenger.mobile;
        passengerEntity.email = passenger.email;
        passengerEntity.idtype = passenger.idTypeList;
        // list rows are offset by one behind the header
        adapter.notifyItemChanged(position + 1);
    }

    /**
     * Binds one row per passengerList entry. Every adapter position it notifies is the data index
     * plus one, and the click handler's getLayoutPosition minus one undoes that offset.
     */
    class RoutinePassengerAdapter extends RecyclerView.Adapter<RoutinePassengerHolder> {
        final RoutinePassengerActivity activity;

        RoutinePassengerAdapter(RoutinePassengerActivity activity) {
            this.activity = activity;
        }

        private void bindRoutinePassengerViewHolder(final RoutinePassengerHolder holder, final int position) {

            holder.setCnName(activity.passengerList.get(position).cnName);
            holder.setEmail(activity.passengerList.get(position).email);
            holder.setBirthday(activity.passengerList.get(position).birthday);
            holder.setGender(activity.passengerList.get(position).gender);
            holder.setMobile(activity.passengerList.get(position).mobile);

            // Rows are recycled, so all five ID lines are hidden first; otherwise a row would keep
            // ID lines left over from the passenger it showed before. The loop then fills in only
            // the ID types this passenger has.
            holder.tvPassport_sfz.setVisibility(View.GONE);
            holder.tvPassport_hz.setVisibility(View.GONE);
            holder.tvPassport_twtxz.setVisibility(View.GONE);
            holder.tvPassport_hkb.setVisibility(View.GONE);
            holder.tvPassport_gatxz.setVisibility(View.GONE);

            for (IDTypeEntity id : activity.passengerList.get(position).idtype) {
                switch (id.typeID) {
                    case SFZ:
                        holder.setPassportSFZ(id.idNumber);
                        break;
                    case HZ:
                        holder.setPassportHZ(id.idNumber);
                        break;
                    case TWTXZ:
                        holder.setPassportTWTXZ(id.idNumber);
                        break;
                    case HKB:
                        holder.setPassportHKB(id.idNumber);
                        break;
                    case GATXZ:
                        holder.setPassportGATXZ(id.idNumber);
                        break;
                }
            }
            //设置详情
            holder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is read from the holder at click time instead of using the bound
                    // position, so it stays correct after rows are added or removed; for example,
                    // a row at layout position 3 opens index 2.
                    int position = holder.getLayoutPosition() - 1;
                    Intent intent = new EditPassengerActivity.Builder(activity).setFrom(2).setPosition(position).setPassenger(passengerList.get(position)).build();
                    activity.startActivity(intent);
                }
            });
            // With the header at 0, data rows sit at 1 to size, so for 3 passengers the row at
            // layout position 3 equals getItemCount and is the last one, which hides its divider
            // line.
            if (holder.getLayoutPosition() == getItemCount())
                holder.setBlankLineVisible(View.INVISIBLE);
            else
                holder.setBlankLineVisible(View.VISIBLE);

        }

        /**
         * Passing position equal to size appends. A full refresh is used instead of an insert
         * notification, so the previous last row also rebinds and shows its divider again.
         */
        public void addPassenger(int position, QueryPassengerResp.PassengerEntity item) {
            if (position < 0 || position > activity.passengerList.size())
                return;
            activity.passengerList.add(position, item);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return activity.passengerList.size();
        }

        public QueryPassengerResp.PassengerEntity getPassenger(int position) {
            return activity.passengerList.get(position);
        }

        @Override
        public void onBindViewHolder(RoutinePassengerHolder holder, int position) {
            if (holder != null)
                bindRoutinePassengerViewHolder(holder, position);
        }

        @Override
        public RoutinePassengerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            return RoutinePassengerHolder.GENERATOR.generate(inflater, parent);
        }

        /**
         * Removing the last entry refreshes everything, so the new last row rebinds and hides its
         * divider. Any other removal animates only that row, at adapter position index plus one.
         */
        public void removePassenger(int position) {
            if (position < 0 || position > activity.passengerList.size())
                return;
            if (position == activity.passengerList.size() - 1) {
                activity.passengerList.remove(position);
                notifyDataSetChanged();
            } else {
                activity.passengerList.remove(position);
                notifyItemRemoved(position + 1);
            }
        }
    }

    class RoutinePassengerReceiver extends BroadcastReceiver {
        final RoutinePassengerActivity activity;

        RoutinePassengerReceiver(RoutinePassengerActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.bradarix.tao.add":
                    // hideLoading runs first so that, if the empty view was showing, adding a
                    // passenger brings the list back.
                    activity.hideLoading();
                    QueryPassengerResp.PassengerEntity PassengerEntity = (QueryPassengerResp.PassengerEntity) intent.getSerializableExtra("addPassenger");
                    if (null != PassengerEntity) {
                        activity.adapter.addPassenger(activity.passengerList.size(), PassengerEntity);
                        // After the append, size equals the new entry's adapter position because
                        // of the header; for example, a fourth passenger has index 3 and sits at
                        // adapter position 4.
                        swipeRefreshView.smoothScrollToPosition(activity.passengerList.size());
                    }
                    break;
                case "com.bradarix.tao.del":
                    // -1 marks a missing position extra, and such a broadcast is ignored.
                    int position = intent.getIntExtra("position", -1);
                    if (position != -1) {
                        activity.adapter.removePassenger(position);
                        // Deleting the only passenger switches to the empty view with its add
                        // action.
                        if (activity.passengerList.size() == 0)
                            activity.showEmptyPassengerView();
                    }
                    break;
                case "com.bradarix.tao.edit":
                    ModifyPassengerReq passenger = (ModifyPassengerReq) intent.getSerializableExtra("modifyPassenger");
                    int editPosition = intent.getIntExtra("position", -1);
                    // Both extras are required, and updateRoutinePassengerInfo treats the position
                    // as a data index.
                    if (null != passenger && editPosition != -1)
                        updateRoutinePassengerInfo(passenger, editPosition);
                    break;
            }

        }
    }

    // adds a top margin above the first item only
    static class SpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets are chosen by adapter position, so only the item at position 0 gets the 15
            // dp gap, converted to pixels by dpToPx, and all others are set to zero.
            if (parent.getChildAdapterPosition(view) == 0)
                outRect.set(0, DensityUtil.dpToPx(15), 0, 0);
            else
                outRect.set(0, 0, 0, 0);
        }
    }
}
