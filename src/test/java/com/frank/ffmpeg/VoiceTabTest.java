/*
 * Exercises the voice page of the main screen under Robolectric with ads closed. Each test starts
 * MainActivity and takes the view of pager item 1. click presses a button there and then runs the
 * looper for 100 ms. record grants the permissions and starts a recording, and stop lets it run in
 * real time before pressing record again, returning the single WAV file under AudioRecorder in
 * external storage. Toasts, dialogs and started intents are read back through Robolectric's
 * shadows.
 */
package com.frank.ffmpeg;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.frank.ffmpeg.activity.*;
import com.frank.ffmpeg.ad.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import meij.regis.zhao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The voice tab of the main screen: record, audition, delete and the editors. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTabTest {
    static final String FIRST = "您还未录音，请先录音";
    /**
     * Compared as a list with the permissions the tab requests, so the order matters.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};
    MainActivity main;
    View tab;

    @Before
    public void openTab() throws Exception {
        AppConfig.adClosed = true;
        main = (MainActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppDriver.run(100);
        ViewPager pager = main.findViewById(R.id.pager);
        // Index 1 is the page the pager shows first.
        tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
    }

    void click(int id) throws Exception {
        tab.findViewById(id).performClick();
        AppDriver.run(100);
    }

    /** Records for about a second with the permissions granted and returns the file. */
    File record() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        click(R.id.record);
        return stop();
    }

    File stop() throws Exception {
        // A real sleep, not driven time: the recorder writes on its own thread and paces the file
        // to real time, so 1.2 s yields at least a second of audio.
        Thread.sleep(1200);
        AppDriver.run(100);
        click(R.id.record);
        File[] files = new File(Environment.getExternalStorageDirectory(), "AudioRecorder").listFiles();
        // Exactly one file is expected, so recording twice in one test would fail here.
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void recordThenStopGivesAFileThatAuditionPlays() throws Exception {
        click(R.id.record);
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // new int[3] holds three zeros, which is PERMISSION_GRANTED for each permission.
        main.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, new int[3]);
        AppDriver.run(100);
        // The record button animates while recording, so a null animation after stop means the
        // recording ended.
        assertNotNull(tab.findViewById(R.id.record).getAnimation());
        click(R.id.audition);
        assertEquals("no file while recording", FIRST, ShadowToast.getTextOfLatestToast());
        File wav = stop();
        assertEquals("已停止", ShadowToast.getTextOfLatestToast());
        assertNull(tab.findViewById(R.id.record).getAnimation());
        assertTrue(((TextView) tab.findViewById(R.id.tvTime)).getText().toString().matches("00:00:0[1-5]"));
        // Runs ffprobe from the PATH to read the duration as a bare number, which needs a valid
        // WAV header. At least 1 s matches the 1.2 s wait.
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", wav.getPath()).start();
        assertTrue(Double.parseDouble(new String(probe.getInputStream().readAllBytes()).trim()) >= 1);

        List<MediaPlayer> players = new ArrayList<>();
        // Collects each player the tab creates. The media info gives the file a 1000 ms duration
        // and no preparation delay, so the shadow player can start it at once.
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        click(R.id.audition);
        assertEquals(DataSource.toDataSource(wav.getPath()), shadowOf(players.get(0)).getDataSource());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void deleteAfterConfirmingRemovesTheRecording() throws Exception {
        File wav = record();
        // Cancel first, then confirm: the dialog must close both times, the file must survive 取消
        // and be gone after 确认.
        for (String answer : new String[]{"取消", "确认"}) {
            click(R.id.del);
            ArrayList<View> found = new ArrayList<>();
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, answer, View.FIND_VIEWS_WITH_TEXT);
            found.get(found.size() - 1).performClick();
            AppDriver.run(100);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(answer.equals("取消"), wav.exists());
        }
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("00:00:00", ((TextView) tab.findViewById(R.id.tvTime)).getText().toString());
        click(R.id.audition);
        assertEquals(FIRST, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyButtonButRecordAsksToRecordFirst() throws Exception {
        for (int id : new int[]{R.id.audition, R.id.del, R.id.save, R.id.speed, R.id.cut, R.id.bg, R.id.change}) {
            // Reset so the toast checked is this button's own, not one left by the previous
            // button.
            ShadowToast.reset();
            click(id);
            assertEquals(FIRST, ShadowToast.getTextOfLatestToast());
        }
        // Without a recording, none of the buttons may open an editor or a dialog.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
        click(R.id.record);
        PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // Only the second of the three permissions is refused.
        main.onRequestPermissionsResult(asked.requestCode, PERMISSIONS, new int[]{0, PERMISSION_DENIED, 0});
        AppDriver.run(100);
        assertNull("a refused permission must not record", tab.findViewById(R.id.record).getAnimation());
    }

    @Test
    public void editorButtonsOpenTheirScreenWithTheRecording() throws Exception {
        String path = record().getPath();
        int[] ids = {R.id.speed, R.id.cut, R.id.bg, R.id.change};
        Class<?>[] screens = {AudioSpeedActivity.class, AudioCutActivity.class, AudioMixMusicActivity.class, AudioTransformActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(ids[i]);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(path, next.getStringExtra("filePath"));
        }
        // a file picked for the main screen opens in the editor last asked for
        Intent pick = new Intent(main, AudioSourceActivity.class).putExtra("selectType", 0);
        // Request code 8888 with selectType 0. getNextStartedActivity then takes the picker's
        // intent off the queue, so the intent read after the result is the editor's.
        main.startActivityForResult(pick, 8888);
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("filePath", "/picked.mp3"));
        AppDriver.run(100);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AudioTransformActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("/picked.mp3", next.getStringExtra("filePath"));
    }
}
