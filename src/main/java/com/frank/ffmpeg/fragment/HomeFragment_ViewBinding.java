package com.frank.ffmpeg.fragment;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import meij.regis.zhao.R;

/**
 * Assigns the fields directly, so they must stay non-private. The fragment_home layout must
 * contain every id used here.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        target.topBar = c.c(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.list = c.c(source, R.id.list, "field 'list'", RecyclerView.class);
        target.sc = c.c(source, R.id.sc, "field 'sc'", NestedScrollView.class);
        // myProduct is wired only for clicks, so it has no field.
        View view = c.b(source, R.id.myProduct, "method 'onViewClick'");
        view.setOnClickListener(new b() {
            @Override
            public void a(View v) {
                target.onViewClick(v);
            }
        });
    }
}
