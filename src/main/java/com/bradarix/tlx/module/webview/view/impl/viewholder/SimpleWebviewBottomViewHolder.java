/*
 * Binds one bottom-dialog item to a row view: it sets the item's text, then picks the text color
 * and whether the spacer views above and below are shown from the item's numeric type. The
 * constructor looks up the three views once, and bindEntity only reuses them.
 */
package com.bradarix.tlx.module.webview.view.impl.viewholder;

import android.view.View;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.h5.V22BottomDialogItemEntity;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;

public class SimpleWebviewBottomViewHolder extends ViewHolder {

    private TextView textView;

    private View emptyTopView;

    private View emptyBottomView;

    public SimpleWebviewBottomViewHolder(View view) {
        super(view);
        textView = (TextView)view.findViewById(R.id.tv);

        emptyTopView = view.findViewById(R.id.empty_top);
        emptyBottomView = view.findViewById(R.id.empty_bottom);
    }

    public void bindEntity(V22BottomDialogItemEntity item){
        textView.setText(item.text);
        // Only type 1 shows both spacers; types 0 and 2 hide them and differ only in color. Any
        // other type changes neither color nor spacers, so the views keep whatever they already
        // had.
        switch (item.type){
            case 0: {
                textView.setTextColor(getResources().getColor(R.color.color_FF878E99));
                emptyTopView.setVisibility(View.GONE);
                emptyBottomView.setVisibility(View.GONE);
                break;
            }
            case 1: {
                textView.setTextColor(getResources().getColor(R.color.color_FF0DBDD1));
                emptyTopView.setVisibility(View.VISIBLE);
                emptyBottomView.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                textView.setTextColor(getResources().getColor(R.color.color_FFE92511));
                emptyTopView.setVisibility(View.GONE);
                emptyBottomView.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }
}
