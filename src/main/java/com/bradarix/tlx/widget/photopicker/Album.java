/*
 * Holds one photo album: its id, display name, cover path, the date of the cover photo, and its
 * Photo entries. Two albums are equal only when both ids are non-empty and both the ids and the
 * names match. Equal albums give the same hashCode, so lists and sets can find an album by id and
 * name. Photos are admitted only when FileUtil reports that their path exists.
 */
package com.bradarix.tlx.widget.photopicker;

import com.bradarix.tlx.library.util.file.FileUtil;
import com.bradarix.tlx.library.util.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册bean
 */
public class Album {
    public String id;// 相册ID
    public String name;// 相册名
    public String coverPath;//相册封面照片的路径
    public long dateAdded;// 相册封面中那张照片的添加时间
    private List<Photo> photos = new ArrayList<>();// 相册中的照片集合

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Album) {
            Album album = (Album) o;
            // An album with an empty id equals only itself, even when another album has the same
            // name.
            boolean idEquals = !StringUtil.isEmpty(id)
                    && !StringUtil.isEmpty(album.id);
            return idEquals && StringUtil.equals(id, album.id)
                    && StringUtil.equals(name, album.name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // With id "7" and an empty name the result is the hash of "7"; with both set, it is 31 *
        // id.hashCode() + name.hashCode().
        int result = 0;
        if (StringUtil.isEmpty(id)) {
            if (StringUtil.isEmpty(name)) {
                result = 0;
            } else {
                result = name.hashCode();
            }
        } else {
            result = id.hashCode();
            if (!StringUtil.isEmpty(name)) {
                result = 31 * result + name.hashCode();
            }
        }
        return result;
    }

    public List<Photo> getPhotos() {
        return this.photos;
    }

    public void setPhotos(List<Photo> photos) {
        if (photos != null) {
            int index = 0;
            // The loop runs for the original size while index only advances past kept photos, so
            // each removal slides the next photo into the same slot: for [ok, missing, ok], index
            // goes 0 to 1, the photo at 1 is removed, and the new item 1 is kept, ending at 2. The
            // caller's list is filtered in place and then kept.
            for (int i = 0, size = photos.size(); i < size; i++){
                Photo photo = photos.get(index);
                if (photo != null && FileUtil.isFileExists(photo.path)){
                    index++;
                }else {
                    photos.remove(index);
                }
            }
            // A null argument leaves the current photos in place.
            this.photos = photos;
        }
    }

    public List<String> getPhotoPaths() {
        List<String> paths = new ArrayList<>(this.photos.size());
        for (Photo photo : this.photos) {
            paths.add(photo.path);
        }
        return paths;
    }

    public void addPhoto(int id, String path) {
        if (FileUtil.isFileExists(path)) {
            this.photos.add(new Photo(id, path));
        }
    }
}
