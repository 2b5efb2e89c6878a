/*
 * Shows a list of passengers inside a vertical LinearLayout, using a RecyclerView and the inner
 * PassengerAdapter. setPassengerList stores the list, gives the same list to the adapter,
 * refreshes it, and sets the RecyclerView to a fixed height of 56dp per row. Rows whose
 * passengerID is 0 are drawn grey with only a name. Other rows show the full name and the
 * certificate of the currently selected ID type. A click passes the row's adapter position and the
 * positive-ID passengers to the listener. getOrderPassengerList turns the same stored list into
 * order entities.
 */
package com.bradarix.tlx.widget.item;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.order.OrderPassengerEntity;
import com.bradarix.tlx.bean.api.passenger.IDTypeEntity;
import com.bradarix.tlx.bean.api.passenger.PassengerEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.tools.network.constant.Enum.IDType;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * 选择乘机人
 */

public class SelectPassengerItem extends LinearLayout {
    /**
     * Kept from the constructor; the adapter uses it to inflate rows and to look up colours.
     */
    protected Context context;

    protected RecyclerView rvPassenger;
    protected PassengerAdapter adapter;

    protected DateTime endDate;
    /**
     * The adapter holds this same list object, so edits made to its entries in place appear at the
     * next bind.
     */
    protected ArrayList<PassengerEntity> passengerList;

    /**
     * Stays null until setOnItemClickListener is called; row clicks do nothing while it is null.
     */
    protected IOnItemClickListener listener;

    public interface IOnItemClickListener {
        /**
         * position is the row's index in the full displayed list, while passengerEntities holds
         * only the entries with passengerID greater than 0.
         */
        void onClick(int position, ArrayList<PassengerEntity> passengerEntities);
    }

    public void setOnItemClickListener(IOnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter is created in init, which every constructor calls, so this can run any time
     * after construction.
     */
    public void setPassengerList(ArrayList<PassengerEntity> passengerList) {
        this.passengerList = passengerList;
        adapter.setPassengerList(this.passengerList);
        adapter.notifyDataSetChanged();
        // Sets the height from the new row count, for example 3 passengers give 3 × 56dp.
        resetRecyclerHeight(rvPassenger);
    }

    /**
     * Makes a new list each call, with one entry per stored passenger, including rows whose
     * passengerID is 0. It returns an empty list when ListUtil reports the stored list as empty.
     */
    public List<OrderPassengerEntity> getOrderPassengerList() {
        List<OrderPassengerEntity> list = new ArrayList<>();
        if(!ListUtil.isEmpty(passengerList)){
            for (PassengerEntity passenger : passengerList){
                OrderPassengerEntity p = new OrderPassengerEntity();
                p.passengerName = passenger.cnName;
                p.cnName = passenger.cnName;
                p.surName = passenger.surName;
                p.givenName = passenger.givenName;
                // Gender is copied only when it is non-null; otherwise the order entity keeps its
                // own default value.
                if(passenger.gender != null){
                    p.gender = passenger.gender;
                }
                p.passengerType = passenger.passengerType;
                // certType and certNo both come from currentSelectIDType, so the number always
                // belongs to the chosen type.
                p.certType = IDType.getIDTypeWithValue(passenger.currentSelectIDType);
                p.certNo = getIdNumber(passenger.idTypes, passenger.currentSelectIDType);
                p.birthday = passenger.birthday;
                list.add(p);
            }
        }
        return list;
    }

    public void setEndDate(DateTime endDate) {
        this.endDate = endDate;
    }

    /**
     * Binds the outer class's passenger list to rows inflated from item_common_passenger. It reads
     * the outer context and listener.
     */
    class PassengerAdapter extends RecyclerView.Adapter<PassengerAdapter.PassengerViewHolder> {
        private ArrayList<PassengerEntity> passengerList;

        /**
         * Builds a new filtered copy each time it is called, keeping only entries with passengerID
         * greater than 0.
         */
        private ArrayList<PassengerEntity> getPassengerList() {
            ArrayList<PassengerEntity> list = new ArrayList<>();
            if(ListUtil.size(passengerList) > 0){
                for (PassengerEntity entity : passengerList){
                    if(entity.passengerID > 0){
                        list.add(entity);
                    }
                }
            }
            return list;
        }

        public void setPassengerList(ArrayList<PassengerEntity> passengerList) {
            this.passengerList = passengerList;
        }

        @Override
        public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PassengerViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.item_common_passenger, parent, false));
        }

        @Override
        public void onBindViewHolder(final PassengerViewHolder holder, int position) {
            // getOrNull gives null for a position outside the list, and then no binding is done.
            final PassengerEntity passenger = ListUtil.getOrNull(passengerList, position);
            if(passenger != null){
                // The listener is attached again on every bind. It reads getAdapterPosition when
                // the click happens, so the position is still current if rows have moved.
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onClick(holder.getAdapterPosition(), getPassengerList());
                        }
                    }
                });

                // A passengerID of 0 marks a placeholder row: grey name, no certificate line and
                // no divider.
                if (passenger.passengerID == 0){
                    holder.tvName.setText(passenger.cnName);
                    holder.tvName.setTextColor(context.getResources().getColor(R.color.color_FFABB4B8));
                    holder.tvCertNo.setVisibility(GONE);
                    holder.viewLine.setVisibility(INVISIBLE);
                } else {
                    holder.tvCertNo.setVisibility(VISIBLE);
                    // The divider is hidden on the last row; with 4 rows, only position 3 has no
                    // line.
                    holder.viewLine.setVisibility(position == ListUtil.size(passengerList) - 1 ? INVISIBLE : VISIBLE);
                    holder.tvName.setTextColor(context.getResources().getColor(R.color.color_FF3A3D50));
                    holder.tvName.setText(passenger.cnName + " " + passenger.surName + " " + passenger.givenName);
                    // The text is the ID type's Chinese name, a space, then the matching number
                    // from getIdNumber.
                    holder.tvCertNo.setText(IDType.getIDTypeWithValue(passenger.currentSelectIDType).getCnName() + " " + getIdNumber(passenger.idTypes, passenger.currentSelectIDType));
                }
            }

        }

        @Override
        public int getItemCount() {
            return ListUtil.size(passengerList);
        }

        public class PassengerViewHolder extends RecyclerView.ViewHolder {
            private TextView tvName, tvCertNo;
            private View viewLine;

            public PassengerViewHolder(View itemView) {
                super(itemView);
                tvName = (TextView) itemView.findViewById(R.id.tv_name);
                tvCertNo = (TextView) itemView.findViewById(R.id.tv_cert_no);
                viewLine = itemView.findViewById(R.id.bottom_line);
            }
        }
    }

    /**
     * Counts every row, including the placeholder rows whose passengerID is 0.
     */
    public int getItemCount() {
        return adapter.getItemCount();
    }

    public SelectPassengerItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context =context;
        init();
    }

    public SelectPassengerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context =context;
        init();
    }

    public SelectPassengerItem(Context context) {
        super(context);
        this.context =context;
        init();
    }

    /**
     * Inflates layout_select_passenger into this view, then finds the RecyclerView and attaches a
     * new adapter. The adapter must exist before setPassengerList is called.
     */
    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_select_passenger, this);
        rvPassenger = (RecyclerView) findViewById(R.id.rv_passenger);
        rvPassenger.setHasFixedSize(true);
        rvPassenger.setLayoutManager(new BradarixLinearLayoutManager(context));
        adapter = new PassengerAdapter();
        rvPassenger.setAdapter(adapter);
    }

    /**
     * Scans every entry, so when several entries have the same type the last one wins. It returns
     * an empty string when none match. liDType and each entry's typeID must be non-null, or the
     * loop throws.
     */
    private String getIdNumber(List<IDTypeEntity> liDType, int currentSelectIDType) {
        String idNumber = "";
        for (IDTypeEntity entity : liDType){
            if (entity.typeID.getValue() == currentSelectIDType){
                idNumber = entity.idNumber;
            }
        }
        return idNumber;
    }

    /**
     * Height is dpToPx(56) times the adapter's item count, so two rows give twice the pixel value
     * of 56dp. Width is forced to the screen width. The RecyclerView must already have layout
     * params, which come from the inflated layout.
     */
    private void resetRecyclerHeight(RecyclerView recyclerView){
        ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
        params.height = DimenUtil.dpToPx(56.0F) * recyclerView.getAdapter().getItemCount();
        params.width = DimenUtil.getScreenWidth();
        recyclerView.setLayoutParams(params);
    }
}
