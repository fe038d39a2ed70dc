/*
 * Holds integer ids named after views, in public static fields that other code reads by name. The
 * fields are not final, so an assignment anywhere changes the id that every later reader gets.
 * Declaration order does not follow value order; for instance, xx3_iv is declared after alert_ll
 * but holds a smaller value, so the next free id cannot be taken from the last line.
 */
package com.allelin.hzbankpaysdk;

public final class ViewIds {
    /**
     * Names are scoped by holder class: action_settings here differs from
     * StringIds.action_settings, and confirm differs from MiscResIds.confirm, so the class
     * qualifier decides which id a caller gets.
     */
    public static int action_settings = 2131230848;
    public static int agree_cb = 2131230752;
    public static int agree_tv = 2131230753;
    public static int agree_wv = 2131230760;
    public static int alert_ll = 2131230839;
    /**
     * Names such as xx3_iv, xx1_iv and xx0_iv are kept as they stand; the activity fields toggled
     * by CardNumberWatcher and Bank2InputWatcher carry the same names.
     */
    public static int xx3_iv = 2131230733;
    public static int back_tv = 2131230845;
    public static int bank = 2131230832;
    public static int bank2_ll = 2131230736;
    public static int bankType_tv = 2131230737;
    public static int bank_et = 2131230732;
    public static int bank_iv = 2131230825;
    public static int bank_lv = 2131230766;
    public static int bank_tv = 2131230731;
    public static int banklist_tv = 2131230734;
    public static int cVerify_et = 2131230746;
    public static int cVerify_tv = 2131230745;
    public static int cancel = 2131230831;
    public static int card1_tv = 2131230762;
    public static int card2_tv = 2131230764;
    public static int xx1_iv = 2131230725;
    public static int card_tv = 2131230756;
    public static int center = 2131230761;
    public static int choice_ietm_iv = 2131230824;
    public static int xx_iv = 2131230750;
    public static int close_iv = 2131230840;
    public static int code_btn = 2131230751;
    public static int code_et = 2131230749;
    public static int code_tv = 2131230748;
    public static int con1_pass_et = 2131230820;
    public static int con1_pass_tv = 2131230819;
    public static int con_pass_et = 2131230778;
    public static int con_pass_tv = 2131230777;
    public static int confirm = 2131230828;
    public static int confirm_btn = 2131230780;
    public static int content = 2131230827;
    public static int content_tv = 2131230841;
    public static int data_tv = 2131230742;
    public static int xx0_iv = 2131230818;
    public static int finish_btn = 2131230814;
    public static int forget = 2131230836;
    public static int forget_tv = 2131230786;
    public static int forward_rl = 2131230803;
    public static int head_back = 2131230844;
    public static int head_right = 2131230847;
    public static int head_title = 2131230846;
    public static int hint_iv = 2131230741;
    public static int xx2_iv = 2131230730;
    public static int hint_rl = 2131230759;
    public static int hint_tv = 2131230747;
    public static int hzsmk = 2131230833;
    public static int id_et = 2131230729;
    public static int id_ll = 2131230726;
    public static int id_rl = 2131230727;
    public static int id_tv = 2131230728;
    public static int img = 2131230810;
    public static int info_left = 2131230790;
    public static int info_tv = 2131230791;
    public static int line1 = 2131230763;
    public static int line2 = 2131230765;
    public static int load_iv = 2131230829;
    public static int login_btn = 2131230787;
    public static int login_ll = 2131230768;
    public static int login_pass_et = 2131230775;
    public static int login_pass_tv = 2131230774;
    public static int login_sl = 2131230767;
    public static int mask_ll = 2131230794;
    public static int merchant_left = 2131230792;
    public static int merchant_tv = 2131230793;
    public static int money_tv = 2131230789;
    public static int month_et = 2131230743;
    public static int name1_tv = 2131230723;
    public static int name_et = 2131230724;
    public static int name_ll = 2131230720;
    public static int name_rl = 2131230722;
    public static int name_tv = 2131230721;
    public static int next_btn = 2131230735;
    public static int no_forward_rl = 2131230799;
    public static int no_money_iv = 2131230797;
    public static int no_money_rl = 2131230796;
    public static int no_money_tv = 2131230798;
    public static int number_tv = 2131230813;
    public static int pass_et = 2131230758;
    public static int pass_iv = 2131230785;
    public static int pass_tv = 2131230757;
    public static int pay_back_iv = 2131230808;
    public static int pay_btn = 2131230754;
    public static int pay_item_iv = 2131230822;
    public static int pay_item_tv = 2131230823;
    public static int pay_iv = 2131230801;
    public static int pay_ll = 2131230795;
    public static int pay_lv = 2131230809;
    public static int pay_pass_et = 2131230782;
    public static int pay_pass_tv = 2131230781;
    public static int pay_rl = 2131230800;
    public static int pay_tv = 2131230802;
    public static int phone_et = 2131230739;
    public static int phone_tv = 2131230738;
    public static int xx5_iv = 2131230779;
    public static int xx4_iv = 2131230776;
    public static int register2_ll = 2131230815;
    public static int register_btn = 2131230788;
    public static int right_rl = 2131230740;
    public static int root = 2131230755;
    public static int select_ll = 2131230807;
    public static int sp_rl = 2131230770;
    public static int time_tv = 2131230811;
    public static int title = 2131230834;
    public static int trade = 2131230835;
    public static int tv = 2131230826;
    public static int type_tv = 2131230812;
    public static int use_smk_iv = 2131230805;
    public static int use_smk_rl = 2131230804;
    public static int use_smk_tv = 2131230806;
    public static int user_et = 2131230773;
    public static int user_iv = 2131230772;
    public static int user_ll = 2131230816;
    public static int user_rl = 2131230769;
    public static int user_sp = 2131230771;
    public static int user_tv = 2131230817;
    public static int userinfo_ll = 2131230821;
    public static int usernb_et = 2131230784;
    public static int usernb_iv = 2131230783;
    public static int verify = 2131230837;
    public static int verify_btn = 2131230838;
    public static int verify_et = 2131230842;
    public static int verify_tv = 2131230843;
    public static int vertical_line = 2131230830;
    public static int year_et = 2131230744;

    public ViewIds() {
    }
}
