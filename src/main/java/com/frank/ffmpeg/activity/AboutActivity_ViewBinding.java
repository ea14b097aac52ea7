/*
 * Wires the about screen's views by hand: the constructor looks up the top bar and the version
 * label under the given root view by id, casts each to its field's type and stores it in the
 * activity.
 */
package com.frank.ffmpeg.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import meij.regis.zhao.R;

public class AboutActivity_ViewBinding implements Unbinder {

    public AboutActivity_ViewBinding(AboutActivity target, View source) {


        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);

    }

    @Override
    public void unbind() {
    }
}
