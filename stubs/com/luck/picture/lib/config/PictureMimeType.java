package com.luck.picture.lib.config;

/**
 * Stand-in for the PictureSelector 2.x library: media types and output formats.
 */
public final class PictureMimeType {
    public static final String PNG = ".png";

    private PictureMimeType() {
    }

    //图片
    public static int ofImage() {
        return 1;
    }
}
