/*
 * Shows one hotel stay as a card in a RecyclerView. bind builds a title from the check-in and
 * check-out dates, the night range, the room type and the breakfast wording. It then loads the
 * first hotel image with a fallback drawable, fills the address and name, and draws star icons
 * from the official rating. A tap anywhere on the row reaches IHotelClicked through setListener,
 * and setItemStyle sets the card background from a position code.
 */
package com.bradarix.tlx.module.order.view.impl.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.V13ResourcesEntity;
import com.bradarix.tlx.library.multimedia.image.SimpleImageLoaderListenerImpl;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.order.CardViewInterface;

import org.joda.time.DateTime;

public class V13TravelInfoHotelViewHolder extends RecyclerView.ViewHolder implements CardViewInterface {
    private RelativeLayout card, starContainer;
    private ImageView hotelImage;
    private TextView address, hotelName, title;
    private LinearLayout starLayout;
    private IHotelClicked listener;

    public V13TravelInfoHotelViewHolder(View itemView) {
        super(itemView);
        card = (RelativeLayout) itemView.findViewById(R.id.rl_card);
        title = (TextView) itemView.findViewById(R.id.tv_title);
        hotelImage = (ImageView) itemView.findViewById(R.id.iv_hotel);
        address = (TextView) itemView.findViewById(R.id.tv_address);
        hotelName = (TextView) itemView.findViewById(R.id.tv_hotel);
        starContainer = (RelativeLayout) itemView.findViewById(R.id.rl_container);
        starLayout = (LinearLayout) itemView.findViewById(R.id.ll_stars);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onHotelClick();
                }
            }
        });
    }

    /**
     * startDay and endDay are night numbers counted from 1 after departDay. Check-in is departDay
     * plus startDay - 1 and check-out is departDay plus endDay. For startDay 2 and endDay 3, the
     * dates are departDay+1 and departDay+3 and the title reads 第2~3晚. When the two are equal, a
     * single night number such as 第2晚 is shown.
     */
    public void bind(Context context, V13ResourcesEntity resourcesEntity, DateTime departDay) {
        /**
         * 标题
         */
        if (resourcesEntity.startDay != resourcesEntity.endDay)
            title.setText(departDay.plusDays(resourcesEntity.startDay - 1).toString("M.d")
                    + "入住" + "—" + departDay.plusDays(resourcesEntity.endDay).toString("M.d")
                    + "离开" + " 第" + resourcesEntity.startDay + "~" + resourcesEntity.endDay + "晚"
                    + " | " + resourcesEntity.hotelInfo.roomTypeName + (StringUtil.isEmpty(breakfastText(resourcesEntity.hotelInfo.breakfast)) ? "" : " | " + breakfastText(resourcesEntity.hotelInfo.breakfast)));
        else
            title.setText(departDay.plusDays(resourcesEntity.startDay - 1).toString("M.d")
                    + "入住" + "—" + departDay.plusDays(resourcesEntity.endDay).toString("M.d")
                    + "离开" + " 第" + resourcesEntity.startDay + "晚"
                    + " | " + resourcesEntity.hotelInfo.roomTypeName + (StringUtil.isEmpty(breakfastText(resourcesEntity.hotelInfo.breakfast)) ? "" : " | " + breakfastText(resourcesEntity.hotelInfo.breakfast)));
        // Only the first entry of hotelImageList is loaded. An empty list, or a failed load
        // reported through onFail, shows bg_medium_hotel instead.
        if (resourcesEntity.hotelInfo != null && !ListUtil.isEmpty(resourcesEntity.hotelInfo.hotelImageList))
            BradarixImageLoader.getInstance().displayWithListener(resourcesEntity.hotelInfo.hotelImageList.get(0), hotelImage, new SimpleImageLoaderListenerImpl() {
                @Override
                public void onFail() {
                    hotelImage.setImageResource(R.drawable.bg_medium_hotel);
                }
            });
        else hotelImage.setImageResource(R.drawable.bg_medium_hotel);
        address.setText(resourcesEntity.hotelInfo.address + "");
        // The English name, when it is not null, follows the local name after a single space.
        hotelName.setText(resourcesEntity.hotelInfo.hotelName + (resourcesEntity.hotelInfo.enName != null ? " " + resourcesEntity.hotelInfo.enName : ""));
        // Stars are rebuilt on every bind, and removeAllViews first clears icons left from a
        // recycled row. Then starOfficial yellow icons and 5 - starOfficial gray ones are added,
        // each with a 3dp right margin, so a rating of 3 gives three yellow and two gray. A rating
        // of zero or less hides the whole star container.
        if (resourcesEntity.hotelInfo.starOfficial > 0) {
            starLayout.removeAllViews();
            starContainer.setVisibility(View.VISIBLE);
            int count = resourcesEntity.hotelInfo.starOfficial;
            for (int i = 0; i < count; i++) {
                ImageView starView = new ImageView(context);
                starView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_star_yellow));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, DimenUtil.dpToPx(3.0F), 0);
                starLayout.addView(starView, lp);
            }
            count = resourcesEntity.hotelInfo.starOfficial;
            for (int i = 0; i < 5 - count; i++) {
                ImageView starView = new ImageView(context);
                starView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_star_gray));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, DimenUtil.dpToPx(3.0F), 0);
                starLayout.addView(starView, lp);
            }
        } else {
            starContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the breakfast count to its label: 0 不含早, 1 含单早, 2 含双早, and -1 an empty string. Any
     * other value inserts the number, so 3 gives 含3早. bind drops the breakfast part and its
     * separator only for the empty result.
     */
    private String breakfastText(int breakfast) {
        String breakfastText;
        switch (breakfast) {
            case 0:
                breakfastText = "不含早";
                break;
            case 1:
                breakfastText = "含单早";
                break;
            case 2:
                breakfastText = "含双早";
                break;
            case -1:
                breakfastText = "";
                break;
            default:
                breakfastText = "含" + breakfast + "早";
                break;
        }
        return breakfastText;
    }

    public void setListener(IHotelClicked listener) {
        this.listener = listener;
    }

    /**
     * Position codes pick the card background: 1 top, 2 middle, 3 bottom, 4 single card; other
     * values keep the current background.
     */
    public void setItemStyle(int cardPosition) {
        switch (cardPosition) {
            case 1:
                card.setBackgroundResource(R.drawable.bg_card_top);
                break;
            case 2:
                card.setBackgroundResource(R.drawable.bg_card_middle);
                break;
            case 3:
                card.setBackgroundResource(R.drawable.bg_card_bottom);
                break;
            case 4:
                card.setBackgroundResource(R.drawable.bg_card_single);
                break;
        }
    }

    /**
     * Single callback, fired by a tap anywhere on the hotel row.
     */
    public interface IHotelClicked {
        void onHotelClick();
    }
}
