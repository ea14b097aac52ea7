/*
 * Binds the extract screen's views: the constructor finds the top bar and the video player under
 * the root view by id, casts each one to its field's type and stores it in the activity.
 */
package com.frank.ffmpeg.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import meij.regis.zhao.R;

public class AudioExtractActivity_ViewBinding implements Unbinder {

    public AudioExtractActivity_ViewBinding(AudioExtractActivity target, View source) {


        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", StandardGSYVideoPlayer.class);

    }

    @Override
    public void unbind() {
    }
}
