/*
 * Named public static int resource ids for five entries; like the other id holders, these fields
 * can be reassigned.
 */
package com.allelin.hzbankpaysdk;

public final class MiscResIds {
    public static int confirm = 2131165184;
    public static int main = 2131165185;
    public static int order_form_detail = 2131165186;
    public static int select_card = 2131165187;
    public static int select_person_card = 2131165188;

    public MiscResIds() {
    }
}
