package com.bradarix.tlx.library.framework.mvp.model.impl;

import com.bradarix.tlx.library.framework.mvp.model.IBaseModel;

/**
 * Model基类
 */
public abstract class BaseModel implements IBaseModel {

}
