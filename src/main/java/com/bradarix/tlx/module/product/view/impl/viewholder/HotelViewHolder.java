/*
 * Binds a hotel card inside a list. The card shows the selection marker, the name, a nested room
 * RecyclerView driven by a HotelRoomAdapter from the caller, an expand or collapse toggle, the
 * image with a fallback, the score, a star or category label, up to five facility icons and the
 * highlight text. Expansion state lives in the HotelEntity's isExpand field: the toggle flips it,
 * pushes it to the adapter and refreshes. Tapping the hotel area opens a web detail page for the
 * first room's resourceId. bind attaches the adapter first and hands it the rooms last.
 */
package com.bradarix.tlx.module.product.view.impl.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.BradarixApplication;
import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.app.HotelEntity;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.multimedia.image.SimpleImageLoaderListenerImpl;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.library.widget.button.DrawableCenterButton;
import com.bradarix.tlx.module.product.view.impl.adapter.HotelRoomAdapter;
import com.bradarix.tlx.module.webview.view.impl.V15WebViewActivity;
import com.bradarix.tlx.tools.network.constant.Path;
import com.bradarix.tlx.tools.util.StatUtil;
import com.bradarix.tlx.widget.layoutmanager.BradarixLinearLayoutManager;

public class HotelViewHolder extends ViewHolder {

    private RecyclerView roomList;
    private TextView hotelName;
    private TextView scoreText;
    private TextView starText;
    private LinearLayout facilityLayout;
    private RelativeLayout hotelLayout;
    private ImageView hotelImage;
    private TextView selectedText;
    private DrawableCenterButton expandButton;
    private LinearLayout expandLayout;
    /**
     * Context supplied by the caller. It is used for the layout manager, stat tracking and
     * starting the detail activity.
     */
    private Context context;
    private View starDivider;
    private View scoreDivider;
    private TextView highPointText;

    public HotelViewHolder(Context context, View view) {
        super(view);
        this.context = context;
        initViews();
    }

    private void initViews() {

        this.roomList = (RecyclerView)this.findView(R.id.rv_item);
        this.hotelName = (TextView)this.findView(R.id.tv_name_cn);
        this.scoreText = (TextView)this.findView(R.id.tv_score);
        this.starText = (TextView)this.findView(R.id.tv_star);
        this.facilityLayout = (LinearLayout)this.findView(R.id.ll_facility);
        this.hotelImage = (ImageView)this.findView(R.id.iv_hotel);
        this.selectedText = (TextView)this.findView(R.id.tv_selected);
        this.expandButton = (DrawableCenterButton)this.findView(R.id.tv_expand);
        this.expandLayout = (LinearLayout)this.findView(R.id.ll_expand);
        this.starDivider = this.findView(R.id.view_star_divider);
        this.scoreDivider = this.findView(R.id.view_score_divider);
        this.highPointText = (TextView)this.findView(R.id.tv_hotel_des);
        this.hotelLayout= (RelativeLayout)this.findView(R.id.rl_hotel);

        // The nested list gets its layout manager once per holder. bind only swaps the adapter on
        // later calls.
        BradarixLinearLayoutManager layoutManager = new BradarixLinearLayoutManager(this.context);
        this.roomList.setLayoutManager(layoutManager);

    }

    /**
     * Runs on every rebind. Both click listeners are replaced each time, so they always capture
     * the current hotel and adapter rather than those of an earlier item.
     */
    public void bind(final HotelEntity hotel, final HotelRoomAdapter adapter) {

        if (hotel.isSelected) {
            this.selectedText.setVisibility(View.VISIBLE);
        } else {
            this.selectedText.setVisibility(View.GONE);
        }
        this.roomList.setAdapter(adapter);
        this.hotelName.setText(hotel.hotelName);


        // The toggle is hidden when there are zero or one rooms, and shown with its label and
        // arrow matching isExpand otherwise.
        if (ListUtil.size(hotel.rooms) <= 1) {
            this.expandLayout.setVisibility(View.GONE);
        } else {
            this.expandLayout.setVisibility(View.VISIBLE);
            if (hotel.isExpand) {

                this.expandButton.setText("收起");
                Drawable nav_up = this.getResources().getDrawable(R.drawable.icon_arrow_up_black_12);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without bounds the arrow would not appear.
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                this.expandButton.setCompoundDrawables(null, null, nav_up, null);

            } else {
                this.expandButton.setText("查看更多房型");
                Drawable nav_up = this.getResources().getDrawable(R.drawable.icon_arrow_down_black_12);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                this.expandButton.setCompoundDrawables(null, null, nav_up, null);

            }
        }

        // The click mutates the entity itself, so a later bind of the same hotel sees the new
        // state. The adapter is told the new flag, then the whole room list is redrawn. The button
        // is then updated the same way bind does.
        this.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hotel.isExpand = !hotel.isExpand;
                adapter.setExpanded(hotel.isExpand);
                adapter.notifyDataSetChanged();

                if (hotel.isExpand) {

                    expandButton.setText("收起");
                    Drawable nav_up = getResources().getDrawable(R.drawable.icon_arrow_up_black_12);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    expandButton.setCompoundDrawables(null, null, nav_up, null);

                } else {
                    expandButton.setText("查看更多房型");
                    Drawable nav_up = getResources().getDrawable(R.drawable.icon_arrow_down_black_12);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    expandButton.setCompoundDrawables(null, null, nav_up, null);
                }
            }
        });

        // An empty URL or a failed load both end with the bg_medium_hotel placeholder. A failed
        // load replaces whatever the loader had set.
        if (!StringUtil.isEmpty(hotel.hotelImage)) {
            BradarixImageLoader.getInstance().displayWithListener(
                    hotel.hotelImage,
                    hotelImage,
                    new SimpleImageLoaderListenerImpl() {
                        @Override
                        public void onFail() {
                            hotelImage.setImageResource(R.drawable.bg_medium_hotel);
                        }
                    });
        } else {
            hotelImage.setImageResource(R.drawable.bg_medium_hotel);
        }

        // Only a grade of exactly 0.0 hides the score and its divider. Otherwise the raw double is
        // shown, so 4.5 becomes "4.5分".
        if (hotel.grade == 0.0) {
            this.scoreText.setVisibility(View.GONE);
            this.scoreDivider.setVisibility(View.GONE);
        } else {
            this.scoreText.setVisibility(View.VISIBLE);
            this.scoreText.setText(hotel.grade + "分");
            this.scoreDivider.setVisibility(View.VISIBLE);
        }

        // When isHangOut is 1, stars 1 to 4 get their own star-level labels. Any other nonzero
        // value, including 6 or negatives, shows the five-star label, and 0 hides the label.
        if (hotel.isHangOut == 1) {
            if (hotel.star != 0) {

                switch (hotel.star) {
                    case 1:
                        this.starText.setText("一星级");
                        break;
                    case 2:
                        this.starText.setText("二星级");
                        break;
                    case 3:
                        this.starText.setText("三星级");
                        break;
                    case 4:
                        this.starText.setText("四星级");
                        break;
                    default:
                        this.starText.setText("五星级");
                        break;
                }

                this.starText.setVisibility(View.VISIBLE);
                this.starDivider.setVisibility(View.VISIBLE);
            } else {
                this.starText.setVisibility(View.GONE);
                this.starDivider.setVisibility(View.GONE);
            }

        } else {

            this.starText.setVisibility(View.VISIBLE);
            this.starDivider.setVisibility(View.VISIBLE);

            // Otherwise the label is a category: 5 or more is luxury, 4 is upscale, 3 is comfort,
            // and any other nonzero value below 3, negatives included, is economy. 0 hides it.
            if (hotel.star >= 5) {
                starText.setText("豪华型");
            } else if (hotel.star == 4) {
                starText.setText("高档型");
            } else if (hotel.star == 3) {
                starText.setText("舒适型");
            } else if (hotel.star < 3 && hotel.star != 0) {
                starText.setText("经济型");
            } else {
                this.starText.setVisibility(View.GONE);
                this.starDivider.setVisibility(View.GONE);
            }

        }


        //设置设施图标
        this.facilityLayout.removeAllViews();
        // The layout was emptied just above because the holder is reused and icons would otherwise
        // pile up. The i <= 4 bound caps the icons at five, so seven facilities use indices 0 to
        // 4. Each icon is a 12dp square with a 4dp right margin.
        if (ListUtil.size(hotel.facilities) > 0) {

            for(int i = 0 ; i < ListUtil.size(hotel.facilities) && i <= 4; i ++) {
                final int position = i;
                ImageView facilityView = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtil.dpToPx(12.0F), DimenUtil.dpToPx(12.0F));
                params.setMargins(0, 0, DimenUtil.dpToPx(4.0F) ,0 );

                BradarixImageLoader.getInstance().displayWithListener(
                        hotel.facilities.get(position).facilityIcon,
                        facilityView,
                        new SimpleImageLoaderListenerImpl() {
                            @Override
                            public void onFail() {

                            }
                        }
                );
                this.facilityLayout.addView(facilityView, params);
            }

        } else {
            // This runs after the star block, so a hotel with no facilities loses the star divider
            // even when its star label is visible.
            this.starDivider.setVisibility(View.GONE);
        }

        this.highPointText.setText(hotel.highPoint);


        // Nothing happens unless there is at least one room. The stat event and the URL both use
        // the first room's resourceId, appended to mobileHost plus the hotel detail path as the
        // ResourceID query parameter.
        this.hotelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ListUtil.size(hotel.rooms) > 0) {
                    StatUtil.trackEvent(context,"DIY", "resourceId_" + hotel.rooms.get(0).resourceId);
                    Intent intent = new Intent(context, V15WebViewActivity.class);
                    intent.putExtra("url", BradarixApplication.mobileHost + Path.Wap.hotelDetail + "?ResourceID=" + hotel.rooms.get(0).resourceId);
                    intent.putExtra("title", "酒店详情");
                    context.startActivity(intent);

                }

            }
        });

        // Rooms go to the adapter together with the current expand and selection flags, after the
        // adapter has already been attached to the list.
        adapter.setRooms(hotel.rooms, hotel.isExpand, hotel.isSelected);
    }
}
