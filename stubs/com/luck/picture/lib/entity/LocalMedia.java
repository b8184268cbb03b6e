package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Stand-in for the PictureSelector 2.x library: one picked item. path is the file the picker
 * wrote (cropped and re-encoded as asked); compressPath is the same file when compress(true) was
 * set, otherwise null.
 */
public class LocalMedia implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
