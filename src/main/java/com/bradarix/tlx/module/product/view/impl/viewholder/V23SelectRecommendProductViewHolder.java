/*
 * Binds a row of two product cards, left and right. bindItem looks up each card's child views
 * inside that card's layout, so both layouts must contain the same child ids. Each card keeps its
 * on/off state as a Boolean tag on its root view. A tap flips that tag, swaps the status icon at
 * once, and reports the card's index (0 for left, 1 for right) to the listener. A separate detail
 * area reports its own index through onDetailClicked. Rebinding resets each card's state from the
 * flags the caller passes in.
 */
package com.bradarix.tlx.module.product.view.impl.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.usermanual.ChoosableProductsEntity;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.multimedia.image.SimpleImageLoaderListenerImpl;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.string.StringUtil;

public class V23SelectRecommendProductViewHolder extends ViewHolder {
    private LinearLayout leftLayout;

    private LinearLayout rightLayout;

    public V23SelectRecommendProductViewHolder(View itemView) {
        super(itemView);
        initViews(itemView);
    }

    private IProductClicked productClickListener;

    private void initViews(View itemView) {
        this.leftLayout = (LinearLayout) itemView.findViewById(R.id.ll_product_left);
        this.rightLayout = (LinearLayout) itemView.findViewById(R.id.ll_product_right);
    }

    /**
     * left must be non-null, because bindItem reads its fields without a check. A null right makes
     * the right card INVISIBLE, so the left card keeps its half-width position.
     */
    public void bind(final ChoosableProductsEntity left,
                     final ChoosableProductsEntity right,
                     boolean leftSelected,
                     boolean rightSelected) {
        bindItem(leftLayout, left, leftSelected, 0);

        if (right == null) {
            rightLayout.setVisibility(View.INVISIBLE);
        } else {
            rightLayout.setVisibility(View.VISIBLE);
            bindItem(rightLayout, right, rightSelected, 1);
        }

    }

    private void bindItem(final View rootView, final ChoosableProductsEntity item, boolean isUsed, final int index) {
        final TextView topText = (TextView) rootView.findViewById(R.id.tv_title);
        final TextView priceText = (TextView) rootView.findViewById(R.id.tv_price);
        final TextView priceMinText = (TextView) rootView.findViewById(R.id.tv_price_min);
        final ImageView topImage = (ImageView) rootView.findViewById(R.id.iv_product);
        final ImageView tagImage = (ImageView) rootView.findViewById(R.id.iv_tag);
        final ImageView statusImage = (ImageView) rootView.findViewById(R.id.iv_status);

        statusImage.setBackgroundResource(isUsed ? R.drawable.icon_suixinpei_used : R.drawable.icon_suixinpei_unused);

        // The tag holds the current on/off state, so the click handler can flip it without outside
        // state.
        rootView.setTag(isUsed);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is flipped and the icon redrawn before the listener runs. The listener
                // gets only the index, so it must track the new state itself.
                v.setTag(!(Boolean) v.getTag());

                statusImage.setBackgroundResource((Boolean) v.getTag() ? R.drawable.icon_suixinpei_used : R.drawable.icon_suixinpei_unused);

                if (productClickListener != null)
                    productClickListener.onProductClicked(index);
            }
        });

        topText.setText(item.displayName);

        // minPrice is truncated to an int, so 128.9 shows as "128".
        priceText.setText((int) item.minPrice + "");

        // Product types 6001 and 8 hide the suffix. Type 10 uses the per-person text, and every
        // other type uses the per-day text.
        priceMinText.setVisibility(item.productMinType == 6001 || item.productMinType == 8 ? View.GONE : View.VISIBLE);

        if (item.productMinType == 10) {
            priceMinText.setText(StringUtil.getString(R.string.txt_recommend_price_min_per_people));
        } else {
            priceMinText.setText(StringUtil.getString(R.string.txt_recommend_price_min_per_day));
        }

        // The image loads asynchronously, and a failed load falls back to the default image, the
        // same one shown when there is no URL.
        if (!StringUtil.isEmpty(item.imageUrl)) {
            topImage.setVisibility(View.VISIBLE);
            BradarixImageLoader.getInstance().displayWithListener(item.imageUrl, topImage, new SimpleImageLoaderListenerImpl() {
                @Override
                public void onFail() {
                    topImage.setImageResource(R.drawable.icon_suixinpei_default);
                }
            });
        } else {
            topImage.setImageResource(R.drawable.icon_suixinpei_default);
        }


        // The label image is removed with GONE when there is no URL, so an old label does not
        // linger on a recycled card.
        if (!StringUtil.isEmpty(item.imageLabel)) {
            tagImage.setVisibility(View.VISIBLE);
            BradarixImageLoader.getInstance().display(item.imageLabel, tagImage);
        } else {
            tagImage.setVisibility(View.GONE);
        }

        // The detail area has its own click listener and reports onDetailClicked with the same
        // index as the card.
        RelativeLayout detailLayout = (RelativeLayout) rootView.findViewById(R.id.rl_detail);
        detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productClickListener != null)
                    productClickListener.onDetailClicked(index);
            }
        });
    }

    public void setProductClickListener(IProductClicked productClickListener) {
        this.productClickListener = productClickListener;
    }

    public interface IProductClicked {
        void onProductClicked(int index);

        void onDetailClicked(int index);
    }
}
