// Stand-in for the pickmedialib media picker (not served): one picked file.
package com.quexin.pickmedialib;

public class PickMedia {

    private final String path;

    PickMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
