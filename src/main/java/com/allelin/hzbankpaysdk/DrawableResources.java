/*
 * Maps drawable names to integer identifiers, one public static field per drawable, with values
 * that rise by one in declaration order.
 */
package com.allelin.hzbankpaysdk;

/**
 * The fields are public, static and not final, so any code can reassign a value at run time and
 * later readers see the new one.
 */
public final class DrawableResources {
    /**
     * This value is the base of the run: each field equals this number plus its position in the
     * list, so hz_back_gray, third, is this plus two.
     */
    public static int hz_add_new_card = 2130837504;
    public static int hz_back = 2130837505;
    public static int hz_back_gray = 2130837506;
    public static int hz_balance = 2130837507;
    public static int hz_bjyh = 2130837508;
    /**
     * The button watchers in this package fetch hz_button_bg_gray and hz_button_bg_green by name
     * through MResource.getIdByName rather than reading these fields, so changing a value here
     * does not change what they load.
     */
    public static int hz_button_bg_gray = 2130837509;
    public static int hz_button_bg_gray1 = 2130837510;
    public static int hz_button_bg_green = 2130837511;
    public static int hz_button_bg_white = 2130837512;
    public static int hz_button_bg_whitegray = 2130837513;
    public static int hz_button_bg_whitegray1 = 2130837514;
    public static int hz_button_bg_whitegreen = 2130837515;
    public static int hz_checkbox_checked = 2130837516;
    public static int hz_checkbox_selector = 2130837517;
    public static int hz_checkbox_unchecked = 2130837518;
    public static int hz_close = 2130837519;
    public static int hz_dashed_line_gray = 2130837520;
    public static int hz_duihao = 2130837521;
    public static int hz_duihao_circle = 2130837522;
    public static int hz_forward = 2130837523;
    public static int hz_gdyh = 2130837524;
    public static int hz_gfyh = 2130837525;
    public static int hz_gsyh = 2130837526;
    public static int hz_hint = 2130837527;
    public static int hz_hint_bg = 2130837528;
    public static int hz_hint_green = 2130837529;
    public static int hz_hxyh = 2130837530;
    public static int hz_hzyh = 2130837531;
    public static int hz_jsyh = 2130837532;
    public static int hz_jtyh = 2130837533;
    public static int hz_line_gray = 2130837534;
    public static int hz_line_green = 2130837535;
    public static int hz_load_bg = 2130837536;
    public static int hz_load_circle = 2130837537;
    public static int hz_login_pass = 2130837538;
    public static int hz_msyh = 2130837539;
    public static int hz_njyh = 2130837540;
    public static int hz_nyyh = 2130837541;
    public static int hz_packup = 2130837542;
    public static int hz_payh = 2130837543;
    public static int hz_pfyh = 2130837544;
    public static int hz_selector_line = 2130837545;
    public static int hz_shyh = 2130837546;
    public static int hz_smk = 2130837547;
    public static int hz_spinner = 2130837548;
    public static int hz_unfold = 2130837549;
    public static int hz_username = 2130837550;
    public static int hz_xx = 2130837551;
    public static int hz_xyyh = 2130837552;
    public static int hz_yzyh = 2130837553;
    public static int hz_zgyh = 2130837554;
    public static int hz_zsyh = 2130837555;
    public static int hz_zxyh = 2130837556;
    /**
     * Last of the fifty-four entries, fifty-three above the base value.
     */
    public static int hzsmk_logo = 2130837557;
}
