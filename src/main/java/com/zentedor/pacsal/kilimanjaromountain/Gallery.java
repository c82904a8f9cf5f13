package com.zentedor.pacsal.kilimanjaromountain;

/**
 * One child of the "Gallery" node: the address of its image.
 */
public class Gallery {
    private String images;

    public Gallery() {
    }

    public String getImages() {
        return images;
    }
}
