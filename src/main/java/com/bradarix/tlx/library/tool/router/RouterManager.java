/*
 * Holds an ordered list of Router instances and turns a URL, Uri or RouteEntity into an Activity
 * launch. Every hasRoute and startRoute overload funnels into findRouteClass, which asks each
 * router in registration order and returns the first class allowed. startRoute then builds an
 * Intent with the entity's extras and optional task flags, and hands it to the replaceable
 * invoker. The constructor is protected, so instances come from subclasses or this package.
 */
package com.bradarix.tlx.library.tool.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class RouterManager {

    /**
     * Order matters: when several routers match the same entity, the earliest one added answers.
     */
    private List<Router> routers = new ArrayList<>();
    private IRouterInvoker invoker = new RouterInvoker();

    protected RouterManager(){
    }

    /*
    public methods
     */

    public void addRouter(Router router){
        routers.add(router);
    }

    public boolean hasRoute(String url){
        return hasRoute(Uri.parse(url));
    }

    public boolean hasRoute(Uri uri){
        return hasRoute(uri, null);
    }

    public boolean hasRoute(Uri uri, Bundle extras){
        return hasRoute(uri, extras, false);
    }

    /**
     * The shorter overloads pass strict as false, so any router may answer.
     */
    public boolean hasRoute(Uri uri, Bundle extras, boolean strict){
        RouteEntity RouteEntity = new RouteEntity(uri, extras);
        return hasRoute(RouteEntity, strict);
    }

    public boolean hasRoute(RouteEntity RouteEntity, boolean strict){
        Class<? extends IRoutable> clazz = findRouteClass(RouteEntity, strict);
        return clazz != null;
    }

    public boolean startRoute(Context context, String url){
        return startRoute(context, url, null, false, false, false);
    }

    public boolean startRoute(Context context, String url, Bundle bundle){
        return startRoute(context, url, bundle, false, false, false);
    }

    public boolean startRoute(Context context, String url, Bundle bundle, boolean clearTask, boolean newTask){
        return startRoute(context, url, bundle, false, clearTask, newTask);
    }

    /**
     * Passes forResult as false.
     */
    public boolean startRoute(Context context, String url, Bundle bundle, boolean strict, boolean clearTask, boolean newTask){
        RouteEntity RouteEntity = new RouteEntity(url, bundle);
        return startRoute(context, RouteEntity, strict, clearTask, newTask, false);
    }

    public boolean startRoute(Context context, String url, Bundle bundle, boolean strict, boolean clearTask, boolean newTask, boolean forResult){
        RouteEntity RouteEntity = new RouteEntity(url, bundle);
        return startRoute(context, RouteEntity, strict, clearTask, newTask, forResult);
    }

    public boolean startRoute(Context context, RouteEntity RouteEntity, boolean strict, boolean clearTask, boolean newTask, boolean forResult){
        boolean success = false;

        Class<? extends IRoutable> clazz = findRouteClass(RouteEntity, strict);
        // Succeeds only when a class is found and it is an Activity subclass; a matched
        // non-Activity IRoutable starts nothing and gives false.
        if(clazz != null && Activity.class.isAssignableFrom(clazz)){
            Intent intent = new Intent(context, clazz);

            // Always attaches a Bundle, an empty one when the entity has none, as with a null uri.
            if(RouteEntity.getExtras() != null){
                intent.putExtras(RouteEntity.getExtras());
            }else{
                intent.putExtras(new Bundle());
            }

            if(clearTask){
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }

            if(newTask){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            invoker.invoke(context, intent, clazz, forResult);
            // Set only after invoke returns; an exception from the invoker propagates instead of
            // yielding false.
            success = true;
        }

        return success;
    }

    /**
     * With strict true, only routers built as strict may answer. If a non-strict router listed
     * first and a strict one listed second both match, the second's class is returned.
     */
    public Class<? extends IRoutable> findRouteClass(RouteEntity RouteEntity, boolean strict){
        for (Router router : routers) {
            Class<? extends IRoutable> clazz = router.matchClass(RouteEntity);
            if (clazz != null &&
                    (!strict || router.isStrict())){
                return clazz;
            }
        }

        return null;
    }

    /**
     * Replaces the launcher used by every later startRoute call.
     */
    public void setInvoker(IRouterInvoker invoker){
        this.invoker = invoker;
    }
}
