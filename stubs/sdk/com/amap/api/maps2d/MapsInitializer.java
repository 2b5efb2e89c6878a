// Stand-in for the AMap 2D map SDK's MapsInitializer: there are no map tiles, so the world-map switch is only kept.
package com.amap.api.maps2d;

public class MapsInitializer {

    private static boolean worldGridMap;

    private MapsInitializer() {
    }

    public static void loadWorldGridMap(boolean enabled) {
        worldGridMap = enabled;
    }
}
