/*
 * Drives the app's launch under Robolectric against a local HTTP config server that answers from a
 * temporary JSON file. Each test resets the static AppConfig and UMConfigure fields, writes an
 * answer with serve, then calls launch. launch seeds AppConfig as a former launch would have left
 * it and drives the looper until the launcher either finishes toward the main screen or adds a
 * view to its splash container. The results are read back from the same statics through config(),
 * so every expectation is a string such as "false 2 1 1".
 */
package com.frank.ffmpeg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.frank.ffmpeg.activity.MainActivity;
import com.frank.ffmpeg.ad.AppConfig;
import com.frank.ffmpeg.model.ApiConfig;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.sun.net.httpserver.HttpServer;
import com.umeng.commonsdk.UMConfigure;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;

import meij.regis.zhao.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starting the app: the config request, the rules of its answer, the splash ad and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Created before each test and deleted after it; every serve call rewrites it.
     */
    private Path data;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // These statics are reset before each test so that no test inherits another's values. With
        // appKey "1" the tests expect the request under meij.regis.zhao. An empty splash id would
        // keep ads closed, as appKeyModeUsesItsOwnKeyAndLimits shows. A null initChannel stands
        // for analytics not started.
        AppConfig.appKey = "1";
        AppConfig.splashCodeId = "887301001";
        UMConfigure.initChannel = null;
        data = Files.createTempFile("configs", ".json");
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        Files.delete(data);
    }

    /**
     * Wraps the answer under key and turns single quotes into double ones, so serve("k",
     * "{code:200}") writes {"k":{code:200}}. The server is created on the first call only, so
     * later calls in the same test change the answer just by rewriting the file.
     */
    private void serve(String key, String answer) throws Exception {
        Files.writeString(data, ("{'" + key + "':" + answer + "}").replace('\'', '"'));
        if (server == null) {
            server = AppDriver.startConfigServer(data);
        }
    }

    /** Sets AppConfig as a former launch left it, launches the app and waits until the launcher moves on. */
    private Activity launch(boolean adClosed, int vacation, int first, int second) throws Exception {
        AppConfig.adClosed = adClosed;
        AppConfig.vacation = vacation;
        AppConfig.firstLimit = first;
        AppConfig.secondLimit = second;
        Activity launcher = AppDriver.launch();
        // At most 300 rounds of run(100). Finishing means the launcher went on to the main screen,
        // and a splash child means it showed the ad. If neither happens, the loop gives up and the
        // caller's assertions fail.
        for (int i = 0; i < 300 && !launcher.isFinishing() && splash(launcher).getChildCount() == 0; i++) {
            AppDriver.run(100);
        }
        return launcher;
    }

    private static ViewGroup splash(Activity launcher) {
        return launcher.findViewById(R.id.splash_container);
    }

    /**
     * Joins adClosed, vacation, firstLimit and secondLimit with spaces, e.g. "true 0 10 8".
     */
    private static String config() {
        return AppConfig.adClosed + " " + AppConfig.vacation + " " + AppConfig.firstLimit + " " + AppConfig.secondLimit;
    }

    @Test
    public void launchWithAdsClosedEndsOnMainScreen() throws Exception {
        // xiaomi "1.1" closes ads, so the launcher finishes with an empty splash and analytics
        // never start.
        serve("meij.regis.zhao", "{code:200,vacation:1,closeAd:0,obj:{status:'1',xiaomi:'1.1'}}");
        Activity launcher = launch(false, 0, 10, 8);
        assertTrue(launcher.isFinishing());
        assertNull("analytics start only with ads on", UMConfigure.initChannel);
        Activity main = AppDriver.follow(launcher, MainActivity.class, 1000);
        AppDriver.run(200);
        assertTrue(main instanceof MainActivity);
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(3, tabs.getTabCount());
        assertEquals("首页", tabs.getTab(0).getText().toString());
        assertEquals("语录", tabs.getTab(2).getText().toString());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.bannerView)).getChildCount());
    }

    @Test
    public void launchThroughSplashAd() throws Exception {
        // xiaomi "1.0" reopens ads even though launch starts from adClosed true.
        serve("meij.regis.zhao", "{code:200,vacation:1,closeAd:0,obj:{status:'1',xiaomi:'1.0'}}");
        Activity launcher = launch(true, 0, 10, 8);
        assertFalse(launcher.isFinishing());
        assertEquals("xiaomi", UMConfigure.initChannel);
        AppDriver.run(100);
        // The countdown starts at 3. After 2000 ms more the launcher is still up, and follow then
        // waits up to 2000 ms for the main screen.
        assertEquals("广告 3", ((TextView) splash(launcher).getChildAt(0)).getText().toString());
        AppDriver.run(2000);
        assertFalse("the countdown is still running", launcher.isFinishing());
        Activity main = AppDriver.follow(launcher, MainActivity.class, 2000);
        assertTrue(launcher.isFinishing());
        assertTrue(main instanceof MainActivity);
        AppDriver.run(200);
        ViewGroup banner = main.findViewById(R.id.bannerView);
        assertEquals("广告", ((TextView) banner.getChildAt(0)).getText().toString());
    }

    @Test
    public void configAnswerRules() throws Exception {
        // Each case pairs "vacation,obj" with the AppConfig it should produce starting from false
        // 3 9 9. Together the cases imply that vacation 0 gives limits 10 and 8, 1 gives 3 and 3,
        // and 2 gives 1 and 1, with meizu and baidu then replacing the first and second limit.
        String[][] cases = {
                // status "0" forces vacation 0; the channel's "1.1" closes ads
                {"2,{status:'0',xiaomi:'1.1'}", "true 0 10 8"},
                // another channel's "1.1" and closeAd do not count for xiaomi; baidu sets the second limit
                {"0,{status:'1',xiaomi:'1.0',huawei:'1.1',baidu:'6'}", "false 0 10 6"},
                // meizu sets the first limit, a non-numeric baidu is ignored
                {"1,{meizu:'7',baidu:'x'}", "false 1 7 3"},
                // any other wandoujia value changes nothing
                {"2,{wandoujia:'3'}", "false 2 1 1"},
                // wandoujia "1" and "2" beat the table and the numeric overrides
                {"0,{wandoujia:'1',meizu:'7'}", "false 1 3 3"},
                {"1,{wandoujia:'2',baidu:'6'}", "false 2 1 1"},
                // an unknown vacation keeps the limits
                {"5,{}", "false 5 9 9"},
        };
        for (String[] c : cases) {
            // The limit of 2 keeps obj's commas intact: "1,{meizu:'7',baidu:'x'}" splits into "1"
            // and "{meizu:'7',baidu:'x'}".
            String[] v = c[0].split(",", 2);
            // closeAd is 1 in every case, so each expected false shows that closeAd is ignored
            // when obj is present.
            serve("meij.regis.zhao", "{code:200,closeAd:1,vacation:" + v[0] + ",obj:" + v[1] + "}");
            launch(false, 3, 9, 9);
            assertEquals(c[0], c[1], config());
        }
    }

    @Test
    public void nonSuccessAnswers() throws Exception {
        // the server holds no config for the key: its non-200 answer leaves vacation and limits alone
        serve("other.key", "{code:200,vacation:0,closeAd:1,obj:{xiaomi:'1.1'}}");
        // Launched with ads closed, yet after the non-200 answer adClosed is false and the splash
        // shows the ad.
        Activity launcher = launch(true, 2, 1, 1);
        assertEquals("false 2 1 1", config());
        assertEquals(1, splash(launcher).getChildCount());
        // a 200 answer without obj: closeAd decides
        serve("meij.regis.zhao", "{code:200,vacation:0,closeAd:1}");
        launcher = launch(false, 2, 1, 1);
        assertEquals("true 2 1 1", config());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void appKeyModeUsesItsOwnKeyAndLimits() throws Exception {
        // the server holds only the key asked for: a wrong key would leave AppConfig as it was
        AppConfig.appKey = "audio.editor.key";
        serve("audio.editor.key", "{code:200,vacation:1,closeAd:0,obj:{status:'1',xiaomi:'1.0'}}");
        // For this key, vacation 1 gives limits 3 and 3. In the next answer, status "0" forces
        // vacation 0 and meizu sets the first limit to 5.
        launch(false, 0, 10, 8);
        assertEquals("false 1 3 3", config());
        serve("audio.editor.key", "{code:200,vacation:2,closeAd:0,obj:{status:'0',xiaomi:'1.1',meizu:'5'}}");
        launch(false, 2, 1, 1);
        assertEquals("true 0 5 8", config());
        // without a splash id the default key is asked and ads stay closed
        AppConfig.splashCodeId = "";
        serve("meij.regis.zhao", "{code:200,vacation:1,closeAd:0,obj:{xiaomi:'1.0'}}");
        Activity launcher = launch(false, 0, 10, 8);
        assertEquals("true 1 4 3", config());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void failingServerIsAskedThreeTimesThenTheAppMovesOn() throws Exception {
        // An array, so the handler lambda can increment a count held in an effectively final
        // variable.
        int[] requests = {0};
        // Binds the port of ApiConfig.baseUrl on loopback so the app's requests reach this
        // handler. The handler answers every request with 500 and no body, and the field
        // assignment lets tearDown stop it.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(ApiConfig.baseUrl).getPort()), 0);
        server.createContext("/", ex -> {
            requests[0]++;
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        server.start();
        Activity launcher = launch(false, 2, 1, 1);
        // Exactly three tries; AppConfig stays as launch set it and the ad is shown.
        assertEquals(3, requests[0]);
        assertEquals("false 2 1 1", config());
        assertEquals(1, splash(launcher).getChildCount());
    }
}
