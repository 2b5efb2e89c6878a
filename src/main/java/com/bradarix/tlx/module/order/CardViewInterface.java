package com.bradarix.tlx.module.order;

/**
 * Declares no members, so implementing it adds no methods.
 */
public interface CardViewInterface {
}
