/*
 * Launches activities that the router resolves. It accepts only BradarixRouterActivity subclasses
 * and logs every incoming extra. A throwaway instance of the target class rewrites the extras
 * through parseRouterBundle before the intent is started. A non-Activity context gets a new-task
 * flag. A result is requested only when the caller asks for one, the context is an Activity and
 * the target is not MainActivity.
 */
package com.bradarix.tlx.tools.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bradarix.tlx.base.BradarixRouterActivity;
import com.bradarix.tlx.library.debug.log.LogUtil;
import com.bradarix.tlx.library.tool.router.IRouterInvoker;
import com.bradarix.tlx.module.main.view.impl.MainActivity;

import java.util.Set;

public class BradarixRouterInvoker implements IRouterInvoker {

    @Override
    public void invoke(Context context, Intent intent, Class clazz, boolean isForResult) {


        // Only BradarixRouterActivity subclasses are launched; for any other class nothing happens.
        if (BradarixRouterActivity.class.isAssignableFrom(clazz)) {
            try {
                Bundle ext = intent.getExtras();
                Set<String> keys = ext.keySet();
                for (String key : keys) {
                    // Logs each extra under the "RouterBundle" tag, keyed by the target's simple
                    // class name.
                    LogUtil.info("RouterBundle", clazz.getSimpleName() + " " + key + ":" + ext.get(key));
                }
                // The instance exists only to call parseRouterBundle and is never shown. The
                // reflective call needs an accessible no-argument constructor, or it throws one of
                // the exceptions caught below.
                BradarixRouterActivity bradarixRouterActivity = (BradarixRouterActivity) clazz.newInstance();
                intent.putExtras(bradarixRouterActivity.parseRouterBundle(ext));
                // A push or other non-Activity context can only start a screen in a new task.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                if (isForResult) {
                    // MainActivity is matched by simple name and is always started without a
                    // result. Every other target reports back under request code 9997.
                    if (context instanceof Activity && !clazz.getSimpleName().equals(MainActivity.class.getSimpleName())) {
                        ((Activity) context).startActivityForResult(intent, 9997);
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    context.startActivity(intent);
                }
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
