package com.bradarix.tlx.library.framework.mvp.view;

/**
 * View基类接口
 */
public interface IBaseView {

}
