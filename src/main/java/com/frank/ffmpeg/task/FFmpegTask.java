/*
 * Runs FFmpeg command lines through FFmpegCmd.execute and turns its callbacks into messages on the
 * given Handler, so the receiver handles them on the handler's thread. The begin callback sends
 * 9012, progress sends 1002 with the progress values as arg1 and arg2, and the end callback sends
 * 2012 if the cancelled flag is set and 1112 otherwise. execute takes one command and executeBatch
 * takes a list of commands; both use the same message codes.
 */
package com.frank.ffmpeg.task;

import android.os.Handler;
import android.util.Log;

import com.frank.ffmpeg.FFmpegCmd;
import com.frank.ffmpeg.callback.FFmpegCallback;

import java.util.List;

public class FFmpegTask
{
    private static final String TAG = "a";
    private Handler handler;
    /**
     * Read only when the end callback fires, to choose between 2012 and 1112.
     */
    private boolean cancelled = false;

    public FFmpegTask(Handler handler)
    {
        this.handler = handler;
    }

    public void execute(String[] commands)
    {
        // A null command returns at once, so no messages are sent.
        if(commands==null)
            return;
        FFmpegCmd.execute(commands,new FFmpegCallback(){
            @Override
            public void onProgress(int progress, int progressPre)
            {
                Log.i("FFmpegApplication","handle onProgress...");
                // progress goes in arg1 and progressPre in arg2.
                handler.obtainMessage(1002,progress,progressPre).sendToTarget();
            }

            @Override
            public void onEnd(int resultCode, String resultMsg)
            {
                Log.i("FFmpegApplication","handle onEnd...");
                // resultCode and resultMsg are not forwarded; the receiver learns only whether the
                // run ended cancelled or not.
                handler.obtainMessage(cancelled?2012:1112).sendToTarget();
            }

            @Override
            public void onBegin()
            {
                Log.i("FFmpegApplication","handle onBegin...");
                handler.obtainMessage(9012).sendToTarget();
            }
        });
    }

    public void executeBatch(List<String[]> batchCommandLines){
        // A null list returns without running anything or sending any message.
        if(batchCommandLines==null)
            return;
        FFmpegCmd.execute(batchCommandLines,new FFmpegCallback(){
            @Override
            public void onProgress(int progress, int progressPre)
            {
                handler.obtainMessage(1002,progress,progressPre).sendToTarget();
            }

            @Override
            public void onEnd(int resultCode, String resultMsg)
            {
                Log.i(TAG, "handle onEnd...");
                handler.obtainMessage(cancelled?2012:1112).sendToTarget();
            }

            @Override
            public void onBegin()
            {
                Log.i(TAG, "handle onBegin...");
                handler.obtainMessage(9012).sendToTarget();
            }
        });
    }
}
