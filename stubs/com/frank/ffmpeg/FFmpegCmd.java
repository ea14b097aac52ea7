// Stand-in for the app's FFmpeg native library (on a phone): runs Debian's `ffmpeg` program instead.
package com.frank.ffmpeg;

import com.frank.ffmpeg.callback.FFmpegCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FFmpegCmd {

    /** Runs one command line (argv starting with "ffmpeg") on a new background thread. */
    public static void execute(String[] commandLine, FFmpegCallback callback) {
        execute(Collections.singletonList(commandLine), callback);
    }

    /**
     * Runs the command lines in order on a new background thread, stopping at the first failure.
     * All callbacks come on that thread.
     */
    public static void execute(List<String[]> commandLines, FFmpegCallback callback) {
        new Thread(() -> {
            callback.onBegin();
            int total = commandLines.size();
            int code = 0;
            String message = "success";
            for (int i = 0; i < total; i++) {
                String[] result = run(commandLines.get(i));
                code = Integer.parseInt(result[0]);
                if (code != 0) {
                    message = result[1];
                    break;
                }
                callback.onProgress((i + 1) * 100 / total, i * 100 / total);
            }
            callback.onEnd(code, message);
        }, "FFmpegCmd").start();
    }

    /** Returns {exit code, last line printed}. */
    private static String[] run(String[] commandLine) {
        String lastLine = "";
        try {
            Process process = new ProcessBuilder(Arrays.asList(commandLine)).redirectErrorStream(true).start();
            process.getOutputStream().close(); // no keyboard input for ffmpeg
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        lastLine = line.trim();
                    }
                }
            }
            return new String[]{String.valueOf(process.waitFor()), lastLine};
        } catch (IOException e) {
            return new String[]{"-1", String.valueOf(e.getMessage())};
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new String[]{"-1", "interrupted"};
        }
    }
}
