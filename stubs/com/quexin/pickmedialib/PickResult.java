// Stand-in for the pickmedialib media picker (not served): the outcome of a pick.
package com.quexin.pickmedialib;

import java.util.List;

public class PickResult {

    private final boolean success;
    private final int type;
    private final List<PickMedia> mediaList;

    PickResult(boolean success, int type, List<PickMedia> mediaList) {
        this.success = success;
        this.type = type;
        this.mediaList = mediaList;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getType() {
        return type;
    }

    public List<PickMedia> getMediaList() {
        return mediaList;
    }
}
