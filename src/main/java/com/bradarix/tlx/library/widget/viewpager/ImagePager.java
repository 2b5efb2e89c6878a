package com.bradarix.tlx.library.widget.viewpager;

/**
 * Holds the contract for items shown by image pagers such as the banner: each item supplies the
 * URL of its image.
 */
public final class ImagePager {

    private ImagePager() {
    }

    public interface IImageUrl {
        String getImageUrl();
    }
}
