/*
 * ViewPager adapter that shows one full-screen picture per path, with an optional caption from the
 * matching descriptions entry. Each page is inflated fresh in instantiateItem, and the page view
 * itself is returned as the key that isViewFromObject and destroyItem rely on. Tapping a picture
 * goes back when a FullScreenPicViewActivity hosts the pager.
 */
package com.bradarix.tlx.module.setting.view.impl.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.string.StringUtil;
import com.bradarix.tlx.module.setting.view.impl.FullScreenPicViewActivity;

import java.util.ArrayList;
import java.util.List;

public class FullScreenPicViewAdapter extends PagerAdapter {
    private List<String> paths = new ArrayList<>();
    private List<String> descriptions = new ArrayList<>();

    public FullScreenPicViewAdapter(List<String> paths, ArrayList<String> descriptions) {
        this.paths = paths;
        this.descriptions = descriptions;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final Context context = container.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_pager_picker, container, false);
        ImageView photoView = (ImageView) view.findViewById(R.id.iv_pager);
        TextView tv_description = (TextView) view.findViewById(R.id.tv_description);

        String path = paths.get(position);

        // The caption is read with ListUtil.getOrNull rather than get. An empty caption hides the
        // label with INVISIBLE, which keeps its layout space.
        String description = ListUtil.getOrNull(descriptions, position);
        if (!StringUtil.isEmpty(description)) {
            tv_description.setVisibility(View.VISIBLE);
            tv_description.setText(description);
        } else {
            tv_description.setVisibility(View.INVISIBLE);

        }
        if (path.startsWith("http")) {
            Uri uri = Uri.parse(path);
            path = uri.toString();
        } else {
            path = "file://" + path;
        }
        BradarixImageLoader.getInstance().display(path, photoView);

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isFinishing check stops a second tap from calling onBackPressed on an
                // activity that is already closing.
                if (context instanceof FullScreenPicViewActivity && !((FullScreenPicViewActivity) context).isFinishing()) {
                    ((FullScreenPicViewActivity) context).onBackPressed();
                }
            }
        });

        // The page must be added to the container here, since destroyItem removes this same view
        // object.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return ListUtil.size(paths);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(((View) object));
    }

    @Override
    public int getItemPosition(Object object) {
        //notifyDataSetChanged时重新创建所有页面
        return PagerAdapter.POSITION_NONE;
    }
}
