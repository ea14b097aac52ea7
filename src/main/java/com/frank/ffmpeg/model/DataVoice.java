package com.frank.ffmpeg.model;

import h.v.c.i_2;

import java.util.ArrayList;
import java.util.List;

public final class DataVoice {

    private List<VoiceEntity> list = new ArrayList<VoiceEntity>();

    public final List<VoiceEntity> getList() {
        return this.list;
    }

    public final void setList(List<VoiceEntity> list) {
        i_2.f(list, "<set-?>");
        this.list = list;
    }
}
