/*
 * Wires HomeFragment to its inflated layout: it looks up the top bar, the list and the scroll view
 * by id and assigns them to the fragment's package-visible fields. It also routes clicks on the
 * myProduct view to onViewClick through a debouncing listener. Each lookup is required, so a
 * layout that lacks one of these ids fails with an exception during construction.
 */
package com.frank.ffmpeg.fragment;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import meij.regis.zhao.R;

public class HomeFragment_ViewBinding implements Unbinder {
    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.sc, "field 'scrollView'", NestedScrollView.class);
        // myProduct is looked up only to attach the click forwarder; no field keeps it.
        View view = Utils.findRequiredView(source, R.id.myProduct, "method 'onViewClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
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
