/*
 * Recording tab that records audio, shows the elapsed time, plays back or deletes the take, and
 * passes its file path to the speed, cut, mix and transform tools. Clicks go through onViewClick,
 * which locks every button except record until audioPath is set, then stores the clicked view and
 * its id and calls startPendingAction. initData posts a task that dispatches on the stored view
 * and then clears it. While recording, a one-second scheduled tick posts message 1002 to
 * timerHandler, which refreshes tvTime. The path arrives only when the recorder reports a finished
 * file, and EventBus results use pendingActionId to pick the tool for an externally chosen file.
 */
package com.frank.ffmpeg.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.frank.ffmpeg.base.BaseTabFragment;
import com.frank.ffmpeg.activity.AudioCutActivity;
import com.frank.ffmpeg.activity.AudioMixMusicActivity;
import com.frank.ffmpeg.activity.AudioSpeedActivity;
import com.frank.ffmpeg.activity.AudioTransformActivity;
import com.frank.ffmpeg.activity.SettingActivity;
import com.frank.ffmpeg.util.FileUtils;
import com.frank.ffmpeg.util.PermissionUtil;
import com.frank.ffmpeg.model.EventBusEntity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import com.audio.recorder.AudioRecorder;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import meij.regis.zhao.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class VoiceFragment extends BaseTabFragment
{
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.record)
    ImageView record;
    @BindView(R.id.tvTime)
    TextView tvTime;
    /**
     * True only between startRecordAnimation and stopRecordAnimation; timerHandler drops ticks
     * while it is false, so a tick still queued after stopping leaves the time untouched.
     */
    private boolean recording = false;

    /**
     * Empty or null means there is no usable recording. It is cleared when recording starts and
     * after deletion, and set only by onRecordStopped.
     */
    private String audioPath;
    private AudioRecorder recorder;
    /**
     * Set by onViewClick and consumed, then cleared, by the task that initData posts.
     */
    private View clickedView;
    private MediaPlayer player = null;
    private long startTime = 0;
    /**
     * Unlike clickedView it is never cleared, so selectAudioBack still knows which tool button was
     * pressed last.
     */
    private int pendingActionId;

    /**
     * A new executor is made for each recording and shut down when recording stops.
     */
    private ScheduledThreadPoolExecutor timerExecutor = null;
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // 1002 is the tick id sent by the timer task; any other message is ignored.
            if (msg.what == 1002 && recording)
            {
                updateTimeText();
            }
        }
    };


    /**
     * Runs on the UI thread through onAudioFileReady; once the path is stored, the tool buttons
     * are unlocked.
     */
    private void onRecordStopped(String path) {
        audioPath = path;
        Toast.makeText(getActivity(), "已停止", Toast.LENGTH_SHORT).show();
    }

    private void deleteRecording(QMUIDialog dialog, int which) {
        dialog.dismiss();
        // The file is deleted and the path cleared, so onViewClick locks the tool buttons again
        // until the next recording.
        FileUtils.deleteFile(audioPath);
        audioPath = "";
        tvTime.setText("00:00:00");
        Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
    }

    private void startPreview()
    {
        // Any earlier player is released first, so at most one is playing.
        stopPlayer();

        player = new MediaPlayer();
        try {
            player.reset();
            player.setDataSource(audioPath);
            // prepare() blocks until the file is loaded, so start() follows only a completed load;
            // an IOException from setDataSource or prepare is printed and nothing plays.
            player.prepare();
            player.seekTo(0);
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void showDeleteDialog()
    {
        QMUIDialog.MessageDialogBuilder builder=new QMUIDialog.MessageDialogBuilder(getActivity());
        builder.setMessage("确认是否删除？");
        builder.addAction("取消",(dialog, which)->dialog.dismiss());
        // Only the confirm action deletes; cancel just closes the dialog.
        builder.addAction("确认",(dialog, which)->deleteRecording(dialog,which));
        builder.show();
    }

    private void startRecordAnimation()
    {
        // The flag is set before the animation starts so that timer ticks are accepted from here
        // on.
        recording = true;
        Animation rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);
        rotateAnim.setInterpolator(new LinearInterpolator());
        record.startAnimation(rotateAnim);
    }

    private void toggleRecording()
    {
        try
        {
            // Only STATUS_NO_READY starts a new recording; any other status takes the stop branch.
            if (recorder.getStatus() == AudioRecorder.Status.STATUS_NO_READY)
            {
                // The file name comes from the current local time as a 14-digit yyyyMMddHHmmss
                // stamp.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                String time = sdf.format(new Date());
                recorder.createDefaultAudio(time);
                recorder.startRecord(null);
                timerExecutor = new ScheduledThreadPoolExecutor(2);
                // With an initial delay of 0 the first tick may run before startTime and recording
                // are set below; timerHandler drops it because recording is still false.
                timerExecutor.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        timerHandler.sendEmptyMessage(1002);
                    }
                }, 0, 1000, TimeUnit.MILLISECONDS);
                startTime = System.currentTimeMillis();
                startRecordAnimation();
                // The path is cleared so the tools stay locked until the recorder reports the new
                // file.
                audioPath = "";
            }
            else
            {
                recorder.stopRecord();
                stopRecordAnimation();
                // Guarded because a stop can arrive without a running timer; shutdownNow cancels
                // the periodic task so no further ticks are queued.
                if(timerExecutor != null)
                {
                    timerExecutor.shutdownNow();
                    timerExecutor = null;
                }
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void stopRecordAnimation()
    {
        record.clearAnimation();
        recording = false;
    }

    private void stopPlayer()
    {
        // Releasing and nulling makes repeated calls no-ops.
        if (player != null)
        {
            player.stop();
            player.release();
            player = null;
        }
    }

    private void updateTimeText()
    {
        // The recorder is set in initView; before that there is nothing to time.
        if (recorder == null)
        {
            return;
        }
        long duration = System.currentTimeMillis() - startTime;
        // shift by UTC+8 so the formatter shows the elapsed time
        duration = duration - 8 * 60 * 60 * 1000;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        tvTime.setText(sdf.format(new Date(duration)));
    }

    private void onSettingClick(View v)
    {
        startActivity(new Intent(requireContext(),SettingActivity.class));
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_voice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps selectAudioBack subscribed
        // for the whole life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        // Stops and releases any preview player so it does not keep playing after the fragment is
        // gone.
        stopPlayer();
        super.onDestroy();
    }

    @Override
    protected void initView()
    {
        topBar.setTitle("录音");
        topBar.addRightImageButton(R.mipmap.tab_me_selected, R.id.qmui_dialog_edit_right_icon)
                .setOnClickListener((v)->onSettingClick(v));
        // The recorder is a shared instance; the listener passes the finished file path to
        // onAudioFileReady, which moves the work to the UI thread before touching the fragment.
        recorder = AudioRecorder.getInstance();
        recorder.setRecordResultListener((filePath)->onAudioFileReady(filePath));
    }

    @Override
    protected void initData()
    {
        // Posted so the dispatch runs on a later main-thread turn; clickedView is cleared at the
        // end even when it was null.
        topBar.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (clickedView != null)
                {
                    switch (clickedView.getId())
                    {
                        case R.id.record:
                            // Recording starts or stops only in onGranted; no other outcome is
                            // handled here, so without the storage and audio permissions nothing
                            // toggles.
                            PermissionUtil.requestPermissions(requireActivity(), new PermissionUtil.PermissionCallback() {
                                @Override
                                public void onGranted() {
                                    toggleRecording();
                                }
                            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                                            .READ_EXTERNAL_STORAGE,
                                    Manifest.permission.RECORD_AUDIO);
                            break;
                        case R.id.audition:
                            startPreview();
                            break;
                        case R.id.del:
                            showDeleteDialog();
                            break;
                        case R.id.save:
                            // Save only shows a confirmation toast; nothing else is done here.
                            Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
                            break;
                        case R.id.speed:
                            // The four tool cases pass the recorded path; onViewClick has already
                            // made sure it is not empty.
                            AudioSpeedActivity.start(getActivity(), audioPath);
                            break;
                        case R.id.cut:
                            AudioCutActivity.start(getActivity(), audioPath);
                            break;
                        case R.id.bg:
                            AudioMixMusicActivity.start(getActivity(), audioPath);
                            break;
                        case R.id.change:
                            AudioTransformActivity.start(getActivity(), audioPath);
                            break;
                    }

                }
                clickedView = null;
            }
        });
    }

    @OnClick
    public void onViewClick(View v)
    {
        // Example: tapping cut before any recording shows the "record first" toast and returns;
        // tapping record always passes.
        if(TextUtils.isEmpty(audioPath)&&R.id.record!=v.getId()){
            Toast.makeText(getActivity(),"您还未录音，请先录音",Toast.LENGTH_SHORT).show();
            return;
        }
        clickedView=v;
        // The id is stored separately for selectAudioBack, which may run after clickedView has
        // been cleared.
        pendingActionId=v.getId();
        startPendingAction();
    }

    private void onAudioFileReady(final String filePath) {
        getActivity().runOnUiThread(() -> onRecordStopped(filePath));
    }

    /**
     * Delivered on the main thread. Only Activity.RESULT_OK counts, and pendingActionId picks which
     * tool opens the chosen file.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectAudioBack(EventBusEntity eventBusEntity)
    {
        if (eventBusEntity.getResultCode() == Activity.RESULT_OK)
        {
            // Only the four tool ids react; if the last button pressed was record, audition,
            // delete or save, an OK result opens nothing.
            switch (pendingActionId)
            {
                case R.id.bg:
                    AudioMixMusicActivity.start(getActivity(), eventBusEntity.getFilePath());
                    break;
                case R.id.change:
                    AudioTransformActivity.start(getActivity(), eventBusEntity.getFilePath());
                    break;
                case R.id.cut:
                    AudioCutActivity.start(getActivity(), eventBusEntity.getFilePath());
                    break;
                case R.id.speed:
                    AudioSpeedActivity.start(getActivity(), eventBusEntity.getFilePath());
                    break;
            }
        }
    }
}
