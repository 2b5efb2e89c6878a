/*
 * Shows a bottom sheet listing pickup locations, with one row marked as selected, and reports the
 * tapped row's index back to the caller. The location list and the selected index are carried in
 * the fragment arguments. onCreateDialog builds a RecyclerView backed by SelectLocationAdapter,
 * caps its height, and pins the window full width to the bottom of the screen. Tapping a row calls
 * the listener set through setClickListener, if one is set, and then dismisses the dialog; the
 * cancel icon only dismisses.
 */
package com.bradarix.tlx.module.order.view.impl.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.V23PickupLocationsEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.dialog.BradarixDialogFragment;
import com.bradarix.tlx.module.product.view.impl.viewholder.SelectRentAddressViewHolder;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

import java.util.ArrayList;

public class SelectResourceLocationDialog extends BradarixDialogFragment {

    /**
     * Receives the adapter position of the tapped row, which is the index into the list passed to
     * newInstance.
     */
    public interface clickListener {
        void onLocationSelected(int position);
    }

    /**
     * Binds each location to a SelectRentAddressViewHolder and wires each row's click to the
     * listener and then to dismissal.
     */
    private class SelectLocationAdapter extends RecyclerView.Adapter {

        private ArrayList<V23PickupLocationsEntity> locations = new ArrayList<>();
        /**
         * A row is drawn as selected only when its position equals this value, so -1 leaves every
         * row unselected.
         */
        private int selectedPosition;

        /**
         * The passed list replaces the default empty list, and notifyDataSetChanged makes the
         * RecyclerView re-read the count and rebind.
         */
        public void setData(ArrayList<V23PickupLocationsEntity> locations, int selectedPosition) {
            this.locations = locations;
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectRentAddressViewHolder
                    (LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.layout_select_rent_address, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((SelectRentAddressViewHolder) holder).bind(locations.get(position).pickupAddress + (StringUtil
                            .isEmpty(locations.get(position).pickupRemark) ? ""
                            : "，" + locations.get(position).pickupRemark),
                    locations.get(position).pickupDate, selectedPosition == position);
            ((SelectRentAddressViewHolder) holder).setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onLocationSelected(position);
                    SelectResourceLocationDialog.this.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return ListUtil.size(locations);
        }
    }

    /**
     * Set only through setClickListener and not stored in the arguments, so only this instance
     * holds it; while it is null, a tap just dismisses.
     */
    private clickListener listener;

    public SelectResourceLocationDialog() {
        super();
    }

    /**
     * The list parameter holds the locations even though it is named passengers; it is stored
     * under the same key that onCreateDialog reads.
     */
    public static SelectResourceLocationDialog newInstance(ArrayList<V23PickupLocationsEntity> passengers, int selectedPosition) {
        SelectResourceLocationDialog dialog = new SelectResourceLocationDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("param_location_list", passengers);
        bundle.putInt("param_location_select_pos", selectedPosition);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        ArrayList<V23PickupLocationsEntity> locations = getArguments().getParcelableArrayList("param_location_list");
        // Defaults to -1 when no index was stored, which leaves every row unselected.
        int selectedPosition = getArguments().getInt("param_location_select_pos", -1);
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View content = getActivity().getLayoutInflater().inflate(R.layout.fragment_select_resource_location_dialog, null);
        ((ImageView) content.findViewById(R.id.iv_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectResourceLocationDialog.this.dismiss();
            }
        });
        dialog.setContentView(content);
        final RecyclerView rv = (RecyclerView) content.findViewById(R.id.rv);
        rv.setLayoutManager(new BradarixLinearLayoutManager(getActivity()));
        SelectLocationAdapter adapter = new SelectLocationAdapter();
        adapter.setData(locations, selectedPosition);
        rv.setAdapter(adapter);
        // Cap the list height at 65% of the screen height
        rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (rv.getHeight() > DimenUtil.getScreenHeight() * 65 / 100) {
                    ViewGroup.LayoutParams params = rv.getLayoutParams();
                    params.height = DimenUtil.getScreenHeight() * 65 / 100;
                    rv.setLayoutParams(params);
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The full screen width with bottom gravity makes the dialog a sheet along the bottom
            // edge, and the push animation style matches that.
            params.width = DimenUtil.getScreenWidth();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogPushDownUp);
            window.setAttributes(params);
        }
        return dialog;
    }

    public void setClickListener(clickListener listener) {
        this.listener = listener;
    }
}
