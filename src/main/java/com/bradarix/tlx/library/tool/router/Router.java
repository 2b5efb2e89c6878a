/*
 * Matches RouteEntity objects against one scheme and a host regular expression, then picks a
 * target class by path substring. Patterns are tried in the order they were added, so the first
 * one contained in the lower-cased path wins. The strict flag is only stored here and is read by
 * RouterManager.
 */
package com.bradarix.tlx.library.tool.router;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Router {
    private String scheme;
    private String host;

    /**
     * Preserves insertion order for matchClass, since the routes HashMap has none; a pattern added
     * twice appears twice but maps to the latest class.
     */
    private List<String> keys = new ArrayList<>();
    private Map<String, Class<? extends IRoutable>> routes = new HashMap<>();
    private boolean strict;

    public Router(String scheme, String host, boolean strict){
        this.scheme = scheme;
        this.host = host;

        this.strict = strict;
    }

    public Router(String scheme, String host){
        this(scheme, host, false);
    }

    public boolean isStrict(){
        return strict;
    }

    public void addRoute(String pattern, Class<? extends IRoutable> target){
        keys.add(pattern);
        routes.put(pattern, target);
    }

    /**
     * Scheme compares case-insensitively, but host is used as a regex that must match the whole
     * host, so ".*" accepts any host.
     */
    public boolean matches(RouteEntity RouteEntity){
        return RouteEntity.isValid() &&
                scheme.equalsIgnoreCase(RouteEntity.getScheme()) &&
                matchesPattern(host, RouteEntity.getHost());
    }

    public Class<? extends IRoutable> matchClass(RouteEntity RouteEntity){
        Class<? extends IRoutable> clazz = null;

        if(matches(RouteEntity)){
            for(String key : keys){
                // Substring test on the lower-cased path: pattern "detail" matches
                // "/user/Detail/1", and so would "/detailed".
                if(RouteEntity.getPath().toLowerCase().contains(key)){
                    clazz = routes.get(key);
                    break;
                }
            }
        }

        return clazz;
    }

    private boolean matchesPattern(String pattern, String text){
        // Compiles the pattern anew on every call.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(text);
        return m.matches();
    }
}
