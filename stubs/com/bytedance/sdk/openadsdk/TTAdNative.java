// Stand-in for the Pangle ad SDK (not rebuilt): loads plain local ads, delivered on the main Looper.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    /**
     * timeoutMs is ignored and onTimeout is never called in this stub, unlike Pangle, which calls
     * onTimeout when loading takes longer than timeoutMs.
     */
    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeoutMs) {
        if (slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
            main.post(() -> listener.onError(40004, "empty code id"));
            return;
        }
        main.post(() -> listener.onSplashAdLoad(new TTSplashAd(context)));
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        if (slot == null || slot.getCodeId() == null || slot.getCodeId().isEmpty()) {
            main.post(() -> listener.onError(40004, "empty code id"));
            return;
        }
        main.post(() -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context))));
    }
}
