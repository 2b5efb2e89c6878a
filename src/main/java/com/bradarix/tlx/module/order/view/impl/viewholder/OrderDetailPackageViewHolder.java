/*
 * Renders the package part of an order detail: the package title and info, then rows for flights,
 * hotels, extra resources and optional add-ons, each appended to its own LinearLayout. initViews
 * looks up the containers, text views and dividers once, and bind fills them from the order entity
 * lists in a fixed order. Each list loop adds a child only while its container holds fewer views
 * than the list size, so binding again into already filled containers adds no further children.
 * Clicks on the title, or on rows with a nonzero id, open a product page or a web view, some after
 * recording a StatUtil event.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.app.V15BradarixOrderDetailEntity;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.date.DateUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.product.view.impl.ProductDetailActivity;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.item.OrderFlightItem;
import com.bradarix.tlx.widget.item.OrderHotelItem;
import com.bradarix.tlx.widget.item.OrderOptionalItem;

import java.util.List;

import org.joda.time.DateTime;

public class OrderDetailPackageViewHolder extends ViewHolder {

    private LinearLayout flightContainer;
    private LinearLayout hotelContainer;
    private LinearLayout resourceContainer;
    private LinearLayout optionalContainer;

    private TextView packageNameView;
    private TextView packageInfoView;
    private ImageView arrowIcon;

    private View hotelDivider;
    private View flightDivider;
    private View optionalDivider;

    private LinearLayout packageNameContainer;

    public OrderDetailPackageViewHolder(View parentView) {
        super(parentView);
        initViews();
    }

    private void initViews() {
        flightContainer = (LinearLayout) findView(R.id.ll_flight_container);
        hotelContainer = (LinearLayout) findView(R.id.ll_hotel_container);
        packageNameContainer = (LinearLayout) findView(R.id.ll_package_name);
        resourceContainer = (LinearLayout) findView(R.id.ll_resource_container);
        optionalContainer = (LinearLayout) findView(R.id.ll_optional_container);

        packageNameView = (TextView) findView(R.id.tv_package_name);
        packageInfoView = (TextView) findView(R.id.tv_package_info);
        arrowIcon = (ImageView) findView(R.id.icon_arrow);

        flightDivider = findView(R.id.flight_divider);
        hotelDivider = findView(R.id.hotel_divider);
        optionalDivider = findView(R.id.optional_divider);
    }

    /**
     * fragmentManager is passed through to every row widget. routeType decides how flights are
     * labelled, and a productId above zero makes the title clickable.
     */
    public void bind(String packageTag, String packageName, String packageInfo, int productId, com.bradarix.tlx.tools.network.constant.Enum.RouteType routeType, List<V15BradarixOrderDetailEntity.BradarixFlightEntity> flights, List<V15BradarixOrderDetailEntity.BradarixHotelEntity> hotels, List<V15BradarixOrderDetailEntity.BradarixXResource> xResourceList, List<V15BradarixOrderDetailEntity.BradarixOptional> bradarixOptionals, FragmentManager fragmentManager) {
        //包内容信息
        setPackageName(packageName, packageTag);
        setPackageInfo(packageInfo);

        //机票信息
        if (!ListUtil.isEmpty(flights)) {
            flightContainer.setVisibility(View.VISIBLE);
            // directionIndex is 1-based and advances for every flight, including flights skipped
            // for having no segments, so labels follow list position. Route types other than OW
            // and RT add no flight rows.
            int directionIndex = 1;
            for (V15BradarixOrderDetailEntity.BradarixFlightEntity flightEntity : flights) {
                if (routeType == com.bradarix.tlx.tools.network.constant.Enum.RouteType.OW) {
                    if (!ListUtil.isEmpty(flightEntity.flightSegment) && flightContainer.getChildCount() < flights.size()) {
                        OrderFlightItem flightItem = new OrderFlightItem(getContext());
                        // One-way trips label a lone flight "航班" and otherwise "第N程"; for example,
                        // the second of three flights becomes "第2程". The third setData argument is
                        // always false here.
                        flightItem.setData(routeType, flights.size() == 1 ? "航班" : "第" + directionIndex + "程", false, flightEntity.flightSegment, null, flightEntity.ticketNumbers, fragmentManager);
                        flightContainer.addView(flightItem);
                    }
                    directionIndex++;
                } else if (routeType == com.bradarix.tlx.tools.network.constant.Enum.RouteType.RT) {
                    if (!ListUtil.isEmpty(flightEntity.flightSegment) && flightContainer.getChildCount() < flights.size()) {
                        OrderFlightItem flightItem = new OrderFlightItem(getContext());
                        // Round trips take the label from flightDirection. The third argument is
                        // true for every flight but the last, so with two flights only the first
                        // gets true.
                        flightItem.setData(routeType, flightEntity.flightDirection, directionIndex != flights.size(), flightEntity.flightSegment, null, flightEntity.ticketNumbers, fragmentManager);
                        flightContainer.addView(flightItem);

                    }
                    directionIndex++;
                }
            }
        } else {
            flightContainer.setVisibility(View.GONE);
        }

        //酒店信息
        if (ListUtil.isEmpty(hotels)) {
            flightDivider.setVisibility(View.GONE);
            hotelContainer.setVisibility(View.GONE);
        } else {
            // allIndex counts room types across all hotels, not hotels. Two hotels with two room
            // types each therefore number their rows 1 to 4.
            int allIndex = 0;
            for (V15BradarixOrderDetailEntity.BradarixHotelEntity bradarixHotelEntity : hotels) {

                // Divider and container visibility are set on each pass, so the last hotel in the
                // list decides them; if it has no room types, both are hidden.
                if (ListUtil.size(bradarixHotelEntity.hotelRoomType) == 0) {
                    flightDivider.setVisibility(View.GONE);
                    hotelContainer.setVisibility(View.GONE);

                } else {
                    flightDivider.setVisibility(View.VISIBLE);
                    hotelContainer.setVisibility(View.VISIBLE);

                    for (V15BradarixOrderDetailEntity.RoomType roomType : bradarixHotelEntity.hotelRoomType) {
                        allIndex++;
                        OrderHotelItem hotelItem = new OrderHotelItem(getContext());
                        // Row text is the hotel name and room type, then nights, rooms and
                        // breakfast. For example, a two-night stay with 1 room and breakfast ends
                        // in "2晚 1间 含早餐".
                        StringBuilder content = new StringBuilder(bradarixHotelEntity.hotelName + " (" + roomType.hotelRoomType + ") ");
                        // Nights are the difference in whole days. A same-day stay shows "1晚", and
                        // a negative difference, or a missing date, adds nothing.
                        int days = bradarixHotelEntity.hotelDepartureDate == null || bradarixHotelEntity.hotelArrivalDate == null ? -1 : DateUtil.toDays(bradarixHotelEntity.hotelDepartureDate.getMillis()) - DateUtil.toDays(bradarixHotelEntity.hotelArrivalDate.getMillis());
                        if (days == 0) {
                            content.append("1晚");
                        } else if (days > 0) {
                            content.append(days).append("晚");
                        }
                        if (roomType.numberOfRooms > 0) {
                            content.append(" ").append(String.valueOf(roomType.numberOfRooms)).append("间");
                        }
                        if (roomType.breakfastNumber > 0) {
                            content.append(" 含早餐");
                        }
                        // A single hotel is labelled "酒店", otherwise "酒店" plus allIndex. allIndex
                        // == 1 flags the first row overall, and the date span is null when either
                        // date is missing.
                        hotelItem.setData(hotels.size() == 1 ? "酒店" : "酒店" + allIndex, content.toString(), buildDateSpan(bradarixHotelEntity.hotelArrivalDate, bradarixHotelEntity.hotelDepartureDate), bradarixHotelEntity.hotelResId, allIndex == 1, false, bradarixHotelEntity.ticketNumbers, fragmentManager);
                        // The cap is hotels.size(), not the number of room types, so with one
                        // hotel holding two room types only the first row is added.
                        if (hotelContainer.getChildCount() < hotels.size()) {
                            hotelContainer.addView(hotelItem);
                        }
                    }
                }
            }
        }

        // A productId above zero shows the arrow, and a tap opens ProductDetailActivity after
        // logging "OrderProductClicked" with the label "product_" plus the id. Otherwise the arrow
        // is INVISIBLE, which keeps its space in the layout.
        if (productId > 0) {
            arrowIcon.setVisibility(View.VISIBLE);
            packageNameContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatUtil.trackEventWithLabel(getContext(), "Order", "OrderProductClicked", ("product_" + productId));

                    Intent intent = new Intent(getContext(), ProductDetailActivity.class);
                    intent.putExtra("productid", productId);
                    getContext().startActivity(intent);
                }
            });
        } else {
            arrowIcon.setVisibility(View.INVISIBLE);
        }

        //资源信息
        if (xResourceList.size() == 0) {
            hotelDivider.setVisibility(View.GONE);
            resourceContainer.setVisibility(View.GONE);
        } else {
            hotelDivider.setVisibility(View.VISIBLE);
            resourceContainer.setVisibility(View.VISIBLE);

            int allIndex = 0;
            for (final V15BradarixOrderDetailEntity.BradarixXResource bradarixXResource : xResourceList) {
                allIndex++;
                OrderOptionalItem xResourceItem = new OrderOptionalItem(getContext());
                // The divider flag is true for all but the last resource, and xResourceId and the
                // row's tickets are passed to the item.
                xResourceItem.setData(bradarixXResource.xResourceName, bradarixXResource.xResourceInfo, xResourceList.size() != allIndex, bradarixXResource.resourceType, bradarixXResource.ticketNumbers, bradarixXResource.xResourceId, fragmentManager);
                // Only resources with a nonzero id become clickable; a tap opens the resource
                // detail page with the id as the ResourceId query parameter.
                if (bradarixXResource.xResourceId != 0) {
                    xResourceItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), V15WebViewActivity.class);
                            intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.resourceDetail + "?ResourceId=" + bradarixXResource.xResourceId);
                            getContext().startActivity(intent);
                        }
                    });
                }
                if (resourceContainer.getChildCount() < xResourceList.size()) {
                    resourceContainer.addView(xResourceItem);
                }
            }
        }

        //optional

        if (!ListUtil.isEmpty(bradarixOptionals)) {
            optionalDivider.setVisibility(View.VISIBLE);

            int allIndex = 0;
            for (final V15BradarixOrderDetailEntity.BradarixOptional optional : bradarixOptionals) {
                allIndex++;
                boolean showDivider = bradarixOptionals.size() != allIndex;

                OrderOptionalItem xResourceItem = new OrderOptionalItem(getContext());
                xResourceItem.setData(optional.optionalName, optional.optionalInfo, showDivider, optional.resourceType, optional.tickets, optional.productId, fragmentManager);

                // A nonzero productId logs "OrderAttachProduct" with "product_" plus the id, then
                // opens the add-on page through openProductWeb.
                if (optional.productId != 0) {
                    xResourceItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatUtil.trackEventWithLabel(getContext(), "Order", "OrderAttachProduct", ("product_" + optional.productId));

                            openProductWeb(optional.productId);
                        }
                    });
                }
                if (optionalContainer.getChildCount() < bradarixOptionals.size()) {
                    optionalContainer.addView(xResourceItem);
                }
            }
        } else {
            optionalDivider.setVisibility(View.GONE);
        }

    }

    /**
     * With a tag, the title is the name, then the tag in parentheses and a trailing space; for
     * example, "A" and "B" give "A(B) ". An empty tag leaves the name as given.
     */
    private void setPackageName(String packageName, String packageTag) {

        if (!StringUtil.isEmpty(packageTag)) {
            packageNameView.setText(packageName + "(" + packageTag + ") ");
        } else {
            packageNameView.setText(packageName);
        }
    }

    private void setPackageInfo(String packageInfo) {
        if (StringUtil.isEmpty(packageInfo)) {
            packageInfoView.setVisibility(View.GONE);
        } else {
            packageInfoView.setVisibility(View.VISIBLE);
            packageInfoView.setText(packageInfo);
        }
    }

    /**
     * Builds the checkin date, "入住", a dash, the checkout date and "退房", with both dates in M.d
     * form, enlarged to 16dp and coloured alike. The checkout span starts at checkin.length() + 3,
     * skipping the two characters of "入住" and the dash, so a 4-character checkin puts it at index
     * 7. Returns null if either date is missing.
     */
    private SpannableString buildDateSpan(DateTime checkinDate, DateTime checkoutDate) {
        if (checkinDate == null || checkoutDate == null) {
            return null;
        }

        String checkin = checkinDate.toString("M.d");
        String checkout = checkoutDate.toString("M.d");
        String content = checkin + "入住" + '—' + checkout + "退房";

        SpannableString spannableString = new SpannableString(content);

        AbsoluteSizeSpan checkinSpan = new AbsoluteSizeSpan(DimenUtil.dpToPx(16));
        AbsoluteSizeSpan checkoutSpan = new AbsoluteSizeSpan(DimenUtil.dpToPx(16));

        ForegroundColorSpan checkinColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FF3A3D50));
        ForegroundColorSpan checkoutColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_FF3A3D50));

        spannableString.setSpan(checkinSpan, 0, checkin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(checkoutSpan, checkin.length() + 3, checkin.length() + 3 + checkout.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(checkinColorSpan, 0, checkin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(checkoutColorSpan, checkin.length() + 3, checkin.length() + 3 + checkout.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Opens the add-on detail page in V15WebViewActivity, using a URL built from mobileHost, the
     * optional detail path and the ProductId query parameter.
     */
    private void openProductWeb(int productId) {
        Intent intent = new Intent(getContext(), V15WebViewActivity.class);
        intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.optionalDetail + "?ProductId=" + productId);
        getContext().startActivity(intent);
    }

}
