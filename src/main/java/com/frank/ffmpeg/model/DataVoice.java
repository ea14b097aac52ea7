/*
 * Wraps a list of VoiceEntity items that starts empty; the getter returns the live list, and the
 * setter rejects null through a Kotlin runtime check.
 */
package com.frank.ffmpeg.model;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class DataVoice {

    private List<VoiceEntity> list = new ArrayList<VoiceEntity>();

    public final List<VoiceEntity> getList() {
        return this.list;
    }

    public final void setList(List<VoiceEntity> list) {
        Intrinsics.checkNotNullParameter(list, "<set-?>");
        this.list = list;
    }
}
