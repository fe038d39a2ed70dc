/*
 * Receives broadcasts and ignores them, since onReceive has no body.
 */
package com.valrobex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateViewReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
