package com.frank.ffmpeg.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import meij.regis.zhao.R;

/**
 * An entry of the home tab: a title, a picture and a sound from the work folder.
 */
public class DataModel implements Serializable {

    public String title, sound;
    public int img;

    public DataModel(String title, int img, String sound) {
        this.title = title;
        this.img = img;
        this.sound = sound;
    }

    public static List<DataModel> getHome() {
        List<DataModel> list = new ArrayList<>();
        list.add(new DataModel("温馨", R.mipmap.cover1, "wenxin.mp3"));
        list.add(new DataModel("欢快", R.mipmap.cover2, "huankuai.mp3"));
        list.add(new DataModel("震撼", R.mipmap.cover3, "zhenhan.mp3"));
        list.add(new DataModel("惊悚", R.mipmap.cover4, "jingsong.mp3"));
        return list;
    }
}
