/*
 * Plays a chosen audio file and exports a copy in a picked format: MP3, M4A, WAV or AAC. initView
 * reads the path from the launching Intent, sets up the non-touchable seek bar in seconds, and
 * hands the shared handler to a new FFmpegTask. During playback, a MediaPlayer runs alongside a
 * one-second executor whose ticks pass through the handler to updateProgress, and that method
 * stops at the seek bar's end mark. Export picks the output extension from selectedIndex. When
 * message 1112 arrives, the handler saves a record, scans the file and closes the screen.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
 * @Description: 音频格式转换
 */
public class AudioTransformActivity extends BaseAdActivity {

    /**
     * AudioTransformActivity_ViewBinding assigns these annotated views by looking up each id in
     * the inflated layout. tvStartTime is bound but never written in this class.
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
    //MP3
    @BindView(R.id.tvMp3)
    TextView tvMp3;
    //WAV
    @BindView(R.id.tvWav)
    TextView tvWav;
    //M4A
    @BindView(R.id.tvM4a)
    TextView tvM4a;
    //AAC
    @BindView(R.id.tvAac)
    TextView tvAac;
    //拖动条
    @BindView(R.id.seekBar)
    SeekBarAutoPlay seekBar;
    //播放
    @BindView(R.id.btnPlay)
    Button btnPlay;

    //格式下标 MP3,M4A,WAV,AAC,默认MP3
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
        // This layout must contain every id bound in AudioTransformActivity_ViewBinding, because
        // each lookup there is required.
        return R.layout.audio_transform_ui;
    }

    @Override
    protected void initView() {
        topBar.setTitle("格式转换");
        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));
        // onViewClick switches on exactly these six registered ids.
        setClickListeners(R.id.tvMp3, R.id.tvWav, R.id.tvM4a, R.id.tvAac, R.id.btnPlay, R.id.btnExport);
        // The path comes from the "filePath" extra written by start(). If it is empty the screen
        // closes, and the return skips the rest of setup.
        filePath = getIntent().getStringExtra("filePath");
        if (TextUtils2.isEmpty(filePath)) {
            finish();
            return;
        }
        // The name label is set only for paths with a slash and shows what follows the last one:
        // "/x/tune.wav" gives "tune.wav".
        if (filePath.contains("/"))
            tvAudioName.setText(filePath.substring(filePath.lastIndexOf("/") + 1));
        seekBar.setCanTouch(false);//不可滑动
        // The seek bar is in seconds: the duration is treated as milliseconds and divided by 1000,
        // so 90000 gives a maximum of 90.
        seekBar.setProgressHigh(MediaDurationUtil.getDuration(filePath) / 1000);//最大进度
        tvEndTime.setText(TextUtils2.formatTime(MediaDurationUtil.getDuration(filePath) / 1000));//音频时长
        // The task reports back through this handler's 9012, 1002 and 1112 cases.
        ffmpegExecutor = new FFmpegTask(handler);
        progressLayout = (LinearLayout) findView(R.id.layout_progress);
        progressText = (TextView) findView(R.id.txt_progress);
        showBanner(findViewById(R.id.bannerView));
    }

    private void onBackClick(View view) {
        finish();
    }

    private void selectFormatTab(int id) {
        // Every tab is reset to the unselected look first, so only the tapped one stays
        // highlighted.
        tvMp3.setTextColor(getResources().getColor(R.color.mainBgColor));
        tvWav.setTextColor(getResources().getColor(R.color.mainBgColor));
        tvM4a.setTextColor(getResources().getColor(R.color.mainBgColor));
        tvAac.setTextColor(getResources().getColor(R.color.mainBgColor));
        tvMp3.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tvWav.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tvM4a.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tvAac.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        switch (id) {
            case R.id.tvMp3:
                selectedIndex = 0;
                tvMp3.setTextColor(getResources().getColor(R.color.colorWhite));
                tvMp3.setBackgroundResource(R.mipmap.reduce_red);
                break;
            case R.id.tvWav:
                // The indices follow the extensions array in exportAudio, not the on-screen tab
                // order: MP3→0, M4A→1, WAV→2, AAC→3. An unlisted id leaves selectedIndex
                // unchanged.
                selectedIndex = 2;
                tvWav.setTextColor(getResources().getColor(R.color.colorWhite));
                tvWav.setBackgroundResource(R.mipmap.reduce_red);
                break;
            case R.id.tvM4a:
                selectedIndex = 1;
                tvM4a.setTextColor(getResources().getColor(R.color.colorWhite));
                tvM4a.setBackgroundResource(R.mipmap.reduce_red);
                break;
            case R.id.tvAac:
                selectedIndex = 3;
                tvAac.setTextColor(getResources().getColor(R.color.colorWhite));
                tvAac.setBackgroundResource(R.mipmap.reduce_red);
                break;
        }
    }

    /**
     * 开始播放
     */
    private void startPlayback() {
        // A new executor and player are made on each start, and stopPlayback shuts down and
        // releases both.
        btnPlay.setBackgroundResource(R.mipmap.pause);
        scheduler = new ScheduledThreadPoolExecutor(2);
        mediaPlayer = new MediaPlayer();
        try {
            // MediaPlayer needs this order before seekTo and start. prepare blocks and throws
            // IOException for unreadable input.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            // The seek start is in seconds and seekTo takes milliseconds, so 7 seeks to 7000.
            mediaPlayer.seekTo(seekBar.getSeekStart() * 1000);
            tvPlayTime.setText(TextUtils2.formatTime(seekBar.getSeekStart()));
            mediaPlayer.start();
            playing = true;
            // Ticks fire immediately and then every 1000 ms on an executor thread. They only post
            // 1002, so view work stays on the handler's thread.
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
            // Clearing the field before stopPlayback keeps its null check from calling stop() on
            // the released player, while the executor and button are still reset.
            mediaPlayer = null;
            stopPlayback();
            showToast("播放失败");
        }
    }


    /**
     * The "filePath" key must match what initView reads.
     */
    public static void start(Context context, String filePath) {
        Intent starter = new Intent(context, AudioTransformActivity.class);
        starter.putExtra("filePath", filePath);
        context.startActivity(starter);
    }

    /**
     * 停止播放
     */
    private void stopPlayback() {
        // The null checks let this run with nothing playing, as from onDestroy and
        // onExportFinished.
        playing = false;
        btnPlay.setBackgroundResource(R.mipmap.play);
        seekBar.setProgressLow(0);
        tvPlayTime.setText("00:00");
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (scheduler != null) {
            // shutdownNow ends further ticks. A queued 1002 still arrives but skips updateProgress
            // because playing is false.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    /**
     * 保存音频
     */
    private void exportAudio() {
        // Selecting tvWav sets index 2, which picks ".wav" here.
        String[] extensions = {".mp3", ".m4a", ".wav", ".aac"};
        // The file name is the current time in milliseconds plus the extension, appended directly
        // to getOutputDir(). onExportFinished reads this field later.
        outputPath = FFmpegApplication.getInstance().getOutputDir() + System.currentTimeMillis() + extensions[selectedIndex];
        // Only the two paths are passed, so the chosen format reaches the command solely through
        // the output file's extension.
        String[] command = AudioMixUtils.transformFormat(filePath, outputPath);
        ffmpegExecutor.execute(command);
    }

    /**
     * 处理完毕
     */
    private void onExportFinished() {
        // Builds and saves a record of the exported file. The display time divides the stored
        // duration by 1000, so 62000 shows as 62 seconds.
        AudioEntityVo audioEntityVo = new AudioEntityVo();
        audioEntityVo.setName(outputPath.substring(outputPath.lastIndexOf("/") + 1));
        audioEntityVo.setDuration(MediaDurationUtil.getDuration(outputPath));
        audioEntityVo.setFileSize(FileUtils.getFileSize(outputPath));
        audioEntityVo.setFilePath(outputPath);
        audioEntityVo.setAudioTime(TextUtils2.formatTime(audioEntityVo.getDuration() / 1000));
        audioEntityVo.setType(1);
        audioEntityVo.save();
        stopPlayback();
        // FileUtils.scanFile receives the new path, then a toast confirms and finish() closes the
        // screen.
        FileUtils.scanFile(activity, outputPath);
        Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
        finish();
    }


    /**
     * This runs on 1002 ticks while playing and returns once the player is gone.
     */
    private void updateProgress() {
        if (mediaPlayer == null)
            return;
        int playEnd = seekBar.getSeekEnd();
        long position = mediaPlayer.getCurrentPosition();
        try {
            // Milliseconds become rounded seconds: 4600 gives 4.6 and then 5.
            double progress = MathUtil.divide(position, 1000);
            seekBar.setProgressLow(Math.round(progress));
            tvPlayTime.setText(TextUtils2.formatTime((int) Math.round(progress)));
            // At getSeekEnd, 8899 is posted after 1000 ms, and its case calls stopPlayback.
            if (Math.round(progress) >= playEnd) {
                handler.sendEmptyMessageDelayed(8899, 1000);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * The default Handler constructor binds to the creating thread's Looper, so these cases may
     * update views. onDestroy empties the queue.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9012://开始导出
                    // The three Log.i calls all use the tag "FFmpegApplication" and record which
                    // export message arrived.
                    Log.i("FFmpegApplication", "MSG_BEGIN");
                    progressLayout.setVisibility(View.VISIBLE);
                    break;
                case 1002://进度更新
                    Log.i("FFmpegApplication", "MSG_PROGRESS");
                    if (playing) {
                        updateProgress();
                    }
                    // The timer's empty 1002 messages have arg1 0 and hide the text; 42 shows
                    // "42%".
                    int progress = msg.arg1;
                    if (progress > 0) {
                        progressText.setVisibility(View.VISIBLE);
                        progressText.setText(String.format(Locale.getDefault(), "%d%%", progress));
                    } else {
                        progressText.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1112://导出完成
                    Log.i("FFmpegApplication", "MSG_FINISH");
                    onExportFinished();
                    // finish() inside onExportFinished does not destroy the activity immediately,
                    // so the layout can still be hidden here.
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
            // Passing null drops every pending message, including a delayed 8899 and queued ticks.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tvMp3:
            case R.id.tvWav:
            case R.id.tvM4a:
            case R.id.tvAac:
                selectFormatTab(v.getId());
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
        // This uses the current selectedIndex, which is MP3 if no tab was tapped.
        exportAudio();
    }


}
