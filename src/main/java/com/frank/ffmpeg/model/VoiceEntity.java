package com.frank.ffmpeg.model;

import h.v.c.i_2;

public final class VoiceEntity {

    private String title = "";
    private String typeimg = "";
    private String hurl = "";

    public final String getHurl() {
        return this.hurl;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getTypeimg() {
        return this.typeimg;
    }

    public final void setHurl(String hurl) {
        i_2.f(hurl, "<set-?>");
        this.hurl = hurl;
    }

    public final void setTitle(String title) {
        i_2.f(title, "<set-?>");
        this.title = title;
    }

    public final void setTypeimg(String typeimg) {
        i_2.f(typeimg, "<set-?>");
        this.typeimg = typeimg;
    }
}
