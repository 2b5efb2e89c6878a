/*
 * Loads device images through the support LoaderManager and groups them into Album objects by
 * MediaStore bucket. getAlbums starts loader INDEX_ALL_PHOTOS with PhotoDirLoaderCallbacks, whose
 * onCreateLoader supplies a PhotoDirectoryLoader. When the cursor arrives, onLoadFinished skips
 * zero-size files and adds each photo both to its bucket's album and to a virtual album holding
 * every photo. It then hands the list, with that album first, to the callback.
 */
package com.bradarix.tlx.widget.photopicker;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.bradarix.tlx.library.util.collection.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class MediaStoreHelper {
    /**
     * Loader id given to initLoader on every getAlbums call.
     */
    public static final int INDEX_ALL_PHOTOS = 0;

    public interface PhotosResultCallback {
        void onResultCallback(List<Album> resultList);
    }

    public static void getAlbums(FragmentActivity activity, final Bundle args, final PhotosResultCallback resultCallback) {
        activity.getSupportLoaderManager()
                .initLoader(INDEX_ALL_PHOTOS, args, new PhotoDirLoaderCallbacks(activity, resultCallback));
    }

    private static class PhotoDirLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
        private Context context;
        private PhotosResultCallback resultCallback;

        public PhotoDirLoaderCallbacks(Context context, PhotosResultCallback resultCallback) {
            this.context = context;
            this.resultCallback = resultCallback;
        }

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            return new PhotoDirectoryLoader(context);//在这个异步加载器中查询cursor
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null cursor ends here, and the callback is not invoked.
            if (data != null) {
                List<Album> result = new ArrayList<>();
                Album allAlbum = new Album();//手动添加的虚拟相册，用来存放全部的照片
                allAlbum.name = "全部相册";
                allAlbum.id = "ALL";
                while (data.moveToNext()) {
                    int _id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    String albumId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID));
                    String albumName = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                    String imagePath = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    int size = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE));
                    // Rows whose size is below 1 byte are left out of every album, the all-photos
                    // album included.
                    if (size < 1) continue;// 跳过空文件
                    Album album = new Album();
                    album.id = albumId;
                    album.name = albumName;
                    // contains and indexOf use Album.equals, which matches bucket id and display
                    // name, so the first row of a bucket creates the album and sets its cover and
                    // date, and later rows only add photos.
                    if (!result.contains(album)) {
                        album.coverPath = imagePath;
                        album.addPhoto(_id, imagePath);
                        album.dateAdded = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                        result.add(album);
                    } else {
                        // Update
                        Album lastAlbum = result.get(result.indexOf(album));
                        lastAlbum.addPhoto(_id, imagePath);
                    }
                    // Every non-empty row is also offered to the all-photos album, which keeps
                    // only paths whose file exists.
                    allAlbum.addPhoto(_id, imagePath);
                }
                // The cover of the all-photos album is its first photo in cursor order; with no
                // photos, it keeps no cover.
                if (ListUtil.isEmpty(allAlbum.getPhotoPaths()) == false) {
                    allAlbum.coverPath = ListUtil.getFirstOrNull(allAlbum.getPhotoPaths());
                }
                // Inserted at index 0 so the all-photos album comes first, even when it has no
                // photos.
                result.add(0, allAlbum);
                if (resultCallback != null) {
                    resultCallback.onResultCallback(result);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }
    }
}
