/*
 * Launch strategy RouterManager calls with a built Intent; RouterInvoker is its default.
 */
package com.bradarix.tlx.library.tool.router;

import android.content.Context;
import android.content.Intent;

public interface IRouterInvoker {
    void invoke(Context context, Intent intent, Class target, boolean forResult);
}
