/*
 * Forwards a request outcome to its model: success stores the payload in model.data and then
 * notifies the listener, while failure only notifies.
 */
package com.bradarix.tlx.base;

import com.bradarix.tlx.tools.network.client.RequestManager;
import com.bradarix.tlx.tools.network.client.TError;

class BradarixBaseModelResponse extends RequestManager.OnResponse {
    BradarixBaseModel model;

    @Override
    public void success(Object data, String message) {
        // Stored before onSuccess, so the listener can read the new data; the model field must be
        // set before any callback arrives.
        model.data = data;

        if (model.callbackListener != null) {
            model.callbackListener.onSuccess();
        }
    }

    @Override
    public void failure(TError error) {
        if (model.callbackListener != null) {
            model.callbackListener.onFailure(error);
        }
    }
}
