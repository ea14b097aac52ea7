package com.frank.ffmpeg.model;

import h.v.c.f_2;
import h.v.c.i_2;

public final class EventBusEntity {

    private int resultCode;
    private String filePath;

    public EventBusEntity() {
        this(0, (String)null, 3,(f_2)null);
    }

    public EventBusEntity(int resultCode, String filePath) {
        i_2.f(filePath, "filePath");
        this.resultCode = resultCode;
        this.filePath = filePath;
    }

    // Default-argument constructor: each set bit in mask selects the default value
    public EventBusEntity(int resultCode, String filePath, int mask, f_2 marker) {
        this((mask & 1) != 0 ? 0 : resultCode, (mask & 2) != 0 ? "" : filePath);
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final int getResultCode() {
        return this.resultCode;
    }

    public final void setFilePath(String filePath) {
        i_2.f(filePath, "<set-?>");
        this.filePath = filePath;
    }

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
