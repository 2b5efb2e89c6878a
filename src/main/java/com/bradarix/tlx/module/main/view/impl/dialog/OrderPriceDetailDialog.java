/*
 * Shows an order's price breakdown as a full-screen dialog with a title, one row per price entry,
 * a total and an optional discount line. Each of the three newInstance overloads stores a
 * different subset of arguments, and onCreateDialog reads all keys, falling back to defaults for
 * those left out. createView must run first because it assigns the view fields that onCreateDialog
 * then fills; the close icon dismisses the dialog through onClick.
 */
package com.bradarix.tlx.module.main.view.impl.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.app.PriceEntity;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.dialog.BradarixDialogFragment;
import com.bradarix.tlx.widget.item.OrderPriceDetailItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Displays the price detail of an order.
 */
public class OrderPriceDetailDialog extends BradarixDialogFragment implements View.OnClickListener {
    private LinearLayout priceContainer;
    /**
     * Assigned only by createView, so they are null until onCreateDialog calls it.
     */
    private TextView totalPriceView, titleView, discountView, minTagView;
    private RelativeLayout explanationView;

    /**
     * Leaves out the title, flags and order prefix, so the default title is used, tags and
     * explanation stay hidden, and the prefix reads as 0.
     */
    public static OrderPriceDetailDialog newInstance(ArrayList<PriceEntity> priceEntities, double totalPrice, String discount) {
        OrderPriceDetailDialog orderPriceDetailDialog = new OrderPriceDetailDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("param_price_list", priceEntities);
        args.putDouble("param_total_price", totalPrice);
        args.putString("param_discount_price", discount);
        orderPriceDetailDialog.setArguments(args);
        return orderPriceDetailDialog;
    }

    /**
     * The only overload that sets the order prefix; passing 2 makes onCreateDialog hide entries
     * whose unit price is zero.
     */
    public static OrderPriceDetailDialog newInstance(int orderAmount, ArrayList<PriceEntity> priceEntities, double totalPrice, String discount) {
        OrderPriceDetailDialog orderPriceDetailDialog = new OrderPriceDetailDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("param_price_list", priceEntities);
        args.putDouble("param_total_price", totalPrice);
        args.putString("param_discount_price", discount);
        args.putInt("param_order_prefix", orderAmount);
        orderPriceDetailDialog.setArguments(args);
        return orderPriceDetailDialog;
    }

    /** With Display Title.*/
    public static OrderPriceDetailDialog newInstance(String title, boolean showMinTag, boolean showExp, ArrayList<PriceEntity> priceEntities, double totalPrice) {
        OrderPriceDetailDialog orderPriceDetailDialog = new OrderPriceDetailDialog();
        Bundle args = new Bundle();
        args.putString("param_title", title);
        args.putBoolean("param_is_show_min_tag", showMinTag);
        args.putBoolean("param_is_show_explaination", showExp);
        args.putParcelableArrayList("param_price_list", priceEntities);
        args.putDouble("param_total_price", totalPrice);
        orderPriceDetailDialog.setArguments(args);
        return orderPriceDetailDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean showMinTag = getArguments().getBoolean("param_is_show_min_tag", false);
        boolean showExp = getArguments().getBoolean("param_is_show_explaination", false);
        List<PriceEntity> priceEntityList = getArguments().getParcelableArrayList("param_price_list");
        double totalPrice = getArguments().getDouble("param_total_price");
        String discountPriceStr = getArguments().getString("param_discount_price");
        // Missing from two of the overloads, in which case getInt returns 0 and no entry is
        // skipped.
        int orderAmount = getArguments().getInt("param_order_prefix");
        // The default title applies only when no title was stored, as with the first two
        // overloads.
        String title = getArguments().getString("param_title", getString(R.string.title_default_price_detail));

        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        // Must come before any setText or addView below, since it creates the views these fields
        // point to.
        View v = createView();
        titleView.setText(title);

        if (priceEntityList != null) {
            int size = priceEntityList.size();
            for (int i = 0; i < size; i++) {
                PriceEntity priceEntity = priceEntityList.get(i);

                /** Zero unit price entries are hidden when the order prefix is 2. */
                if (priceEntity.unitPrice == 0 && orderAmount == 2) {
                    continue;
                }

                // The container becomes visible only when at least one row is added; if every
                // entry is skipped or the list is null, it keeps its layout visibility.
                priceContainer.setVisibility(View.VISIBLE);
                OrderPriceDetailItem item = new OrderPriceDetailItem(getActivity());
                item.setItemPrice(priceEntity.displayType, priceEntity.priceName, priceEntity.priceSubName,
                        priceEntity.unitPrice, priceEntity.amount, priceEntity.isShowCopies, priceEntity.isShowMinTag);

                // Extra margin where a type 1 item is followed by a type 0 item.
                if (!ListUtil.isLastIndex(size, i)) {
                    int currentType = priceEntityList.get(i).displayType;
                    int nextType = priceEntityList.get(i + 1).displayType;
                    if (currentType == 1 && nextType == 0) {
                        item.setLastGrayStyleItemMargin();
                    }
                }
                priceContainer.addView(item);
            }
        }

        // Setting the total price.
        totalPriceView.setText(String.format(Locale.SIMPLIFIED_CHINESE, " %.2f", totalPrice));
        minTagView.setVisibility(showMinTag ? View.VISIBLE : View.GONE);
        explanationView.setVisibility(showExp ? View.VISIBLE : View.GONE);
        // The discount line is shown only when StringUtil.isEmpty rejects the string; otherwise it
        // keeps its layout visibility.
        if (!StringUtil.isEmpty(discountPriceStr)) {
            discountView.setVisibility(View.VISIBLE);
            discountView.setText(discountPriceStr);
        }
        dialog.setContentView(v);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // The window is stretched to match the parent in both directions and given the custom
            // animation, so the dialog fills the screen.
            WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
            attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialogWindow.setWindowAnimations(R.style.dialogAnimCustomize);
            dialogWindow.setAttributes(attributes);
        }
        return dialog;
    }

    @NonNull
    private View createView() {
        // Assigns every view field used by onCreateDialog and wires the close icon to this class's
        // onClick.
        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_order_price_detail_dialog, null);
        priceContainer = (LinearLayout) v.findViewById(R.id.ll_price_container);
        titleView = (TextView) v.findViewById(R.id.tv_title);
        totalPriceView = (TextView) v.findViewById(R.id.tv_total_price);
        discountView = (TextView) v.findViewById(R.id.tv_discount);
        minTagView = (TextView) v.findViewById(R.id.tv_min_tag);
        explanationView = (RelativeLayout) v.findViewById(R.id.rl_explaination);
        ImageView cancelView = (ImageView) v.findViewById(R.id.iv_close);
        cancelView.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is wired to this listener; any other id is ignored.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
