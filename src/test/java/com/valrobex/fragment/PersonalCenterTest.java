/*
 * Tests the personal-centre tab and the level-three upgrade entry on MainActivity after login. It
 * covers the tab's balance and card count, the balance row opening the account screen, a stored
 * user level being re-checked before the cards open, and the upgrade either reaching the
 * trade-password check or stopping on an existing main account. User records are changed through
 * setUser and the shared state before startApp, so they are in place for the app's first requests.
 */
package com.valrobex.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonParser;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.activity.CoreScreens;
import com.valrobex.activity.MainActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;

import org.junit.Test;

public class PersonalCenterTest extends CoreScreens {

    /** The tab asks 6205 for the balance and cards; the balance row fetches the netId (6323) and opens the account. */
    @Test
    public void personalCentreShowsTheUserAndOpensTheAccount() throws Exception {
        MainActivity main = startApp();
        loginAs("13800138000");
        click(main, id("ll_personal_center"));
        // The balance shows with two decimals and the "元" suffix.
        idleUntil(() -> "150.00元".equals(text(main, "tv_balance")));
        assertEquals("1", text(main, "tv_cards_number"));
        // Once logged in, the login button shows the user's name.
        assertEquals("张三", text(main, "btn_login"));

        idle(1000);
        click(main, id("ll_balance"));
        // The account screen is started only after the net id has been stored; the short idle lets
        // the start land.
        idleUntil(() -> "N0001".equals(UserSaveDataGlobal.getNetid()));
        idle(100);
        Intent account = nextStarted(main);
        assertEquals("com.valrobex.personalcenter.activity.MyAccountActivity", account.getComponent().getClassName());
        // The balance text is passed on as a CharSequence extra, not a String.
        assertEquals("150.00元", account.getCharSequenceExtra("balance").toString());
    }

    /** A level kept from before is checked again with 6326: a user now verified goes on to the cards. */
    @Test
    public void staleLevelIsCheckedWithTheServer() throws Exception {
        MainActivity main = startApp();
        loginAs("13800138000");
        // The level is lowered after login, so only the check made on tapping the card row can
        // raise it back to 3.
        UserSaveDataGlobal.setUserLevel(1);
        click(main, id("ll_personal_center"));
        // Waiting for the card count means the tab's own requests are done before the card row is
        // tapped.
        idleUntil(() -> "1".equals(text(main, "tv_cards_number")));
        click(main, id("ll_my_card"));
        idleUntil(() -> UserSaveDataGlobal.getUserLevel() == 3);
        idle(100);
        assertEquals("com.valrobex.personalcenter.activity.PersonalCardsActivity", nextStarted(main).getComponent().getClassName());
    }

    private void verifiedButNotUpgraded(String mainAccount) {
        // The default user with a card numbered 330100123456; mainAccount chooses the outcome, "1"
        // leading to the password check and "2" to the main-account alert.
        verifiedButNotUpgraded("13800138000", mainAccount, "330100123456");
    }

    /**
     * Marks the user as level 2 and verified, stores mainAccount in netUserForSfzCheck, and gives
     * them one card of type 02 with the given number.
     */
    private void verifiedButNotUpgraded(String mobile, String mainAccount, String cardNo) {
        setUser(mobile, "userLevel", "2");
        setUser(mobile, "certificationFlag", "1");
        setUser(mobile, "netUserForSfzCheck", mainAccount);
        // Card lists are added to the shared state under its lock.
        synchronized (standIn.state) {
            standIn.state.find("users", "mobile", mobile).add("cards",
                    JsonParser.parseString("[{\"card_type\": \"02\", \"card_no\": \"" + cardNo + "\"}]"));
        }
    }

    /**
     * upgradeToLv3 from the home entry: no main account (6313), cards from 6205, the card's mobile (4006), then the
     * password check; also for 李四, verified with a card of the stand-in's second card list (moreCityCards).
     */
    @Test
    public void upgradeLeadsToTheTradePasswordCheck() throws Exception {
        verifiedButNotUpgraded("1");
        // A second holder with another name and ID, whose card number the app must also find and
        // pass on.
        verifiedButNotUpgraded("13900139000", "1", "B10000002");
        setUser("13900139000", "name", "李四");
        setUser("13900139000", "idNo", "330106199202023456");
        MainActivity main = startApp();
        String[][] holders = {{"13800138000", "330100123456"}, {"13900139000", "B10000002"}};
        for (String[] holder : holders) {
            // Logs out between holders so the second login does not carry the first holder's
            // session.
            BaseActivity.loginOut();
            loginAs(holder[0]);
            org.robolectric.Shadows.shadowOf(main).clearNextStartedActivities(); // the guide page
            click(main, id("ll_social_insurance_query"));
            idleUntil(() -> shadowStarted(main) != null);
            Intent check = nextStarted(main);
            assertEquals("com.valrobex.personalcenter.activity.CheckTradersPasswordActivity", check.getComponent().getClassName());
            // The check screen receives card kind "1", the holder's own mobile and the holder's
            // own card number, so the second holder must not get the first holder's card.
            assertEquals("1", check.getStringExtra("extra_card_kind"));
            assertEquals(holder[0], check.getStringExtra("extra_mobile"));
            assertEquals(holder[1], check.getStringExtra("extra_card_num"));
        }
    }

    @Test
    public void upgradeStopsWhenAMainAccountExists() throws Exception {
        verifiedButNotUpgraded("2");
        MainActivity main = startApp();
        loginAs("13800138000");
        click(main, id("ll_social_insurance_query"));
        // With mainAccount "2" the upgrade stops on the has-main-account alert instead of starting
        // the check screen.
        idleUntil(() -> context.getString(R.string.the_user_has_main_account).equals(dialogText("alert_msg")));
    }

    private static Intent shadowStarted(MainActivity main) {
        // Peeks without consuming, so nextStarted can still take the same intent.
        return org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity();
    }
}
