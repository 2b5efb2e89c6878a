/*
 * Grid adapter for a photo picker that shows the photos of one album at a time, with an optional
 * camera tile in front. albumIndex picks the album. The camera tile appears only when showCamera
 * is true and the first album is selected, and it shifts every photo position by one. Selection
 * state lives in selectedPaths, seeded from the initial paths and capped at maxSelect; each
 * check-area tap updates it and reports the new count to the check listener. Photo taps go to the
 * photo click listener and camera taps to the camera click listener.
 */
package com.bradarix.tlx.module.setting.view.impl.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bradarix.tlx.R;
import com.bradarix.tlx.library.framework.mvp.view.impl.ViewHolder;
import com.bradarix.tlx.library.multimedia.image.BradarixImageLoader;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.module.setting.view.impl.PhotoPickerFragment;
import com.bradarix.tlx.widget.photopicker.Album;
import com.bradarix.tlx.widget.photopicker.Photo;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickerAdapter extends RecyclerView.Adapter {
    private static final int ITEM_TYPE_CAMERA = 100;
    private static final int ITEM_TYPE_PHOTO = 101;

    private PhotoPickerFragment.OnItemCheckListener checkListener = null;
    private PhotoPickerFragment.OnPhotoClickListener photoClickListener = null;
    private View.OnClickListener cameraClickListener = null;
    /**
     * The adapter's own list of selected file paths; the constructor builds a new list, so the
     * caller's initial list is never changed here.
     */
    private List<String> selectedPaths = new ArrayList<>();
    private List<Album> albums = new ArrayList<>();
    private int albumIndex = 0;
    private boolean showCamera = true;
    private boolean clickToCheck = true;
    private boolean singleSelect = false;
    /**
     * Upper bound on the size of selectedPaths; checking a new photo is refused once the size
     * reaches it.
     */
    private int maxSelect;

    public PhotoPickerAdapter(List<Album> albums, ArrayList<String> initialSelected, int maxSelect) {
        this.albums = albums;
        this.selectedPaths = new ArrayList<>();
        this.maxSelect = maxSelect;
        if (!ListUtil.isEmpty(initialSelected)) {
            this.selectedPaths.addAll(initialSelected);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the camera tile only while isCameraShown(); every other position is a
        // photo.
        return isCameraShown() && position == 0 ? ITEM_TYPE_CAMERA : ITEM_TYPE_PHOTO;
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_picker, parent, false));
    }

    public void bindPhotoViewHolder(final PhotoViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_CAMERA) {
            holder.checkArea.setVisibility(View.GONE);
            holder.photoView.setScaleType(ImageView.ScaleType.CENTER);
            holder.photoView.setImageResource(R.drawable.icon_photo);
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cameraClickListener != null) {
                        cameraClickListener.onClick(v);
                    }
                }
            });
        } else if (getItemViewType(position) == ITEM_TYPE_PHOTO) {

            List<Photo> photos = getCurrentPhotos();
            Photo photo;

            if (isCameraShown()) {
                // With the camera tile first, position 3 maps to photos.get(2).
                photo = photos.get(position - 1);
            } else {
                photo = photos.get(position);
            }

            // Thumbnails are requested at 90 by 90 from the local file path.
            BradarixImageLoader.getInstance().display("file://" + photo.path, holder.photoView, 90, 90);

            // Captured at bind time and passed to both listeners. It counts the camera tile, which
            // is why the photo click listener also receives isCameraShown() to adjust.
            final int adapterPosition = holder.getAdapterPosition();
            holder.checkArea.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
            // Holders are recycled, so both the checkbox and the checked flag are reset from
            // selectedPaths on every bind.
            holder.checkBox.setChecked(selectedPaths.contains(photo.path));
            holder.checked = selectedPaths.contains(photo.path);

            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photoClickListener != null) {
                        // Taps are routed only when a photo click listener is set. With
                        // clickToCheck off, the tap clicks the CheckBox itself instead.
                        if (clickToCheck) {
                            photoClickListener.onPhotoClick(v, adapterPosition, isCameraShown(), singleSelect);
                        } else {
                            holder.checkBox.performClick();
                        }
                    }
                }
            });

            final Photo finalPhoto = photo;
            holder.checkArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Unchecking always removes the path and clears the box.
                    if (holder.checked) {
                        if (selectedPaths.contains(finalPhoto.path)) {
                            selectedPaths.remove(finalPhoto.path);
                        }
                        holder.checkBox.setChecked(false);
                        holder.checked = false;

                    } else {

                        // A path is added only while the selection is below maxSelect. With
                        // maxSelect 9 and 9 paths selected, tapping an unchecked photo leaves it
                        // unchecked and the count at 9. If the path is already selected while the
                        // holder reads unchecked, the tap removes it instead.
                        if (ListUtil.size(selectedPaths) < maxSelect) {
                            if (!selectedPaths.contains(finalPhoto.path)) {
                                selectedPaths.add(finalPhoto.path);
                                holder.checkBox.setChecked(true);
                                holder.checked = true;
                            } else {
                                selectedPaths.remove(finalPhoto.path);
                                holder.checkBox.setChecked(false);
                                holder.checked = false;
                            }
                        } else {
                            //已达到最大可选数量
                            if (selectedPaths.contains(finalPhoto.path)) {
                                selectedPaths.remove(finalPhoto.path);
                            }
                            holder.checkBox.setChecked(false);
                            holder.checked = false;
                        }
                    }

                    // Reported after every tap, with the new selected count, whether or not the
                    // selection changed.
                    if (checkListener != null) {
                        checkListener.onItemCheck(adapterPosition, finalPhoto, ListUtil.size(selectedPaths));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With no albums, only the camera tile can be counted: an empty album list with the camera
        // shown gives 1. An album of 5 photos with the camera tile gives 6.
        int count = ListUtil.isEmpty(albums) ? 0 : ListUtil.size(getCurrentPhotos());
        return isCameraShown() ? count + 1 : count;
    }

    public void setOnItemCheckListener(PhotoPickerFragment.OnItemCheckListener l) {
        this.checkListener = l;
    }

    public void setOnPhotoClickListener(PhotoPickerFragment.OnPhotoClickListener l) {
        this.photoClickListener = l;
    }

    public void setOnCameraClickListener(View.OnClickListener l) {
        this.cameraClickListener = l;
    }

    /**
     * Returns a fresh copy, so callers cannot change the adapter's selection through it.
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> selected = new ArrayList<String>();
        for (String path : selectedPaths) {
            selected.add(path);
        }
        return selected;
    }

    /**
     * Changes the item count and the position mapping, so the adapter must be notified afterwards
     * for the grid to match.
     */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setClickToCheck(boolean clickToCheck) {
        this.clickToCheck = clickToCheck;
    }

    /**
     * Only forwarded to the photo click listener; the check-area logic here does not read it.
     */
    public void setSingleSelect(boolean b) {
        singleSelect = b;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhotoViewHolder((PhotoViewHolder) holder, position);
    }

    private boolean isCameraShown() {
        return showCamera && albumIndex == 0;
    }

    private List<Photo> getCurrentPhotos() {
        return albums.get(albumIndex).getPhotos();
    }

    /**
     * Lists the paths of the current album only, in album order.
     */
    public ArrayList<String> getAllPaths() {
        ArrayList<String> allPaths = new ArrayList<>(getCurrentPhotos().size());
        for (Photo photo : getCurrentPhotos()) {
            allPaths.add(photo.path);
        }
        return allPaths;
    }

    /**
     * Switching album changes the camera tile, the item count and the position mapping, so the
     * adapter must be notified afterwards.
     */
    public void setAlbumIndex(int index) {
        this.albumIndex = index;
    }

    public static class PhotoViewHolder extends ViewHolder {

        private View checkArea;
        private ImageView photoView;
        private CheckBox checkBox;
        private boolean checked;

        public PhotoViewHolder(View ctnView) {
            super(ctnView);
            photoView = (ImageView) ctnView.findViewById(R.id.iv_photo);
            checkBox = (CheckBox) ctnView.findViewById(R.id.cb_check);
            // The check area is the CheckBox's parent view, so the layout must nest the box inside
            // its tappable area.
            checkArea = (View) checkBox.getParent();
        }
    }
}
