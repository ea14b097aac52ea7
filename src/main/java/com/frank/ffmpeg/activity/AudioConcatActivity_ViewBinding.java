/*
 * Binds the audio list of the join screen: the constructor finds the required RecyclerView under
 * the root view by id and stores it in the activity.
 */
package com.frank.ffmpeg.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import meij.regis.zhao.R;

public class AudioConcatActivity_ViewBinding implements Unbinder {

    public AudioConcatActivity_ViewBinding(AudioConcatActivity target, View source) {


        target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);

    }

    @Override
    public void unbind() {
    }
}
