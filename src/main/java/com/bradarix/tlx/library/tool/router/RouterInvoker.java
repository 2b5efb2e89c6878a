/*
 * Default launcher that starts the Intent. It uses startActivityForResult with request code 2000
 * only when a result is requested and the context is an Activity.
 */
package com.bradarix.tlx.library.tool.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class RouterInvoker implements IRouterInvoker {
    @Override
    public void invoke(Context context, Intent intent, Class clazz, boolean forResult) {
        if(forResult){
            if(context instanceof Activity){
                ((Activity)context).startActivityForResult(intent, 2000);
            }else{
                context.startActivity(intent);
            }
        }else{
            context.startActivity(intent);
        }
    }
}
