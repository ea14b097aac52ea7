// Stand-in for the Pangle ad SDK (not rebuilt): initialisation entry point, always succeeds.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static boolean initSuccess;
    private static final TTAdManager MANAGER = new TTAdManager();

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** Marks the SDK initialised and calls callback.success() on the calling thread. */
    public static void init(Context context, TTAdConfig config, InitCallback callback) {
        // The config is ignored and fail is never called here, unlike Pangle, which can report
        // fail.
        initSuccess = true;
        if (callback != null) {
            callback.success();
        }
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
