package com.valrobex.claims;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.valrobex.claims.activity.CardApply1StepActivity;
import com.valrobex.claims.activity.ClaimsQueryActivity;

import org.junit.Test;

public class ClaimsQueryTest extends ScreenHelper {

    @Test
    public void aRefusedApplicationOffersToApplyAgain() throws Exception {
        loginAs("13800138000");
        Activity query = open(new Intent(context, ClaimsQueryActivity.class));
        type(query, "et_name", "王五");
        type(query, "et_id_number", "330103199203103010");
        click(query, id("btn_query"));
        waitFor(() -> dialog().contains("审核未通过"));
        tapDialog("重新申领");
        assertEquals(CardApply1StepActivity.class.getName(), nextStarted(query).getComponent().getClassName());
    }
}
