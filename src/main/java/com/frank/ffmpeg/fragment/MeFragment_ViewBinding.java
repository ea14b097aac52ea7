package com.frank.ffmpeg.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import meij.regis.zhao.R;

/**
 * Routes four ids to one handler that switches on the view id. A new clickable row needs both a
 * binding here and a case in onViewClick.
 */
public class MeFragment_ViewBinding implements Unbinder {
    public MeFragment_ViewBinding(final MeFragment target, View source) {
        // topBar is assigned directly, so it must stay non-private.
        target.topBar = c.c(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        View view = c.b(source, R.id.about, "method 'onViewClick'");
        view.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                target.onViewClick(v);
            }
        });
        View view1 = c.b(source, R.id.yinsi, "method 'onViewClick'");
        view1.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                target.onViewClick(v);
            }
        });
        View view2 = c.b(source, R.id.xieyi, "method 'onViewClick'");
        view2.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                target.onViewClick(v);
            }
        });
        View view3 = c.b(source, R.id.feedback, "method 'onViewClick'");
        view3.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                target.onViewClick(v);
            }
        });
    }
}
