// Stand-in for the GSYVideoPlayer library (not served): a plain view with a title, a back and a fullscreen button.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class StandardGSYVideoPlayer extends FrameLayout {

    private final TextView titleView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private String url;
    private boolean touchWidget;
    private boolean playing;
    private boolean released;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int size = (int) (40 * getResources().getDisplayMetrics().density);

        backButton = new ImageView(context);
        backButton.setImageDrawable(shape(GradientDrawable.OVAL, Color.WHITE, size));
        addView(backButton, new LayoutParams(size, size, Gravity.TOP | Gravity.START));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setSingleLine(true);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, size, Gravity.TOP);
        titleParams.leftMargin = size + size / 4;
        addView(titleView, titleParams);

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageDrawable(shape(GradientDrawable.RECTANGLE, Color.LTGRAY, size));
        addView(fullscreenButton, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.END));
    }

    private static GradientDrawable shape(int kind, int color, int size) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(kind);
        drawable.setColor(color);
        drawable.setSize(size / 2, size / 2);
        return drawable;
    }

    /** Keeps the url and shows the title. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleView.setText(title);
        released = false;
        return true;
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        touchWidget = isTouchWiget;
    }

    /**
     * Only sets a flag in this stub, and nothing is loaded or shown, unlike GSYVideoPlayer, which
     * starts playing the url.
     */
    public void startPlayLogic() {
        playing = url != null && !released;
    }

    public void release() {
        playing = false;
        released = true;
    }
}
