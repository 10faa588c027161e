/*
 * Boots the app under Robolectric the way a launcher does and prints a text summary of what ends
 * up on screen. The test starts a local ShopServer and points the shop.api.url property at it,
 * then resolves and builds the launcher activity. It then repeatedly idles the main looper and
 * builds any activity the app starts in the meantime. After each slice it rebuilds the summary
 * through describe() and texts(). The loop ends when the summary has stayed the same for three
 * seconds or thirty seconds have passed, and the finally block stops the server even when a step
 * throws.
 */
package com.ixsadex.shop;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Assert;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would (the host's part only): the stand-in API server, the API
 * setting, the manifest's MAIN/LAUNCHER activity and the main looper, then prints the screen.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(0);
        // This is set before the first activity is built, so anything that reads shop.api.url
        // during startup sees this server's address.
        System.setProperty("shop.api.url", server.baseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // setPackage limits resolution to this app's own activities, so a launcher entry from
            // another package cannot answer.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            Assert.assertNotNull("no MAIN/LAUNCHER activity in the manifest", info);
            // The resolved intent has no component until this call, and launch() reads the class
            // name from that component.
            intent.setClassName(app, info.activityInfo.name);
            List<Activity> started = new ArrayList<>();
            started.add(launch(intent));
            // 主线程循环: 跟随启动的页面, 画面 3 秒不变 (最多 30 秒) 即认为稳定
            String screen = "";
            // stable holds the time the summary last changed; the loop ends 3000 ms after that, or
            // at end, 30000 ms after the start. For example, a screen that last changes at 5 s
            // ends the loop at 8 s, while one that changes every second runs until 30 s.
            long stable = System.currentTimeMillis(), end = stable + 30000;
            while (System.currentTimeMillis() - stable < 3000 && System.currentTimeMillis() < end) {
                // This advances the looper's clock by 100 ms and runs the messages that fall due
                // in that window.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next;
                // This drains, in order, every start request made during the slice, so the newest
                // activity always ends up last in started.
                while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                    started.add(launch(next));
                }
                String now = describe(started);
                if (!now.equals(screen)) {
                    screen = now;
                    stable = System.currentTimeMillis();
                }
                // The real-time pause gives work on other threads, such as server replies, time to
                // post back to the looper before the next slice.
                Thread.sleep(50);
            }
            System.out.println(screen);
        } finally {
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup() drives the activity through create, start, resume and visible, with the given
        // intent as its launch intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The newest activity still open, its visible texts and the latest toast. */
    private static String describe(List<Activity> started) {
        StringBuilder out = new StringBuilder();
        // The loop walks from newest to oldest and stops after the first activity still open,
        // because it only continues while out is empty.
        for (int i = started.size() - 1; i >= 0 && out.length() == 0; i--) {
            Activity activity = started.get(i);
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                out.append("Activity: ").append(activity.getClass().getName()).append('\n');
                texts(activity.getWindow().getDecorView(), out);
            }
        }
        if (out.length() == 0) {
            out.append("Activity: (none open)\n");
        }
        // The shadow keeps the text of the last toast shown, so a toast stays in the summary after
        // it would have vanished from a real screen.
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("Toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        // Returning here also skips the whole subtree, so the children of a hidden group are never
        // listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // 只取屏幕内的文字 (ViewPager 的其他页在屏幕外)
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
            TextView txv = (TextView) view;
            // Text takes precedence over the hint. A hint is printed in brackets only when the
            // field is empty; for example, an empty field with hint H prints "  [H]".
            if (!TextUtils.isEmpty(txv.getText())) {
                out.append("  ").append(txv.getText()).append('\n');
            } else if (!TextUtils.isEmpty(txv.getHint())) {
                out.append("  [").append(txv.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
