/*
 * Drives the app under Robolectric as a user would. launch() and start() set up the activity an
 * intent names, and run() advances the shared main looper while giving worker threads real time.
 * step() and follow() chain screens by consuming the intent the current one started, and
 * describe() prints a screen's visible named or texted views as an indented tree.
 */
package com.frank.ffmpeg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.frank.ffmpeg.model.ApiConfig;
import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric as a user meets it: the launcher intent, the screens it opens one
 * after another, and what each screen shows.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** The config server stand-in on the port that ApiConfig.baseUrl names, serving the given data file. */
    public static HttpServer startConfigServer(Path data) throws IOException {
        // URI.getPort gives -1 when baseUrl carries no explicit port, so the server listens where
        // baseUrl points only when a port is written in it.
        return ConfigServer.start(URI.create(ApiConfig.baseUrl).getPort(), data);
    }

    /** Starts the activity that Android starts for the app's launcher icon. */
    public static Activity launch() throws ClassNotFoundException {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // Needs an explicit component; an implicit intent such as a chooser has none and throws
        // here, so step() and follow() only chain explicit starts.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets the main looper and the app's background work run for about the given time. */
    public static void run(long millis) throws InterruptedException {
        // Each round sleeps 10 ms of real time for worker threads and idles the looper 50 ms of
        // clock time, so run(100) is two rounds and run(120) rounds up to three, 150 ms.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets the app run for 100 ms and returns the screen it then shows: a newly started one or the same. */
    public static Activity step(Activity current) throws Exception {
        run(100);
        Intent next = shadowOf(current).getNextStartedActivity();
        return next == null ? current : start(next);
    }

    /** Follows the screens that `from` opens until the given screen is reached or the time is up. */
    public static Activity follow(Activity from, Class<? extends Activity> until, long maxMillis) throws Exception {
        Activity current = from;
        // Each step counts as 100 ms, so maxMillis 1000 allows ten steps; the last screen is
        // returned even if it never matched until.
        for (long t = 0; t < maxMillis && !until.isInstance(current); t += 100) {
            current = step(current);
        }
        return current;
    }

    /** The screen's class and the texts of its visible views, in layout order. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder("screen: " + activity.getClass().getSimpleName() + "\n");
        collect(activity.getWindow().getDecorView(), out, "  ");
        return out.toString();
    }

    private static void collect(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f are the app's own resources with an entry name;
        // framework and generated ids are left unnamed.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : null;
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        if (id != null || text) {
            out.append(indent).append(view.getClass().getSimpleName());
            if (id != null) {
                out.append(" #").append(id);
            }
            if (text) {
                out.append(" \"").append(((TextView) view).getText()).append('"');
            }
            out.append('\n');
            // Children are indented one more step only under a listed view, so unlisted containers
            // add no level.
            indent += "  ";
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out, indent);
            }
        }
    }
}
