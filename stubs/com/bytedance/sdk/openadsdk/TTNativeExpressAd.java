// Stand-in for the Pangle ad SDK (not rebuilt): a plain banner view reading "广告".
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {

    private final TextView view;

    TTNativeExpressAd(Context context) {
        view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        view.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        view.setPadding(0, 24, 0, 24);
        view.setText("广告");
    }

    public View getExpressAdView() {
        return view;
    }

    /**
     * Does nothing here, while Pangle renders asynchronously and reports through its express
     * interaction listener.
     */
    public void render() {
        // The view is ready as made.
    }

    public void destroy() {
        view.setOnClickListener(null);
    }
}
