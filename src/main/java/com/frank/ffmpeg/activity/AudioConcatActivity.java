/*
 * Joins two or more chosen audio files into one MP3. Items come back from the audio picker through
 * onActivityResult into the list adapter. Export first transcodes each item to a temporary MP3,
 * then runs one concat command over those temporaries, all as a single batch on the FFmpeg task.
 * The task reports to the main-thread handler, whose end message deletes the temporaries, saves a
 * record for the result and opens the source screen. concatRunning and fileNames carry state from
 * the export to that end message.
 */
package com.frank.ffmpeg.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.frank.ffmpeg.FFmpegApplication;
import com.frank.ffmpeg.adapter.ConcatAudioAdapter;
import com.frank.ffmpeg.ad.BaseAdActivity;
import com.frank.ffmpeg.decoration.GridSpacingDecoration;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.frank.ffmpeg.task.FFmpegTask;
import com.frank.ffmpeg.util.AudioMixUtils;
import com.frank.ffmpeg.util.FileUtils;
import com.frank.ffmpeg.util.MediaDurationUtil;
import com.frank.ffmpeg.util.TextUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import meij.regis.zhao.R;

public class AudioConcatActivity extends BaseAdActivity {

    /**
     * Ticker made by startTimer; kept in a field so a later start or onDestroy can shut it down.
     */
    private ScheduledThreadPoolExecutor scheduler = null;

    @BindView(R.id.list)
    RecyclerView list;

    private LinearLayout progressLayout;

    private TextView progressText;

    /**
     * Temporary transcode outputs of the running export; the end message deletes each one and then
     * clears the list.
     */
    private List<String> fileNames = new ArrayList<>();
    private ConcatAudioAdapter adapter;

    private FFmpegTask concatTask;

    private String outputPath;
    private double progressValue = 0;

    /**
     * Set when an export starts; the end message acts only while it is true and resets it, so a
     * repeated end message neither deletes files nor saves twice.
     */
    private boolean concatRunning = false;


    // 9012 shows the progress view, 1112 ends the export, 1002 reports progress
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9012:
                    progressLayout.setVisibility(View.VISIBLE);
                    break;
                case 1112:
                    progressLayout.setVisibility(View.GONE);
                    if (concatRunning) {
                        concatRunning = false;
                        for (String path : fileNames) {
                            FileUtils.deleteFile(path);
                        }
                        fileNames.clear();

                        saveResult();
                    }
                    break;
                case 1002:
                    int progress = msg.arg1;
                    // A message with arg1 of 0, such as the empty one tick sends, hides the
                    // percentage; an arg1 of 37 shows as "37%".
                    if (progress > 0) {
                        progressText.setVisibility(View.VISIBLE);
                        progressText.setText(String.format(Locale.getDefault(), "%d%%", progress));
                    } else {
                        progressText.setVisibility(View.INVISIBLE);
                    }
                    break;
            }
        }
    };

    @Override
    int getLayoutId() {
        return R.layout.audio_concat_ui;
    }

    @Override
    void onViewClick(View view) {
        // Any view not named below, such as the play icon registered in initView, starts the
        // ticker.
        switch (view.getId()) {
            case R.id.btnExport:
                exportAudio();
                break;
            default:
                startTimer();
                break;
            case R.id.tvAdd:
                AudioSourceActivity.startForSelect(this);
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    void onTitleSet(String title) {

    }

    @Override
    protected void initView() {

        setClickListeners(R.id.btnBack, R.id.ivPlay, R.id.tvAdd, R.id.btnExport);
        progressLayout = (LinearLayout) findView(R.id.layout_progress);
        progressText = (TextView) findView(R.id.txt_progress);

        // The task gets this activity's handler, so its messages arrive on the main thread, where
        // the views are touched.
        concatTask = new FFmpegTask(handler);

        adapter = new ConcatAudioAdapter();
        adapter.setDeleteListener(this::onEntityDeleted);
        list.setLayoutManager(new GridLayoutManager(this, 1));
        // One column makes the grid behave as a vertical list; both 10s go to the spacing
        // decoration.
        list.addItemDecoration(new GridSpacingDecoration(1, 10, 10));
        list.setAdapter(adapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 8888 adds items, and it expects data to carry
        // "filePathList".
        if (8888 == requestCode && RESULT_OK == resultCode) {
            String filePathList = data.getStringExtra("filePathList");
            List<AudioEntityVo> audioEntityVos = TextUtils2.parseList(filePathList, AudioEntityVo.class);
            adapter.addAll(audioEntityVos);
        }
    }

    private void exportAudio() {
        if (concatTask == null) {
            return;
        }
        // Joining needs at least two items; with zero or one, the tap does nothing.
        if (adapter.getItems().size() < 2) {
            return;
        }

        concatRunning = true;

        // The final file is named by the current time in milliseconds and placed in the app output
        // directory.
        String audioName = System.currentTimeMillis() + ".mp3";
        outputPath = FFmpegApplication.getInstance().getOutputDir() + audioName;
        List<String> tmpFiles = new ArrayList<>();
        List<String[]> tasks = new ArrayList<>();

        for (int i = 0; i < adapter.getItems().size(); i++) {
            AudioEntityVo entityVo = adapter.getItem(i);
            // Index i is appended to the time so names stay distinct within one loop: time T and i
            // of 3 give "T3tmp.mp3".
            String output = FFmpegApplication.getInstance().getOutputDir() + System.currentTimeMillis() + i + "tmp.mp3";
            String[] command = AudioMixUtils.buildTranscodeCommand(entityVo.getFilePath(), output);

            tmpFiles.add(output);
            fileNames.add(output);
            tasks.add(command);
        }


        // The concat command takes the temporaries in adapter order, so the output follows the
        // order of the list.
        String[] concatCommand = AudioMixUtils.buildConcatCommand(tmpFiles, outputPath);
        tasks.add(concatCommand);//合并 最后执行
        concatTask.executeBatch(tasks);
    }

    private void saveResult() {
        AudioEntityVo entityVo = new AudioEntityVo();
        // The record's name is the text after the last slash, so "/out/1.mp3" gives "1.mp3"; the
        // duration is divided by 1000 before formatting, so 65000 is formatted as 65.
        entityVo.setName(this.outputPath.substring(this.outputPath.lastIndexOf("/") + 1));
        entityVo.setDuration(MediaDurationUtil.getDuration(this.outputPath));
        entityVo.setFileSize(FileUtils.getFileSize(this.outputPath));
        entityVo.setFilePath(this.outputPath);
        entityVo.setAudioTime(TextUtils2.formatTime(entityVo.getDuration() / 1000));
        entityVo.setType(1);
        entityVo.save();
        AudioSourceActivity.startForSource(this);

    }

    private void onEntityDeleted(AudioEntityVo entityVo) {
        adapter.remove(entityVo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dropping queued messages keeps handleMessage from touching views or saving after the
        // screen is gone.
        if (handler != null) {

            handler.removeCallbacksAndMessages(null);
        }
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
    }


    @Override
    protected void onAutoExport() {
        // Runs the same export as the export button.
        exportAudio();
    }

    private void tick() {
        progressValue += 1d;

        handler.sendEmptyMessage(1002);
    }

    private void startTimer() {

        // A later tap replaces the ticker, so the earlier one is shut down first.
        if (scheduler != null) {
            scheduler.shutdownNow();
        }
        // Ticks start at once and repeat every 100 ms until the ticker is shut down.
        scheduler = new ScheduledThreadPoolExecutor(2);

        scheduler.scheduleAtFixedRate(() -> tick(), 0, 100, TimeUnit.MILLISECONDS);
    }


}
