/*
 * Empty subclass that inherits all share-callback behavior from the Umeng social library's base
 * activity.
 */
package com.valrobex.umeng.wbapi;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
