/*
 * Activity that inherits all behaviour from WXCallbackActivity and adds nothing of its own.
 */
package com.valrobex.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
