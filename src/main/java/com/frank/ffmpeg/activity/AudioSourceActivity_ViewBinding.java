/*
 * Assigns the three ButterKnife-bound views of AudioSourceActivity by id and type from the given
 * root view. Each lookup throws if its view is missing or of another type, and unbind clears
 * nothing.
 */
package com.frank.ffmpeg.activity;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import meij.regis.zhao.R;

public class AudioSourceActivity_ViewBinding implements Unbinder {
    public AudioSourceActivity_ViewBinding(AudioSourceActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
