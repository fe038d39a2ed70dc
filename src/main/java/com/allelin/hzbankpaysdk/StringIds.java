/*
 * Named public static int ids for string resources. The fields are not final, and their values do
 * not follow declaration order; for example, app_name is below action_settings.
 */
package com.allelin.hzbankpaysdk;

public final class StringIds {
    public static int action_settings = 2131034113;
    public static int app_name = 2131034112;
    public static int hello_world = 2131034114;
    public static int title_activity_confirm = 2131034118;
    public static int title_activity_order_form_detail = 2131034115;
    public static int title_activity_select_card = 2131034116;
    public static int title_activity_select_person_card = 2131034117;

    public StringIds() {
    }
}
