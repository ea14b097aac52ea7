/*
 * Binds VoiceFragment's top bar, record button and time label by id and attaches the same
 * debounced forwarder to eight buttons: record, speed, bg, cut, change, audition, del and save.
 * Every forwarder calls onViewClick, which gates on the recording path and tells buttons apart by
 * id, so a new button needs wiring here and a case in the fragment. Each lookup is required, so a
 * missing id fails with an exception during construction.
 */
package com.frank.ffmpeg.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import meij.regis.zhao.R;

public class VoiceFragment_ViewBinding implements Unbinder {
    public VoiceFragment_ViewBinding(final VoiceFragment target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        // The record view is looked up once and used both as the ImageView field and as a click
        // source.
        View view = Utils.findRequiredView(source, R.id.record, "field 'record' and method 'onViewClick'");
        target.record = Utils.castView(view, R.id.record, "field 'record'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // tvTime gets no click handler; it only shows the elapsed time.
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        // The remaining seven views are click-only; the fragment keeps no field for them.
        View view1 = Utils.findRequiredView(source, R.id.speed, "method 'onViewClick'");
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.bg, "method 'onViewClick'");
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.cut, "method 'onViewClick'");
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.change, "method 'onViewClick'");
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.audition, "method 'onViewClick'");
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.del, "method 'onViewClick'");
        view6.setOnClickListener(new DebouncingOnClickListener() {
            // Debouncing drops a second click that arrives before the main thread re-enables
            // clicks, so a double tap on delete opens one dialog.
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.save, "method 'onViewClick'");
        view7.setOnClickListener(new DebouncingOnClickListener() {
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
