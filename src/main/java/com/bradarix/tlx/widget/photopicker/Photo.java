package com.bradarix.tlx.widget.photopicker;

/**
 * One local photo: its MediaStore id and the path of its file.
 */
public class Photo {
    public int id;
    public String path;

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }
}
