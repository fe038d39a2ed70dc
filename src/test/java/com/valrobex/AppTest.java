package com.valrobex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.valrobex.activity.MainActivity;
import com.valrobex.common.HistoryCardManage;
import com.valrobex.data.sharedprefs.AppSaveData;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.net.CommendRequestQueue;
import com.valrobex.standin.StandIn;
import com.valrobex.utils.VolleyUtil;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

/** What the tests share: the stand-in server, a Wi-Fi network, starting screens and waiting for answers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    /**
     * ensureStarted returns the same running server across tests; these tests synchronize on its
     * state object whenever they read or change it.
     */
    protected StandIn standIn;
    protected Context context;
    /**
     * Size of the log when the test started, so requests() skips entries left by earlier tests.
     */
    private int logStart;

    @Before
    public void startStandInOnWifi() throws Exception {
        standIn = StandIn.ensureStarted();
        // The state is reloaded under the same monitor that every other read of it in these tests
        // takes.
        synchronized (standIn.state) {
            standIn.state.reload();
        }
        logStart = standIn.log.size();
        // app statics left over from an earlier test, reset as a new app process starts them
        CommendRequestQueue.isGettingSessionKey = false;
        MainActivity.sHasCheckedVersion = true;
        // mRequestQueue is a private static field, reached by reflection; the stopped queue is
        // then dropped from the field.
        Field queue = VolleyUtil.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            // a request whose answer the earlier test never took in would hold back every later one to its URL
            ((RequestQueue) queue.get(null)).stop();
            queue.set(null, null);
        }
        context = RuntimeEnvironment.getApplication();
        // the app's preference files, opened as MainActivity opens them (the holders are static)
        AppSaveData.open(context, "smk_app_sharedPreferences");
        UserSaveDataGlobal.open(context, "smk_user_sharedPreferences");
        HistoryCardManage.open(context, "sf_smk_historycard_lists");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network as the active one for the app's connectivity checks.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Lets the answers still in flight arrive before the test ends: the app's queues live on in the JVM,
     * and an answer delivered in the next test would run an earlier screen's callbacks there.
     */
    @After
    public void letRequestsInFlightFinish() {
        // seen starts at -1, which no log size equals, so the first pass never counts as quiet.
        int seen = -1;
        // Ends after five 100 ms idles in a row with no new log entry, about half a second of
        // silence; any new entry resets the count to zero, and there is no limit on the total
        // time.
        for (int quiet = 0; quiet < 5; ) {
            idle(100);
            quiet = standIn.log.size() == seen ? quiet + 1 : 0;
            seen = standIn.log.size();
        }
    }

    /**
     * Stores the stand-in's user as logged in, the way CitizenCardLoginActivity stores a 62031 answer (a
     * real login can't pass: the password keyboard's licence check keeps its output null).
     */
    protected void loginAs(String mobile) {
        JsonObject user;
        synchronized (standIn.state) {
            user = standIn.state.find("users", "mobile", mobile);
        }
        UserSaveDataGlobal.setPushId(user.get("pushId").getAsString());
        UserSaveDataGlobal.setLoginState(true);
        UserSaveDataGlobal.setName(user.get("name").getAsString());
        UserSaveDataGlobal.setIdNo(user.get("idNo").getAsString());
        UserSaveDataGlobal.setSmid(user.get("smid").getAsString());
        UserSaveDataGlobal.setUserLevel(user.get("userLevel").getAsInt());
        UserSaveDataGlobal.setUsername(mobile);
        UserSaveDataGlobal.setMobile(mobile);
        UserSaveDataGlobal.setLastUserName(mobile);
        UserSaveDataGlobal.setUserId(user.get("userId").getAsString());
    }

    /** Starts the app from its launcher; on the first run taps through the guide page, as a new user does. */
    protected MainActivity startApp() throws Exception {
        // setup() runs the activity through create, start and resume; the idle that follows lets
        // its startup requests get their answers.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1500);
        // Only a first run starts the guide for a result; on later runs this is null and the guide
        // steps are skipped.
        ShadowActivity.IntentForResult guide = shadowOf(main).getNextStartedActivityForResult();
        if (guide != null) {
            Activity page = open(guide.intent);
            ViewPager pager = page.findViewById(id("vp_guide_page"));
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            idle(100);
            page.findViewById(id("btn_start_now")).performClick();
            assertTrue(page.isFinishing());
            // The guide's finish does not deliver a result to main in Robolectric, so the
            // cancelled result is handed to main directly.
            shadowOf(main).receiveResult(guide.intent, Activity.RESULT_CANCELED, null);
            idle(1500);
        }
        return main;
    }

    /** The requests the stand-in has answered during this test ("POST https://host/path code"). */
    protected List<String> requests() {
        List<String> log = new ArrayList<>(standIn.log);
        // Math.min keeps subList valid even when the log holds fewer entries than logStart.
        return log.subList(Math.min(logStart, log.size()), log.size());
    }

    /** Builds the activity the intent names, as the system would start it, and lets it run a moment. */
    protected Activity open(Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent must be explicit.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(300);
        return activity;
    }

    /** The next activity the given one started (by startActivity or startActivityForResult). */
    protected static Intent nextStarted(Activity from) {
        // Each call consumes one started intent, so repeated calls step through the launches in
        // order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        return intent;
    }

    /** GPS on, with a fix at the point (as the device's location settings and a first fix give it). */
    protected void locatedAt(double latitude, double longitude) {
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(20);
        // Stamped with the current time, with an accuracy of 20 metres.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected String text(Activity activity, String view) {
        return text(activity, id(view));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        idle(0);
    }

    protected void type(Activity activity, String field, String text) {
        type(activity, id(field), text);
    }

    protected int id(String name) {
        // getIdentifier returns 0 when no id of that name exists in the package.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        // performClick returns false for a view without a click listener, so the assertion fails
        // on a view that does not react.
        assertTrue(view.performClick());
        idle(0);
    }

    /** Runs the main looper (its clock keeping pace) for about the given time, letting network answers arrive. */
    protected static void idle(long millis) {
        // One tick per 10 ms: idle(300) runs 30 ticks, and idle(0) runs none, only the final
        // idle() of the tasks due now.
        for (long step = 0; step < millis; step += 10) {
            tick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void idleUntil(BooleanSupplier condition) {
        for (int step = 0; !condition.getAsBoolean(); step++) {
            // 1000 ticks of 10 ms make the 10 s limit; the condition is checked before every tick,
            // so a condition that already holds costs nothing.
            assertTrue("timed out", step < 1000);
            tick();
        }
    }

    private static void tick() {
        // Advances the looper's clock by 10 ms and runs what falls due, then sleeps the same 10 ms
        // of real time so answers from other threads can arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        sleep(10);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupted sleep becomes a test failure.
            throw new AssertionError(e);
        }
    }
}
