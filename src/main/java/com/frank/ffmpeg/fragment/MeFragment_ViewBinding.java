/*
 * Binds MeFragment's top bar by id and attaches one debounced click forwarder to each of four
 * views: about, yinsi, xieyi and feedback. Every forwarder calls the same onViewClick, which tells
 * the entries apart by view id, so adding an entry means both wiring its view here and adding a
 * case there. Each lookup is required, so a missing id makes construction fail with an exception.
 */
package com.frank.ffmpeg.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import meij.regis.zhao.R;

public class MeFragment_ViewBinding implements Unbinder {
    public MeFragment_ViewBinding(final MeFragment target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        View view = Utils.findRequiredView(source, R.id.about, "method 'onViewClick'");
        // The debouncing listener drops a second click that arrives before the main thread
        // re-enables clicks, so a quick double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        View view1 = Utils.findRequiredView(source, R.id.yinsi, "method 'onViewClick'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.xieyi, "method 'onViewClick'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.feedback, "method 'onViewClick'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
