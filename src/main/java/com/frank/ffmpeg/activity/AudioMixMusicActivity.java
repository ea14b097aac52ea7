/*
 * Lets the user lay one of four background tracks under an audio file passed in by path, preview
 * the result and save it as a processed work. Opening the page or choosing a tab builds the chosen
 * background once, in one FFmpegTask batch: a short sample is copied enough times to cover the
 * source and the copies are concatenated. A second task then mixes the source with that background
 * into outputPath. The mixing and merging flags mark which of the two stages is running, and the
 * handler's 1112 case moves from one stage to the next. Playback reads outputPath, and a timer
 * drives the seek bar through the same handler.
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import meij.regis.zhao.R;

public class AudioMixMusicActivity extends BaseAdActivity {

    /**
     * These fields are package-private so AudioMixMusicActivity_ViewBinding, in the same package,
     * can assign them directly.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.tvAudioName)
    TextView tvAudioName;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvPlayTime)
    TextView tvPlayTime;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.seekBar)
    SeekBarAutoPlay seekBar;
    @BindView(R.id.btnPlay)
    Button btnPlay;

    /**
     * Found in initView with findView rather than bound; the handler's 9012 and 1112 cases show
     * and hide it.
     */
    private LinearLayout progressLayout;
    private TextView progressText;
    /**
     * Runs both the copy/concat batch and the final mix, and is given handler, whose 1112 case
     * advances the stages.
     */
    private FFmpegTask audioMixer;

    /**
     * Indexed by selectedIndex (0 to 3 for tv1 to tv4), in the same order as the segmentPaths
     * array in mixSegments.
     */
    private String[] backgroundPaths = {FFmpegApplication.getInstance().getWorkPath()+"wenxinbg.mp3",FFmpegApplication.getInstance().getWorkPath()+"huankuaibg.mp3",FFmpegApplication.getInstance().getWorkPath()+"zhenhanbg.mp3",FFmpegApplication.getInstance().getWorkPath()+"jingsongbg.mp3"};
    /**
     * Segment copies made by the current batch. They are the inputs of its concat command, and
     * removeTempFiles deletes and clears them.
     */
    private List<String> tempPaths = new ArrayList<>();

    /**
     * True from the start of a copy/concat batch in mixSegments until removeTempFiles; while it is
     * set, mixSegments and exportAudio return early.
     */
    private boolean mixing = false;
    /**
     * True only while the single mix from mixWithBackground is running.
     */
    private boolean merging = false;
    /**
     * The selectedIndex that the running segment batch or mix is for.
     */
    private int mixingIndex = 0;
    /**
     * Index of the highlighted tab, 0 to 3. It is set only in selectTab and starts at 0, so the
     * first background is built when the page opens.
     */
    private int selectedIndex = 0;
    private boolean playing = false;
    private MediaPlayer mediaPlayer = null;
    private String sourcePath = "";
    private ScheduledThreadPoolExecutor playbackTimer = null;
    /**
     * Empty until mixWithBackground runs; each mix gets a new name built from the current time.
     */
    private String outputPath = "";

    /**
     * Created without a looper argument, so it uses the looper of the thread that builds the
     * activity; the timer thread only posts here, so views change on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 9012:
                    progressLayout.setVisibility(View.VISIBLE);
                    break;
                case 1112:
                    // mixing tells which stage just ended: after the segment batch come cleanup
                    // and the mix, otherwise the single mix is done.
                    if(mixing){
                        removeTempFiles();
                    } else {
                        merging = false;
                        // A tab chosen while the mix ran gets its own background now.
                        if(mixingIndex != selectedIndex){
                            mixSegments();
                        }
                    }
                    progressLayout.setVisibility(View.GONE);
                    break;
                case 8899:
                    // Posted by updateProgress one second after playback reaches the seek bar's
                    // end.
                    stopPlayback();
                    break;
                case 1002:
                    if(playing){
                        //update progressbar
                        updateProgress();
                    }
                    //show mix progress
                    int progress = msg.arg1;
                    if(progress > 0){
                        progressText.setVisibility(View.VISIBLE);
                        progressText.setText(String.format(Locale.getDefault(), "%d%%", progress));
                    } else {
                        progressText.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    };

    /**
     * Clears mixing before mixWithBackground. The 1112 that follows that single mix then clears
     * merging and does not loop back here. A tab chosen while the batch ran gets its own
     * background built first.
     */
    private void removeTempFiles() {
        mixing = false;
        //delete temporary segment files
        for(String path : tempPaths){
            FileUtils.deleteFile(path);
        }
        tempPaths.clear();

        //merge
        if(mixingIndex == selectedIndex){
            mixWithBackground();
        } else {
            mixSegments();
        }
    }

    /**
     * Resets all four tabs to the plain style, highlights the clicked one and records its index,
     * then builds or mixes that background. An id other than the four leaves selectedIndex
     * unchanged but still calls mixSegments.
     */
    private void selectTab(int tabId) {
        tv1.setTextColor(getResources().getColor(R.color.mainBgColor));
        tv2.setTextColor(getResources().getColor(R.color.mainBgColor));
        tv3.setTextColor(getResources().getColor(R.color.mainBgColor));
        tv4.setTextColor(getResources().getColor(R.color.mainBgColor));

        tv1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv3.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        tv4.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        switch (tabId){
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
            default:
                break;
        }

        mixSegments();
    }

    /**
     * Builds the selected background by copying its sample several times and concatenating the
     * copies. If that background file already exists, it only mixes it under the source. While a
     * batch or mix runs it waits: the 1112 that ends it comes back here for the tab chosen meanwhile.
     */
    private void mixSegments() {
        if(mixing || merging){
            return;
        }
        // Short samples in the same order as backgroundPaths, so one selectedIndex picks both a
        // sample and the file built from it.
        String[] segmentPaths = {FFmpegApplication.getInstance().getWorkPath()+"wenxin.mp3", FFmpegApplication.getInstance().getWorkPath()+"huankuai.mp3",
                FFmpegApplication.getInstance().getWorkPath()+"zhenhan.mp3", FFmpegApplication.getInstance().getWorkPath()+"jingsong.mp3"};

        // An existing file counts as already built. initView deletes these files first so every
        // visit rebuilds them.
        File bgFile = new File(backgroundPaths[selectedIndex]);
        if(bgFile.exists()){
            mixWithBackground();
            return;
        }
        // Set before the batch starts so that a tab click during the batch waits; mixingIndex
        // records which tab this batch builds.
        mixing = true;
        mixingIndex = selectedIndex;

        //1.repeat music sample to audio duration and mix audio multi
        int duration = MediaDurationUtil.getDuration(sourcePath);
        double sampleDuration = MediaDurationUtil.getDuration(segmentPaths[selectedIndex]);

        try {
            double ratio = MathUtil.divide(duration, sampleDuration);
            // One copy more than the rounded ratio makes the joined sample longer than the source.
            // Example: a source of 95000 and a sample of 30000 give a ratio of 3.17, which rounds
            // to 3, so 4 copies totalling 120000.
            long copyCount = Math.round(ratio) + 1;

            List<String[]> commands = new ArrayList<>();
            for(int i=0; i<copyCount; i++){
                // The loop index follows the timestamp so that copies made within the same
                // millisecond still get different names.
                String path = FFmpegApplication.getInstance().getWorkPath() + System.currentTimeMillis() + i + "tmp.mp3";
                String[] command = AudioMixUtils.buildCopyCommand(segmentPaths[selectedIndex], path);
                tempPaths.add(path);
                commands.add(command);
            }

            //merge paths
            String[] cmd = AudioMixUtils.buildConcatCommand(tempPaths, backgroundPaths[selectedIndex]);
            commands.add(cmd);

            audioMixer.executeBatch(commands);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    int getLayoutId() {
        return R.layout.audio_mix_music_ui;
    }

    /**
     * The path goes in the "filePath" extra that initView reads.
     */
    public static void start(Context context, String path){
        Intent starter = new Intent(context, AudioMixMusicActivity.class);
        starter.putExtra("filePath", path);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        topBar.setTitle("背景音乐");
        topBar.addLeftBackImageButton().setOnClickListener(v -> onBackClick(v));
        setClickListeners(R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.btnPlay, R.id.btnExport);

        sourcePath = getIntent().getStringExtra("filePath");
        // A missing or empty path closes the page before anything is built.
        if(TextUtils2.isEmpty(sourcePath)){
            finish();
            return;
        }
        // Shows the part after the last slash; a path without a slash leaves the label unchanged.
        if(sourcePath.contains("/")){
            tvAudioName.setText(sourcePath.substring(sourcePath.lastIndexOf("/")+1));
        }
        seekBar.setCanTouch(false);
        // The duration is divided by 1000, so the seek bar and the end label work in whole
        // seconds.
        seekBar.setProgressHigh(MediaDurationUtil.getDuration(sourcePath)/1000);
        tvEndTime.setText(TextUtils2.formatTime(MediaDurationUtil.getDuration(sourcePath)/1000));

        //ffmpeg task
        audioMixer = new FFmpegTask(handler);
        progressLayout = (LinearLayout) findView(R.id.layout_progress);
        progressText = (TextView) findView(R.id.txt_progress);

        //delete old background music sample
        for(String path : backgroundPaths){
            FileUtils.deleteFile(path);
        }

        //prepare mix
        mixSegments();

        //show banner ad
        showBanner(findViewById(R.id.bannerView));
    }

    private void onBackClick(View v) {
        finish();
    }

    @Override
    void onFileSelected(String filePath) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the player and the timer. Dropping queued messages keeps a late 1002 or 8899 from
        // touching views after destroy.
        stopPlayback();
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    void onViewClick(View v) {
        switch (v.getId()){
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnPlay:
                if(playing){
                    stopPlayback();
                } else {
                    startPlayback();
                }
                break;
            case R.id.btnExport:
                exportAudio();
                break;
            case R.id.tv1:
            case R.id.tv2:
            case R.id.tv3:
            case R.id.tv4:
                selectTab(v.getId());
                break;
        }
    }

    @Override
    protected void onAutoExport() {
        exportAudio();
    }

    private void startPlayback() {
        btnPlay.setBackgroundResource(R.mipmap.pause);
        // A new timer is made on each start; stopPlayback shuts it down and clears it.
        playbackTimer = new ScheduledThreadPoolExecutor(2);

        //play mixed audio
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(outputPath);
            mediaPlayer.prepare();
            // Seek bar values are seconds and the player takes milliseconds, so a start of 12
            // seeks to 12000.
            mediaPlayer.seekTo(seekBar.getSeekStart() * 1000);
            tvPlayTime.setText(TextUtils2.formatTime(seekBar.getSeekStart()));
            mediaPlayer.start();

            playing = true;
            //progress timer
            playbackTimer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(1002);
                }
            }, 0, 1000, TimeUnit.MILLISECONDS);

        } catch (IOException e) {
            e.printStackTrace();
            // Nothing plays: the player is released and the button and timer go back to stopped.
            mediaPlayer.release();
            mediaPlayer = null;
            stopPlayback();
            showToast("播放失败");
        }
    }

    private void updateProgress() {
        if(mediaPlayer == null){
            return;
        }

        int end = seekBar.getSeekEnd();
        long currentPos = mediaPlayer.getCurrentPosition();//ms


        try {
            double seconds = MathUtil.divide(currentPos, 1000.0);
            // Example: 12600 ms becomes 12.6 s and rounds to 13, which sets the seek bar and the
            // time label.
            long rounded = Math.round(seconds);
            seekBar.setProgressLow(rounded);
            tvPlayTime.setText(TextUtils2.formatTime((int) rounded));

            // Each tick at or past the end queues another 8899. Repeat stopPlayback calls find the
            // player and timer already null and only reset the views.
            if(rounded >= end){
                handler.sendEmptyMessageDelayed(8899, 1000);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void stopPlayback() {
        // Resets the button, seek bar and time label even when nothing was playing; the error path
        // in startPlayback relies on this to restore the stopped look.
        playing = false;
        btnPlay.setBackgroundResource(R.mipmap.play);
        seekBar.setProgressLow(0);
        tvPlayTime.setText("00:00");

        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if(playbackTimer != null){
            // shutdownNow cancels the repeating tick, so no more 1002 messages are posted.
            playbackTimer.shutdownNow();
            playbackTimer = null;
        }
    }

    /**
     * Mixes the source with the selected background into a new file named by the current time. That
     * file becomes outputPath.
     */
    private void mixWithBackground() {
        outputPath = FFmpegApplication.getInstance().getWorkPath() + System.currentTimeMillis() + ".mp3";
        String[] command = AudioMixUtils.buildMixCommand(sourcePath, backgroundPaths[selectedIndex], outputPath);
        // Blocks new builds and export until the handler's 1112 clears it.
        merging = true;
        mixingIndex = selectedIndex;

        audioMixer.execute(command);
    }

    /**
     * Records outputPath as a type-1 entry and opens the list of processed works. Until the
     * background of the selected tab is built and mixed, there is nothing to record yet.
     */
    private void exportAudio() {
        if(mixing || merging || TextUtils2.isEmpty(outputPath)){
            return;
        }
        AudioEntityVo entityVo = new AudioEntityVo();
        entityVo.setName(outputPath.substring(outputPath.lastIndexOf("/")+1));
        // Here duration keeps the full value from getDuration, and audioTime divides it by 1000 to
        // format seconds.
        entityVo.setDuration(MediaDurationUtil.getDuration(outputPath));
        entityVo.setFileSize(FileUtils.getFileSize(outputPath));
        entityVo.setFilePath(outputPath);
        entityVo.setAudioTime(TextUtils2.formatTime(entityVo.getDuration()/1000));
        entityVo.setType(1);
        entityVo.save();

        // Opens the works list, then stops the preview so it does not keep playing behind that
        // page.
        AudioSourceActivity.startForSource(this);
        stopPlayback();
    }
}
