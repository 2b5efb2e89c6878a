package com.bradarix.tlx.library.framework.mvp.view;

/**
 * ViewHolder基类接口
 */
public interface IViewHolder {

}
