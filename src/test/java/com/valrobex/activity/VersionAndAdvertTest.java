/*
 * Robolectric tests of what happens when the app starts: the version check, the update dialog it
 * may raise, a launch from an NFC card, and the start-page advert with its countdown. Before a
 * start, serverVersion writes the version fields into the first appVersions record held in
 * standIn.state, so the app's version request receives those values. updateContent reads back the
 * text that both update dialogs format into their message. Each test then waits on the dialog, the
 * toast or the views the app shows in response.
 */
package com.valrobex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.valrobex.R;
import com.valrobex.data.sharedprefs.AppSaveData;
import com.valrobex.nfc.activity.NFCMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class VersionAndAdvertTest extends CoreScreens {

    /**
     * Edits the first appVersions record in place while holding the lock on standIn.state, the
     * same lock every other read or write of that state in these tests takes.
     */
    private void serverVersion(String version, String minVersion) {
        synchronized (standIn.state) {
            JsonObject v = standIn.state.map("appVersions").getAsJsonObject("0");
            v.addProperty("version", version);
            v.addProperty("minVersion", minVersion);
        }
    }

    /**
     * Returns the record's updatecontent string, which the update_text and force_update_text
     * formats embed in the dialog message.
     */
    private String updateContent() {
        synchronized (standIn.state) {
            return standIn.state.map("appVersions").getAsJsonObject("0").get("updatecontent").getAsString();
        }
    }

    /** 6225 answers a newer version: the update is offered; "no more reminders" keeps it quiet on the next start. */
    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        // A minimum of 3.0.0 makes the update optional, so the dialog keeps its tv_no button
        // visible, unlike the forced case further down.
        serverVersion("3.8.0", "3.0.0");
        startApp();
        idleUntil(() -> dialogText("alert_msg") != null);
        assertEquals(String.format(context.getString(R.string.update_text), updateContent()), dialogText("alert_msg"));
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(id("tv_no")).getVisibility());
        // Ticking cb_remind before declining is what stores the remind state as false.
        clickInDialog("cb_remind");
        clickInDialog("tv_no");
        assertFalse(AppSaveData.getVersionUpdateRemindState());

        // A second MainActivity stands for the next start. The 1500 ms idle gives the version
        // check time to answer, and no update dialog may appear.
        Robolectric.buildActivity(MainActivity.class).setup();
        idle(1500);
        assertNull(dialogText("alert_msg"));
    }

    /** A card held to the phone starts the app on its NFC screen, also while an update is offered. */
    @Test
    public void cardLaunchOpensTheNfcScreenWhenAnUpdateIsOffered() throws Exception {
        serverVersion("3.8.0", "3.0.0");
        // Builds MainActivity from an ACTION_TECH_DISCOVERED intent, the intent a card held to the
        // phone delivers.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)).setup().get();
        idleUntil(() -> dialogText("alert_msg") != null);
        List<String> started = new ArrayList<>();
        // Drains the whole queue of started activities, because NFCMainActivity does not have to
        // be the first screen started.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.toString(), started.contains(NFCMainActivity.class.getName()));
    }

    /** Below the minimum version the update is forced: no way out, and a download that fails its signer check asks again. */
    @Test
    public void oldVersionMustUpdate() throws Exception {
        // Raising the minimum to 3.7.1 makes the update forced: the message uses force_update_text
        // and tv_no is GONE.
        serverVersion("3.8.0", "3.7.1");
        startApp();
        idleUntil(() -> dialogText("alert_msg") != null);
        assertEquals(String.format(context.getString(R.string.force_update_text), updateContent()), dialogText("alert_msg"));
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(id("tv_no")).getVisibility());
        // Keeps a reference to the first dialog so the wait below can tell a new dialog apart from
        // it. The new dialog carries the same text.
        android.app.Dialog first = ShadowDialog.getLatestDialog();
        clickInDialog("tv_yes");
        // The wait ends only when three things hold: the download has failed with its toast, a
        // different dialog has replaced the first, and that dialog has a message.
        idleUntil(() -> "下载失败".equals(toast()) && ShadowDialog.getLatestDialog() != first && dialogText("alert_msg") != null);
        assertEquals(String.format(context.getString(R.string.force_update_text), updateContent()), dialogText("alert_msg"));
    }

    /** On a second start the start page's advert (6318) shows with its countdown; tapping it opens its page. */
    @Test
    public void secondStartShowsTheAdvert() throws Exception {
        // startApp is the first start, so the advert is expected only on the second MainActivity.
        startApp();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> second.findViewById(id("fl_skip_tips")).isShown());
        // The countdown begins at "5s".
        assertEquals("5s", ((TextView) second.findViewById(id("tv_skip_time"))).getText().toString());
        click(second, id("iv_ad"));
        // Tapping the advert starts a page whose "contents" extra is the advert's URL, while the
        // home frame stays visible behind it.
        assertEquals("https://mobapp.citycard.example/web/adservlet?id=9", nextStarted(second).getStringExtra("contents"));
        assertEquals(View.VISIBLE, second.findViewById(id("ll_home_frame")).getVisibility());
    }

    @Test
    public void advertCountsDownToTheHomeScreen() throws Exception {
        startApp();
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> second.findViewById(id("fl_skip_tips")).isShown());
        // Two seconds of idling take the counter from "5s" down to "4s". The next wait lets it run
        // out until the tips hide and the home frame shows.
        idle(2000);
        assertEquals("4s", ((TextView) second.findViewById(id("tv_skip_time"))).getText().toString());
        idleUntil(() -> !second.findViewById(id("fl_skip_tips")).isShown());
        assertEquals(View.VISIBLE, second.findViewById(id("ll_home_frame")).getVisibility());
    }
}
