/*
 * Shows a car-use resource of an order: a title, an optional car name, and one
 * OrderUseCarResourceItem per traffic resource appended to a LinearLayout. initViews looks up the
 * views once in the constructor, and bind fills them.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.order.V15QueryOrderDetailResp;
import com.bradarix.tlx.bean.app.V15BradarixOrderDetailEntity;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.product.view.impl.ProductDetailActivity;
import com.bradarix.tlx.widget.item.OrderUseCarResourceItem;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailUseCarViewHolder extends ViewHolder {

    private TextView useCarName;
    private TextView useCarSub;

    private LinearLayout trafficContainer;

    public OrderDetailUseCarViewHolder(View parentView) {
        super(parentView);
        initViews();
    }

    private void initViews() {
        useCarName = ((TextView) findView(R.id.tv_use_car_name));
        useCarSub = ((TextView) findView(R.id.tv_use_car_sub));
        trafficContainer = ((LinearLayout) findView(R.id.ll_traffic_resource_container));
    }

    public void bind(final int productId, String title, String carName, String tripName, List<V15BradarixOrderDetailEntity.TrafficResource> trafficResources, ArrayList<V15QueryOrderDetailResp.TicketNumber> ticketNumbers, FragmentManager fragmentManager) {
        // A nonzero productId makes the title view's grandparent, which must be a LinearLayout,
        // open ProductDetailActivity with the "productid" extra. With a zero id, no listener is
        // set here.
        if (productId != 0) {
            ((LinearLayout) (useCarName.getParent().getParent())).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    intent.putExtra("productid", productId);
                    getContext().startActivity(intent);
                }
            });
        }
        useCarName.setText(title);
        // An empty carName hides the subtitle instead of showing blank text.
        if (StringUtil.isEmpty(carName)) {
            useCarSub.setVisibility(View.GONE);
        } else {
            useCarSub.setVisibility(View.VISIBLE);
            useCarSub.setText(carName);
        }

        // Every row shares tripName, ticketNumbers and fragmentManager. i is 1-based, so the
        // divider flag is false only for the last resource, and rows are added only while the
        // container holds fewer children than the list.
        int i = 0;
        for (V15BradarixOrderDetailEntity.TrafficResource trafficResource : trafficResources) {
            i++;
            OrderUseCarResourceItem resourceItem = new OrderUseCarResourceItem(getContext());
            resourceItem.setData(trafficResource.useStartTime, tripName, trafficResource.flightNo, trafficResource.onCarAddress, trafficResource.downCarAddress, i != trafficResources.size(), ticketNumbers, fragmentManager);
            if (trafficContainer.getChildCount() < trafficResources.size()) {
                trafficContainer.addView(resourceItem);
            }
        }
    }
}
