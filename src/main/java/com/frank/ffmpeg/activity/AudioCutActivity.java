/*
 * Cuts a time range out of one audio file and lets the user hear that range first. The file path
 * arrives in the "filePath" extra. The seek bar holds start and end in whole seconds, and its high
 * end is set from the file's duration. Playback runs a MediaPlayer from the start second, with a
 * one-second ticker whose messages update the time label and loop back to the start at the end
 * mark. Export runs one cut command on the FFmpeg task, and the handler's end message saves a
 * record, opens the source screen and stops playback.
 */
package com.frank.ffmpeg.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.frank.ffmpeg.FFmpegApplication;
import com.frank.ffmpeg.ad.BaseAdActivity;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.frank.ffmpeg.task.FFmpegTask;
import com.frank.ffmpeg.util.AudioMixUtils;
import com.frank.ffmpeg.util.FileUtils;
import com.frank.ffmpeg.util.MathUtil;
import com.frank.ffmpeg.util.MediaDurationUtil;
import com.frank.ffmpeg.util.TextUtils2;
import com.frank.ffmpeg.view.SeekBarPressure;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import meij.regis.zhao.R;

public class AudioCutActivity extends BaseAdActivity {

    private LinearLayout progressLayout;
    private TextView progressText;

    private FFmpegTask task;

    @BindView(R.id.seekBar)
    SeekBarPressure seekBar;

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @BindView(R.id.ivPlay)
    ImageView ivPlay;

    @BindView(R.id.tvPlayTime)
    TextView tvPlayTime;

    @BindView(R.id.tvAudioName)
    TextView tvAudioName;

    private boolean playing = false;


    /**
     * The ticker and the player exist only while playing; stopPlayback releases both and sets them
     * to null.
     */
    private ScheduledThreadPoolExecutor playbackScheduler = null;
    private MediaPlayer player = null;
    private String outputPath;

    private String audioPath = "";

    /**
     * Opens this screen for the given file path, which initView reads back from the "filePath"
     * extra.
     */
    public static void start(Context context, String path) {
        Intent intent = new Intent(context, AudioCutActivity.class);
        intent.putExtra("filePath", path);
        context.startActivity(intent);
    }

    // 1002 is a playback tick or progress, 9012 shows the progress view, 1112 ends the export, 7789 restarts playback
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    // The playback ticker also sends 1002, as an empty message with arg1 of 0, so
                    // while playing, each tick updates the time label and hides the percentage.
                    if (playing) {
                        updateProgress();
                    }

                    int progress = msg.arg1;
                    if (progress > 0) {
                        progressText.setVisibility(View.VISIBLE);
                        progressText.setText(String.format(Locale.getDefault(), "%d%%", progress));
                    } else {
                        progressText.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 9012:
                    progressLayout.setVisibility(View.VISIBLE);
                    break;
                case 1112:
                    saveResult();
                    progressLayout.setVisibility(View.GONE);
                    break;
                // Loop restart: drops the current player and ticker, then starts again from the
                // seek start; it does nothing once playback has stopped and the player is cleared.
                case 7789:
                    if (player == null) {
                        break;
                    }
                    player.release();
                    playbackScheduler.shutdownNow();
                    playbackScheduler = null;
                    startPlayback();
                    break;
            }
        }
    };

    @Override
    int getLayoutId() {
        return R.layout.audio_cut_ui;
    }

    @Override
    protected void initView() {


        setupActionBar();


        audioPath = getIntent().getStringExtra("filePath");
        // Without a path there is nothing to cut, so the screen closes before the rest of the
        // views are set up.
        if (TextUtils2.isEmpty(audioPath)) {
            finish();
            return;
        }

        if (audioPath.contains("/")) {
            tvAudioName.setText(audioPath.substring(audioPath.lastIndexOf("/") + 1));
        }

        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClicked(v));
        topBar.setTitle("音频裁剪");

        // Duration is divided by 1000 with integer division, so 95999 becomes 95, and that is the
        // seek bar's high value.
        int maxValue = MediaDurationUtil.getDuration(audioPath) / 1000;
        seekBar.setProgressHigh(maxValue);

        task = new FFmpegTask(handler);

        setClickListeners(R.id.btnExport, R.id.ivPlay);
        progressLayout = (LinearLayout) findView(R.id.layout_progress);
        progressText = (TextView) findView(R.id.txt_progress);

        showBanner(findViewById(R.id.bannerView));
    }

    @Override
    void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btnExport:
                cutAudio();
                break;
            case R.id.ivPlay:
                // The play icon toggles: stopping resets it to the play image, while starting
                // shows the pause image first.
                if (playing) {
                    stopPlayback();
                } else {
                    ivPlay.setBackgroundResource(R.mipmap.pause);
                    startPlayback();
                }
                break;
        }
    }

    @Override
    void onTitleSet(String title) {
    }

    private void cutAudio() {

        int startSecond = seekBar.getSeekStart();
        int endSecond = seekBar.getSeekEnd();

        // Start and end come from the seek bar in seconds; equal values, or an end before the
        // start, give a toast and no export.
        if (endSecond > startSecond) {

            // The length, not the end, goes to the cut command: start 10 and end 25 give a
            // 15-second cut.
            int duration = endSecond - startSecond;


            final String extension = FileUtils.getExtension(this.audioPath);

            // The output keeps the source's extension text, appended right after the current time
            // in milliseconds.
            this.outputPath = FFmpegApplication.getInstance().getOutputDir() + System.currentTimeMillis() + extension;
            final String[] cmd = AudioMixUtils.buildCutCommand(this.audioPath, startSecond, duration, this.outputPath);

            if (task != null && cmd != null) {
                task.execute(cmd);
            }
        } else {
            showToast("裁剪时长必须大于1秒");
        }


    }


    private void saveResult() {
        AudioEntityVo entityVo = new AudioEntityVo();
        entityVo.setName(this.outputPath.substring(this.outputPath.lastIndexOf("/") + 1));
        entityVo.setDuration(MediaDurationUtil.getDuration(this.outputPath));
        entityVo.setFileSize(FileUtils.getFileSize(this.outputPath));
        entityVo.setFilePath(this.outputPath);
        entityVo.setAudioTime(TextUtils2.formatTime(entityVo.getDuration() / 1000));
        entityVo.setType(1);
        entityVo.save();
        AudioSourceActivity.startForSource(this);
        // Playback stops after the source screen is started, which releases the player and the
        // ticker.
        stopPlayback();
    }


    private void onBackClicked(View view) {
        finish();
    }

    /**
     * 播放
     */
    private void startPlayback() {

        // Each start makes a fresh ticker and player; the earlier ones are released first, by
        // stopPlayback or by the 7789 case.
        playing = true;
        playbackScheduler = new ScheduledThreadPoolExecutor(2);
        player = new MediaPlayer();
        try {

            player.reset();
            player.setDataSource(this.audioPath);
            player.prepare();
            // Seek bar seconds become milliseconds for seekTo, so 12 becomes 12000; the label
            // shows the start at once instead of waiting for the first tick.
            player.seekTo(seekBar.getSeekStart() * 1000);

            tvPlayTime.setText(TextUtils2.formatTime(seekBar.getSeekStart()));

            player.start();
            playing = true;
            // Ticks start at once and repeat each second; they run off the main thread, so they
            // only post 1002 to the handler.
            playbackScheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1002);
                }
            }, 0, 1000, TimeUnit.MILLISECONDS);

        } catch (IOException e) {
            e.printStackTrace();
            // Nothing plays: the player is released and the button and timer go back to stopped.
            player.release();
            player = null;
            stopPlayback();
            showToast("播放失败");
        }


    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        // This can run when nothing is playing, because the null checks skip any part already
        // released.
        playing = false;
        ivPlay.setBackgroundResource(R.mipmap.play);

        if (null != player) {
            player.stop();
            player.release();
            player = null;
        }
        if (null != playbackScheduler) {
            playbackScheduler.shutdownNow();
            playbackScheduler = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopPlayback();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 更新播放进度
     */
    private void updateProgress() {

        if (player == null) {
            return;
        }
        int end = seekBar.getSeekEnd();

        long position = player.getCurrentPosition();
        try {

            // The position in milliseconds is turned into seconds and rounded to the nearest
            // second: 14600 becomes 15, and 14400 becomes 14.
            double seconds = MathUtil.divide(position, 1000D);
            final double rounded = Math.round(seconds);

            Log.i("FFmpegApplication", "round=" + rounded + " , max =" + end);

            tvPlayTime.setText(TextUtils2.formatTime((int) rounded));

            // Once the rounded time reaches or passes the end mark, a restart is posted to run one
            // second later.
            if (rounded >= end) {
                handler.sendEmptyMessageDelayed(7789, 1000);
            }

        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onAutoExport() {
        // Runs the same cut as the export button.
        cutAudio();
    }
}
