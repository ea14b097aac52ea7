package com.frank.ffmpeg.callback;

/**
 * Progress of an FFmpeg run: begin, progress in percent, and end with its result code.
 */
public interface FFmpegCallback {
    void onBegin();

    void onProgress(int progress, int progressPre);

    void onEnd(int resultCode, String resultMsg);
}
