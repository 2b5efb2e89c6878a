/*
 * Shows the flight part of an order detail: a header with the departure and arrival cities and a
 * route-type icon, plus OrderFlightItem rows in a container. bindFlights picks the icon and the
 * items by RouteType. Only OW and RT add items; other types only update the cities. It reads the
 * header cities from the first flight entity and does nothing for a null or empty list. Each
 * item's listener opens OrderFlightRefuseInfoActivity with that flight's refund and change notes.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.app.V15BradarixOrderDetailEntity;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.view.impl.OrderFlightRefuseInfoActivity;
import com.bradarix.tlx.tools.network.constant.Enum.RouteType;
import com.bradarix.tlx.widget.item.OrderFlightItem;

import java.util.List;

public class OrderDetailFlightViewHolder extends ViewHolder {

    private TextView depCityText;

    private TextView arrCityText;

    private ImageView routeTypeIcon;

    private LinearLayout flightContainer;

    public OrderDetailFlightViewHolder(View root) {
        super(root);

        depCityText = (TextView) findView(R.id.tv_dep_city_name);
        arrCityText = (TextView) findView(R.id.tv_arr_city_name);
        routeTypeIcon = (ImageView) findView(R.id.iv_flight_route_type);
        flightContainer = (LinearLayout) findView(R.id.ll_flight_container);
    }

    public void bindFlights(RouteType routeType, List<V15BradarixOrderDetailEntity.BradarixFlightEntity> flightEntities, FragmentManager fragmentManager) {
        if (!ListUtil.isEmpty(flightEntities)) {
            // The first entity drives the one-way item and the header cities for every route type.
            final V15BradarixOrderDetailEntity.BradarixFlightEntity entity = flightEntities.get(0);
            String arrCityName = "", depCityName = "";
            if (routeType == RouteType.OW) {
                routeTypeIcon.setImageResource(R.drawable.icon_flight_oneway);
                if (!ListUtil.isEmpty(entity.flightSegment)) {
                    OrderFlightItem orderFlightItem = new OrderFlightItem(getContext());
                    // For one-way, only this first flight becomes an item. Its title is 航班 when
                    // the order has one flight entity, else 第1程.
                    orderFlightItem.setData(routeType, flightEntities.size() == 1 ? "航班" : "第1程", false, entity.flightSegment, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getContext().startActivity(OrderFlightRefuseInfoActivity.createIntent(getContext(), entity.refundedComment, entity.changedComment));
                        }
                    }, entity.ticketNumbers, fragmentManager);
                    // Adds a child only while the container holds fewer children than there are
                    // entities. This keeps a repeated bind with the same list from stacking
                    // duplicate items.
                    if (flightContainer.getChildCount() < flightEntities.size())
                        flightContainer.addView(orderFlightItem);
                }

            } else if (routeType == RouteType.RT) {
                routeTypeIcon.setImageResource(R.drawable.icon_flight_return);
                // i counts only entities that have segments. It is compared with the list size to
                // tell the last item apart.
                int i = 0;
                for (final V15BradarixOrderDetailEntity.BradarixFlightEntity entity1 : flightEntities) {
                    if (!ListUtil.isEmpty(entity1.flightSegment)) {
                        i++;
                        OrderFlightItem orderFlightItem = new OrderFlightItem(getContext());
                        // The third argument is true except when i reaches the list size. With two
                        // entities that both have segments, the first gets true and the second
                        // false. Titles use each entity's flightDirection when there is more than
                        // one entity.
                        orderFlightItem.setData(routeType, flightEntities.size() == 1 ? "航班" : entity1.flightDirection, i != flightEntities.size(), entity1.flightSegment, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getContext().startActivity(OrderFlightRefuseInfoActivity.createIntent(getContext(), entity1.refundedComment, entity1.changedComment));
                            }
                        }, entity1.ticketNumbers, fragmentManager);
                        if (flightContainer.getChildCount() < flightEntities.size())
                            flightContainer.addView(orderFlightItem);
                    }
                }
            }
            // A single segment gives its own cities. With several, departure comes from the first
            // segment and arrival from the last, so legs A→B and B→C show A and C.
            if (entity.flightSegment.size() == 1) {
                depCityName = entity.flightSegment.get(0).flightDepCityName;
                arrCityName = entity.flightSegment.get(0).flightArrCityName;
            } else if (!ListUtil.isEmpty(entity.flightSegment)) {
                int size = entity.flightSegment.size();
                depCityName = entity.flightSegment.get(0).flightDepCityName;
                arrCityName = entity.flightSegment.get(size - 1).flightArrCityName;
            }
            //出发城市与目的城市
            if (StringUtil.isEmpty(depCityName)) depCityText.setText("");
            else depCityText.setText(depCityName);

            // An empty or null name clears the text rather than keeping an earlier bind's value.
            if (StringUtil.isEmpty(arrCityName)) arrCityText.setText("");
            else arrCityText.setText(arrCityName);
        }
    }
}
