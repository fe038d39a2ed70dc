/*
 * Empty subclass that exposes the Umeng Weibo share callback activity in this package.
 */
package com.valrobex;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity{

}
