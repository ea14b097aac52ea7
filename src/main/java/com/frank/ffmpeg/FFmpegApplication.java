package com.frank.ffmpeg;

import android.app.Application;

import org.litepal.LitePal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Application: keeps the folders the screens work in and puts the four background music samples
 * into the work folder.
 */
public class FFmpegApplication extends Application {

    private static final String[] MUSIC_SAMPLES = {"wenxin.mp3", "huankuai.mp3", "zhenhan.mp3", "jingsong.mp3"};

    private static FFmpegApplication instance;

    public static FFmpegApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LitePal.initialize(this);
        copyMusicSamples();
    }

    /**
     * Copies each sample from the assets once; a sample already in the work folder stays.
     */
    private void copyMusicSamples() {
        for (String name : MUSIC_SAMPLES) {
            File target = new File(getWorkPath() + name);
            if (target.exists()) {
                continue;
            }
            try (InputStream in = getAssets().open(name); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the folder's path with a trailing separator, creating the folder if needed.
     */
    private static String folder(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    private File storageRoot() {
        File external = getExternalFilesDir(null);
        return external != null ? external : getFilesDir();
    }

    public String getCachePath() {
        return getCacheDir().getAbsolutePath() + File.separator + "ffmpeg" + File.separator;
    }

    public String getOutputDir() {
        return folder(storageRoot(), "output");
    }

    public String getWorkPath() {
        return folder(storageRoot(), "work");
    }
}
