/*
 * Fills a grid of image-and-name cells from a list whose element type depends on mType. TYPE_CITY
 * casts each item to GetCityRangeRespV2.Region.Address, and any other value casts it to
 * TopicTagEntity. Taps on a cell's image report the position through IOnItemClickListener. getItem
 * and getItemId return fixed values, so callers must index their own list.
 */
package com.bradarix.tlx.widget.cascadingmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.bean.api.shopping.GetCityRangeRespV2;
import com.bradarix.tlx.bean.api.shopping.TopicTagEntity;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.collection.ListUtil;

import java.util.List;

public class GridCityAdapter<T> extends BaseAdapter {
    private Context context;
    private List<T> mItems;
    private LayoutInflater mInflater;
    /**
     * Values for the type argument; only TYPE_CITY is tested, and every other value takes the
     * topic branch.
     */
    public static final int TYPE_CITY = 0;
    public static final int TYPE_TOPIC = 1;
    private int mType;
    private IOnItemClickListener listener;

    public GridCityAdapter(Context context, List<T> items, int type) {
        this.mType = type;
        this.mItems = items;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(IOnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return ListUtil.size(mItems);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridViewHolder viewHolder;
        // A new cell is inflated only when there is no view to reuse; its holder is kept in the
        // view's tag so that later reuse skips the findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid_city, null);
            viewHolder = new GridViewHolder();
            viewHolder.ivCity = (ImageView) convertView.findViewById(R.id.iv_city);
            viewHolder.tvCity = (TextView) convertView.findViewById(R.id.tv_city);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridViewHolder) convertView.getTag();
        }
        // The items must match the type given at construction, or the cast fails with a
        // ClassCastException when the cell binds.
        if (mType == TYPE_CITY) {
            viewHolder.tvCity.setText(((GetCityRangeRespV2.Region.Address)mItems.get(position)).addressName);
            BradarixImageLoader.getInstance().display(((GetCityRangeRespV2.Region.Address)mItems.get(position)).imageUrl, viewHolder.ivCity);
        } else {
            viewHolder.tvCity.setText(((TopicTagEntity)mItems.get(position)).tagName);
            BradarixImageLoader.getInstance().display(((TopicTagEntity)mItems.get(position)).imageUrl, viewHolder.ivCity);
        }
        // The click listener is set again on every bind, so a reused cell reports its current
        // position; only the image, not the text, responds to taps.
        viewHolder.ivCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        return convertView;
    }

    class GridViewHolder {
        private ImageView ivCity;
        private TextView tvCity;
    }

    public interface IOnItemClickListener {
        void onItemClick(View v, int position);
    }

}
