package com.valrobex.prepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valrobex.claims.ScreenHelper;
import com.valrobex.prepay.activity.PrepayActivity;
import com.valrobex.prepay.activity.PrepayBackResultActivity;
import com.valrobex.prepay.activity.PrepayOrderConfirmActivity;
import com.valrobex.view.SMKClearEditText;

import org.junit.Test;

public class PrepayTest extends ScreenHelper {

    @Test
    public void aWalletTopUpGoesFromTheGuideToTheOrderAndThePaySdksAnswer() throws Exception {
        Activity prepay = openPrepay();
        ViewPager guide = prepay.findViewById(id("vp_prepay_home_tips"));
        guide.setCurrentItem(3);
        idle(100);
        for (int i = 0; i < guide.getChildCount(); i++) {
            View close = guide.getChildAt(i).findViewById(id("btn_prepay_home_tips"));
            if (close.getVisibility() == View.VISIBLE) {
                close.performClick();
            }
        }
        waitFor(() -> text(prepay, "tv_cur_monthly_ticket").matches("\\d+月月票"));

        enterCard(prepay, "3301000012345678");
        click(prepay, id("tv_wallet"));
        assertTrue(dialog(), dialog().contains("您的卡最高可充金额967.5元"));
        tapDialog("知道了");
        assertEquals("50", text(prepay, "et_money"));
        click(prepay, id("btn_recharge"));
        waitFor(() -> shadowOf(prepay).peekNextStartedActivity() != null);

        Intent order = nextStarted(prepay);
        assertEquals(PrepayOrderConfirmActivity.class.getName(), order.getComponent().getClassName());
        Activity confirm = open(order);
        tapDialog("知道了");
        assertEquals("3301000012345678", text(confirm, "tv_recharge_card_no"));
        assertEquals("50元", text(confirm, "tv_recharged_money"));
        click(confirm, id("btn_order_confirm"));
        waitFor(() -> standIn.log.stream().anyMatch(l -> l.endsWith("sdkPay.do 1010")));
        context.sendBroadcast(new Intent("result-data").setPackage(context.getPackageName())
                .putExtra("returnCode", "00").putExtra("returnMsg", "支付成功"));
        idle(0);
        Intent result = nextStarted(confirm);
        assertEquals(PrepayBackResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("00", result.getStringExtra("orderState"));
    }

    /** The home entry's screen, for the logged-in user whose net id the app has fetched. */
    private Activity openPrepay() throws Exception {
        loginWithNetId();
        return open(new Intent(context, PrepayActivity.class));
    }

    /** Types the card number, leaves the field (card check, 1002), then types it again. */
    private void enterCard(Activity prepay, String cardNo) {
        SMKClearEditText card = prepay.findViewById(id("et_recharge_card_no"));
        card.getEditText().requestFocus();
        card.setEditTextString(cardNo);
        card.clearEditTextFocus();
        waitFor(() -> toast().equals("卡号验证通过"));
        SMKClearEditText again = prepay.findViewById(id("et_recharge_card_no_again"));
        again.setEditTextString(cardNo);
        idle(0);
    }
}
