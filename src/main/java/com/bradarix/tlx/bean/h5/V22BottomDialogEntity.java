/*
 * Bottom dialog content: a title, a message and a list of items that stays null until set.
 */
package com.bradarix.tlx.bean.h5;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class V22BottomDialogEntity {
    @Expose
    public String title;
    @Expose
    public String message;
    @Expose
    public ArrayList<V22BottomDialogItemEntity> items;
}
