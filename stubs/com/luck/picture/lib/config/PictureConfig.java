package com.luck.picture.lib.config;

/**
 * Stand-in for the PictureSelector 2.x library: selection constants.
 */
public final class PictureConfig {
    /** 单选 */
    public static final int SINGLE = 1;
    /** 默认请求码 */
    public static final int CHOOSE_REQUEST = 188;

    private PictureConfig() {
    }
}
