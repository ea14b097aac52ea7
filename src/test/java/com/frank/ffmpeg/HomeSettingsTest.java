/*
 * Opens MainActivity with AppConfig.adClosed set and reaches each pager tab's root view through
 * its FragmentPagerAdapter. open() taps a view and starts the screen that tap started, so tests
 * walk from the home grid to its player and from the settings icons to the settings, agreement,
 * privacy, about and feedback pages. Player checks go through ShadowMediaPlayer, whose create
 * listener records one player per play attempt.
 */
package com.frank.ffmpeg;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.frank.ffmpeg.activity.*;
import com.frank.ffmpeg.ad.AppConfig;
import com.frank.ffmpeg.model.Tab4Model;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import meij.regis.zhao.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The home and quotes tabs of the main screen and the settings area behind their setting icons. */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingsTest {
    MainActivity main;

    @Before
    public void openMain() throws Exception {
        AppConfig.adClosed = true;
        main = (MainActivity) AppDriver.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        AppDriver.run(100);
    }

    View tab(int i) {
        // getView is non-null only when getItem hands back the fragment the pager attached, so
        // tab(i) relies on the adapter returning held instances.
        Fragment f = ((FragmentPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter()).getItem(i);
        return f.getView();
    }

    /** Clicks the view and opens the screen it starts. */
    Activity open(Activity from, View v) throws Exception {
        v.performClick();
        AppDriver.run(100);
        // Consumes the next started intent, which must name an explicit activity.
        return AppDriver.start(shadowOf(from).getNextStartedActivity());
    }

    static int shownRes(Activity a, int id) {
        // The resource id the ImageView's drawable was inflated from, as the shadow records it.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeEntryOpensItsPlayerThatPlays() throws Exception {
        RecyclerView grid = tab(0).findViewById(R.id.list);
        assertEquals(4, grid.getAdapter().getItemCount());
        String work = FFmpegApplication.getInstance().getWorkPath();
        // The first entry's sample fails to load; the second is 1000 ms long with no preparation
        // delay.
        ShadowMediaPlayer.addException(DataSource.toDataSource(work + "wenxin.mp3"), new IOException("unreadable"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(work + "huankuai.mp3"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((p, s) -> players.add(p));

        // The failed load leaves the first player released and the icon on play.
        Activity broken = open(main, grid.getChildAt(0));
        broken.findViewById(R.id.ivPlay).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        assertEquals(R.mipmap.play, shownRes(broken, R.id.ivPlay));

        Activity player = open(main, grid.getChildAt(1));
        assertTrue(player instanceof BoFangActivity);
        assertEquals("欢快", ((TextView) player.findViewById(R.id.tvTitle)).getText().toString());
        // Each tap creates a fresh player, so passes 1 and 2 check players 1 and 2: the first
        // plays past its 1000 ms end, the second is stopped by a second tap, and both end released
        // with the play icon back.
        for (int i = 1; i < 3; i++) {
            player.findViewById(R.id.ivPlay).performClick();
            assertEquals(DataSource.toDataSource(work + "huankuai.mp3"), shadowOf(players.get(i)).getDataSource());
            assertTrue(players.get(i).isPlaying());
            assertEquals(R.mipmap.pause, shownRes(player, R.id.ivPlay));
            if (i == 1) {
                AppDriver.run(1100); // plays to its end
            } else {
                player.findViewById(R.id.ivPlay).performClick();
            }
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(i)).getState());
            assertEquals(R.mipmap.play, shownRes(player, R.id.ivPlay));
        }
    }

    @Test
    public void quotesAreListed() throws Exception {
        RecyclerView list = tab(2).findViewById(R.id.list);
        List<Tab4Model> quotes = Tab4Model.getData();
        assertEquals(quotes.size(), list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals(quotes.get(0).title1, ((TextView) row.findViewById(R.id.tvTitle1)).getText().toString());
        assertEquals(quotes.get(0).title2, ((TextView) row.findViewById(R.id.tvTitle2)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.ivImg)).getDrawable());
    }

    @Test
    public void settingsRowsOpenTheirScreens() throws Exception {
        // Each of the three tabs has a settings icon; each start is consumed so the next check
        // sees its own intent.
        for (int i = 0; i < 3; i++) {
            tab(i).findViewById(R.id.qmui_dialog_edit_right_icon).performClick();
            assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        Activity settings = open(main, main.findViewById(R.id.peizhi));
        assertTrue(settings instanceof SettingActivity);

        int[] rows = {R.id.xieyi, R.id.yinsi};
        // Each row's expected top bar title and the asset page its WebView loads.
        String[][] pages = {{"用户协议", "user_agreement.html"}, {"隐私政策", "privacy_policy.html"}};
        for (int i = 0; i < 2; i++) {
            String[] page = pages[i];
            Activity privacy = open(settings, settings.findViewById(rows[i]));
            assertEquals(page[0], ((QMUITopBarLayout) privacy.findViewById(R.id.topbar)).getTopBar().getTitle());
            WebView web = privacy.findViewById(R.id.webView);
            assertEquals("file:///android_asset/" + page[1], shadowOf(web).getLastLoadedUrl());
            // The \A delimiter makes next() return the whole asset as one token.
            String html = new Scanner(privacy.getAssets().open(page[1]), "UTF-8").useDelimiter("\\A").next();
            assertTrue(html.contains("function setCompany(") && html.contains("function textModify("));
            // The shadow WebView loads nothing, so the page-finished callback is called by hand to
            // get the script the client runs after a load.
            shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
            assertEquals("textModify('音频剪辑')", shadowOf(web).getLastEvaluatedJavascript());
        }
        Activity about = open(settings, settings.findViewById(R.id.about));
        assertEquals("V1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
        assertTrue(open(settings, settings.findViewById(R.id.feedback)) instanceof FeedbackActivity);
    }

    @Test
    public void feedbackRefusesEmptyTextAndThanksForText() throws Exception {
        Activity settings = open(main, main.findViewById(R.id.peizhi));
        Activity feedback = open(settings, settings.findViewById(R.id.feedback));
        EditText text = feedback.findViewById(R.id.etContent);
        // Whitespace alone counts as empty: it is refused with a toast and the page stays open.
        text.setText("  ");
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals("请输入您的意见或建议", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        text.setText("录音很好用");
        // Any non-blank text is accepted, thanked with a toast, and closes the page.
        feedback.findViewById(R.id.btnSubmit).performClick();
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}
