/*
 * Runs the app end to end: starts the config server from stubs/configserver/configs.json and
 * launches the app, then steps from screen to screen for at most 300 steps. Each screen's
 * description is printed only when it changes, the loop stops once the main screen is reached, and
 * the server is stopped in finally even when the assertion fails.
 */
package com.frank.ffmpeg;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.frank.ffmpeg.activity.MainActivity;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (bash build.sh start): the config server stand-in on this machine, the
 * app launched from its launcher intent, and each screen it reaches printed with what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        HttpServer server = AppDriver.startConfigServer(Paths.get("stubs/configserver/configs.json"));
        try {
            Activity screen = AppDriver.launch();
            String shown = "";
            for (int t = 0; t < 300; t++) {
                String now = AppDriver.describe(screen);
                if (!now.equals(shown)) {
                    System.out.println(now);
                    shown = now;
                }
                // t > 0 makes even a first screen that is already the main one take a step, so its
                // state after that step is printed before the loop stops.
                if (screen instanceof MainActivity && t > 0) {
                    break;
                }
                screen = AppDriver.step(screen);
            }
            assertTrue("the app did not reach the main screen", screen instanceof MainActivity);
        } finally {
            server.stop(0);
        }
    }
}
