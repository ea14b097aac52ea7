/*
 * Plays a chosen audio file and exports a copy at one of four speeds. initView reads the path from
 * the launching Intent, sets up the non-touchable seek bar in whole seconds, and hands the shared
 * handler to a new FFmpegTask. Playback pairs a MediaPlayer with a one-second executor. The
 * executor's ticks pass through the handler to updateProgress, which ends playback once the seek
 * bar's end mark is reached. On export, the handler's 9012, 1002 and 1112 cases show the progress
 * layout and percentage, then save a record of the new file and call
 * AudioSourceActivity.startForSource.
 */
package com.frank.ffmpeg.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.frank.ffmpeg.FFmpegApplication;
import com.frank.ffmpeg.ad.BaseAdActivity;
import com.frank.ffmpeg.util.AudioMixUtils;
import com.frank.ffmpeg.util.FileUtils;
import com.frank.ffmpeg.util.MathUtil;
import com.frank.ffmpeg.util.MediaDurationUtil;
import com.frank.ffmpeg.util.TextUtils2;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.frank.ffmpeg.task.FFmpegTask;
import com.frank.ffmpeg.view.SeekBarAutoPlay;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import meij.regis.zhao.R;

/**
 * @Description: 音频变速
 */
public class AudioSpeedActivity extends BaseAdActivity {

    /**
     * AudioSpeedActivity_ViewBinding assigns these annotated views by looking up each id in the
     * inflated layout. tvStartTime is bound but never written in this class.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    //音频名称
    @BindView(R.id.tvAudioName)
    TextView tvAudioName;
    //音频开始时间
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    //音频结束时间
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    //当前播放时间
    @BindView(R.id.tvPlayTime)
    TextView tvPlayTime;
    //倍速0.5
    @BindView(R.id.tv1)
    TextView tv1;
    //倍速0.75
    @BindView(R.id.tv2)
    TextView tv2;
    //倍速1.5
    @BindView(R.id.tv3)
    TextView tv3;
    //倍速2
    @BindView(R.id.tv4)
    TextView tv4;
    //拖动条
    @BindView(R.id.seekBar)
    SeekBarAutoPlay seekBar;
    //播放
    @BindView(R.id.btnPlay)
    Button btnPlay;

    //倍速下标 0.5,0.75,1.5,2,默认0.5
    private int selectedIndex = 0;
    //播放音频的状态
    private boolean playing = false;
    //音频播放器
    private MediaPlayer mediaPlayer = null;
    //当前音频的文件路径
    private String filePath = "";
    //使用ScheduledExecutorService定时器
    private ScheduledThreadPoolExecutor scheduler = null;
    //ffmpeg命令执行
    private FFmpegTask ffmpegExecutor;
    //导出进度条布局
    private LinearLayout progressLayout;
    //导出进度条文字
    private TextView progressText;

    //导出的新音频文件路径
    private String outputPath = "";

    @Override
    int getLayoutId() {
        // This layout must contain every id bound in AudioSpeedActivity_ViewBinding, because each
        // lookup there is required.
        return R.layout.audio_speed_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("音频变速");
        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));
        // onViewClick switches on exactly these six registered ids.
        setClickListeners(R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.btnPlay, R.id.btnExport);
        // The path comes from the "filePath" extra written by start(). Without it there is nothing
        // to play or export, so the screen closes, and the return stops the rest of setup from
        // running.
        filePath = getIntent().getStringExtra("filePath");
        if (TextUtils2.isEmpty(filePath)) {
            finish();
            return;
        }
        // The name label is set only when the path has a slash, and it shows the text after the
        // last one: "/a/b/song.mp3" gives "song.mp3".
        if (filePath.contains("/"))
            tvAudioName.setText(filePath.substring(filePath.lastIndexOf("/") + 1));
        seekBar.setCanTouch(false);//不可滑动
        // The seek bar works in seconds. The duration is treated as milliseconds and divided by
        // 1000 here, startPlayback multiplies back for seekTo, and updateProgress divides the
        // player position the same way. A 125000 ms file gives a maximum of 125.
        seekBar.setProgressHigh(MediaDurationUtil.getDuration(filePath) / 1000);//最大进度
        tvEndTime.setText(TextUtils2.formatTime(MediaDurationUtil.getDuration(filePath) / 1000));//音频时长
        // The task is built around this activity's handler, whose 9012, 1002 and 1112 cases cover
        // export start, progress and finish.
        ffmpegExecutor = new FFmpegTask(handler);
        progressLayout = (LinearLayout) findView(R.id.layout_progress);
        progressText = (TextView) findView(R.id.txt_progress);
        showBanner(findViewById(R.id.bannerView));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void selectSpeedTab(int id) {
        // All four tabs are first reset to the unselected look, so only the tapped one ends up
        // highlighted.
        tv1.setTextColor(getResources().getColor(R.color.mainBgColor));
        tv2.setTextColor(getResources().getColor(R.color.mainBgColor));
        tv3.setTextColor(getResources().getColor(R.color.mainBgColor));
        tv4.setTextColor(getResources().getColor(R.color.mainBgColor));
        tv1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv3.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv4.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Mapping: tv1→0, tv2→1, tv3→2, tv4→3. This matches the rates array in exportAudio. An
        // unlisted id leaves every tab unselected and selectedIndex unchanged.
        switch (id) {
            case R.id.tv1:
                selectedIndex = 0;
                tv1.setTextColor(getResources().getColor(R.color.colorWhite));
                tv1.setBackgroundResource(R.mipmap.reduce_red);
                break;
            case R.id.tv2:
                selectedIndex = 1;
                tv2.setTextColor(getResources().getColor(R.color.colorWhite));
                tv2.setBackgroundResource(R.mipmap.reduce_red);
                break;
            case R.id.tv3:
                selectedIndex = 2;
                tv3.setTextColor(getResources().getColor(R.color.colorWhite));
                tv3.setBackgroundResource(R.mipmap.reduce_red);
                break;
            case R.id.tv4:
                selectedIndex = 3;
                tv4.setTextColor(getResources().getColor(R.color.colorWhite));
                tv4.setBackgroundResource(R.mipmap.reduce_red);
                break;
        }
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        // Each start makes a new executor and player, and stopPlayback releases both. The playing
        // flag in onViewClick keeps starts and stops alternating.
        btnPlay.setBackgroundResource(R.mipmap.pause);
        scheduler = new ScheduledThreadPoolExecutor(2);
        mediaPlayer = new MediaPlayer();
        try {
            // MediaPlayer needs reset, setDataSource and prepare in this order before seekTo and
            // start. prepare blocks until the file is ready and throws IOException for unreadable
            // input.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            // The seek bar start is in seconds and seekTo takes milliseconds, so a start of 3
            // seeks to 3000.
            mediaPlayer.seekTo(seekBar.getSeekStart() * 1000);
            tvPlayTime.setText(TextUtils2.formatTime(seekBar.getSeekStart()));
            mediaPlayer.start();
            playing = true;
            // The first tick fires at once and then every 1000 ms on an executor thread. It only
            // posts 1002, so all view updates happen on the handler's thread.
            scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1002);
                }
            }, 0, 1000, TimeUnit.MILLISECONDS);
        } catch (IOException e) {
            e.printStackTrace();
            // Nothing plays: the player is released and the button and timer go back to stopped.
            mediaPlayer.release();
            // Clearing the field before stopPlayback makes its null check skip stop() on the
            // player just released. The executor is still shut down and the button is reset.
            mediaPlayer = null;
            stopPlayback();
            showToast("播放失败");
        }
    }


    /**
     * The extra key "filePath" must match the one initView reads.
     */
    public static void start(Context context, String filePath) {
        Intent starter = new Intent(context, AudioSpeedActivity.class);
        starter.putExtra("filePath", filePath);
        context.startActivity(starter);
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        // The null checks let this run when nothing is playing, as it does from onDestroy and
        // after an export.
        playing = false;
        btnPlay.setBackgroundResource(R.mipmap.play);
        // Progress and the time label return to zero, not to getSeekStart.
        seekBar.setProgressLow(0);
        tvPlayTime.setText("00:00");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (scheduler != null) {
            // shutdownNow stops further ticks. A 1002 already queued still arrives, but it skips
            // updateProgress because playing is now false.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    /**
     * 保存音频
     */
    private void exportAudio() {
        // The order must match selectSpeedTab. Tapping tv3 gives index 2 and a rate of 1.5.
        float[] rates = {0.5f, 0.75f, 1.5f, 2f};
        // The file name is the current time in milliseconds plus ".mp3", appended directly to
        // getOutputDir(). The path is kept in the field because onExportFinished reads it when
        // 1112 arrives.
        outputPath = FFmpegApplication.getInstance().getOutputDir() + System.currentTimeMillis() + ".mp3";
        String[] command = AudioMixUtils.changeSpeed(filePath, outputPath, rates[selectedIndex]);
        // The command runs through the FFmpegTask made in initView, and its start, progress and
        // finish come back as handler messages.
        ffmpegExecutor.execute(command);
    }

    /**
     * 处理完毕
     */
    private void onExportFinished() {
        // Builds and saves a record of the exported file from outputPath. The stored duration is
        // the raw MediaDurationUtil value, while the display text divides it by 1000, so 62000
        // shows as 62 seconds.
        AudioEntityVo audioEntityVo = new AudioEntityVo();
        audioEntityVo.setName(outputPath.substring(outputPath.lastIndexOf("/") + 1));
        audioEntityVo.setDuration(MediaDurationUtil.getDuration(outputPath));
        audioEntityVo.setFileSize(FileUtils.getFileSize(outputPath));
        audioEntityVo.setFilePath(outputPath);
        audioEntityVo.setAudioTime(TextUtils2.formatTime(audioEntityVo.getDuration()/1000));
        audioEntityVo.setType(1);
        audioEntityVo.save();
        // After saving, the source screen is started and playback stops; this activity is not
        // finished here.
        AudioSourceActivity.startForSource(this);
        stopPlayback();
    }


    private void updateProgress() {
        // This runs on 1002 ticks while playing and returns early once the player is gone.
        if (mediaPlayer == null)
            return;
        int playEnd = seekBar.getSeekEnd();
        long position = mediaPlayer.getCurrentPosition();
        try {
            // The position in milliseconds becomes rounded seconds: 4600 gives 4.6 and then 5,
            // which drives both the seek bar and the label.
            double progress = MathUtil.divide(position, 1000);
            seekBar.setProgressLow(Math.round(progress));
            tvPlayTime.setText(TextUtils2.formatTime((int) Math.round(progress)));
            // Reaching getSeekEnd posts 8899 after 1000 ms, so the 8899 case calls stopPlayback
            // about a second after the end mark.
            if (Math.round(progress) >= playEnd) {
                handler.sendEmptyMessageDelayed(8899, 1000);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The default Handler constructor binds to the creating thread's Looper, so every case runs on
     * that thread and may touch views. onDestroy empties its queue.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9012://开始导出
                    progressLayout.setVisibility(View.VISIBLE);
                    break;
                case 1002://进度更新
                    if (playing) {
                        updateProgress();
                    }
                    // The timer's empty 1002 messages carry arg1 0 and take the hiding branch. An
                    // arg1 of 37 shows "37%".
                    int progress = msg.arg1;
                    if (progress > 0) {
                        progressText.setVisibility(View.VISIBLE);
                        progressText.setText(String.format(Locale.getDefault(), "%d%%", progress));
                    } else {
                        progressText.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1112://导出完成
                    // onExportFinished runs before the layout is hidden and reads the outputPath
                    // set by the latest exportAudio call.
                    onExportFinished();
                    progressLayout.setVisibility(View.GONE);
                    break;
                case 8899://播放到结尾
                    stopPlayback();
                    break;
            }
        }
    };

    @Override
    void onFileSelected(String path) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPlayback();
        if (handler != null) {
            // Passing null removes every pending message, including a delayed 8899 and queued
            // ticks, so none run after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv1:
            case R.id.tv2:
            case R.id.tv3:
            case R.id.tv4:
                selectSpeedTab(v.getId());
                break;
            case R.id.btnPlay:
                // playing is true only between a successful start and the next stopPlayback.
                if (playing)
                    stopPlayback();
                else
                    startPlayback();
                break;
            case R.id.btnExport:
                exportAudio();
                break;
        }
    }

    @Override
    protected void onAutoExport() {
        // This takes the same path as the export button and uses the current speed, which is 0.5
        // if no tab was tapped.
        exportAudio();
    }
}
