/*
 * Robolectric tests cover the citizen-card wallet-loss form. Each test logs in, fills in the card
 * number and commits, then checks one outcome: the result screen, the refusal toast, or the
 * introduction's questions. The result test also reads the shared standIn.state under its lock to
 * confirm the card's walletLoss flag.
 */
package com.valrobex.walletlossquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valrobex.AppTest;
import com.valrobex.R;
import com.valrobex.walletlossquery.activity.OpenWalletLossActivity;
import com.valrobex.walletlossquery.activity.WalletLossOpenIntroActivity;
import com.valrobex.walletlossquery.activity.WalletLossOpenResultActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Opening wallet loss for a citizen card (BdServlet 1010), its result and its introduction. */
public class OpenWalletLossTest extends AppTest {

    /**
     * Logs in before opening the form, so every test submits as the same user.
     */
    private Activity form() throws Exception {
        loginAs("13800138000");
        return open(new Intent(context, OpenWalletLossActivity.class));
    }

    @Test
    public void openWalletLossShowsTheResult() throws Exception {
        Activity form = form();
        ((EditText) form.findViewById(R.id.edt_card_no)).setText("3301000012345678");
        click(form, R.id.btn_commit);
        // peekNextStartedActivity leaves the intent queued, so nextStarted can still take it after
        // the wait.
        idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent result = nextStarted(form);
        assertEquals(WalletLossOpenResultActivity.class.getName(), result.getComponent().getClassName());
        Activity shown = open(result);
        assertEquals("3301000012345678", text(shown, R.id.tv_card_no));
        // The concave number is the card number's last eight digits: 3301000012345678 gives
        // 12345678.
        assertEquals("12345678", text(shown, R.id.tv_concave_no));
        assertEquals(context.getString(R.string.finish_online_preregistration), text(shown, R.id.tv_open_state));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.tv_open_state_tip).getVisibility());
        // The expected open time is today's date formatted as yyyyMMdd when the assertion runs.
        assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), text(shown, R.id.tv_open_time));
        // standIn.state is read while holding its monitor, as every access to it in these tests
        // is; walletLoss 1 is the flag the commit sets for this card.
        synchronized (standIn.state) {
            assertEquals("1", standIn.state.find("lossCards", "cardNo", "3301000012345678").get("walletLoss").getAsString());
        }
    }

    @Test
    public void openWalletLossChecksTheCardNumber() throws Exception {
        Activity form = form();
        EditText card = form.findViewById(R.id.edt_card_no);
        card.setText("a1234567");
        // The field upper-cases what is typed; eight characters keep commit disabled and nine
        // enable it.
        assertEquals("A1234567", card.getText().toString());
        assertFalse(form.findViewById(R.id.btn_commit).isEnabled());
        card.setText("a12345678");
        assertTrue(form.findViewById(R.id.btn_commit).isEnabled());
        click(form, R.id.btn_commit);
        // An unknown card number is refused with a toast in the app's own layout, read through
        // tv_title_toast, and no screen is started.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("市民卡号不存在，请核对后重新输入",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title_toast)).getText().toString());
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void introductionAnswersItsQuestions() throws Exception {
        Activity form = form();
        click(form, R.id.ll_action);
        Intent intro = nextStarted(form);
        assertEquals(WalletLossOpenIntroActivity.class.getName(), intro.getComponent().getClassName());
        Activity faq = open(intro);
        View first = faq.findViewById(R.id.faq_1);
        assertEquals(context.getString(R.string.wallet_loss_question_1), ((TextView) first.findViewById(R.id.tv_question)).getText().toString());
        assertEquals(context.getString(R.string.wallet_loss_answer_1), ((TextView) first.findViewById(R.id.tv_answer)).getText().toString());
        // After one click on the first question's row its answer is GONE, while the fourth
        // question stays visible.
        first.findViewById(R.id.llyt_question).performClick();
        assertEquals(View.GONE, first.findViewById(R.id.llyt_answer).getVisibility());
        assertEquals(View.VISIBLE, faq.findViewById(R.id.faq_4).getVisibility());
    }
}
