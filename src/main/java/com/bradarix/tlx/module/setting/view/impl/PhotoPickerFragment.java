/*
 * Shows the device's photo albums as a grid so the user can pick up to a maximum number of photos,
 * switch albums from a drop-down popup, or take a new picture with the camera, and returns the
 * chosen paths to the host activity. Options are packed into arguments by newInstance and read
 * back in onViewCreated. The media store fills one shared album list that both the grid adapter
 * and the popup adapter read. One UICallback handles every click, check and dismiss event. The
 * host activity must be a PhotoPickerActivity, because the code casts to it for the toolbar, title
 * and arrow.
 */
package com.bradarix.tlx.module.setting.view.impl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bradarix.tlx.R;
import com.bradarix.tlx.base.BradarixBaseFragment;
import com.bradarix.tlx.library.framework.mvp.presenter.IBasePresenter;
import com.bradarix.tlx.library.util.collection.ListUtil;
import com.bradarix.tlx.library.util.device.DimenUtil;
import com.bradarix.tlx.module.setting.PhotoPickerInterface;
import com.bradarix.tlx.module.setting.presenter.impl.PhotoPickerPresenter;
import com.bradarix.tlx.module.setting.view.impl.adapter.AlbumPickerAdapter;
import com.bradarix.tlx.module.setting.view.impl.adapter.PhotoPickerAdapter;
import com.bradarix.tlx.tools.util.PermissionsUtils;
import com.bradarix.tlx.widget.photopicker.Album;
import com.bradarix.tlx.widget.photopicker.ImageCaptureManager;
import com.bradarix.tlx.widget.photopicker.MediaStoreHelper;
import com.bradarix.tlx.widget.photopicker.Photo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoPickerFragment extends BradarixBaseFragment implements PhotoPickerInterface.IView {

    /**
     * This one list instance is handed to both adapters and is only changed in place, so both
     * adapters see each reload; index 0 is the album that camera shots are added to, and onDestroy
     * empties and nulls it.
     */
    private List<Album> albums = new ArrayList<>();
    private PhotoPickerAdapter photoAdapter;
    private AlbumPickerAdapter albumAdapter;

    private ImageCaptureManager imageCaptureManager;
    private ListPopupWindow albumPopupWindow;

    private TextView selectedCountText;
    private TextView confirmButton;
    private View maskView;

    /**
     * Read from the arguments with a default of 3; a value of 1 or less switches onItemCheck to
     * single-pick behaviour.
     */
    private int maxCount;

    @Override
    protected IBasePresenter createPresenter() {
        return createPresenter41();
    }

    @Override
    protected boolean isToolBarEnabled() {
        return false;
    }

    @Override
    @NonNull
    protected String getPageName() {
        return "选择照片tab";
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_photo_picker;
    }

    protected PhotoPickerInterface.IPresenter createPresenter41() {
        return new PhotoPickerPresenter();
    }


    /**
     * Each key written here is read back in onViewCreated; originalPhotos are paths that start out
     * selected, and their count fills the counter and sets the confirm button's first state.
     */
    public static PhotoPickerFragment newInstance(boolean showCamera, boolean previewEnabled, boolean previewShowDel,
                                                  int columnNumber, int maxCount, ArrayList<String> originalPhotos) {
        Bundle args = new Bundle();
        args.putBoolean("param_show_camera", showCamera);
        args.putBoolean("param_preview_enabled", previewEnabled);
        args.putBoolean("param_preview_show_del", previewShowDel);
        args.putInt("param_column_number", columnNumber);
        args.putInt("param_max_count", maxCount);
        args.putStringArrayList("param_original_photos", originalPhotos);

        PhotoPickerFragment fragment = new PhotoPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The fragment is retained across configuration changes, so its onDestroy() and onCreate()
        // are not called then; be cautious when operating on the activity reference from this fragment.
        setRetainInstance(true);

        selectedCountText = (TextView) view.findViewById(R.id.tv_photo_select);
        confirmButton = (TextView) view.findViewById(R.id.tv_confirm);
        maskView = view.findViewById(R.id.view_mask);

        // When a key is absent the defaults are 4 columns, camera cell shown, preview enabled,
        // single-select off and a maximum of 3.
        ArrayList<String> originalPhotos = getArguments().getStringArrayList("param_original_photos");
        int column = getArguments().getInt("param_column_number", 4);
        boolean showCamera = getArguments().getBoolean("param_show_camera", true);
        boolean previewEnable = getArguments().getBoolean("param_preview_enabled", true);
        // The previewShowDel argument is the value passed to setSingleSelect below.
        boolean useSinglePreview = getArguments().getBoolean("param_preview_show_del", false);
        maxCount = getArguments().getInt("param_max_count", 3);

        imageCaptureManager = new ImageCaptureManager(getActivity());

        albumAdapter = new AlbumPickerAdapter(albums);

        photoAdapter = new PhotoPickerAdapter(albums, originalPhotos, maxCount);
        photoAdapter.setShowCamera(showCamera);
        photoAdapter.setClickToCheck(previewEnable);
        photoAdapter.setSingleSelect(useSinglePreview);
        // Same counter and button rules as onItemCheck, applied once so the screen is right before
        // any check event; for example 2 preselected with a maximum of 3 shows 2/3 with the button
        // enabled.
        selectedCountText.setText("已选择（" + ListUtil.size(originalPhotos) +
                "/" + maxCount + "）");
        if (ListUtil.size(originalPhotos) == 0) {
            confirmButton.setClickable(false);
            confirmButton.setEnabled(false);
            //设置样式
            Drawable disableBg = getResources().getDrawable(R.drawable.btn_gray_login);
            confirmButton.setBackgroundDrawable(disableBg);
        } else {
            confirmButton.setClickable(true);
            confirmButton.setEnabled(true);
            Drawable enableBg = getResources().getDrawable(R.drawable.btn_dark_solid_selector2);
            confirmButton.setBackgroundDrawable(enableBg);
        }

        // If the album callback runs before setupPopupWindow, updatePopupHeight skips the popup
        // because it is still null; the height is worked out again before every show in onClick.
        loadAlbums();

        setupRecyclerView(view, column);

        setupPopupWindow(view);

        // One instance serves every listener, so onClick and onItemClick tell events apart by view
        // id or by which callback fires.
        UICallback callback = new UICallback();

        // register callback to the UI
        photoAdapter.setOnPhotoClickListener(callback);
        photoAdapter.setOnCameraClickListener(callback);
        photoAdapter.setOnItemCheckListener(callback);
        ((PhotoPickerActivity) getActivity()).getToolbarView().setOnClickListener(callback);
        albumPopupWindow.setOnItemClickListener(callback);
        albumPopupWindow.setOnDismissListener(callback);
        view.findViewById(R.id.tv_confirm).setOnClickListener(callback);

    }

    /**
     * Replaces the album contents in place rather than swapping the list, then refreshes both
     * adapters and resizes the popup to the new album count.
     */
    private void loadAlbums() {
        //load local album info
        MediaStoreHelper.getAlbums(getActivity(), new Bundle(), new MediaStoreHelper.PhotosResultCallback() {
            @Override
            public void onResultCallback(List<Album> als) {
                albums.clear();
                albums.addAll(als);
                photoAdapter.notifyDataSetChanged();
                albumAdapter.notifyDataSetChanged();
                updatePopupHeight();
            }
        });
    }

    private void setupPopupWindow(View root) {
        //init PopupWindow for album list view
        albumPopupWindow = new ListPopupWindow(getActivity());
        albumPopupWindow.setWidth(ListPopupWindow.MATCH_PARENT);
        albumPopupWindow.setAnchorView(root.findViewById(R.id.view_anchor));
        albumPopupWindow.setAdapter(albumAdapter);
        albumPopupWindow.setModal(true);
        albumPopupWindow.setDropDownGravity(Gravity.BOTTOM);
    }

    private void setupRecyclerView(View root, int column) {
        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), column));
        recyclerView.setAdapter(photoAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    /**
     * Request code 1 here must match the case in onActivityResult; if the capture manager throws
     * IOException, no camera is started and only a toast is shown.
     */
    private void takePhoto() {
        try {
            Intent intent = imageCaptureManager.dispatchTakePictureIntent();
            startActivityForResult(intent, 1);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "无法创建照片文件，请检查存储", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled capture, leave the albums untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (imageCaptureManager == null) {
                        //避免崩溃
                        imageCaptureManager = new ImageCaptureManager(getActivity());
                    }
                    //notify system the image has change
                    imageCaptureManager.galleryAddPic();
                    // The new shot is added only when albums have loaded; it goes to the front of
                    // album 0 and becomes its cover, and the grid is redrawn.
                    if (!ListUtil.isEmpty(albums)) {
                        String path = imageCaptureManager.getCurrentPhotoPath();
                        //this is a extension of system default camera
                        //so you can't offer a id for the action,we'd rather use the hashcode
                        Photo photo = new Photo(path.hashCode(), path);
                        Album album = albums.get(0);
                        album.getPhotos().add(0, photo);
                        album.coverPath = path;
                        //the cover path of album "All" should be updated
                        photoAdapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    break;

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first grant result is checked; for request codes 1 and 3 the camera permission
        // is checked once more before the camera starts.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                case 1:
                case 3:
                    if (PermissionsUtils.checkCameraPermission(PhotoPickerFragment.this)) {
                        takePhoto();
                    }
                    break;
            }
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Paired with onViewStateRestored so the capture manager's state is written to and read
        // from the same bundle when the view is rebuilt.
        imageCaptureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        imageCaptureManager.onRestoreInstanceState(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * The visible row count is capped at 4: 2 albums gives 2 × 90dp = 180dp, while 4 or more gives
     * a fixed 340dp instead of 360dp.
     */
    public void updatePopupHeight() {
        if (albumAdapter != null) {
            int h = albumAdapter.getCount() >= 4 ? 4 : albumAdapter.getCount();
            if (albumPopupWindow != null)
                albumPopupWindow.setHeight(h == 4 ? DimenUtil.dpToPx(340.0F) : (h * DimenUtil
                        .dpToPx(90.0F)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each album's path and photo lists are emptied and detached, then the shared list is
        // emptied and nulled.
        if (albums != null) {
            for (Album album : albums) {
                album.getPhotoPaths().clear();
                album.getPhotos().clear();
                album.setPhotos(null);
            }
            albums.clear();
            albums = null;
        }
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Each cell gets 2.5dp on every side, so two neighbouring cells sit 5dp apart.
            final int gap = DimenUtil.dpToPx(2.5f);
            outRect.set(gap, gap, gap, gap);
        }
    }

    private class UICallback implements View.OnClickListener,
            AdapterView.OnItemClickListener,
            PopupWindow.OnDismissListener,
            PhotoPickerFragment.OnItemCheckListener,
            PhotoPickerFragment.OnPhotoClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The camera cell starts a capture only when both the camera and the storage
                // permission checks return true.
                case R.id.iv_photo:
                    if (PermissionsUtils.checkCameraPermission(PhotoPickerFragment.this) &&
                            PermissionsUtils.checkStoragePermission(PhotoPickerFragment.this)) {
                        takePhoto();
                    }
                    break;
                case R.id.ll_title:
                    // Toggles the popup; before showing, the height is recomputed, the mask is
                    // shown and the host's arrow is turned 180 degrees, and onDismiss undoes the
                    // last two.
                    if (albumPopupWindow.isShowing()) {
                        albumPopupWindow.dismiss();
                    } else if (!getActivity().isFinishing()) {
                        updatePopupHeight();
                        albumPopupWindow.show();
                        maskView.setVisibility(View.VISIBLE);
                        ((PhotoPickerActivity) getActivity()).rotateArrow(180);
                    }
                    break;
                case R.id.tv_confirm:
                    // Returns the adapter's selected paths under "param_selected_photos" with
                    // RESULT_OK and closes the host activity.
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("param_selected_photos", photoAdapter.getSelectedPaths());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                    break;
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The popup is dismissed first, which runs onDismiss; getOrNull returns null for a
            // position out of range, so nothing else changes then.
            albumPopupWindow.dismiss();
            Album selectedAlbum = ListUtil.getOrNull(albums, position);
            if (selectedAlbum != null) {
                photoAdapter.setAlbumIndex(position);
                photoAdapter.notifyDataSetChanged();
                ((PhotoPickerActivity) getActivity()).setAlbumTitle(selectedAlbum.name);
                ((PhotoPickerActivity) getActivity()).getToolbarView().setOnClickListener(this);
            }
        }

        @Override
        public void onPhotoClick(View v, int pos, boolean showCamera, boolean enablePreview) {
            // if it's showing camera,the pos will be offsetted
            int index = showCamera ? pos - 1 : pos;


            ArrayList<String> photos;
            photos = photoAdapter.getAllPaths();
            Intent intent = FullScreenPicViewActivity.createIntent(getActivity(),
                    photos,
                    index, enablePreview);
            startActivity(intent);
        }

        @Override
        public void onItemCheck(int position, Photo photo, int selectedItemCount) {
            //if it's set to single mode,reset the rest photo to be unchecked
            if (maxCount <= 1) {
                List<String> photos = photoAdapter.getSelectedPaths();
                if (!photos.contains(photo.path)) {
                    photos.clear();
                    photoAdapter.notifyDataSetChanged();
                }
            }

            selectedCountText.setText("已选择（" + selectedItemCount +
                    "/" + maxCount + "）");
            // The confirm button is disabled and greyed at zero selections and enabled with the
            // dark background otherwise, the same rule used in onViewCreated.
            if (selectedItemCount == 0) {
                confirmButton.setClickable(false);
                confirmButton.setEnabled(false);
                //设置样式
                Drawable disableBg = getResources().getDrawable(R.drawable.btn_gray_login);
                confirmButton.setBackgroundDrawable(disableBg);
            } else {
                confirmButton.setClickable(true);
                confirmButton.setEnabled(true);
                Drawable enableBg = getResources().getDrawable(R.drawable.btn_dark_solid_selector2);
                confirmButton.setBackgroundDrawable(enableBg);

            }
        }

        @Override
        public void onDismiss() {
            maskView.setVisibility(View.INVISIBLE);
            ((PhotoPickerActivity) getActivity()).rotateArrow(0);
        }
    }

    public interface OnPhotoClickListener {
        void onPhotoClick(View v, int pos, boolean showCamera, boolean enablePreview);
    }

    public interface OnItemCheckListener {
        void onItemCheck(int position, Photo photo, int selectedItemCount);
    }
}
