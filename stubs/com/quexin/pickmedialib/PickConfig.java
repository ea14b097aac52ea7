// Stand-in for the pickmedialib media picker (not served): what to pick.
package com.quexin.pickmedialib;

public class PickConfig {

    private boolean multiple;
    private int maxCount = 1;
    private int type = 1; // 1 = audio

    public void setMultiple() {
        multiple = true;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getType() {
        return type;
    }
}
