package com.bradarix.tlx.base;

import com.bradarix.tlx.library.framework.mvp.model.impl.BaseModel;
import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

/**
 * data holds the last successful result, written by BradarixBaseModelResponse. The callbackListener
 * may be null.
 */
public class BradarixBaseModel<T extends RequestManager.IRequest,U> extends BaseModel {
    protected U data;
    protected ModelCallbackListener callbackListener;

    public interface ModelCallbackListener {
        void onSuccess();

        void onFailure(TError error);
    }
}
