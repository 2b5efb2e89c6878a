/*
 * Shows a centered dialog listing an order's ticket numbers, one row per passenger, under a title
 * taken from the flight number passed to newInstance. The ticket list and title travel through the
 * fragment arguments, so onCreateDialog can rebuild the content from them alone. onCreateDialog
 * inflates the layout, fills a scrolling container with OrderTicketNumberItem rows, caps that
 * container's height, and then sizes and animates the window. The confirm button only dismisses
 * the dialog.
 */
package com.bradarix.tlx.module.order.view.impl.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.order.V15QueryOrderDetailResp;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.dialog.BradarixDialogFragment;
import com.bradarix.tlx.widget.item.OrderTicketNumberItem;

import java.util.ArrayList;

public class OrderTicketNumberDialog extends BradarixDialogFragment {
    /**
     * Only the confirm view has this listener attached, so any other id falls through the switch
     * and does nothing.
     */
    private class UICallback implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_confirm:
                    OrderTicketNumberDialog.this.dismiss();
                    break;
            }
        }
    }

    public OrderTicketNumberDialog() {
    }

    /**
     * Use this instead of the empty constructor, because onCreateDialog reads both values from the
     * arguments bundle and would fail on a null bundle.
     */
    public static OrderTicketNumberDialog newInstance(ArrayList<V15QueryOrderDetailResp.TicketNumber> ticketNumberList, String flightNumber) {
        OrderTicketNumberDialog dialog = new OrderTicketNumberDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("param_ticket_list", ticketNumberList);
        bundle.putString("param_dialog_title", flightNumber);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstance) {
        // The list may be null if the caller passed null, which is why the row loop below is
        // guarded.
        ArrayList<V15QueryOrderDetailResp.TicketNumber> passengers = getArguments().getParcelableArrayList("param_ticket_list");
        // The flight number is shown as the dialog title and is also handed to every row as its
        // third value.
        final String title = getArguments().getString("param_dialog_title");
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View content = getActivity().getLayoutInflater().inflate(R.layout.fragment_order_ticket_number_dialog, null);
        final TextView dialogTitle = (TextView) content.findViewById(R.id.tv_dialog_title);
        dialogTitle.setText(title);
        TextView confirmView = (TextView) content.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(new UICallback());
        final LinearLayout layout = (LinearLayout) content.findViewById(R.id.ll_container);
        dialog.setContentView(content);

        final ScrollView scrollView = (ScrollView) content.findViewById(R.id.sv_dialog_content);
        // Cap the content height at a third of the screen height
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This runs on every layout pass and is never removed. Once the content passes a
                // third of the screen, the height is pinned to exactly that; a 1920px screen gives
                // 640px.
                if (scrollView.getHeight() > DimenUtil.getScreenHeight() / 3) {
                    ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                    params.height = DimenUtil.getScreenHeight() / 3;
                    scrollView.setLayoutParams(params);
                }
            }
        });

        // With a null list, the dialog still shows the title and the confirm button, with an empty
        // container.
        if (passengers != null) {
            for (V15QueryOrderDetailResp.TicketNumber ticketNumber : passengers) {
                // A row is added only while the container holds fewer children than the list has
                // entries, so children the inflated container already holds count against that
                // limit.
                if (layout.getChildCount() < ListUtil.size(passengers)) {
                    OrderTicketNumberItem ticketItem = new OrderTicketNumberItem(getActivity());
                    // The name joins the non-empty parts in the order Chinese name, surname, given
                    // name, with a space before the last two; an empty cnName with surname S and
                    // given name G gives " S G", with a leading space.
                    ticketItem.setData(ticketNumber.ticketNumber, (StringUtil.isEmpty(ticketNumber.cnName) ? "" : ticketNumber.cnName)
                            + (StringUtil.isEmpty(ticketNumber.surName) ? "" : " " + ticketNumber.surName)
                            + (StringUtil.isEmpty(ticketNumber.givenName) ? "" : " " + ticketNumber.givenName), title);
                    layout.addView(ticketItem);
                }
            }
        }

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The window spans the screen width less 40dp converted to pixels, leaving a margin on
            // each side; if 40dp converts to 120px, a 1080px-wide screen gives 960px.
            params.width = DimenUtil.getScreenWidth() - DimenUtil.dpToPx(40.0F);
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.dialogAnimCustomize);
            window.setAttributes(params);
        }
        return dialog;
    }
}
