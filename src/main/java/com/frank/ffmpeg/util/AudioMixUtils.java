package com.frank.ffmpeg.util;

import java.util.ArrayList;
import java.util.List;

/**
 * FFmpeg command lines for the audio editors. Each starts with "ffmpeg" and overwrites its output.
 */
public class AudioMixUtils {

    private static String[] command(String... args) {
        String[] cmd = new String[args.length + 2];
        cmd[0] = "ffmpeg";
        cmd[1] = "-y";
        System.arraycopy(args, 0, cmd, 2, args.length);
        return cmd;
    }

    /**
     * Re-encodes to the output's format at one sample rate and layout, so the results can be joined.
     */
    public static String[] buildTranscodeCommand(String input, String output) {
        return command("-i", input, "-vn", "-ar", "44100", "-ac", "2", output);
    }

    /**
     * Joins the inputs one after another, in list order.
     */
    public static String[] buildConcatCommand(List<String> inputs, String output) {
        List<String> args = new ArrayList<>();
        StringBuilder filter = new StringBuilder();
        for (int i = 0; i < inputs.size(); i++) {
            args.add("-i");
            args.add(inputs.get(i));
            filter.append('[').append(i).append(":a]");
        }
        filter.append("concat=n=").append(inputs.size()).append(":v=0:a=1");
        args.add("-filter_complex");
        args.add(filter.toString());
        args.add(output);
        return command(args.toArray(new String[0]));
    }

    public static String[] buildCopyCommand(String input, String output) {
        return command("-i", input, "-c", "copy", output);
    }

    /**
     * Lays the background under the source; the result is as long as the source.
     */
    public static String[] buildMixCommand(String source, String background, String output) {
        return command("-i", source, "-i", background, "-filter_complex",
                "amix=inputs=2:duration=first:dropout_transition=0", output);
    }

    /**
     * Keeps duration seconds from startSecond on.
     */
    public static String[] buildCutCommand(String input, int startSecond, int duration, String output) {
        return command("-ss", String.valueOf(startSecond), "-t", String.valueOf(duration), "-i", input, output);
    }

    /**
     * A video's audio track as AAC.
     */
    public static String[] buildExtractCommand(String video, String output) {
        return command("-i", video, "-vn", "-c:a", "aac", output);
    }

    public static String[] changeSpeed(String input, String output, float speed) {
        return command("-i", input, "-vn", "-filter:a", "atempo=" + speed, output);
    }

    /**
     * The output's extension picks the format.
     */
    public static String[] transformFormat(String input, String output) {
        return command("-i", input, "-vn", output);
    }
}
