/*
 * Shows one product card with an image loaded by BradarixImageLoader, a title, a price whose
 * number is enlarged inside a fixed currency-and-suffix pattern, and a sold count that appears
 * only when it is positive. Views are looked up once in initView, which every constructor calls,
 * so setData can be called again on the same instance.
 */
package com.bradarix.tlx.widget.item;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.device.DimenUtil;

public class HomePGCItem extends LinearLayout {

    private ImageView ivPGC;
    private TextView tvPGC;
    private TextView tvPrice;
    private TextView tvSolidCopies;

    public HomePGCItem(Context context) {
        super(context);
        initView();
    }

    public HomePGCItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflates into this view itself, so the layout's children become direct children of the card
     * and findViewById can find them at once.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_home_pgc_item, this);
        ivPGC = (ImageView) findViewById(R.id.iv_pgc_product);
        tvPGC = (TextView) findViewById(R.id.tv_pgc_product);
        tvPrice = (TextView) findViewById(R.id.tv_pgc_price);
        tvSolidCopies = (TextView) findViewById(R.id.tv_pgc_solid_copies);
    }

    public void setData(String url, String pgcTitle, int price, int soldCopies) {
        BradarixImageLoader.getInstance().display(url, ivPGC);
        tvPGC.setText(pgcTitle);

        // The digits start at index 2, after the currency sign and space. For price 399 the text
        // is "¥ 399 起", and the 17dp span covers indices 2 to 5.
        SpannableString spannablePrice = new SpannableString("¥ " + price + " 起");
        spannablePrice.setSpan(new AbsoluteSizeSpan(DimenUtil.dpToPx(17.0F)), 2, 2 + String.valueOf(price).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(spannablePrice);

        if (soldCopies > 0) {
            tvSolidCopies.setVisibility(VISIBLE);
            tvSolidCopies.setText("已售 " + String.valueOf(soldCopies) + "份");
        } else {
            // INVISIBLE rather than GONE keeps the space the sold label takes up.
            tvSolidCopies.setVisibility(INVISIBLE);
        }
    }
}
