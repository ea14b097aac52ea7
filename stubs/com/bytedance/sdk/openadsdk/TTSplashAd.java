// Stand-in for the Pangle ad SDK (not rebuilt): a plain coloured splash view counting down 3 seconds.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TTSplashAd {

    private static final int SECONDS = 3;

    private final TextView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private int remaining = SECONDS;

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    TTSplashAd(Context context) {
        view = new TextView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
        view.setTextColor(Color.WHITE);
        view.setTextSize(28);
        view.setText("广告 " + SECONDS);
        // A click only reports onAdClicked in this stub, and there is no skip button, so onAdSkip
        // never comes, unlike Pangle's splash view, which offers one.
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(v, getInteractionType());
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    /** Starts the countdown on the main Looper: onAdShow at once, onAdTimeOver after 3 seconds. */
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
        if (listener == null) {
            return;
        }
        main.removeCallbacksAndMessages(null);
        remaining = SECONDS;
        main.post(() -> {
            listener.onAdShow(view, getInteractionType());
            main.postDelayed(this::tick, 1000);
        });
    }

    private void tick() {
        remaining--;
        if (remaining > 0) {
            view.setText("广告 " + remaining);
            main.postDelayed(this::tick, 1000);
        } else {
            view.setText("广告 0");
            listener.onAdTimeOver();
        }
    }

    /** 2: a plain (non-download) ad. */
    public int getInteractionType() {
        return 2;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // A non-download ad never reports download progress.
    }
}
