/*
 * Fills AudioTransformActivity's eleven @BindView fields from a view tree, with each lookup
 * required and cast to the field's type.
 */
package com.frank.ffmpeg.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.frank.ffmpeg.view.SeekBarAutoPlay;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import meij.regis.zhao.R;

public class AudioTransformActivity_ViewBinding implements Unbinder {


    /**
     * Direct assignment works because the target fields have default access in this package.
     * findRequiredViewAsType throws, naming the field, when an id is missing or of another type,
     * so the layout must contain all eleven ids.
     */
    public AudioTransformActivity_ViewBinding(AudioTransformActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.tvAudioName = Utils.findRequiredViewAsType(source, R.id.tvAudioName, "field 'tvAudioName'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", TextView.class);
        target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tvPlayTime, "field 'tvPlayTime'", TextView.class);
        target.tvMp3 = Utils.findRequiredViewAsType(source, R.id.tvMp3, "field 'tvMp3'", TextView.class);
        target.tvWav = Utils.findRequiredViewAsType(source, R.id.tvWav, "field 'tvWav'", TextView.class);
        target.tvM4a = Utils.findRequiredViewAsType(source, R.id.tvM4a, "field 'tvM4a'", TextView.class);
        target.tvAac = Utils.findRequiredViewAsType(source, R.id.tvAac, "field 'tvAac'", TextView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seekBar, "field 'seekBar'", SeekBarAutoPlay.class);
        target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btnPlay, "field 'btnPlay'", Button.class);
    }

    /**
     * Nothing is cleared, so the target keeps its view references after unbind.
     */
    @Override
    public void unbind() {

    }
}
