/*
 * Empty type; Router and RouterManager only accept route targets implementing it.
 */
package com.bradarix.tlx.library.tool.router;

public interface IRoutable {
}
