package com.frank.ffmpeg.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.frank.ffmpeg.FFmpegApplication;
import com.frank.ffmpeg.model.DataModel;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;

import meij.regis.zhao.R;

/**
 * Player of a home entry: shows its picture and title and plays or stops its sound.
 */
public class BoFangActivity extends BaseActivity {

    private DataModel model;
    private MediaPlayer player;
    private ImageView ivPlay;

    public static void start(Context context, DataModel model) {
        Intent intent = new Intent(context, BoFangActivity.class);
        intent.putExtra("data", model);
        context.startActivity(intent);
    }

    @Override
    int getLayoutId() {
        return R.layout.activity_bofang;
    }

    @Override
    protected void initView() {
        model = (DataModel) getIntent().getSerializableExtra("data");
        QMUITopBarLayout topBar = (QMUITopBarLayout) findView(R.id.topbar);
        topBar.setTitle(model.title);
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        ((ImageView) findView(R.id.ivCover)).setImageResource(model.img);
        ((TextView) findView(R.id.tvTitle)).setText(model.title);
        ivPlay = (ImageView) findView(R.id.ivPlay);
        setClickListeners(R.id.ivPlay);
    }

    @Override
    void onViewClick(View v) {
        if (player != null) {
            stopPlayback();
            return;
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(FFmpegApplication.getInstance().getWorkPath() + model.sound);
            player.prepare();
            player.setOnCompletionListener(mp -> stopPlayback());
            player.start();
            ivPlay.setImageResource(R.mipmap.pause);
        } catch (IOException e) {
            e.printStackTrace();
            stopPlayback();
        }
    }

    private void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
        ivPlay.setImageResource(R.mipmap.play);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayback();
    }
}
