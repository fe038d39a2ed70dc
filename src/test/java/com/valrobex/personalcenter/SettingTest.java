/*
 * Opens the settings screen from the personal-centre tab and works its rows: clearing the cache,
 * checking for an update, logging out, about us, and sending a suggestion. Results are read from
 * toasts, dialogs, started Intents, UserSaveDataGlobal and the appVersions and feedback entries in
 * standIn.state. Each test changes standIn.state, if at all, before settings opens.
 */
package com.valrobex.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.valrobex.activity.MainActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;

import org.junit.Test;

/** The settings row: cache, update check, logout, about us, suggestions (2026). */
public class SettingTest extends AccountTest {

    /**
     * Starts the app, logs in, switches to the tab and opens the screen that the settings row
     * starts.
     */
    private Activity settings() throws Exception {
        MainActivity main = startApp();
        loginAs("13800138000");
        click(main, id("ll_personal_center"));
        click(main, id("ll_set"));
        return open(started(main));
    }

    @Test
    public void settingsClearTheCacheCheckTheVersionAndLogOut() throws Exception {
        Activity settings = settings();
        click(settings, id("rl_clear_cache"));
        assertEquals("清除缓存成功", toast());
        click(settings, id("rl_check_update"));
        assertEquals("当前已是最新版本", toast()); // 6225 answered the app's own version

        // Logging out leaves the settings screen open, but the quit button is hidden and the
        // stored login state is false.
        click(settings, id("btn_login_quit"));
        assertEquals("确定退出登录吗？", dialog());
        confirm();
        assertEquals("退出登录", toast());
        assertFalse(UserSaveDataGlobal.getLoginState());
        assertEquals(View.GONE, settings.findViewById(id("btn_login_quit")).getVisibility());
    }

    /** A newer version from 6225 is offered for download. */
    @Test
    public void aNewerVersionIsOffered() throws Exception {
        // Sets entry "0" of appVersions to 3.8.0 before the screen opens. The app reports 3.7.0 on
        // its about screen, so the check finds a newer version.
        synchronized (standIn.state) {
            ((JsonObject) standIn.state.map("appVersions").get("0")).addProperty("version", "3.8.0");
        }
        Activity settings = settings();
        click(settings, id("rl_check_update"));
        assertEquals("检测到有新版V3.8.0，是否更新？", dialog());
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensWeiboAndThePhone() throws Exception {
        Activity settings = settings();
        click(settings, id("rl_about_us"));
        Activity about = open(started(settings));
        assertEquals("3.7.0", text(about, "tv_version"));
        click(about, id("rl_weibo"));
        // The started Intent carries the address in its "contents" extra.
        assertEquals("https://weibo.com/examplecard", started(about).getStringExtra("contents"));
        click(about, id("rl_phone"));
        Intent call = started(about);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    /** The contact must be a phone (mobile or landline) or an e-mail; the suggestion is kept by the stand-in and the app goes home. */
    @Test
    public void aSuggestionIsSent() throws Exception {
        Activity settings = settings();
        // An e-mail and a landline with its area code. Each loop pass opens a fresh feedback
        // screen and sends one of them.
        String[] contacts = {"li.si@example.com", "0571-87654321"};
        for (int i = 0; i < contacts.length; i++) {
            click(settings, id("rl_suggestion_feedback"));
            Activity feedback = open(started(settings));
            fill(feedback, "et_suggestion", "希望增加公交到站提醒");
            // The counter reads 10 because the suggestion is 10 characters, out of a 200-character
            // limit.
            assertEquals("10/200字", text(feedback, "tv_suggestion_wordno"));
            // "abc" is neither a phone number nor an e-mail, so it is refused before the valid
            // contact is typed.
            fill(feedback, "et_contact_phone", "abc");
            click(feedback, id("btn_commit"));
            assertEquals("输入手机号码或邮箱有误，请重新输入", toast());

            fill(feedback, "et_contact_phone", contacts[i]);
            assertEquals(contacts[i], text(feedback, "et_contact_phone"));
            click(feedback, id("btn_commit"));
            idleUntil(feedback::isFinishing);
            assertEquals("感谢您的反馈，我们将做的更好", toast());
            // After sending, the feedback screen starts MainActivity.
            assertEquals(MainActivity.class.getName(), started(feedback).getComponent().getClassName());
            synchronized (standIn.state) {
                // Each pass adds one row, so row i of feedback belongs to contacts[i].
                JsonObject row = standIn.state.list("feedback").get(i).getAsJsonObject();
                assertEquals("希望增加公交到站提醒", row.get("suggest").getAsString());
                assertEquals("U0001", row.get("userId").getAsString());
                assertEquals(contacts[i], row.get("phone").getAsString());
            }
        }
    }
}
