/*
 * Draws a horizontal range bar and reports the part between two thumb positions as values from 0
 * to maxValue. onMeasure takes the parent's width and places both thumbs from lowValue and
 * highValue. onTouchEvent moves the low thumb on a press or a drag, and pushes the high one along
 * when the two meet. onDraw paints the bar, turns the thumb centres back into values, stores their
 * integer parts in seekStart and seekEnd, and passes the values to the listener. The setters place
 * thumbs from code and set suppressCallback, so the draws that follow stay silent until the next
 * press, and setCanTouch can switch touch off.
 */
package com.frank.ffmpeg.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.math.BigDecimal;

import meij.regis.zhao.R;

public class SeekBarAutoPlay extends View {
    /**
     * State sets put on a thumb drawable on press and cleared again on release.
     */
    private static final int[] PRESSED_STATE = {android.R.attr.state_pressed, android.R.attr.state_window_focused};
    private static final int[] EMPTY_STATE = {};

    /**
     * viewWidth is 100 until the first measure; thumbWidth is a raw pixel count, while the two
     * heights come from dimension resources.
     */
    private int viewWidth, trackHeight, thumbWidth, thumbHeight;
    /**
     * trackWidth is viewWidth minus one thumb width, the distance a thumb centre can travel;
     * barTop is the gap above the thumbs, zero in this class.
     */
    private int trackWidth = 0, barTop = 0;
    /**
     * Thumb centres in pixels, within thumbWidth / 2 to trackWidth + thumbWidth / 2.
     */
    private double lowThumbX = 0.0, highThumbX = 0.0;
    /**
     * Area code from getTouchedThumb at the last press; it decides what a later drag moves.
     */
    private int touchedThumb = 0;
    /**
     * Values the thumbs are placed from on measure or by the setters; maxValue is the value at the
     * right end of the track.
     */
    private double lowValue = 0.0, highValue = 100.0, maxValue = 100.0;

    /**
     * Set by the setters so that their redraws don't reach the listener; cleared by the next press
     * while a listener is set.
     */
    private boolean suppressCallback = false;
    private boolean canTouch = true;

    private OnAutoPlayRangeListener seekListener;
    private Drawable lowThumbDrawable, highThumbDrawable;
    private Drawable trackDrawable, progressDrawable;

    /**
     * Integer parts of the range computed at the last draw, or set by setProgressHigh.
     */
    private int seekStart = 0, seekEnd = 100;

    public SeekBarAutoPlay(Context context) {
        this(context, null);
    }

    public SeekBarAutoPlay(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Colour resources serve as drawables, and the sizes fixed here are read by the measure, draw
     * and touch code.
     */
    public SeekBarAutoPlay(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final Resources resources = getResources();
        //Init Drawables
        trackDrawable = resources.getDrawable(android.R.color.transparent);
        progressDrawable = resources.getDrawable(R.color.trasnsWhite);
        lowThumbDrawable = resources.getDrawable(R.color.colorWhite);
        highThumbDrawable = resources.getDrawable(R.color.colorWhite);

        lowThumbDrawable.setState(EMPTY_STATE);
        highThumbDrawable.setState(EMPTY_STATE);

        viewWidth = 100;
        trackHeight = (int) getResources().getDimension(R.dimen.dp70);
        thumbWidth = 8;
        thumbHeight = (int) getResources().getDimension(R.dimen.dp80);
    }

    /**
     * Rounds half up to two places, starting from the exact binary value of d, so 3.14159 gives
     * 3.14. NaN or infinite input makes the BigDecimal constructor throw NumberFormatException.
     */
    public static double roundToTwoDecimals(double d) {
        return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Each of the three modes yields the spec size, so the width is whatever the parent offers,
     * which can be 0 under UNSPECIFIED.
     */
    private int measureSize(int measureSpec) {
        int result = 0;

        // Decode the measurement specifications.
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.UNSPECIFIED) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = specSize;
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }

        return result;
    }

    private void refresh() {
        invalidate();
    }

    // Touch area code: 1 on a thumb, 3 elsewhere on the track, 0 on the bar otherwise, 5 outside
    public int getTouchedThumb(MotionEvent event) {
        // Every region lies in the thumb band from barTop to barTop + thumbHeight, and the track
        // is split at the midpoint of the two centres. With centres at 29 and 79, a press at x 40
        // is past the low thumb (25 to 33) and before the midpoint 54, so it gives 3.
        int halfThumbWidth = thumbWidth / 2;
        int top = barTop;
        int bottom = barTop + thumbHeight;
        if (event.getY() >= top
                && event.getY() <= bottom
                && event.getX() >= (lowThumbX - halfThumbWidth)
                && event.getX() <= (lowThumbX + halfThumbWidth)) {
            return 1;
        } else if (event.getY() >= top
                && event.getY() <= bottom
                && event.getX() >= (highThumbX - halfThumbWidth)
                && event.getX() <= (highThumbX + halfThumbWidth)) {
            return 1;
        } else if (event.getY() >= top
                && event.getY() <= bottom
                && ((event.getX() >= 0 && event.getX() < (lowThumbX - halfThumbWidth)) || (event.getX() > (lowThumbX + halfThumbWidth) && event.getX() <= (highThumbX + lowThumbX) / 2))) {
            return 3;
        } else if (event.getY() >= top
                && event.getY() <= bottom
                && ((event.getX() > (highThumbX + lowThumbX) / 2 && event.getX() < (highThumbX - halfThumbWidth)) || (event.getX() > (highThumbX + halfThumbWidth) && event.getX() <= viewWidth))) {
            return 3;
        } else if (event.getX() >= 0 && event.getX() <= viewWidth && event.getY() >= top && event.getY() <= bottom) {
            return 0;
        } else {
            return 5;
        }
    }

    public int getSeekEnd() {
        return seekEnd;
    }

    public int getSeekStart() {
        return seekStart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The track is centred vertically on the thumbs; the track drawable covers the whole
        // centre travel and the progress drawable only the part between the two centres.
        int top = barTop + thumbHeight / 2 - trackHeight / 2;
        int bottom = top + trackHeight;

        trackDrawable.setBounds(thumbWidth / 2, top, viewWidth - thumbWidth / 2, bottom);
        trackDrawable.draw(canvas);

        progressDrawable.setBounds((int) lowThumbX, top, (int) highThumbX, bottom);
        progressDrawable.draw(canvas);

        // Only the low thumb drawable is drawn in this class.
        lowThumbDrawable.setBounds((int) (lowThumbX - thumbWidth / 2), barTop, (int) (lowThumbX + thumbWidth / 2), barTop + thumbHeight);
        lowThumbDrawable.draw(canvas);

        // Turns a centre back into a value as (x - thumbWidth / 2) * maxValue / trackWidth. With
        // thumbWidth 8, trackWidth 100 and maxValue 100, a centre at 29 gives 25.0. A zero
        // trackWidth makes this NaN or infinite, which roundToTwoDecimals rejects.
        double progressLow = roundToTwoDecimals((lowThumbX - thumbWidth / 2) * maxValue / trackWidth);
        double progressHigh = roundToTwoDecimals((highThumbX - thumbWidth / 2) * maxValue / trackWidth);

        // The cast truncates, so 25.99 becomes 25.
        seekStart = (int) progressLow;
        seekEnd = (int) progressHigh;

        // The listener hears the range on each draw, not only after a change, so the same values
        // can arrive more than once.
        if (seekListener != null && !suppressCallback) {
            //返回范围
            seekListener.onRangeChanged(this, progressLow, progressHigh);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Thumbs are placed from lowValue and highValue, which only the setters change in this
        // class.
        viewWidth = measureSize(widthMeasureSpec);
        lowThumbX = highThumbX = viewWidth - thumbWidth / 2;
        trackWidth = viewWidth - thumbWidth;

        // With trackWidth 100 and highValue 100 of 100, x = 100 + 4 = 104, the right end.
        lowThumbX = roundToTwoDecimals(lowValue / maxValue * trackWidth) + thumbWidth / 2;
        highThumbX = roundToTwoDecimals(highValue / maxValue * trackWidth) + thumbWidth / 2;

        // Height is the thumb height plus barTop plus two spare pixels; heightMeasureSpec is not
        // read.
        setMeasuredDimension(viewWidth, thumbHeight + barTop + 2);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch off, events are still consumed but nothing moves or redraws.
        if (!canTouch) {
            return true;
        }

        // The press clears suppressCallback (only when a listener is set), so draws from here on
        // report to the listener again.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (seekListener != null) {
                //按下
                seekListener.onTouchPressed();
                suppressCallback = false;
            }

            // A press on either thumb yields 1 and grabs the low thumb; a press elsewhere on the
            // track yields 3.
            touchedThumb = getTouchedThumb(event);

            if (touchedThumb == 1) {
                lowThumbDrawable.setState(PRESSED_STATE);
            } else if (touchedThumb == 2) {
                highThumbDrawable.setState(PRESSED_STATE);
            } else if (touchedThumb == 3) {
                lowThumbDrawable.setState(PRESSED_STATE);
                // A track press jumps the low thumb to the touch, clamped to the centre range:
                // with viewWidth 108 and thumbWidth 8, x 2 gives 4 and x 106 gives 104.
                lowThumbX = event.getX() < 0 || event.getX() <= thumbWidth / 2 ? thumbWidth / 2 : event.getX() > viewWidth - thumbWidth / 2 ? thumbWidth / 2 + trackWidth : roundToTwoDecimals(event.getX());
            } else if (touchedThumb == 4) {
                highThumbDrawable.setState(PRESSED_STATE);
                highThumbX = event.getX() >= viewWidth - thumbWidth / 2 ? trackWidth + thumbWidth / 2 : roundToTwoDecimals(event.getX());
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) { //滑動
            // A drag moves a thumb only after a press on a thumb (code 1); after a track press it
            // leaves both thumbs where they are.
            if (touchedThumb == 1) {
                // At or left of half a thumb width, the low thumb sticks to the left end; at the
                // right edge, both thumbs go to the right end.
                if (event.getX() < 0 || event.getX() <= thumbWidth / 2) {
                    lowThumbX = thumbWidth / 2;
                } else if (event.getX() >= viewWidth - thumbWidth / 2) {
                    lowThumbX = highThumbX = trackWidth + thumbWidth / 2;
                } else {
                    lowThumbX = roundToTwoDecimals(event.getX());
                    // Pushing the low thumb past the high one carries the high one along, which
                    // keeps low from passing high. With high at 50, a drag to 60 puts both at 60.
                    if (highThumbX - lowThumbX <= 0) {
                        highThumbX = (lowThumbX <= trackWidth + thumbWidth / 2) ? lowThumbX : (trackWidth + thumbWidth / 2);
                    }
                }
            } else if (touchedThumb == 2) {
                if (event.getX() < thumbWidth / 2) {
                    highThumbX = lowThumbX = thumbWidth / 2;
                } else if (event.getX() > viewWidth - thumbWidth / 2) {
                    highThumbX = trackWidth + thumbWidth / 2;
                } else {
                    highThumbX = roundToTwoDecimals(event.getX());
                    if (highThumbX - lowThumbX <= 0) {
                        lowThumbX = (highThumbX >= thumbWidth / 2) ? highThumbX : thumbWidth / 2;
                    }
                }
            }
        } else {
            // Up only restores the thumb states and tells the listener; cancel and other actions
            // just consume the event, without a redraw.
            if (event.getAction() == MotionEvent.ACTION_UP) { //釋放
                lowThumbDrawable.setState(EMPTY_STATE);
                highThumbDrawable.setState(EMPTY_STATE);
                if (seekListener != null) {
                    //離開
                    seekListener.onTouchReleased();
                }
            }
            return true;
        }
        // The redraw recomputes the range in onDraw and reports it.
        refresh();
        return true;
    }


    /**
     * false makes onTouchEvent consume and ignore every event.
     */
    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public void setOnSeekBarChangeListener(OnAutoPlayRangeListener listener) {
        seekListener = listener;
    }

    /**
     * Sets the scale: maxValue becomes progressHigh, so highValue / maxValue is 1 and the high
     * thumb lands on the right end. A zero argument gives 0 / 0 = NaN and a NumberFormatException.
     * Before the first measure trackWidth is 0, but the next measure places the thumbs again from
     * the stored values.
     */
    public void setProgressHigh(double progressHigh) {
        maxValue = progressHigh;
        highValue = progressHigh;
        seekEnd = (int) progressHigh;
        highThumbX = roundToTwoDecimals(highValue / maxValue * trackWidth) + thumbWidth / 2;

        suppressCallback = true;
        refresh();
    }

    /**
     * Scaled by the current maxValue, so call it after setProgressHigh when both change. With max
     * 200, low 50 and trackWidth 100, x = 25 + 4 = 29.
     */
    public void setProgressLow(double progressLow) {
        lowValue = progressLow;
        lowThumbX = roundToTwoDecimals(lowValue / maxValue * trackWidth) + thumbWidth / 2;

        suppressCallback = true;
        refresh();
    }

    /**
     * The range arrives on each draw outside suppression, and the press and release of a touch are
     * reported separately.
     */
    public interface OnAutoPlayRangeListener {
        void onRangeChanged(SeekBarAutoPlay rangeBar, double leftPinValue, double rightPinValue);

        void onTouchPressed();

        void onTouchReleased();
    }
}
