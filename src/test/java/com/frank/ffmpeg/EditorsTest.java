/*
 * Checks each editor screen against real ffmpeg and ffprobe processes. make() renders a lavfi
 * graph into the cache folder and registers its probed length with the MediaMetadataRetriever
 * shadow; the screen is then started with that file and driven by taps or touch drags. saved()
 * waits for the single type-1 entry the export writes, whose file is measured for length, format
 * or codec and loudness in chosen spans, and worksOpened() checks the started works list. settle()
 * waits out the mix screen's background work before a step depends on it.
 */
package com.frank.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.frank.ffmpeg.activity.AudioConcatActivity;
import com.frank.ffmpeg.activity.AudioCutActivity;
import com.frank.ffmpeg.activity.AudioExtractActivity;
import com.frank.ffmpeg.activity.AudioMixMusicActivity;
import com.frank.ffmpeg.activity.AudioSourceActivity;
import com.frank.ffmpeg.activity.AudioSpeedActivity;
import com.frank.ffmpeg.activity.AudioTransformActivity;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.frank.ffmpeg.view.SeekBarPressure;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import meij.regis.zhao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The six editors export through Debian's ffmpeg; each result is checked with ffprobe, as a type-1
 * library entry and by the works list it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {

    /**
     * lavfi source strings that take a duration in seconds appended: a 440 Hz sine tone and
     * silence.
     */
    private static final String TONE = "sine=f=440:d=";
    private static final String SILENCE = "anullsrc=d=";

    private static String sh(String... cmd) throws Exception {
        // stderr is merged into stdout so peak() can parse the volumedetect report, and the stream
        // is read to its end before waitFor so a full pipe cannot stall the process.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    /** An input made by ffmpeg from a lavfi graph, its length registered for the app. */
    private static String make(String name, String graph) throws Exception {
        String path = RuntimeEnvironment.getApplication().getCacheDir() + "/" + name;
        sh("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", graph, path);
        register(path);
        return path;
    }

    private static void register(String path) throws Exception {
        // Keyed by the path string, in whole milliseconds: a probed 4.000000 s becomes "4000".
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(Math.round(len(path) * 1000)));
    }

    private static double len(String path) throws Exception {
        return Double.parseDouble(sh("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).trim());
    }

    /** Loudest level in dB between the two seconds (-91 is silence). */
    private static double peak(String path, double from, double to) throws Exception {
        // -ss and -to limit the span analysed; the null muxer discards the audio and only the text
        // report is kept.
        Matcher m = Pattern.compile("max_volume: (\\S+) dB").matcher(sh("ffmpeg", "-ss", "" + from, "-to", "" + to, "-i", path,
                "-af", "volumedetect", "-f", "null", "-"));
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    private static Activity open(Class<? extends Activity> cls, String path) throws Exception {
        return AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("filePath", path));
    }

    private static void click(Activity a, int id) throws Exception {
        a.findViewById(id).performClick();
        AppDriver.run(100);
    }

    /** Waits for the export's entry: one type-1 entry whose file exists. */
    private static String saved() throws Exception {
        // Up to 3000 rounds of 100 ms looper time, ending as soon as any entry exists; exactly one
        // must then be there.
        for (int t = 0; t < 3000 && LitePal.findAll(AudioEntityVo.class).isEmpty(); t++) {
            AppDriver.run(100);
        }
        List<AudioEntityVo> all = LitePal.findAll(AudioEntityVo.class);
        assertEquals(1, all.size());
        assertEquals(1, all.get(0).getType());
        assertTrue(new File(all.get(0).getFilePath()).isFile());
        return all.get(0).getFilePath();
    }

    /** The export opened the works list. */
    private static void worksOpened(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AudioSourceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("sourceType", 0));
    }

    /** A finger on the cut bar moving from one x to another, then a draw pass. */
    private static void drag(SeekBarPressure bar, float from, float to) {
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down at from, then move and up at to, all at one timestamp and a fixed y of 60.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, action, action == MotionEvent.ACTION_DOWN ? from : to, 60, 0));
        }
        draw(bar);
    }

    private static void draw(View view) {
        // Needs a laid-out view, since Bitmap.createBitmap rejects a zero width or height.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** x of the given second on the cut bar (thumbs are 8 px wide). */
    private static float x(SeekBarPressure bar, double second, double max) {
        // The usable track is the width minus both half-thumbs; on an 808 px bar, second 3.5 of 8
        // maps to 4 + 3.5 * 800 / 8 = 354.
        return (float) (4 + second * (bar.getWidth() - 8) / max);
    }

    @Test
    public void cutExportsTheChosenRange() throws Exception {
        String src = make("in.wav", SILENCE + "4[a];" + TONE + "4[b];[a][b]concat=v=0:a=1");
        Activity a = open(AudioCutActivity.class, src);
        SeekBarPressure bar = a.findViewById(R.id.seekBar);
        // The start thumb moves from 0 s to 3.5 s and the end thumb from 8 s to 6.5 s; the bar
        // reports whole seconds 3 and 6.
        drag(bar, x(bar, 0, 8), x(bar, 3.5, 8));
        drag(bar, x(bar, 8, 8), x(bar, 6.5, 8));
        // a later layout pass keeps the dragged range
        bar.requestLayout();
        AppDriver.run(100);
        draw(bar);
        assertEquals(3, bar.getSeekStart());
        assertEquals(6, bar.getSeekEnd());
        click(a, R.id.btnExport);
        String out = saved();
        worksOpened(a);
        assertEquals(3, len(out), 0.1);
        // The cut covers source seconds 3 to 6, so its first second is silence and the tone starts
        // at 1 s; the 0.1 s margins keep that boundary out of both spans.
        assertTrue(peak(out, 0, 0.9) < -80);
        assertTrue(peak(out, 1.1, 3) > -30);
    }

    @Test
    public void cutRefusesAnEndNotAfterTheStart() throws Exception {
        Activity a = open(AudioCutActivity.class, make("in.wav", TONE + "5"));
        SeekBarPressure bar = a.findViewById(R.id.seekBar);
        // The start thumb is dragged 10 px past the end of the track, and the bar holds it at 5,
        // the same second as the end.
        drag(bar, x(bar, 0, 5), x(bar, 5, 5) + 10);
        assertEquals(5, bar.getSeekStart());
        click(a, R.id.btnExport);
        AppDriver.run(1000);
        // The refusal is shown as a toast and no file is written to the output folder.
        assertEquals("裁剪时长必须大于1秒", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new File(FFmpegApplication.getInstance().getOutputDir()).list().length);
    }

    @Test
    public void speedChangesTheTempo() throws Exception {
        Activity a = open(AudioSpeedActivity.class, make("in.wav", TONE + "4"));
        // tv3 picks the 1.5x rate asserted below, so four seconds become 4 / 1.5, about 2.67 s.
        click(a, R.id.tv3);
        click(a, R.id.btnExport);
        String out = saved();
        worksOpened(a);
        assertEquals(4 / 1.5, len(out), 0.1);
    }

    @Test
    public void transformWritesTheChosenFormat() throws Exception {
        Activity a = open(AudioTransformActivity.class, make("in.mp3", TONE + "3"));
        click(a, R.id.tvWav);
        click(a, R.id.btnExport);
        String out = saved();
        // The transform screen finishes with a toast instead of opening the works list.
        assertTrue(out.endsWith(".wav"));
        assertEquals("wav", sh("ffprobe", "-v", "error", "-show_entries", "format=format_name", "-of", "csv=p=0", out).trim());
        assertEquals(3, len(out), 0.1);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void transformPlayOfAnUnreadableFileStaysStopped() throws Exception {
        String src = make("in.mp3", TONE + "3");
        // Setting this source on a player throws IOException, so the play attempt fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource(src), new IOException("unreadable"));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity a = open(AudioTransformActivity.class, src);
        click(a, R.id.btnPlay);
        // The button keeps its play background, the failed player is released (END) and a failure
        // toast is shown.
        assertEquals(R.mipmap.play, shadowOf(a.findViewById(R.id.btnPlay).getBackground()).getCreatedFromResId());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals("播放失败", ShadowToast.getTextOfLatestToast());
    }

    /** Waits until the mix screen's FFmpeg work is over: progress view gone, work folder unchanged for ten looks. */
    private static void settle(Activity a) throws Exception {
        View progress = a.findViewById(R.id.layout_progress);
        String last = "";
        // Ten quiet looks in a row, each 100 ms of looper time: the progress view is gone and the
        // sorted names and sizes in the work folder match the previous look; any change resets the
        // count.
        for (int t = 0, still = 0; t < 3000 && still < 10; t++) {
            AppDriver.run(100);
            File[] files = new File(FFmpegApplication.getInstance().getWorkPath()).listFiles();
            Arrays.sort(files);
            StringBuilder now = new StringBuilder();
            for (File f : files) {
                now.append(f.getName()).append(f.length()).append(' ');
            }
            still = progress.getVisibility() == View.GONE && now.toString().equals(last) ? still + 1 : 0;
            last = now.toString();
        }
    }

    @Test
    public void backgroundMusicCoversTheWholeSource() throws Exception {
        // The sample must already be in the work folder, since register probes it with ffprobe.
        register(FFmpegApplication.getInstance().getWorkPath() + "wenxin.mp3");
        Activity a = open(AudioMixMusicActivity.class, make("in.wav", SILENCE + "13"));
        settle(a);
        click(a, R.id.btnExport);
        String out = saved();
        worksOpened(a);
        assertEquals(13, len(out), 0.2);
        // The source is silent, so any level in its last three seconds comes from the background
        // music reaching the end.
        assertTrue(peak(out, 10, 13) > -40);
    }

    @Test
    public void backgroundMusicFollowsTheChosenTab() throws Exception {
        String work = FFmpegApplication.getInstance().getWorkPath();
        // Both tab samples are overwritten with known 4 s content: silence for wenxin, a tone for
        // huankuai.
        sh("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", SILENCE + "4", work + "wenxin.mp3");
        sh("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", TONE + "4", work + "huankuai.mp3");
        register(work + "wenxin.mp3");
        register(work + "huankuai.mp3");
        Activity a = open(AudioMixMusicActivity.class, make("in.wav", SILENCE + "9"));
        // a tab chosen while the first background builds, then an export before the mix: nothing is
        // saved, and the chosen tab gets a background of its own sample alone
        a.findViewById(R.id.tv2).performClick();
        click(a, R.id.btnExport);
        assertTrue(LitePal.findAll(AudioEntityVo.class).isEmpty());
        settle(a);
        // For the 4 s sample that is about 12 s, enough to cover the 9 s source.
        assertEquals(3 * len(work + "huankuai.mp3"), len(work + "huankuaibg.mp3"), 0.3);
        assertEquals(0, new File(work).list((d, n) -> n.endsWith("tmp.mp3")).length);
        // back on the first tab, its silent background is mixed again and exported
        click(a, R.id.tv1);
        settle(a);
        click(a, R.id.btnExport);
        // Tab 1's sample is silence and so is the source, so the whole mix stays below -80 dB.
        assertTrue(peak(saved(), 0, 9) < -80);
    }

    @Test
    public void concatJoinsTheListInOrder() throws Exception {
        AudioEntityVo silence = new AudioEntityVo(), tone = new AudioEntityVo(), extra = new AudioEntityVo();
        silence.setFilePath(make("s.wav", SILENCE + "2"));
        tone.setFilePath(make("t.mp3", TONE + "2"));
        extra.setFilePath(make("x.wav", TONE + "1"));
        Activity a = AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), AudioConcatActivity.class));
        pick(a, silence, extra);
        ViewGroup list = a.findViewById(R.id.list);
        // Removes extra, leaving only the silence entry; with one entry the export starts nothing
        // even after two more seconds.
        list.getChildAt(1).findViewById(R.id.ivDelete).performClick();
        click(a, R.id.btnExport);
        AppDriver.run(2000);
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        pick(a, tone);
        click(a, R.id.btnExport);
        String out = saved();
        worksOpened(a);
        // Silence (2 s) then tone (2 s) in list order gives 4 s, quiet before 2 s and loud after.
        assertEquals(4, len(out), 0.15);
        assertTrue(peak(out, 0, 1.9) < -80);
        assertTrue(peak(out, 2.1, 4) > -30);
    }

    @Test
    public void concatTickerStopsWithTheScreen() throws Exception {
        ActivityController<AudioConcatActivity> screen = Robolectric.buildActivity(AudioConcatActivity.class).setup();
        // Play then stop; after the screen is destroyed and some real time passes, nothing is left
        // posting to the main looper.
        click(screen.get(), R.id.ivPlay);
        click(screen.get(), R.id.ivPlay);
        screen.pause().stop().destroy();
        AppDriver.run(100);
        Thread.sleep(300);
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The library's multi-select handing back its choice. */
    private static void pick(Activity a, AudioEntityVo... chosen) throws Exception {
        a.findViewById(R.id.tvAdd).performClick();
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(AudioSourceActivity.class.getName(), request.getComponent().getClassName());
        // The result is shaped as the library's multi-select returns it: full entries as a JSON
        // array under filePathList.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra("filePathList", new Gson().toJson(Arrays.asList(chosen))));
        AppDriver.run(100);
    }

    @Test
    public void extractSavesTheVideosSound() throws Exception {
        String video = RuntimeEnvironment.getApplication().getCacheDir() + "/v.mp4";
        // A 3 s 160x120 test pattern with a 3 s tone as its second input, muxed into one mp4.
        sh("ffmpeg", "-y", "-v", "error", "-f", "lavfi", "-i", "testsrc=d=3:s=160x120", "-f", "lavfi", "-i", TONE + "3", video);
        ActivityController<AudioExtractActivity> screen = Robolectric.buildActivity(AudioExtractActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AudioExtractActivity.class).putExtra("filePath", video)).setup();
        Activity a = screen.get();
        click(a, R.id.btnConfirm);
        // the user leaves before the extraction ends
        screen.pause().stop().destroy();
        String out = saved();
        worksOpened(a);
        assertTrue(out.endsWith(".aac"));
        assertEquals("aac", sh("ffprobe", "-v", "error", "-show_entries", "stream=codec_name", "-of", "csv=p=0", out).trim());
        assertEquals(3, len(out), 0.15);
    }
}
