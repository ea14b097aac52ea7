/*
 * Drives the audio library screen against the LitePal store. save() seeds an entry with a
 * 2048-byte file in the work folder, the open() overloads start the page the way a caller does and
 * let it load, and row(), names(), click() and option() read and tap the RecyclerView rows and
 * their dialogs, running the looper after each tap. The tests show type 0 as material imported
 * through the picker and type 1 as the works list, with selectType 0 as single pick, 1 as multi
 * pick and -1 as the plain library.
 */
package com.frank.ffmpeg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.frank.ffmpeg.activity.AudioSourceActivity;
import com.frank.ffmpeg.ad.AppConfig;
import com.frank.ffmpeg.model.AudioEntityVo;
import com.frank.ffmpeg.util.TextUtils2;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import meij.regis.zhao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The audio library page: import, play, rename, delete, share and select. */
@RunWith(RobolectricTestRunner.class)
public class AudioLibraryTest {

    private Activity host;

    @Before
    public void setUp() {
        AppConfig.adClosed = true;
        // Granted before any page is created, so no page starts with them missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // A bare activity acts as the caller, so the intents it starts and the results sent back
        // to it can be read from its shadow.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AudioEntityVo save(String name, int type) throws Exception {
        File file = new File(FFmpegApplication.getInstance().getWorkPath(), name);
        Files.write(file.toPath(), new byte[2048]);
        AudioEntityVo vo = new AudioEntityVo();
        vo.setName(name);
        vo.setFilePath(file.getPath());
        vo.setType(type);
        vo.save();
        return vo;
    }

    private Activity open(Intent intent) throws Exception {
        Activity page = AppDriver.start(intent);
        // Runs 100 ms so the list has loaded and bound its rows before they are read.
        AppDriver.run(100);
        return page;
    }

    /** Opens the page from a caller: startForSelect (1), startForSource (works), else the selectType extra. */
    private Activity open(boolean works, int selectType) throws Exception {
        if (selectType == 1) {
            AudioSourceActivity.startForSelect(host);
        } else if (works) {
            AudioSourceActivity.startForSource(host);
        } else {
            host.startActivityForResult(new Intent(host, AudioSourceActivity.class).putExtra("selectType", selectType), 8888);
        }
        // Every route is read back as a for-result start on host, which consumes the intent; a
        // plain start would leave this null.
        return open(shadowOf(host).getNextStartedActivityForResult().intent);
    }

    private static View row(Activity page, int position) {
        RecyclerView list = page.findViewById(R.id.list);
        // Returns the holder only for a row that is laid out, so the position must be on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> names(Activity page) {
        RecyclerView list = page.findViewById(R.id.list);
        List<String> names = new ArrayList<>();
        // Reads the laid-out children in display order; an empty list gives an empty result.
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    private static void click(View view) throws Exception {
        view.performClick();
        AppDriver.run(100);
    }

    /** Taps the entry, then the option (0 share, 1 rename, 2 delete) in the dialog it opens. */
    private static void option(Activity page, int position, int option) throws Exception {
        click(row(page, position));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        AppDriver.run(100);
    }

    @Test
    public void importThroughPickerListsCopiedFiles() throws Exception {
        Activity page = open(false, -1);
        assertEquals(List.of(), names(page));
        File dir = Files.createTempDirectory("picked").toFile();
        File a = new File(dir, "a.mp3"), b = new File(dir, "b.wav");
        Files.write(a.toPath(), new byte[2048]);
        Files.write(b.toPath(), new byte[3 * 1024 * 1024 / 2]);

        // a cancelled pick imports nothing
        click(page.findViewById(R.id.qmui_dialog_edit_right_icon));
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(pick, Activity.RESULT_CANCELED, null);
        AppDriver.run(100);
        assertEquals(0, LitePal.findAll(AudioEntityVo.class).size());

        click(page.findViewById(R.id.qmui_dialog_edit_right_icon));
        pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("audio/*", pick.getType());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent data = new Intent();
        // Both files come back as ClipData items, the form a multi-select picker uses, not as the
        // intent's data URI.
        data.setClipData(new ClipData("audio", new String[]{"audio/*"}, new ClipData.Item(Uri.fromFile(a))));
        data.getClipData().addItem(new ClipData.Item(Uri.fromFile(b)));
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, data);
        AppDriver.run(100);

        List<AudioEntityVo> rows = LitePal.findAll(AudioEntityVo.class);
        assertEquals(2, rows.size());
        String work = FFmpegApplication.getInstance().getWorkPath();
        for (int i = 0; i < 2; i++) {
            File copy = new File(rows.get(i).getFilePath());
            // The work path ends with a separator, so the copy's parent gets one appended before
            // the compare.
            assertEquals(work, copy.getParent() + File.separator);
            assertArrayEquals(Files.readAllBytes((i == 0 ? a : b).toPath()), Files.readAllBytes(copy.toPath()));
            // The stored name is the copy's own file name, which need not match the picked one, so
            // only the extension of the second is checked.
            assertEquals(copy.getName(), rows.get(i).getName());
            assertEquals(0, rows.get(i).getType());
        }
        assertTrue(rows.get(1).getName().endsWith(".wav"));
        assertEquals(List.of(rows.get(0).getName(), rows.get(1).getName()), names(page));
        // 2048 bytes is 2048 / 1024 = 2.00KB, and 3 * 1024 * 1024 / 2 = 1572864 bytes is 1.50MB,
        // both with two decimals.
        assertEquals("2.00KB", ((TextView) row(page, 0).findViewById(R.id.tvSize)).getText().toString());
        assertEquals("1.50MB", ((TextView) row(page, 1).findViewById(R.id.tvSize)).getText().toString());
        // No media info is registered for the copy, and its time column shows 00:00.
        assertEquals("00:00", ((TextView) row(page, 0).findViewById(R.id.tvTime)).getText().toString());

        // reopened, the page lists its own type newest first
        save("work.mp3", 1);
        // Right after import the order was a then b; reopened it is b then a, while the type-1
        // entry appears only in the works list.
        assertEquals(List.of(rows.get(1).getName(), rows.get(0).getName()), names(open(false, -1)));
        assertEquals(List.of("work.mp3"), names(open(true, -1)));
    }

    @Test
    public void playAndStop() throws Exception {
        for (AudioEntityVo vo : List.of(save("a.mp3", 0), save("b.mp3", 0))) {
            // The shadow player needs registered info for each source: here 5000 ms long with no
            // preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(vo.getFilePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Collects each new player's shadow in creation order, so the index counts plays: 0 is row
        // 0's first play, 1 its replay, 2 row 1.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Built through a controller so the test can later pause, stop and destroy the page.
        ActivityController<AudioSourceActivity> screen = Robolectric.buildActivity(AudioSourceActivity.class).setup();
        Activity page = screen.get();
        AppDriver.run(100);

        click(row(page, 0).findViewById(R.id.ivPlay));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        // Looked up again after each tap, since the row may be rebound with a new icon.
        ImageView play = row(page, 0).findViewById(R.id.ivPlay);
        assertEquals(R.mipmap.pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        click(play);
        // A second tap on the playing row releases its player, which the shadow reports as END.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        play = row(page, 0).findViewById(R.id.ivPlay);
        assertEquals(R.mipmap.play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // only one entry plays at a time, and only its icon shows pause
        click(play);
        // Starting row 1 while row 0's second player plays releases that player and starts a
        // third.
        click(row(page, 1).findViewById(R.id.ivPlay));
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(2).getState());
        play = row(page, 0).findViewById(R.id.ivPlay);
        assertEquals(R.mipmap.play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // leaving the page stops the sound
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(2).getState());
    }

    @Test
    public void renameKeepsExtension() throws Exception {
        save("song.mp3", 0);
        Activity page = open(false, -1);
        option(page, 0, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        // The rename field shows the name without its extension; the entered text is trimmed and
        // the extension put back, so " tune " becomes tune.mp3.
        assertEquals("song", input.getText().toString());
        input.setText(" tune ");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.run(100);
        assertEquals(List.of("tune.mp3"), names(page));
        assertEquals("tune.mp3", LitePal.findAll(AudioEntityVo.class).get(0).getName());

        // a name without an extension is renamed whole
        save("memo", 0);
        page = open(false, -1);
        option(page, 0, 1);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("note");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppDriver.run(100);
        // memo is newer, so note lists ahead of tune.mp3.
        assertEquals(List.of("note", "tune.mp3"), names(page));
    }

    @Test
    public void deleteRemovesRowAndOnlyWorksFile() throws Exception {
        AudioEntityVo work = save("work.mp3", 1);
        Activity page = open(true, -1);
        // Option 2 on a works entry removes the row and its file.
        option(page, 0, 2);
        assertEquals(List.of(), names(page));
        assertFalse(new File(work.getFilePath()).exists());

        AudioEntityVo material = save("material.mp3", 0);
        page = open(false, -1);
        option(page, 0, 2);
        assertEquals(List.of(), names(page));
        assertEquals(0, LitePal.findAll(AudioEntityVo.class).size());
        // Deleting a material entry removes only the stored row; the file stays on disk.
        assertTrue(new File(material.getFilePath()).exists());
    }

    @Test
    public void shareStartsChooser() throws Exception {
        save("song.mp3", 1);
        Activity page = open(true, -1);
        option(page, 0, 0);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's FileProvider authority, ending in the
        // entry's file name.
        assertEquals("meij.regis.zhao.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/song.mp3"));
    }

    @Test
    public void multiSelectReturnsJson() throws Exception {
        AudioEntityVo first = save("a.mp3", 0);
        save("b.mp3", 0);
        Activity page = open(false, 1);
        View confirm = page.findViewById(R.id.btnConfirm);
        assertEquals(View.VISIBLE, confirm.getVisibility());

        // With nothing selected, confirm leaves the page open and the result at its default,
        // cancelled.
        click(confirm);
        assertFalse(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());

        // Rows list newest first, so row 0 is b.mp3 and row 1 is first; tapping row 0 twice
        // toggles it back off, leaving only first selected.
        click(row(page, 1));
        click(row(page, 0));
        click(row(page, 0));
        assertEquals(View.VISIBLE, row(page, 1).findViewById(R.id.ivSelect).getVisibility());
        assertEquals(View.GONE, row(page, 0).findViewById(R.id.ivSelect).getVisibility());
        click(confirm);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The result carries the chosen entries as a JSON array under filePathList, read back with
        // TextUtils2.parseList.
        String json = shadowOf(page).getResultIntent().getStringExtra("filePathList");
        List<AudioEntityVo> picked = TextUtils2.parseList(json, AudioEntityVo.class);
        assertEquals(1, picked.size());
        assertEquals(first.getFilePath(), picked.get(0).getFilePath());
    }

    @Test
    public void singleSelectReturnsPath() throws Exception {
        AudioEntityVo vo = save("a.mp3", 0);
        Activity page = open(false, 0);
        // Single pick has no confirm button: one tap finishes the page with the entry's path under
        // filePath.
        assertEquals(View.GONE, page.findViewById(R.id.btnConfirm).getVisibility());
        click(row(page, 0));
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(vo.getFilePath(), shadowOf(page).getResultIntent().getStringExtra("filePath"));
    }
}
