package com.bradarix.tlx.library.multimedia.image;

public class BradarixImageLoader {

    private static IImageLoader instance;

    /**
     * Every caller shares one UniversalImageLoaderImpl. init must still be called on it before
     * use.
     */
    public static IImageLoader getInstance() {
        if (instance == null) {
            synchronized(BradarixImageLoader.class) {
                if (instance == null) {
                    instance = new UniversalImageLoaderImpl();
                }
            }
        }

        return instance;
    }

}
