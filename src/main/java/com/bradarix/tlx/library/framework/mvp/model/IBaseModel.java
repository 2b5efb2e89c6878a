package com.bradarix.tlx.library.framework.mvp.model;

/**
 * Model基类接口
 */
public interface IBaseModel {

}
