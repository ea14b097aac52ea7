/*
 * Binds the cut screen's views: the constructor finds the top bar, the range seek bar, the play
 * icon, the play time label and the name label under the root view by id. It casts each one to its
 * field's type and stores it in the activity, and initView then relies on these fields being set.
 */
package com.frank.ffmpeg.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frank.ffmpeg.view.SeekBarPressure;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import meij.regis.zhao.R;

public class AudioCutActivity_ViewBinding implements Unbinder {

    public AudioCutActivity_ViewBinding(AudioCutActivity target, View source) {


        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBarPressure.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
        target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tvPlayTime, "field 'tvPlayTime'", TextView.class);
        target.tvAudioName = Utils.findRequiredViewAsType(source, R.id.tvAudioName, "field 'tvAudioName'", TextView.class);

    }

    @Override
    public void unbind() {
    }
}
