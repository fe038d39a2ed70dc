/*
 * Tests the card report-loss form in its two modes: by card number, and by ID number, which leads
 * to a card picker. The service password goes through a secure field whose popup keyboard is
 * tapped key by key in typeSecure. Reports are confirmed through dialogs, then the outcome is read
 * from the app's own toast layout and from the loss record kept in standIn.state. In both modes
 * the password never reaches the server, so the tests expect the refusal toast and a status of "0"
 * left on the loss record.
 */
package com.valrobex.reportloss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.valrobex.AppTest;
import com.valrobex.R;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.login.activity.CitizenCardLoginActivity;
import com.valrobex.reportloss.activity.CardReportLossActivity;
import com.valrobex.reportloss.activity.MyCardActivity;
import com.valrobex.reportloss.activity.SelectCardActivity;

import java.util.List;

import cn.dalrelia.smk.DalreLiaEdit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Card report loss, by card number and by ID; the service password comes from the keyboard, which has no licence. */
public class CardReportLossTest extends AppTest {
    /**
     * The account every logged-in test uses; myCardPicksABoundCard also looks up its bound cards
     * under this mobile number.
     */
    private static final String MOBILE = "13800138000";

    private Activity form() throws Exception {
        return open(new Intent(context, CardReportLossActivity.class));
    }

    /** Taps the secure field and types on its keyboard. */
    private void typeSecure(DalreLiaEdit field, String digits) {
        // Focusing the field opens its keyboard as a popup, and idle(0) runs the queued work so
        // the popup exists before it is read.
        field.requestFocus();
        idle(0);
        // This relies on the keyboard being the most recent popup window of the application.
        View keys = shadowOf((Application) context).getLatestPopupWindow().getContentView();
        for (char c : digits.toCharArray()) {
            // Each key view carries its digit as a string tag; a digit with no matching key gives
            // null here and the click throws.
            keys.findViewWithTag(String.valueOf(c)).performClick();
        }
    }

    private static void tapDialogYes() {
        // Clicks tv_yes on whichever dialog opened last, then idles so the click's follow-up work
        // runs before the caller's next step.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        idle(0);
    }

    private static String toastText() {
        // Returns null while no toast has been shown, so idleUntil can poll on it without
        // throwing; the text is read from the app's tv_title_toast view.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_title_toast)).getText().toString();
    }

    private JsonObject cardLoss(String cardNo) {
        // Reads the loss record by card number while holding the same lock that every other access
        // to standIn.state takes here.
        synchronized (standIn.state) {
            return standIn.state.find("lossCards", "cardNo", cardNo);
        }
    }

    @Test
    public void reportLossByCardStopsAtTheServicePassword() throws Exception {
        loginAs(MOBILE);
        Activity form = form();
        ((EditText) form.findViewById(R.id.et_citizen_card)).setText("330100876543");
        View report = form.findViewById(R.id.btn_report_loss);
        // The report button stays disabled while the password is empty, even though a card number
        // is already filled in.
        assertFalse(report.isEnabled());
        typeSecure(form.findViewById(R.id.et_service_password), "123456");
        assertTrue(report.isEnabled());
        click(form, R.id.btn_report_loss);
        tapDialogYes();
        // no licence: the keyboard hands out no password, so none is sent and the server refuses
        idleUntil(() -> toastText() != null);
        assertEquals("请输入服务密码", toastText());
        // The record for this card keeps status "0" because the refused request changes nothing.
        assertEquals("0", cardLoss("330100876543").get("status").getAsString());
    }

    @Test
    public void reportLossByCardChecksTheNumber() throws Exception {
        Activity form = form();
        EditText card = form.findViewById(R.id.et_citizen_card);
        typeSecure(form.findViewById(R.id.et_service_password), "123456");
        card.setText("33010087");
        // An 8-digit card number keeps the button disabled; a 10-digit one later enables it but is
        // refused on click, and 12 digits pass.
        assertFalse(form.findViewById(R.id.btn_report_loss).isEnabled());
        // not logged in: the login screen comes first
        card.setText("330100999999");
        click(form, R.id.btn_report_loss);
        // Without a login the click goes straight to the login screen and no dialog opens.
        assertEquals(CitizenCardLoginActivity.class.getName(), nextStarted(form).getComponent().getClassName());

        loginAs(MOBILE);
        idle(1000);
        card.setText("3301009999");
        click(form, R.id.btn_report_loss);
        // A 10-digit number gets past the button's enabling rule but fails the check made on
        // click, which shows the non-standard toast.
        assertEquals(context.getString(R.string.input_card_number_no_standard), toastText());
        idle(1000);
        card.setText("330100999999");
        click(form, R.id.btn_report_loss);
        tapDialogYes();
        // A well-formed number that the server does not know is refused only after the
        // confirmation dialog, so the test polls for that toast.
        idleUntil(() -> "卡号不存在".equals(toastText()));
    }

    @Test
    public void myCardPicksABoundCard() throws Exception {
        loginAs(MOBILE);
        // the bound cards, as login stores its 6205 answer
        JsonObject user;
        synchronized (standIn.state) {
            user = standIn.state.find("users", "mobile", MOBILE);
        }
        // The login flow is not run here, so the card list is written into UserSaveDataGlobal
        // directly from the user record in standIn.state.
        UserSaveDataGlobal.setUserCardList(new Gson().fromJson(user.get("cards"),
                new TypeToken<List<com.valrobex.personalcenter.bean.Card>>() {}.getType()));
        Activity form = form();
        click(form, R.id.iv_card);
        Intent pick = nextStarted(form);
        assertEquals(MyCardActivity.class.getName(), pick.getComponent().getClassName());
        Activity myCard = open(pick);
        ListView cards = myCard.findViewById(R.id.lv_cards);
        assertEquals(1, cards.getAdapter().getCount());
        click(myCard, R.id.btn_confirm);
        // Confirming with no row selected leaves the picker open.
        assertFalse(myCard.isFinishing()); // nothing picked yet
        cards.performItemClick(cards.getChildAt(0), 0, 0);
        click(myCard, R.id.btn_confirm);
        assertTrue(myCard.isFinishing());
        // The picker's result is delivered to the form by hand, and the chosen card's number then
        // fills the card field.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(myCard).getResultIntent());
        assertEquals("3301000012345678", ((EditText) form.findViewById(R.id.et_citizen_card)).getText().toString());
    }

    @Test
    public void reportLossByIdListsTheHoldersCards() throws Exception {
        loginAs(MOBILE);
        Activity form = form();
        // Switches the form to reporting by ID number.
        click(form, R.id.tv_certificate_report_loss);
        ((EditText) form.findViewById(R.id.et_id_number)).setText("33010619900101123X");
        click(form, R.id.btn_report_loss);
        // The card list comes from an asynchronous request, so the test waits for the select
        // screen to be started.
        idleUntil(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent select = nextStarted(form);
        assertEquals(SelectCardActivity.class.getName(), select.getComponent().getClassName());
        // the card already reported lost is not offered
        assertEquals("3301000012345678,330100876543", select.getStringExtra("carnumber"));

        Activity cards = open(select);
        ((ListView) cards.findViewById(R.id.lv_cards)).performItemClick(null, 1, 1);
        click(cards, R.id.btn_confirm);
        // In this mode the password is typed into a secure field inside the dialog rather than on
        // the form.
        typeSecure(ShadowDialog.getLatestDialog().findViewById(R.id.et_service_password), "123456");
        tapDialogYes();
        // After the password dialog a second confirmation dialog appears with the
        // loss_confirm_tips text; tv_yes on it sends the request.
        assertEquals(context.getString(R.string.loss_confirm_tips),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_msg)).getText().toString());
        tapDialogYes();
        idleUntil(() -> toastText() != null);
        assertEquals("请输入服务密码", toastText());
        assertEquals("0", cardLoss("330100876543").get("status").getAsString());
    }

    @Test
    public void reportLossByIdChecksTheNumber() throws Exception {
        loginAs(MOBILE);
        Activity form = form();
        click(form, R.id.tv_certificate_report_loss);
        EditText id = form.findViewById(R.id.et_id_number);
        id.setText("3301061990");
        // A 10-character ID keeps the button disabled.
        assertFalse(form.findViewById(R.id.btn_report_loss).isEnabled());
        id.setText("330106199001011234");
        click(form, R.id.btn_report_loss);
        // An 18-digit number that differs from the accepted test ID only in its last character is
        // refused with the non-standard toast, before any request is sent.
        assertEquals(context.getString(R.string.input_certificate_number_no_standard), toastText());
        // a mobile number that holds no card
        id.setText("13900139000");
        idle(1000);
        click(form, R.id.btn_report_loss);
        idleUntil(() -> context.getString(R.string.no_loss_card).equals(toastText()));
        // With no cards to choose from, the no_loss_card toast is all that happens and no select
        // screen starts.
        assertEquals(null, shadowOf(form).getNextStartedActivity());
    }
}
