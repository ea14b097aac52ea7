package com.frank.ffmpeg.ad;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.frank.ffmpeg.FFmpegApplication;

/**
 * Starts the ad SDK with the app's ad id and hands out its manager.
 */
public class AdSdkManager {

    public static void init(TTAdSdk.InitCallback callback) {
        TTAdConfig config = new TTAdConfig.Builder()
                .appId(AppConfig.adAppId)
                .appName(AppConfig.getAppName())
                .build();
        TTAdSdk.init(FFmpegApplication.getInstance(), config, callback);
    }

    public static TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }
}
