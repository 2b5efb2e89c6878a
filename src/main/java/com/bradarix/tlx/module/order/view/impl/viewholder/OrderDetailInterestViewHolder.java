/*
 * Fills the footer of an order detail: a contact button, a delete button whose visibility depends
 * on order and pay status, and two shortcuts to product lists. The contact tap opens an action
 * sheet whose choices copy the WeChat service id, copy the phone number or open the dialer. Each
 * choice and the cancel are tracked through StatUtil. The shortcuts open ProductListActivity for
 * the essentials or the fun subcategory. They filter to the destination only when cityName matches
 * the CITY destination type. The delete button is public so the caller can attach its own handler.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.device.ClipboardUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.dialog.BradarixDialog;
import com.bradarix.tlx.library.widget.toast.BradarixToast;
import com.bradarix.tlx.module.product.view.impl.ProductListActivity;
import com.bradarix.tlx.tools.network.constant.Enum.DestType;
import com.bradarix.tlx.tools.util.AppDateUtil;
import com.bradarix.tlx.tools.util.StatUtil;

import org.joda.time.DateTime;

public class OrderDetailInterestViewHolder extends ViewHolder {

    private ImageView moreTravelIcon;

    private ImageView moreLocalIcon;

    private TextView phoneText;

    public TextView deleteText;//删除订单按钮
    /**
     * Read by the contact listener at click time, so the phone from the latest bind is used.
     */
    private String phoneNumber;

    public OrderDetailInterestViewHolder(View root) {
        super(root);

        moreTravelIcon = (ImageView) findView(R.id.iv_more_travel);
        moreLocalIcon = (ImageView) findView(R.id.iv_more_local);
        phoneText = (TextView) findView(R.id.tv_order_phone);
        deleteText = (TextView) findView(R.id.tv_delete);
    }

    public void bind(String phone, int orderStatus, int payStatus, DateTime startTime, final String cityName, final String cityID) {
        phoneNumber = phone;
        phoneText.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no phone, only the WeChat choice is offered. The case labels below
                        // must match these strings exactly for the switch to act.
                        String[] items = StringUtil.isEmpty(phoneNumber) ? new String[]{"联系微信客服"} : new String[]{"联系微信客服", "复制电话号码", "拨打电话"};

                        StatUtil.trackEvent(getContext(), "Order", "OrderContact");
                        BradarixDialog.showActionSheet(getContext(), items, new BradarixDialog.ItemSelectedListener() {
                            @Override
                            public void onSelected(String item) {
                                switch (item) {
                                    case "联系微信客服":
                                        StatUtil.trackEvent(getContext(), "Order", "OrderContactWx");
                                        // Copies the service id from a string resource, then shows
                                        // a toast saying it was copied.
                                        ClipboardUtil.copy(R.string.profile_contact_wechat_service);
                                        BradarixToast.toastMsg(R.string.profile_contact_copy_wechat_id);
                                        break;
                                    case "复制电话号码":

                                        StatUtil.trackEvent(getContext(), "Order", "OrderContactCopyPhoneNum");
                                        ClipboardUtil.copy(phoneNumber);
                                        BradarixToast.toastMsg(R.string.copy_to_clip_broad);
                                        break;
                                    case "拨打电话": {
                                        StatUtil.trackEvent(getContext(), "Order", "OrderContactPhone");
                                        // ACTION_DIAL opens the dialer with the number filled in
                                        // but does not place the call, so no call permission is
                                        // needed.
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        intent.setData(Uri.parse("tel:" + phoneNumber));
                                        getContext().startActivity(intent);
                                        break;
                                    }
                                }

                            }
                        }, new BradarixDialog.OnCancelClickListener() {
                            @Override
                            public void onClickCancel(Dialog dialog) {
                                StatUtil.trackEvent(getContext(), "Order", "OrderContactCancel");
                                // Cancel tracks its event and dismisses the sheet itself.
                                dialog.dismiss();
                            }
                        });
                    }
                }
        );


        //是否隐藏删除按钮
        boolean shouldHideDeleteButton = (orderStatus == 1 && payStatus == 1 && startTime.plusMinutes(15).getMillis() > AppDateUtil.getServerTime().getMillis())
                || (orderStatus == 2)
                || (orderStatus == 3)
                || (orderStatus == 4);

        // Statuses 5, 6 and 7 show the button. Statuses 2, 3 and 4 hide it. Status 1 with
        // payStatus 1 also hides it while startTime plus 15 minutes is still after the server
        // time. startTime is read only in that last case, so it may be null for other statuses.
        boolean shouldShowDeleteButton = orderStatus == 5
                || orderStatus == 6
                || orderStatus == 7;

        // Hiding uses INVISIBLE, which keeps the button's space in the layout. Any status outside
        // both sets is hidden too.
        if (shouldHideDeleteButton)
            deleteText.setVisibility(View.INVISIBLE);
        else if (shouldShowDeleteButton)
            deleteText.setVisibility(View.VISIBLE);
        else
            deleteText.setVisibility(View.INVISIBLE);


        // cityName must be non-null here because equals is called on it. Destination extras are
        // added to both shortcuts only when it matches the CITY type name.
        final boolean isCity = cityName.equals(DestType.CITY.getName());
        //更多必备
        ((FrameLayout) moreTravelIcon.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatUtil.trackEvent(getContext(), "OrderRecommend", "OrderClicked_MoreEssential");
                Intent intent = new Intent(getContext(), ProductListActivity.class);
                // destinationtype is sent as a string built from the looked-up type's value, along
                // with cityID.
                if (isCity) {
                    intent.putExtra("destinationtype", "" + DestType.getDestTypeWithName(cityName).getValue());
                    intent.putExtra("destinationid", cityID);
                }
                intent.putExtra("title", "你可能感兴趣");
                // Both shortcuts share the title and destination extras. They differ only in
                // subcategory id, subcategory name and tracked event.
                intent.putExtra("subcategoryid", "16");
                intent.putExtra("subcategoryname", "全部必备");
                getContext().startActivity(intent);
            }
        });

        //更多玩乐
        ((FrameLayout) moreLocalIcon.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatUtil.trackEvent(getContext(), "OrderRecommend", "OrderClicked_MoreFun");
                Intent intent = new Intent(getContext(), ProductListActivity.class);
                if (isCity) {
                    intent.putExtra("destinationtype", "" + DestType.getDestTypeWithName(cityName).getValue());
                    intent.putExtra("destinationid", cityID);
                }
                intent.putExtra("title", "你可能感兴趣");
                intent.putExtra("subcategoryid", "17");
                intent.putExtra("subcategoryname", "全部玩乐");
                getContext().startActivity(intent);
            }
        });
    }
}
