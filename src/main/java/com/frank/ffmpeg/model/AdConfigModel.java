/*
 * Holds one response from the config server: a numeric code that is compared against the constants
 * below, a message, a string map and two int flags. Every field is set and read through plain
 * accessors with no checks.
 */
package com.frank.ffmpeg.model;

import java.util.Map;

public class AdConfigModel {

    public static final int ERRORCODE = 0;
    //成功
    public static final int SUCCESSCODE = 200;
    //用户已经存在
    public static final int USEREXISTCODE = 1;
    /**
     * Stays null until setObj is called; the getter hands back the same map reference that was
     * stored.
     */
    private Map<String, String> obj;

    private int code;
    private String msg;
    private int vacation;
    private int closeAd;

    public AdConfigModel(){

    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getVacation() {
        return vacation;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setObj(Map<String, String> obj) {
        this.obj = obj;
    }

    public void setVacation(int vacation) {
        this.vacation = vacation;
    }
}
