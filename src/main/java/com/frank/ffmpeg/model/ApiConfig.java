/*
 * Collects the server root and the relative endpoint paths; a full request address is built by
 * joining baseUrl with one of the path constants.
 */
package com.frank.ffmpeg.model;

/**
 * No path starts with a slash, so baseUrl must end with one, as the default does.
 */
public class ApiConfig {

    // The system property "api.baseUrl" points the app at another config server, e.g. one on this machine.
    public static final String  baseUrl = System.getProperty("api.baseUrl", "https://203.0.113.10/m/");

    //login
    public static final String login = "api/dologin";
    //register
    public static final String register = "api/doRegister";

    //通过账户号密码修改密码
    public static final String modifyPw = "api/updatePsw";

    //删除账户
    public static final String delAccount = "api/delAccount";

    //通过账户号修改会员
    public static final String modifyVip = "api/updateVip";

    //获取广告配置
    public static final String queryConfigByKey = "api/queryConfigByKey";

    //获取会员价格
    public static final String queryVipPriceByKey = "api/queryVipPriceByKey";

}
