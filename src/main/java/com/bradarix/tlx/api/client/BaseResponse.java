/*
 * Serializable base for reply models; every subclass must implement handleResponse, which both
 * reply models here leave empty.
 */
package com.bradarix.tlx.api.client;

import java.io.Serializable;

public abstract class BaseResponse implements Serializable {

    protected abstract void handleResponse();
}
