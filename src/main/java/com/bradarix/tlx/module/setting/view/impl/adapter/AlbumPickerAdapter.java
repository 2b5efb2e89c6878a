/*
 * List adapter showing one row per photo album, with its cover image, name and photo count. Rows
 * are recycled through a ViewHolder stored in the row's tag, so the findViewById lookups run only
 * when a row is first inflated.
 */
package com.bradarix.tlx.module.setting.view.impl.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.widget.photopicker.Album;

import java.util.ArrayList;
import java.util.List;

public class AlbumPickerAdapter extends BaseAdapter {
    private List<Album> albums = new ArrayList<>();

    public AlbumPickerAdapter(List<Album> albums) {
        // The caller's list is kept by reference, not copied, so later changes to it appear after
        // notifyDataSetChanged.
        this.albums = albums;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return getAlbum(position);
    }

    public Album getAlbum(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids come from the album's hashCode, so two albums with equal hashes share an id.
        return albums.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picker_album, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        vh.bind(albums.get(position));

        return convertView;
    }

    private class ViewHolder {
        public ImageView coverView;
        public TextView nameView;
        public TextView countView;

        public ViewHolder(View ctnView) {
            coverView = (ImageView) ctnView.findViewById(R.id.iv_album_cover);
            nameView = (TextView) ctnView.findViewById(R.id.tv_album_name);
            countView = (TextView) ctnView.findViewById(R.id.tv_album_count);
        }

        public void bind(Album album) {
            BradarixImageLoader.getInstance().display("file://" + album.coverPath, coverView);
            nameView.setText(album.name);
            countView.setText("(" + ListUtil.size(album.getPhotos()) + ")");
        }
    }
}
