package com.frank.ffmpeg.ad;

import android.content.Intent;
import android.view.ViewGroup;

import com.frank.ffmpeg.activity.BaseActivity;
import com.frank.ffmpeg.activity.SettingActivity;

/**
 * Base of the screens that show a banner ad at the bottom.
 */
public abstract class BaseAdActivity extends BaseActivity {

    protected void showBanner(ViewGroup container) {
        if (AppConfig.adClosed) {
            return;
        }
        BannerAdManager bannerAdManager = BannerAdManager.getInstance();
        bannerAdManager.setActivity(this);
        bannerAdManager.showBanner(container);
    }

    protected void openConfig() {
        startActivity(new Intent(this, SettingActivity.class));
    }
}
