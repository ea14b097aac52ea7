package com.frank.ffmpeg.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * Loads one banner ad for the current activity into the container it is given.
 */
public class BannerAdManager {

    private static BannerAdManager instance;

    private Activity activity;
    /**
     * While set, no banner is loaded.
     */
    private boolean flag = false;
    private TTNativeExpressAd bannerAd;

    public static BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void showBanner(final ViewGroup container) {
        if (flag || activity == null) {
            return;
        }
        final Activity owner = activity;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.getBannerCodeId())
                .setExpressViewAcceptedSize(ScreenUtils.getScreenWidthDp(owner), 60)
                .build();
        AdSdkManager.getAdManager().createAdNative(owner).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                container.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.isEmpty() || owner.isFinishing()) {
                    return;
                }
                if (bannerAd != null) {
                    bannerAd.destroy();
                }
                bannerAd = ads.get(0);
                container.removeAllViews();
                container.addView(bannerAd.getExpressAdView());
                bannerAd.render();
            }
        });
    }

    public void destroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        activity = null;
    }
}
