package com.valrobex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valrobex.standin.StandIn;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * "Start the app" without a device:  mvn -q test -Dtest=LaunchApp [-Dactivity=.activity.WalletQueryActivity]
 * Starts the stand-in server and the launcher activity (or the given one) on a Wi-Fi network, lets the
 * main looper run for a moment (on a first run the launcher opens the guide, whose "start now" button is
 * tapped), prints the visible view tree with its texts and saves a screenshot to target/launch.png.
 * Not a *Test class, so a plain `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Wall-clock start time, used for the launch time printed at the end.
        long start = System.nanoTime();
        StandIn.ensureStarted();
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        String name = System.getProperty("activity");
        Intent intent = name == null
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name.startsWith(".") ? context.getPackageName() + name : name);
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);

        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        runLooper();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent guide = started == null ? null : started.intent;
        // Only a started activity whose class name ends in GuidePageActivity is tapped through;
        // any other started activity is left alone.
        if (guide != null && guide.getComponent().getClassName().endsWith(".GuidePageActivity")) {
            Activity page = Robolectric.buildActivity(Class.forName(guide.getComponent().getClassName())
                    .asSubclass(Activity.class), guide).setup().get();
            runLooper();
            System.out.println("=== first run: " + page.getClass().getName() + ", swiping to its last page and tapping \"start now\"");
            ViewPager pager = page.findViewById(id(page, "vp_guide_page"));
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            runLooper();
            page.findViewById(id(page, "btn_start_now")).performClick();
            // Robolectric does not carry the guide's finish back to the caller, so a cancelled
            // result is handed to the launcher activity directly.
            shadowOf(activity).receiveResult(guide, Activity.RESULT_CANCELED, null);
            runLooper();
        }

        View decor = activity.getWindow().getDecorView();
        System.out.println("=== " + cls.getName() + " (" + decor.getWidth() + "x" + decor.getHeight() + ")");
        dump(decor, "");
        // The bitmap takes the decor's laid-out size; with the configured 360x640 dp at xhdpi's
        // factor of 2, a decor that fills the screen is 720x1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // With GraphicsMode NATIVE, draw renders real pixels into the bitmap, so the screenshot
        // shows the laid-out screen.
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.printf("=== screenshot target/launch.png; launched in %.1f s (inside the test JVM)%n",
                (System.nanoTime() - start) / 1e9);
    }

    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    private static void runLooper() throws InterruptedException {
        for (int i = 0; i < 100; i++) { // ~2 s of app time for async work (network, posts)
            // idle() runs only the tasks due now; the 20 ms sleep lets other threads, such as the
            // network answers, make progress between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void dump(View v, String indent) {
        // getGlobalVisibleRect returns false when no part of the view is on screen, so its whole
        // subtree is skipped.
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) {
            return; // hidden, empty or off screen (e.g. the ViewPager's neighbour page)
        }
        // Views without an id carry View.NO_ID (-1), so only positive ids are named.
        String id = v.getId() > 0 ? " #" + safeName(v) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String safeName(View v) {
        try {
            // getResourceEntryName throws for an id that no resource defines, so such ids are
            // printed in hex instead.
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return "0x" + Integer.toHexString(v.getId());
        }
    }
}
