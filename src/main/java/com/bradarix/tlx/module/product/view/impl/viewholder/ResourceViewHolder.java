/*
 * Binds one product row in a list: rebuilds a row of small tag labels, then fills the destination,
 * image, title, category, price and sold count, and optionally switches between active and
 * inactive looks. Tags go in a fixed order: discount, attribute, marketing, then resource. Each
 * passes through addTag, which adds its estimated width to tagsWidth and refuses a tag once that
 * total passes the room left beside the image. bind clears the tag row and resets tagsWidth, so
 * each call starts from nothing on a recycled holder. A long-press on the whole row goes to an
 * optional listener, and setShowActive must be called before bind to take effect.
 */
package com.bradarix.tlx.module.product.view.impl.viewholder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.ProductListResp;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.multimedia.image.SimpleImageLoaderListenerImpl;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.library.util.string.StringUtil;

import java.util.Locale;

public class ResourceViewHolder extends ViewHolder {

    //**************************定义控件**************************
    private ImageView imageView;
    private TextView titleView;
    private TextView priceView;
    private TextView locationView;
    private TextView minTypeView;
    private TextView soldCopiesView;

    private View destinationDivider;//目的地和打折标签的分割线
    private View lineDivider;

    private LinearLayout tagContainer;

    public interface IOnLongClickListener {
        void onItemLongClick(View v);
    }

    /**
     * May stay null; the long-click handler checks for null before calling it.
     */
    private IOnLongClickListener longClickListener;

    public void setLongClickListener(IOnLongClickListener listener) {
        this.longClickListener = listener;
    }

    /**
     * Only read by bind. When false, bind leaves the mark, no-active label and price visibility as
     * they were last set.
     */
    private boolean showActive;
    private TextView noActiveView;
    private View markView;


    public ResourceViewHolder(View itemView) {
        super(itemView);
        imageView = (ImageView) findView(R.id.iv_resource_detail);
        titleView = (TextView) findView(R.id.tv_resource_title);
        priceView = (TextView) findView(R.id.tv_price);
        locationView = (TextView) findView(R.id.tv_location);
        minTypeView = (TextView) findView(R.id.tv_min_type);
        soldCopiesView = (TextView) findView(R.id.tv_sold_copies);
        tagContainer = (LinearLayout) findView(R.id.ll_tag);
        destinationDivider = findView(R.id.view_divider);
        lineDivider = findView(R.id.line_divider);
        noActiveView = (TextView) findView(R.id.tv_no_active);
        markView = findView(R.id.view_mark);

        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(v);
                }
                // Returning true consumes the long press even when no listener is set, so the
                // row's normal click does not also fire.
                return true;
            }
        });
    }

    /**
     * Running pixel total of left margins, measured text widths and a fixed 7dp allowance for
     * every tag tried since the last bind. Rejected tags are counted too.
     */
    private int tagsWidth;//已添加标签的长度

    /**
     * Builds one styled tag and appends it to tagContainer only if the running width still fits.
     * It returns false when the tag is refused, and bind's marketing and resource loops stop at
     * that point.
     */
    private boolean addTag(String item, int color, int bg, final ProductListResp.Product data) {

        final TextView textView = new TextView(getContext());

        //外围Layout
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Only tags after the first get an 8dp left gap, and that margin is counted in the width
        // estimate below.
        if (tagContainer.getChildCount() > 0) {
            llParams.setMargins(DimenUtil.dpToPx(8), 0, 0, 0);
        } else {
            llParams.setMargins(0, 0, 0, 0);
        }

        textView.setText(item);
        textView.setTextColor(getContext().getResources().getColor(color));
        // The text size must be set before the measureText calls below, because they measure with
        // this TextView's paint.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setBackgroundDrawable(getResources().getDrawable(bg));
        textView.setPadding(DimenUtil.dpToPx(3), 0, DimenUtil.dpToPx(3), 0);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(llParams);

        if (data.categoryID != 7) {
            // Example at a density of 2: a second tag with 30px of text adds 16 (margin) + 30 + 14
            // = 60px to tagsWidth. The total is updated before the fit check, so a tag that does
            // not fit still raises tagsWidth, and any later tag is refused as well.
            tagsWidth += ((LinearLayout.LayoutParams) textView.getLayoutParams()).leftMargin + textView.getPaint().measureText(item) + DimenUtil.dpToPx(7);
            // Room for tags is the screen width minus 135dp of fixed insets. On a 1080px screen at
            // density 3 that leaves 1080 − 405 = 675px.
            int imageWidth = DimenUtil.getScreenWidth() - DimenUtil.dpToPx(15) - DimenUtil.dpToPx(15) - DimenUtil.dpToPx(90) - DimenUtil.dpToPx(15);
            if (tagsWidth > imageWidth) {
                return false;
            } else {
                tagContainer.addView(textView);
            }
        } else {
            tagsWidth += ((LinearLayout.LayoutParams) textView.getLayoutParams()).leftMargin + textView.getPaint().measureText(item) + DimenUtil.dpToPx(7);
            // For category 7 the destination text shares the row, so its measured width (empty
            // when null), 10dp and 15.5dp are also subtracted from the room.
            float imageWidth = DimenUtil.getScreenWidth() - DimenUtil.dpToPx(15) - DimenUtil.dpToPx(15) - DimenUtil.dpToPx(90) - DimenUtil.dpToPx(15) - DimenUtil.dpToPx(10) - locationView.getPaint().measureText(data.destinationName == null ? "" : data.destinationName) - DimenUtil.dpToPx(15.5f);
            if (tagsWidth > imageWidth) {
                return false;
            } else {
                tagContainer.addView(textView);
            }
        }
        return true;
    }

    public void setLineDividerVisibility(int visibility) {
        this.lineDivider.setVisibility(visibility);
    }

    public void setShowActive(boolean showActive) {
        this.showActive = showActive;
    }

    public void bind(final ProductListResp.Product data) {
        // Holders are reused, so old tags and the width total from the previous item must be
        // cleared before adding new ones.
        tagContainer.removeAllViews();
        tagsWidth = 0;

        //打折标签
        if (!ListUtil.isEmpty(data.discountsTags)) {
            //tags不为空则遍历并添加打折标签
            for (String str : data.discountsTags) {
                // The discount loop ignores addTag's result and has no five-tag cap, so it tries
                // every discount tag and only skips the ones that do not fit.
                addTag(str, R.color.color_FFF04741, R.drawable.stroke_tag_bg_red, data);
            }
        }

        //产品属性标签
        if (data.productAttribute != 0) {
            String str = "";
            // Codes 1–3 each map to a fixed label. Any other nonzero code leaves str empty and
            // still passes it to addTag.
            switch (data.productAttribute) {
                case 1:
                    //预售
                    str = "预售";
                    break;
                case 2:
                    //秒杀
                    str = "秒杀";
                    break;
                case 3:
                    //砍价
                    str = "砍价";
                    break;
            }

            addTag(str, R.color.color_FFF04741, R.drawable.stroke_tag_bg_red, data);
        }

        //营销模型标签
        if (data.categoryID == 1 || data.categoryID == 3 || data.categoryID == 7) {
            if (ListUtil.size(data.marketingTags) > 0) {
                for (String str : data.marketingTags) {
                    //最多只能添加5个tag
                    if (tagContainer.getChildCount() < 5) {
                        if (!addTag(str, R.color.color_FFFE673F, R.drawable.stroke_tag_bg_orange, data)) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }

        //资源标签
        if (data.categoryID == 1 || data.categoryID == 3 || data.categoryID == 7) {
            // Resource tags follow the same category, five-tag and width rules. Because they run
            // after marketing tags, they only fill what space and slots are left.
            if (ListUtil.size(data.resourceTags) > 0) {
                for (String str : data.resourceTags) {
                    if (tagContainer.getChildCount() < 5) {
                        if (!addTag(str, R.color.color_FF878E99, R.drawable.stroke_tag_bg_gray, data)) {
                            break;
                        }
                    } else {
                        break;
                    }
                }
            }
        }


        //目的地（仅categoryID为7时显示）
        if (data.categoryID == 7) {
            // This must run after all tags are added: the divider between tags and destination is
            // shown only when at least one tag made it into the container.
            if (!StringUtil.isEmpty(data.destinationName)) {
                //没有标签时不显示分割线
                if (tagContainer.getChildCount() == 0) {
                    destinationDivider.setVisibility(View.GONE);
                } else {
                    destinationDivider.setVisibility(View.VISIBLE);
                }
                locationView.setVisibility(View.VISIBLE);
                locationView.setText(data.destinationName);
            } else {
                destinationDivider.setVisibility(View.GONE);
                locationView.setVisibility(View.GONE);
            }
        } else {
            destinationDivider.setVisibility(View.GONE);
            locationView.setVisibility(View.GONE);
        }

        //添加图片。
        if (StringUtil.isEmpty(data.imageUrl)) {
            imageView.setImageResource(R.drawable.bg_image_default);
        } else {
            // The image loads asynchronously, and a failed load falls back to the same default
            // image used when there is no URL.
            BradarixImageLoader.getInstance().displayWithListener(data.imageUrl, imageView, new SimpleImageLoaderListenerImpl() {
                @Override
                public void onFail() {
                    imageView.setImageResource(R.drawable.bg_image_default);
                }
            });
        }

        // The title is built as "productName(subName)". When productName is empty the title is set
        // INVISIBLE, which keeps its layout space, and subName is ignored.
        StringBuilder stringBuilder = new StringBuilder("");
        //标题
        if (StringUtil.isEmpty(data.productName)) {
            titleView.setVisibility(View.INVISIBLE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            stringBuilder.append(data.productName);
            if (!StringUtil.isEmpty(data.subName)) {
                stringBuilder.append("(");
                stringBuilder.append(data.subName);
                stringBuilder.append(")");
            }
            titleView.setText(stringBuilder);
        }

        //产品类型
        if (StringUtil.isEmpty(data.productCategoryName)) {
            minTypeView.setVisibility(View.GONE);
        } else {
            minTypeView.setVisibility(View.VISIBLE);
            minTypeView.setText(data.productCategoryName);

        }

        // A price of zero or less shows a fixed text label at 11dip instead of a number.
        if (data.minPrice <= 0) {
            priceView.setText("实时计价");
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        } else {
            priceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            // minPrice is truncated to an int. Example: 299.9 gives "¥ 299 起". The span then runs
            // from index 2 (just after "¥ ") for 3 characters, so only "299" is enlarged.
            // AbsoluteSizeSpan with an int takes pixels, hence the dp conversion.
            SpannableString spannableString = new SpannableString("¥ " + (int) data.minPrice + " 起");
            spannableString.setSpan(new AbsoluteSizeSpan(DimenUtil.dpToPx(17)), 2, 2 + String.valueOf((int) data.minPrice).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceView.setText(spannableString);
        }
        //非秒杀产品显示已售
        if (data.soldCopies > 0 && data.productAttribute != 2) {
            soldCopiesView.setVisibility(View.VISIBLE);
            //已售X份
            if (data.soldCopies >= 1000) {
                // Counts of 1000 or more are shown in thousands with one decimal. Example: 1234 →
                // 1.234 → "已售 1.2k份".
                soldCopiesView.setText("已售 " + String.format(Locale.SIMPLIFIED_CHINESE, "%.1f", (float) data.soldCopies / (float) 1000) + "k份");
            } else {
                soldCopiesView.setText("已售 " + data.soldCopies + "份");
            }
        } else {
            //秒杀产品或无已售份数不显示
            soldCopiesView.setVisibility(View.INVISIBLE);
        }

        // For an inactive product the price is hidden and the mark overlay and no-active label are
        // shown. An active product gets the reverse.
        if (showActive) {
            if (data.isActive) {
                markView.setVisibility(View.GONE);
                noActiveView.setVisibility(View.GONE);
                priceView.setVisibility(View.VISIBLE);
            } else {
                markView.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.GONE);
                noActiveView.setVisibility(View.VISIBLE);
            }
        }
    }
}
