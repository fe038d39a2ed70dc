/*
 * Holds integer ids for layout resources in named public static fields, so other code can refer to
 * a layout by field name. The fields are not final, so any class can reassign one at run time, and
 * every later reader then sees the new value.
 */
package com.allelin.hzbankpaysdk;

public final class LayoutIds {
    /**
     * Values rise by one in declaration order through hz_head, so each name here has its own
     * value.
     */
    public static int hz_activity_addbank1 = 2130903040;
    public static int hz_activity_addbank2 = 2130903041;
    public static int hz_activity_addbank3 = 2130903042;
    public static int hz_activity_addbank4 = 2130903043;
    public static int hz_activity_addsmc1 = 2130903044;
    public static int hz_activity_addsmc2 = 2130903045;
    public static int hz_activity_addsmc3 = 2130903046;
    public static int hz_activity_agreement = 2130903047;
    public static int hz_activity_bank_list = 2130903048;
    public static int hz_activity_find_login = 2130903049;
    public static int hz_activity_find_pay1 = 2130903050;
    public static int hz_activity_login = 2130903051;
    public static int hz_activity_pay1 = 2130903052;
    public static int hz_activity_pay2 = 2130903053;
    public static int hz_activity_pay3 = 2130903054;
    public static int hz_activity_register1 = 2130903055;
    public static int hz_activity_register2 = 2130903056;
    public static int hz_activity_register3 = 2130903057;
    public static int hz_activity_userinfo = 2130903058;
    public static int hz_adapter_banklist = 2130903059;
    public static int hz_adapter_banklist2 = 2130903060;
    public static int hz_adapter_spinner = 2130903061;
    public static int hz_alert_error = 2130903062;
    public static int hz_alert_loading = 2130903063;
    public static int hz_alert_normal = 2130903064;
    public static int hz_alert_select = 2130903065;
    public static int hz_alert_trade = 2130903066;
    public static int hz_alert_trade_verify = 2130903067;
    public static int hz_alert_verify = 2130903068;
    public static int hz_head = 2130903069;

    /**
     * The constructor is public, but with only static members an instance carries no state.
     */
    public LayoutIds() {
    }
}
