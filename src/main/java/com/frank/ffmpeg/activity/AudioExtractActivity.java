/*
 * Pulls the audio track out of a video into an AAC file. The video path comes in the "filePath"
 * extra and plays in the embedded video player while the screen is open. Confirming runs one
 * extract command on the FFmpeg task. The handler's end message then saves a record for the new
 * file, opens the source screen and releases the player.
 */
package com.frank.ffmpeg.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.BindView;

import com.frank.ffmpeg.FFmpegApplication;
import com.frank.ffmpeg.ad.BaseAdActivity;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.frank.ffmpeg.task.FFmpegTask;
import com.frank.ffmpeg.util.AudioMixUtils;
import com.frank.ffmpeg.util.FileUtils;
import com.frank.ffmpeg.util.MediaDurationUtil;
import com.frank.ffmpeg.util.TextUtils2;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;

import meij.regis.zhao.R;

public class AudioExtractActivity extends BaseAdActivity {

    @BindView(R.id.video_player)
    StandardGSYVideoPlayer videoPlayer;

    /**
     * Kept as a field because the full-screen button's listener calls it after initPlayer has
     * returned.
     */
    OrientationUtils orientationUtils;

    private FFmpegTask task;

    private String sourcePath;

    private String outputPath;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;


    private void onBackClicked(View view) {
        finish();
    }

    // 1112 ends the export
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1112:
                    saveResult();
                    break;
            }
        }
    };


    @Override
    int getLayoutId() {
        return R.layout.audio_extract_ui;
    }

    @Override
    protected void initView() {
        sourcePath = getIntent().getStringExtra("filePath");

        // With no path there is no video, so the screen closes before the task or the player is
        // created.
        if (TextUtils2.isEmpty(sourcePath)) {
            finish();
            return;
        }

        topBar.setTitle("音频提取");
        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClicked(v));

        task = new FFmpegTask(handler);
        setClickListeners(R.id.btnConfirm);

        initPlayer();

        showBanner(findViewById(R.id.bannerView));
    }

    @Override
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btnConfirm:
                extractAudio();
                break;
        }
    }

    @Override
    void onTitleSet(String title) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Queued end messages are dropped so that saveResult does not run on a destroyed screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }

    }

    private void initPlayer() {

        // The title shown is the part of the path after the last slash.
        videoPlayer.setUp(sourcePath, true, sourcePath.substring(sourcePath.lastIndexOf("/") + 1));

        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);

        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);

        //设置全屏按键功能,这是使用的是选择屏幕，而不是全屏
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        videoPlayer.setIsTouchWiget(true);

        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Playback begins as soon as the screen is set up.
        videoPlayer.startPlayLogic();


    }

    private void extractAudio() {

        // The output is the app output directory, a separator, the time in milliseconds and
        // ".aac"; the concat and cut screens add no separator here.
        this.outputPath = FFmpegApplication.getInstance().getOutputDir() + File.separator + System.currentTimeMillis() + ".aac";

        final String[] cmd = AudioMixUtils.buildExtractCommand(this.sourcePath, this.outputPath);
        // The task exists here because initView creates it before the confirm button is wired.
        task.execute(cmd);

    }

    private void saveResult() {
        AudioEntityVo entityVo = new AudioEntityVo();
        // The name is the text after the last slash; the duration is divided by 1000 for the
        // label, so 65000 is formatted as 65.
        entityVo.setName(this.outputPath.substring(this.outputPath.lastIndexOf("/") + 1));
        entityVo.setDuration(MediaDurationUtil.getDuration(this.outputPath));
        entityVo.setFileSize(FileUtils.getFileSize(this.outputPath));
        entityVo.setFilePath(this.outputPath);
        entityVo.setAudioTime(TextUtils2.formatTime(entityVo.getDuration() / 1000));
        entityVo.setType(1);
        entityVo.save();
        AudioSourceActivity.startForSource(this);
        // Releases playback after the saved entry is handed to the source screen, unless onDestroy
        // already did.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    protected void onAutoExport() {
        // Runs the same extraction as the confirm button.
        extractAudio();
    }
}
