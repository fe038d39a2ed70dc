/*
 * Tests the claims query screen: from a name and an ID number it looks up an application or
 * replacement record and, by the outcome, offers to redo a refused one, asks for a login first, or
 * reports that nothing is filed.
 */
package com.valrobex.claims;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valrobex.claims.activity.CardApply1StepActivity;
import com.valrobex.claims.activity.CardReplace1StepActivity;
import com.valrobex.claims.activity.ClaimsQueryActivity;
import com.valrobex.login.activity.CitizenCardLoginActivity;

import org.junit.Test;

public class ClaimsQueryTest extends ScreenHelper {

    @Test
    public void aRefusedApplicationOffersToApplyAgainAndARefusedReplacementToReplaceAgain() throws Exception {
        loginAs("13800138000");
        // Each row holds the name, the ID number, the label of the refusal dialog's button, and
        // the screen that button must start: a refused application leads back to applying, a
        // refused replacement to replacing.
        String[][] cases = {
            {"王五", "330103199203103010", "重新申领", CardApply1StepActivity.class.getName()},
            {"周七", "330105198806063028", "重新补换", CardReplace1StepActivity.class.getName()}};
        for (String[] c : cases) {
            // A new query screen per case, so each case starts from an empty form.
            Activity query = open(new Intent(context, ClaimsQueryActivity.class));
            type(query, "et_name", c[0]);
            type(query, "et_id_number", c[1]);
            click(query, id("btn_query"));
            waitFor(() -> dialog().contains("审核未通过"));
            tapDialog(c[2]);
            assertEquals(c[3], nextStarted(query).getComponent().getClassName());
        }
    }

    @Test
    public void theQueryChecksTheIdAsksForALoginAndTellsWhenNothingIsFiled() throws Exception {
        Activity query = open(new Intent(context, ClaimsQueryActivity.class));
        type(query, "et_name", "张三");
        type(query, "et_id_number", "330106199001011230");
        click(query, id("btn_query"));
        // An 18-character number that fails the ID validation is refused locally with a toast,
        // before any login check.
        assertEquals("请输入正确的身份证号码", toast());
        // A lower-case x in the last place is shown upper-cased by the field, and that form passes
        // the check.
        type(query, "et_id_number", "33010619900101123x");
        assertEquals("33010619900101123X", text(query, "et_id_number"));
        click(query, id("btn_query"));
        // Logged out, a valid query starts the login screen with userSystem "0013" instead of
        // querying.
        Intent login = nextStarted(query);
        assertEquals(CitizenCardLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("0013", login.getStringExtra("userSystem"));

        loginAs("13800138000");
        // After logging in, handing RESULT_OK back makes the query run by itself; this user has no
        // record, so the not-found dialog appears.
        shadowOf(query).receiveResult(login, Activity.RESULT_OK, null);
        waitFor(() -> dialog().contains("未查询到您的申领或补换记录"));
    }
}
