/*
 * Builds and shows the app's modal dialogs on top of AlertDialog, and each instance tracks at most
 * one dialog at a time in curAlertDialog. Every show method first calls dismiss() to drop the
 * dialog it still tracks. It then creates a new dialog from a builder, shows it, and replaces the
 * window content with a custom layout whose views it finds by id and fills. Because the field is
 * shared, dismiss(), isShowing() and setDismissListener() always act on the dialog shown most
 * recently. The text-entry and password dialogs also need setOnEtTextListener() called first: they
 * pass the entered text to that listener and then clear it.
 */
package com.valrobex.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dalrelia.smk.DalreLiaEdit;

import com.valrobex.R;
import com.valrobex.data.sharedprefs.AppSaveData;
import com.valrobex.listener.TouchChangeForeColorListener;
import com.valrobex.personalcenter.activity.VerifyInfoActivity;
import com.valrobex.prepay.adapter.PrepayPageAdapter;
import com.valrobex.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class NewShowDlgAction {
    /**
     * Used for builders, resources, inflation and starting activities. showWalletQueryCardNoTip
     * casts it to Activity, so that method needs an Activity context.
     */
    private Context pContext = null;
    private AlertDialog curAlertDialog = null;
    /**
     * Most show methods pass this to builder.setCancelable, while a few pass a fixed value. Every
     * dialog also gets a key listener that consumes all key events, so even when this is true the
     * back key does not close the dialog.
     */
    private boolean cancelable = false;  //设置弹出框不影藏
    private boolean isShowing = false;
    /**
     * Default button action shared by most dialogs. It reads curAlertDialog when clicked and
     * dismisses it, but unlike dismiss() it leaves the field set. isShowing() still returns false
     * afterwards because it asks the dialog itself.
     */
    private View.OnClickListener dlgCancel = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            curAlertDialog.dismiss();
        }
    };
    /**
     * Pages for the card-tip ViewPager. initGuideView replaces this list on each call, and
     * initDots sizes the dot row from it.
     */
    private List<View> mViewList = new ArrayList<>();
    /**
     * One dot per page, in the same index order as mViewList, so onPageSelected can mark the dot
     * at the page's position.
     */
    private ImageView[] mDotViews;

    /**
     * mEtPwd is assigned by showQRCodePayPwdAlertDialog, and that dialog's delete, confirm and
     * text-change handlers read the view through this field.
     */
    private DalreLiaEdit mEtPwd, mEtPwd2,mEtPwd3, mEtPwd4, mEtPwd5, mEtPwd6;

    public NewShowDlgAction(Context ct) {
        pContext = ct;
    }


    /**
     * Refreshes the cached isShowing field from the live dialog. It returns false when no dialog
     * has been created yet or after dismiss() has cleared the field.
     */
    public boolean isShowing() {
        if (curAlertDialog != null) {
            isShowing = curAlertDialog.isShowing();
            return isShowing;
        }

        return false;
    }

    public void setCancelable(boolean flag) {
        cancelable = flag;
    }

    /**
     * Clearing the field after dismissing makes repeated calls harmless. It also means
     * setDismissListener() has no effect until another show method creates a dialog.
     */
    public void dismiss() {
        if (curAlertDialog != null) {
            curAlertDialog.dismiss();
            curAlertDialog = null;
        }
    }

    /**
     * Only reaches the dialog that exists at call time. Every show method starts by dismissing it
     * and building a new one, so call this after the show call.
     */
    public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (curAlertDialog != null) {
            curAlertDialog.setOnDismissListener(onDismissListener);
        }
    }

    // 显示确认对话框
    public void showAlertConfirm2(String sMsg, View.OnClickListener dlgLsn) {
        // With a null sMsg nothing new appears, but any dialog shown earlier has still been closed
        // by this call.
        dismiss();

        if (sMsg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setCancelable(cancelable);
            builder.setMessage(sMsg);

            curAlertDialog = builder.create();
            // Returning true consumes every key event, including back, so the dialog closes only
            // through its own buttons or through dismiss(). The same listener is installed by
            // every show method below.
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            // 添加布局文件
            curAlertDialog.show();
            // show() has to come first: the dialog sets up its standard layout when it is first
            // shown, and setting content afterwards replaces it. The builder's message therefore
            // never appears; the text comes from alert_msg instead.
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_new);
            TextView alert_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg);
            alert_msg.setText(sMsg);  // 对话框内容提示信息
            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            tv_no.setOnClickListener(dlgCancel);     // 取消按钮
            // tv_no is given the close handler but then hidden, so only the confirm button is
            // visible and dlgLsn alone decides what a tap does.
            tv_no.setVisibility(View.GONE);     // 取消按钮
            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setBackgroundResource(R.drawable.selector_press_white_gray_edge_1);
            tv_yes.setOnClickListener(dlgLsn); // 确定按钮监听
        }

    }


    // 显示确认对话框（只有一个按钮）
    public void showAlertConfirmWithOneButton(String sTitle, String sMsg, String sButtonName,
                                    View.OnClickListener dlgLsn) {
        // Uses the standard layout; see the layout-taking overload for how a blank title and a
        // null listener are handled.
        showAlertConfirmWithOneButton(R.layout.layout_alert_dialog_new, sTitle, sMsg, sButtonName,dlgLsn);
    }

    // 显示确认对话框（只有一个按钮）
    public void showAlertConfirmWithOneButton(String sMsg, String sButtonName) {
        // An empty title keeps the title row hidden, and a null listener makes the single button
        // simply close the dialog.
        showAlertConfirmWithOneButton(R.layout.layout_alert_dialog_new, "",sMsg, sButtonName, null);
    }


    // 显示确认对话框（只有一个按钮）可以自定义布局文件，可以设置标题
    public void showAlertConfirmWithOneButton(int layoutId, String sTitle, String sMsg, String sButtonName,
                                    View.OnClickListener dlgLsn) {
        dismiss();

        if (sMsg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setCancelable(cancelable);
            builder.setMessage(sMsg);

            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(layoutId);
            // The title row appears only for a non-blank title, so "" and "  " both leave it
            // hidden. layoutId must therefore contain alert_title, alert_msg, tv_no and tv_yes.
            if (StringUtil.isNotBlank(sTitle)) {
                TextView tv_title = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_title);
                tv_title.setText(sTitle);
                tv_title.setVisibility(View.VISIBLE);
            }

            TextView alert_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg);
            // The message goes through StringUtil.ToDBC before display, which the plain confirm
            // variants do not do.
            alert_msg.setText(StringUtil.ToDBC(sMsg));

            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            tv_no.setVisibility(View.GONE);
            tv_no.setOnClickListener(dlgCancel);

            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setText(sButtonName);
            tv_yes.setBackgroundDrawable(pContext.getResources().getDrawable(R.drawable.selector_press_white_gray_edge_1));
            // A null dlgLsn falls back to dlgCancel, so the button always does something.
            if (dlgLsn != null) {
                tv_yes.setOnClickListener(dlgLsn);
            } else {
                tv_yes.setOnClickListener(dlgCancel);
            }
        }
    }


    // 显示确认对话框（有两个按钮）
    public void showAlertConfirmWithTwoButton(String sTitle, String sMsg,
                                    String sButtonNameYes,
                                    String sButtonNameNo, View.OnClickListener dlgLsn) {
        dismiss();

        if (sMsg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setCancelable(cancelable);
            builder.setMessage(sMsg);

            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_new);

            // Here only null hides the title; an empty non-null title still makes the title row
            // visible.
            if (sTitle != null) {
                TextView tv_title = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_title);
                tv_title.setText(sTitle);
                tv_title.setVisibility(View.VISIBLE);
            }

            TextView alert_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg);
            alert_msg.setText(sMsg);  // 对话框内容提示信息

            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            tv_no.setText(sButtonNameNo);
            // The cancel button only closes the dialog, and dlgLsn is attached to the confirm
            // button as given.
            tv_no.setOnClickListener(dlgCancel);     // 取消按钮

            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setText(sButtonNameYes);
            tv_yes.setOnClickListener(dlgLsn); // 确定按钮监听
        }
    }


    // 显示确认对话框(显示确定和取消两个按钮)，sMsg不能为空，dlgLsn为确定按钮的监听，sTitle为空则不显示title
    public void showAlertConfirm(String sMsg, View.OnClickListener dlgLsn) {
        // A null title keeps the title row hidden, so this shows only the message with cancel and
        // confirm.
        showAlertConfirm(null, sMsg, dlgLsn);
    }

    // 显示确认对话框(显示确定和取消两个按钮)，sMsg不能为空，dlgLsn为确定按钮的监听，sTitle为空则不显示title
    public void showAlertConfirm(String sTitle, String sMsg, View.OnClickListener dlgLsn) {
        dismiss();

        // sMsg is the only input checked, so a null dlgLsn leaves the confirm button without a
        // listener from this method.
        if (sMsg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setCancelable(cancelable);

            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            // 添加布局文件
            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_new);

            // Only null hides the title row; an empty title makes it visible with no text.
            if(sTitle != null) {
                TextView tv_title = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_title);
                tv_title.setText(sTitle);
                tv_title.setVisibility(View.VISIBLE);
            }

            TextView alert_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg);
            alert_msg.setText(sMsg);  // 对话框内容提示信息

            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            tv_no.setOnClickListener(dlgCancel);     // 取消按钮

            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setOnClickListener(dlgLsn); // 确定按钮监听
        }
    }

    /**
     *
     * @param sTitle 对话框标题
     * @param sMsg1 第一项内容
     * @param sMsg2 第二项内容
     * @param sMsg3 第三项内容
     * @param sBtnNameNo 取消按钮的说明文字
     * @param sBtnNameYes 确定按钮的说明文字
     * @param dlgLsn 确定按钮的监听
     */
    public void showAlertConfirm(String sTitle, String sMsg1, String sMsg2, String sMsg3, String sBtnNameNo, String sBtnNameYes, View.OnClickListener dlgLsn) {
        // Passes "" as every row title and shows the cancel button, so each row becomes visible
        // only if its message is non-blank.
        showAlertConfirm(sTitle,"",sMsg1, "",sMsg2,"",sMsg3,true,sBtnNameNo,sBtnNameYes,dlgLsn);
    }

    public void showAlertConfirm(String sTitle, String sTitle1, String sMsg1,String sTitle2, String sMsg2, String sTitle3, String sMsg3,boolean isShowNo,
                                 String sBtnNameNo, String sBtnNameYes, View.OnClickListener dlgLsn) {
        dismiss();

        // Nothing is shown unless the title, all three messages and dlgLsn are non-null. For
        // example, a null sMsg3 closes the previous dialog and shows nothing.
        if (sTitle != null && sMsg1 != null && sMsg2 != null && sMsg3 != null && dlgLsn != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setCancelable(cancelable);

            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            // 添加布局文件
            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_items);

            // 对话框标题
            TextView tv_title = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_title);
            tv_title.setText(sTitle);

            //第一项
            LinearLayout ll_alert_msg_title_p1 = (LinearLayout)curAlertDialog.getWindow().findViewById(R.id.ll_alert_msg_title_p1);
            // A row is hidden only when both its title and its message are blank. For example,
            // sTitle1 = "" with sMsg1 = "5.00" keeps row 1 visible, while "" with "" hides it.
            if(StringUtil.isBlank(sTitle1) && StringUtil.isBlank(sMsg1)) {
                ll_alert_msg_title_p1.setVisibility(View.GONE);
            }else{
                ll_alert_msg_title_p1.setVisibility(View.VISIBLE);
            }

            // A blank row title leaves the layout's own title text in place rather than clearing
            // it.
            if(StringUtil.isNotBlank(sTitle1)) {
                TextView alert_msg_title1 = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg_title1);
                alert_msg_title1.setText(sTitle1);
            }

            TextView alert_msg1 = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg1);
            alert_msg1.setText(sMsg1);

            //第二项
            LinearLayout ll_alert_msg_title_p2 = (LinearLayout)curAlertDialog.getWindow().findViewById(R.id.ll_alert_msg_title_p2);
            if(StringUtil.isBlank(sTitle2) && StringUtil.isBlank(sMsg2)) {
                ll_alert_msg_title_p2.setVisibility(View.GONE);
            }else{
                ll_alert_msg_title_p2.setVisibility(View.VISIBLE);
            }

            if(StringUtil.isNotBlank(sTitle2)) {
                TextView alert_msg_title2 = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg_title2);
                alert_msg_title2.setText(sTitle2);
            }

            TextView alert_msg2 = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg2);
            alert_msg2.setText(sMsg2);

            //第三项
            LinearLayout ll_alert_msg_title_p3 = (LinearLayout)curAlertDialog.getWindow().findViewById(R.id.ll_alert_msg_title_p3);
            if(StringUtil.isBlank(sTitle3) && StringUtil.isBlank(sMsg3)) {
                ll_alert_msg_title_p3.setVisibility(View.GONE);
            }else{
                ll_alert_msg_title_p3.setVisibility(View.VISIBLE);
            }

            if(StringUtil.isNotBlank(sTitle3)) {
                TextView alert_msg_title3 = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg_title3);
                alert_msg_title3.setText(sTitle3);
            }

            TextView alert_msg3 = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg3);
            alert_msg3.setText(sMsg3);

            // 取消按钮
            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);

            // When isShowNo is false the cancel button is hidden and gets no listener, so only
            // dlgLsn can respond.
            if(isShowNo){
                tv_no.setVisibility(View.VISIBLE);

                if(StringUtil.isNotBlank(sBtnNameNo)) {
                    tv_no.setText(sBtnNameNo);
                }
                tv_no.setOnClickListener(dlgCancel);     // 取消按钮
            }else{
                tv_no.setVisibility(View.GONE);
            }

            // 确定按钮
            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);

            // A blank sBtnNameYes keeps the layout's default label on the confirm button.
            if(StringUtil.isNotBlank(sBtnNameYes)) {
                tv_yes.setText(sBtnNameYes);
            }

            tv_yes.setOnClickListener(dlgLsn); // 确定按钮监听
        }
    }

    // 显示信息对话框（只有一个按钮）（有一个icon）
    public void showAlertDialog(String sMsg) {
        dismiss();

        if (sMsg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            // The builder's icon and title are replaced when the custom layout is set after
            // show(). What appears comes from layout_alert_dialog.
            builder.setIcon(R.drawable.alert_1);// 对话框标题图片
            builder.setTitle("");    // 对话框标题
            builder.setCancelable(cancelable);
            builder.setMessage(sMsg);

            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog);
            ImageView ic_cancel = (ImageView) curAlertDialog.getWindow().findViewById(R.id.ic_cancel);
            // The close icon and the single visible button both run dlgCancel, so either tap
            // closes the dialog.
            ic_cancel.setOnClickListener(dlgCancel);  // 取消按钮

            TextView alert_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg);
            alert_msg.setText(sMsg);
            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            tv_no.setVisibility(View.GONE);
            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setBackgroundResource(R.drawable.selector_press_white_gray_edge_1);
            tv_yes.setOnClickListener(dlgCancel);
        }
    }


    // 显示信息提示框(显示一个图片和文字)
    public void showAlertDialog(String sMsg, int iamgeId) {
        dismiss();

        // Nothing is shown unless sMsg is non-null and iamgeId is positive; for example, 0 just
        // closes the previous dialog. This method attaches no click listener, so closing is left
        // to dismiss() or to the layout itself.
        if (sMsg != null && iamgeId > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setCancelable(cancelable);

            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_iv);
            ImageView iv_image = (ImageView) curAlertDialog.getWindow().findViewById(R.id.iv_iamge);
            iv_image.setImageResource(iamgeId);

            TextView tv_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_msg);
            tv_msg.setText(sMsg);
        }
    }


    /**
     *
     * @param sTtile 对话框标题
     * @param sMsg 对话框内容
     * @param iamgeId 图标资源ID
     * @param sCancel 取消按钮名称
     * @param cancelOnClick 取消按钮监听
     */
    public void showAlertDialog(String sTtile, String sMsg, int iamgeId, String sCancel, View.OnClickListener cancelOnClick) {
        // Passing null for sConfirm hides the confirm button, so this shows a title, image,
        // message and a single cancel button.
        showAlertDialog(sTtile,sMsg,iamgeId,sCancel,null,cancelOnClick,null);
    }

    // 显示信息提示框(显示一个图片和文字及按钮)
    public void showAlertDialog(String sTtile, String sMsg, int iamgeId, String sCancel, String sConfirm, View.OnClickListener cancelOnClick, View.OnClickListener confirmOnClick) {
        dismiss();

        if (sMsg != null && iamgeId > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setCancelable(cancelable);

            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_iv1);

            TextView tv_title = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_title);

            // The title row is shown only for non-blank text and is hidden explicitly otherwise.
            if (StringUtil.isNotBlank(sTtile)) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(sTtile);
            } else {
                tv_title.setVisibility(View.GONE);
            }

            ImageView iv_image = (ImageView) curAlertDialog.getWindow().findViewById(R.id.iv_iamge);
            iv_image.setImageResource(iamgeId);

            TextView tv_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_msg);
            tv_msg.setText(sMsg);

            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            // A blank sCancel falls back to the app's R.string.cancel label.
            if(StringUtil.isNotBlank(sCancel)) {
                tv_no.setText(sCancel);
            }else{
                tv_no.setText(pContext.getString(R.string.cancel));
            }

            // A null cancelOnClick falls back to dlgCancel, so the cancel button always does
            // something.
            if(cancelOnClick != null) {
                tv_no.setOnClickListener(cancelOnClick);
            } else {
                tv_no.setOnClickListener(dlgCancel);
            }


            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            // The confirm button is shown only when sConfirm is non-blank. If confirmOnClick is
            // null it stays visible, but this method attaches no listener to it.
            if(StringUtil.isNotBlank(sConfirm)) {
                tv_yes.setVisibility(View.VISIBLE);
                tv_yes.setText(sConfirm);

                if(confirmOnClick != null) {
                    tv_yes.setOnClickListener(confirmOnClick);
                }
            }else {
                tv_yes.setVisibility(View.GONE);
            }
        }
    }

    // 显示信息对话框（只有一个按钮）
    public void showAlertDialog(String sMsg, String sBtnName) {
        // The "取消" label goes to tv_no, which the delegate hides, so only sBtnName appears.
        showAlertDialog(sMsg,"取消",sBtnName, null);
    }


    // 显示信息对话框（只显示一个按钮）
    public void showAlertDialog(String sMsg, String sBtnName1, String sBtnName2,
                                final View.OnClickListener dlgLsn) {
        dismiss();

        // All three strings must be non-null even though sBtnName1 ends up on a hidden button.
        if (sMsg != null && sBtnName1 != null && sBtnName2 != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setCancelable(cancelable);
            builder.setMessage(sMsg);

            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_new);
            TextView alert_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg);
            alert_msg.setText(sMsg);  // 对话框内容提示信息

            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            tv_no.setText(sBtnName1);     // 取消按钮
            // tv_no gets its label but stays hidden, so this variant shows a single button despite
            // taking two names.
            tv_no.setVisibility(View.GONE);

            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setText(sBtnName2);
            tv_yes.setBackgroundResource(R.drawable.selector_press_white_gray_edge_1);

            if (dlgLsn == null) {
                tv_yes.setOnClickListener(dlgCancel);
            } else {
                tv_yes.setOnClickListener(dlgLsn); // 按钮监听
            }
        }
    }

    // 显示信息对话框（只有两个按钮）
    public void showAlertDialog1(final String sMsg, String sBtnName1, String sBtnName2,
                                 final View.OnClickListener dlgLsn) {
        // A null cancel listener makes the left button fall back to dlgCancel.
        showAlertDialog1(sMsg,sBtnName1,sBtnName2,null,dlgLsn);
    }

    // 显示信息对话框（有两个按钮）
    public void showAlertDialog1(final String sMsg, String sBtnName1, String sBtnName2,  final View.OnClickListener cancelLsn,
                                 final View.OnClickListener dlgLsn) {
        dismiss();

        if (sMsg != null && sBtnName1 != null && sBtnName2 != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setCancelable(cancelable);
            builder.setMessage(sMsg);

            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_new);
            TextView alert_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg);
            alert_msg.setText(StringUtil.ToDBC(sMsg));  // 对话框内容提示信息

            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            tv_no.setText(sBtnName1);     // 取消按钮
            tv_no.setVisibility(View.VISIBLE);
            // Both buttons are visible here, and each falls back to dlgCancel when its listener is
            // null.
            if (cancelLsn == null) {
                tv_no.setOnClickListener(dlgCancel);
            } else {
                tv_no.setOnClickListener(cancelLsn);
            }

            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setText(sBtnName2);

            if (dlgLsn == null) {
                tv_yes.setOnClickListener(dlgCancel);
            } else {
                tv_yes.setOnClickListener(dlgLsn); // 按钮监听
            }
        }
    }


    // 显示信息对话框（小提示框）
    public void showSmallAlertDialog(String sMsg, String sBtnName) {
        // "取消" is set on a button the delegate hides, so the small dialog shows only sBtnName.
        showSmallAlertDialog(sMsg,"取消",sBtnName,null);
    }

    // 显示信息对话框（小提示框）
    public void showSmallAlertDialog(String sMsg, String sBtnName1, String sBtnName2,
                                final View.OnClickListener dlgLsn) {
        dismiss();

        if (sMsg != null && sBtnName1 != null && sBtnName2 != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setCancelable(cancelable);
            builder.setMessage(sMsg);

            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            curAlertDialog.show();
            // Same handling as showAlertDialog(String, String, String, OnClickListener), but with
            // the smaller layout; the message also goes through ToDBC.
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_new_small);
            TextView alert_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg);
            alert_msg.setText(StringUtil.ToDBC(sMsg));  // 对话框内容提示信息

            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            tv_no.setText(sBtnName1);     // 取消按钮
            tv_no.setVisibility(View.GONE);

            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setText(sBtnName2);

            if (dlgLsn == null) {
                tv_yes.setOnClickListener(dlgCancel);
            } else {
                tv_yes.setOnClickListener(dlgLsn); // 按钮监听
            }
        }
    }




    public void showAlertDialog(String sTitle, String sMsg, String sBtnName) {
        // isShowCancel is false, so only the sBtnName button appears, and with a null listener it
        // just closes the dialog.
        showAlertDialog(sTitle, sMsg, "取消", sBtnName,false, null);
    }

    // 显示信息对话框（有标题）（有两个按钮）
    public void showAlertDialog(String sTitle, String sMsg, String sBtnName1, String sBtnName2, boolean isShowCancel, final View.OnClickListener dlgLsn) {

        dismiss();

        if (sMsg != null && sBtnName1 != null && sBtnName2 != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setCancelable(cancelable);
            builder.setMessage(sMsg);

            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_new);
            TextView tv_title = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_title);
            // The title row is shown only for non-blank titles and is hidden explicitly otherwise.
            if (StringUtil.isNotBlank(sTitle)) {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(sTitle);
            } else {
                tv_title.setVisibility(View.GONE);
            }

            TextView alert_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg);
            alert_msg.setText(StringUtil.ToDBC(sMsg));  // 对话框内容提示信息

            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            tv_no.setText(sBtnName1);     // 取消按钮

            // When hidden, tv_no also gets no listener. When shown, it always just closes; there
            // is no caller-supplied cancel action.
            if(!isShowCancel) {
                tv_no.setVisibility(View.GONE);
            }else{
                tv_no.setVisibility(View.VISIBLE);
                tv_no.setOnClickListener(dlgCancel);
            }

            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setText(sBtnName2);

            if (dlgLsn == null) {
                tv_yes.setOnClickListener(dlgCancel);
            } else {
                tv_yes.setOnClickListener(dlgLsn); // 按钮监听
            }
        }
    }


    // 显示信息对话框（有标题）（有两个内容）（有两个按钮）
    public void showAlertDialog(String sTitle1, String sMsg1, String sTitle2, String sMsg2, String sBtnName) {
        // Shows two title/message pairs with a single closing button, because cancel is hidden and
        // the listener is null.
        showAlertDialog(sTitle1, sMsg1, sTitle2, sMsg2, "取消", sBtnName,false, null);
    }

    // 显示信息对话框（有标题）（有两个内容）（有两个按钮）
    public void showAlertDialog(String sTitle1, String sMsg1, String sTitle2, String sMsg2, String sBtnName1, String sBtnName2, boolean isShowCancel, final View.OnClickListener dlgLsn) {

        dismiss();

        // The titles are not checked here; both title views are made visible whatever is passed.
        if (sMsg1 != null && sMsg2 != null && sBtnName1 != null && sBtnName2 != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setCancelable(cancelable);

            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_new2);

            TextView tv_title1 = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_title1);
            tv_title1.setVisibility(View.VISIBLE);
            tv_title1.setText(sTitle1);

            TextView tv_title2 = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_title2);
            tv_title2.setVisibility(View.VISIBLE);
            tv_title2.setText(sTitle2);

            TextView alert_msg1 = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg1);
            alert_msg1.setText(sMsg1);

            TextView alert_msg2 = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg2);
            alert_msg2.setText(sMsg2);

            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            tv_no.setText(sBtnName1);     // 取消按钮

            if(!isShowCancel) {
                tv_no.setVisibility(View.GONE);
            }else{
                tv_no.setVisibility(View.VISIBLE);
                tv_no.setOnClickListener(dlgCancel);
            }

            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setText(sBtnName2);

            if (dlgLsn == null) {
                tv_yes.setOnClickListener(dlgCancel);
            } else {
                tv_yes.setOnClickListener(dlgLsn); // 按钮监听
            }
        }
    }

    // 显示卡号查询提示（可左右滑动的引导页+指示小圆点）
    public void showWalletQueryCardNoTip() {
        dismiss();
        // Cancelable is fixed to true here instead of using the cancelable field. The key listener
        // still consumes the back key, so the tv_yes handler is the button that closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
        builder.setCancelable(true);
        curAlertDialog = builder.create();
        curAlertDialog.setCancelable(true);
        curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });
        curAlertDialog.show();
        curAlertDialog.getWindow().setContentView(R.layout.layout_wallet_query_card_no_tip);

        // Throws ClassCastException unless pContext is an Activity.
        LayoutInflater inflater = ((Activity) pContext).getLayoutInflater();
        // Order matters: initGuideView fills mViewList, initDots sizes the dot array from it, and
        // initDots must run after setContentView because it looks up ll_dot in the dialog window.
        initGuideView(inflater);
        initDots();
        PrepayPageAdapter adapter = new PrepayPageAdapter(mViewList);
        ViewPager wVpWalletQueryCardNoTips = (ViewPager) curAlertDialog.getWindow().findViewById(R.id.vp_wallet_query_card_no_tips);
        wVpWalletQueryCardNoTips.setAdapter(adapter);
        wVpWalletQueryCardNoTips.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selects exactly one dot. For example, when page 1 is selected with two pages,
                // dot 0 is deselected and dot 1 is selected.
                for (int i = 0; i < mDotViews.length; i++) {
                    if (position == i) {
                        //将小圆点设置为选中状态
                        mDotViews[i].setSelected(true);
                    } else {
                        //将其他小圆点设置为未选中状态
                        mDotViews[i].setSelected(false);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        TextView tvYes = (TextView)curAlertDialog.getWindow().findViewById(R.id.tv_yes);
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the dialog directly instead of dismiss(), so curAlertDialog stays set
                // after the user closes the tip.
                curAlertDialog.dismiss();
            }
        });
    }

    private void initGuideView(LayoutInflater inflater) {
        // A fresh list is built on each call, so pages never accumulate across repeated shows.
        mViewList = new ArrayList<>();
        View view1 = inflater.inflate(R.layout.layout_wallet_query_tips, null);
        ((TextView)view1.findViewById(R.id.tv_card_name)).setText("杭州市民卡");
        ((ImageView)view1.findViewById(R.id.iv_tips)).setImageResource(R.drawable.img_card1);
        mViewList.add(view1);
        View view2 = inflater.inflate(R.layout.layout_wallet_query_tips, null);
        ((TextView)view2.findViewById(R.id.tv_card_name)).setText("杭州通卡");
        ((ImageView)view2.findViewById(R.id.iv_tips)).setImageResource(R.drawable.img_card2);
        mViewList.add(view2);
    }

    private void initDots() {
        LinearLayout layout = (LinearLayout) curAlertDialog.getWindow().findViewById(R.id.ll_dot);
        // One LayoutParams instance is shared by every dot, each with 10 px side margins.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //小圆点左右的间距
        mParams.setMargins(10, 0, 10, 0);
        // With two pages this makes a two-slot array, matching the two dots added below.
        mDotViews = new ImageView[mViewList.size()];
        // Clears anything already in ll_dot before adding the new dots.
        layout.removeAllViews();
        for (int i = 0; i < mViewList.size(); i++) {
            ImageView imageView = new ImageView(pContext);
            imageView.setLayoutParams(mParams);
            imageView.setImageResource(R.drawable.selector_prepay_guide_point);
            // The first dot starts selected to match the ViewPager's initial page 0.
            if(i == 0) {
                imageView.setSelected(true);
            }else {
                imageView.setSelected(false);
            }
            mDotViews[i] = imageView;
            layout.addView(imageView);
        }
    }

    // 显示标题+内容+一个确认按钮（无取消按钮），sMsg1为空则不显示
    public void showAlertTitleAndConfirmNoCancle(String sTitle, String sMsg1, String sMsg2, String sBtnMsg) {
        dismiss();

        // sMsg1 is not required: a null sMsg1 hides its text view, while an empty string keeps it
        // visible with no text.
        if (sTitle != null && sMsg2 != null && sBtnMsg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setCancelable(cancelable);

            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_dialog_wallet_first_show);
            TextView tvTitle = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_title);
            tvTitle.setText(sTitle);
            TextView tvMsg1 = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_msg1);
            if(sMsg1 == null){
                tvMsg1.setVisibility(View.GONE);
            }else {
                tvMsg1.setVisibility(View.VISIBLE);
                tvMsg1.setText(sMsg1);
            }
            TextView tvMsg2 = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_msg2);
            tvMsg2.setText(sMsg2);
            Button btn_agree_and_query = (Button) curAlertDialog.getWindow().findViewById(R.id.btn_agree_and_query);
            btn_agree_and_query.setText(sBtnMsg);
            // The button only closes the dialog; this variant takes no listener, so the caller
            // learns of the tap only through setDismissListener.
            btn_agree_and_query.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    curAlertDialog.dismiss();
                }
            });
        }
    }


    // 显示钱包挂失提示（只有一个确认按钮）
    public void showAlertWalletLoss() {
        // There are no inputs to check, so this always replaces the current dialog with the fixed
        // loss-hint layout.
        dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
        builder.setCancelable(cancelable);

        curAlertDialog = builder.create();
        curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        curAlertDialog.show();
        curAlertDialog.getWindow().setContentView(R.layout.layout_dialog_wallet_loss_hint_show);

        Button btnConfirm = (Button) curAlertDialog.getWindow().findViewById(R.id.btn_agree_and_query);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                curAlertDialog.dismiss();
            }
        });
    }

    /**
     * The back key is consumed and the cancel icon and tv_no are hidden, so dlgLsn must close the
     * dialog itself or it stays open.
     */
    public void showAlertConfirmNoCancle(String sMsg, final View.OnClickListener dlgLsn) {
        dismiss();
        if (sMsg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setIcon(R.drawable.alert_1);// 对话框标题图片
            builder.setTitle("");    // 对话框标题
            builder.setCancelable(cancelable);
            builder.setMessage(sMsg);

            curAlertDialog = builder.create();
            // 监听返回按键
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog);
            ImageView ic_cancel = (ImageView) curAlertDialog.getWindow().findViewById(R.id.ic_cancel);
            ic_cancel.setVisibility(View.GONE);  // 取消按钮
            ImageView view = (ImageView) curAlertDialog.getWindow().findViewById(R.id.iv_1);
            TextView alert_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg);
            alert_msg.setText(sMsg);
            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            tv_no.setVisibility(View.GONE);
            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            // TouchChangeForeColorListener is added for press feedback, alongside the background
            // selector set next.
            tv_yes.setOnTouchListener(new TouchChangeForeColorListener());
            tv_yes.setBackgroundResource(R.drawable.selector_press_white_gray_edge_1);
            tv_yes.setOnClickListener(dlgLsn); // 确定按钮监听
        }
    }



    // 显示信息对话框（只有一个确认按钮+checkbox）（标题+内容）
    // 有icon的情况
    public void showInfoDialogConfirmWithCheckBox(String sTitle, String sMsg, final View.OnClickListener dlgLsn, String confirmText) {
        dismiss();
        if (sTitle != null && sMsg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            // This is fixed to false whatever the cancelable field holds.
            builder.setCancelable(false);
            builder.setTitle(sTitle);    // 对话框标题
            builder.setMessage(sMsg);  // 对话框内容说明
            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 拦截返回键
                    return true;
                }
            });

            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_with_checkbox);
            TextView alert_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg);
            alert_msg.setText(sMsg);
            // The no-remind row is hidden, so this variant never shows the checkbox despite using
            // the checkbox layout.
            LinearLayout llytNoRemind = (LinearLayout) curAlertDialog.getWindow().findViewById(R.id.llyt_no_remind);
            // 否
            llytNoRemind.setVisibility(View.GONE);
            ImageView ic_cancel = (ImageView) curAlertDialog.getWindow().findViewById(R.id.ic_cancel);
            ic_cancel.setVisibility(View.GONE);
            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            tv_no.setVisibility(View.GONE);
            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setOnTouchListener(new TouchChangeForeColorListener());
            tv_yes.setOnClickListener(dlgLsn); // 确定按钮监听
            // A blank confirmText keeps the layout's default label.
            if (StringUtil.isNotBlank(confirmText)) {
                tv_yes.setText(confirmText);
            }
        }
    }



    // 显示信息对话框（两个按钮+checkbox）（标题+内容）
    // 有icon的情况
    public void showInfoDialogConfirmOrCancelWithCheckBox(String sTitle, String sMsg, final View.OnClickListener dlgLsn, String confirmText, String cancelText) {
        dismiss();
        if (sTitle != null && sMsg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setCancelable(false);
            builder.setTitle(sTitle);    // 对话框标题
            builder.setMessage(sMsg);  // 对话框内容说明
            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 拦截返回键
                    return true;
                }
            });
            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_with_checkbox);
            TextView alert_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg);
            alert_msg.setText(sMsg);
            LinearLayout llytNoRemind = (LinearLayout) curAlertDialog.getWindow().findViewById(R.id.llyt_no_remind);
            //不再提醒
            llytNoRemind.setVisibility(View.VISIBLE);
            // Ticking the box stores false through setVersionUpdateRemindState, and unticking
            // stores true. The value is written on every toggle, not when a button is tapped.
            final CheckBox cb_remind = (CheckBox) curAlertDialog.getWindow().findViewById(R.id.cb_remind);
            cb_remind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    AppSaveData.setVersionUpdateRemindState(!cb_remind.isChecked());
                }
            });
            ((ImageView) curAlertDialog.getWindow().findViewById(R.id.ic_cancel)).setVisibility(View.GONE);  // 取消按钮
            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            tv_no.setOnTouchListener(new TouchChangeForeColorListener());
            // Cancelling only closes the dialog; the checkbox state already written stays saved.
            tv_no.setOnClickListener(dlgCancel);     // 取消按钮
            if (StringUtil.isNotBlank(cancelText)) {
                tv_no.setText(cancelText);
            }
            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setOnTouchListener(new TouchChangeForeColorListener());
            tv_yes.setOnClickListener(dlgLsn); // 确定按钮监听
            if (StringUtil.isNotBlank(confirmText)) {
                tv_yes.setText(confirmText);
            }
        }
    }

    // 显示信息对话框（只有一个按钮）（无icon）
    public void showAlertDialog1(String sMsg, String sBtnName2) {
        dismiss();
        // Uses the new1 layout and hides tv_no, so the single button, labelled sBtnName2, always
        // just closes.
        if (sMsg != null && sBtnName2 != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setCancelable(cancelable);
            builder.setMessage(sMsg);

            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_new1);
            TextView alert_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg);
            alert_msg.setText(sMsg);
            ((TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no)).setVisibility(View.GONE);
            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setText(sBtnName2);
            tv_yes.setBackgroundResource(R.drawable.selector_press_white_gray_edge_1);
            tv_yes.setOnClickListener(dlgCancel);
        }
    }

    /**
     * 显示信息对话框（只有一个确认按钮）
     *
     * @param sMsg
     * @param dlgLsn
     */
    public void showAlertDialog2(String sMsg, String sBtnName, final View.OnClickListener dlgLsn) {
        dismiss();

        // Unlike most one-button variants, a null dlgLsn here means nothing is shown, so the
        // button always has a caller action.
        if (sMsg != null && sBtnName != null && dlgLsn != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setCancelable(cancelable);
            builder.setMessage(sMsg);

            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_new1);

            TextView alert_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg);
            alert_msg.setText(sMsg);  // 对话框内容提示信息

            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            tv_no.setVisibility(View.GONE);

            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setText(sBtnName);
            tv_yes.setBackgroundResource(R.drawable.selector_press_white_gray_edge_1);

            tv_yes.setOnClickListener(dlgLsn); // 按钮监听
        }
    }

    /**
     * In showEditAlertDialog the return value decides whether the dialog closes: true closes it,
     * false keeps it open for another try. The password dialogs close regardless of it.
     */
    public interface EtTextListener {
        boolean onGetEtText(String editText);
    }

    /**
     * A one-shot callback. The text and password dialogs refuse to show while it is null and clear
     * it after a successful submit, so set it again before each show.
     */
    private EtTextListener mEtTextListener;

    public void setOnEtTextListener(EtTextListener etTextListener) {
        mEtTextListener = etTextListener;
    }
    // 文本输入框
    public void showEditAlertDialog(String title) {
        dismiss();
        // With no listener set, nothing is shown, though the previous dialog has already been
        // dismissed.
        if (mEtTextListener != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setCancelable(cancelable);

            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_text_edit);
            TextView tv_title = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_edit_title);
            tv_title.setText(title);
            final EditText etEditMsg = (EditText) curAlertDialog.getWindow().findViewById(R.id.et_edit_msg);
            etEditMsg.requestFocus();
            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            tv_no.setOnTouchListener(new TouchChangeForeColorListener());
            // Cancelling only closes the dialog and leaves mEtTextListener set, so a later show
            // call reuses it.
            tv_no.setOnClickListener(dlgCancel); // 取消按钮监听
            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setOnTouchListener(new TouchChangeForeColorListener());
            tv_yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // If the listener returns false, the dialog and the listener stay in place so
                    // the user can correct the text and tap again.
                    boolean isRight = mEtTextListener.onGetEtText(etEditMsg.getText().toString());
                    if (isRight) {
                        curAlertDialog.dismiss();
                        mEtTextListener = null;
                    }
                }
            }); // 确定按钮监听
        }
    }

    public void showTradePwdAlertDialog() {
        dismiss();
        if (mEtTextListener != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setCancelable(cancelable);

            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_et);

            final DalreLiaEdit etServicePassword = (DalreLiaEdit) curAlertDialog.getWindow().findViewById(R.id.et_service_password);
            // The library-specific setters configure the secure field before
            // initDalreLiaKeyBoard() is called, which comes last.
            etServicePassword.setLongClickable(false);
            etServicePassword.setClip(false);
            etServicePassword.setCipherKey("01010101010101010101010101010101");
            etServicePassword.setWatchOutside(true);
            etServicePassword.setButtonPressAnim(true);
            etServicePassword.useNumberPad(true);
            etServicePassword.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);
            // Input is limited to six digits by this length and the single-digit input pattern on
            // the next line.
            etServicePassword.setMaxLength(6);//设置密码最大长度
            etServicePassword.setInputRegex("[0-9]"); //只能输入数字
            etServicePassword.initDalreLiaKeyBoard();
            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setOnTouchListener(new TouchChangeForeColorListener());
            tv_yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The listener runs while the dialog is still showing, and its boolean result
                    // is ignored; the dialog closes and the listener is cleared regardless.
                    mEtTextListener.onGetEtText(etServicePassword.getOutput1());
                    curAlertDialog.dismiss();
                    mEtTextListener = null;
                }
            });
            // Cancel only closes the dialog; mEtTextListener is kept for the next show.
            tv_no.setOnClickListener(dlgCancel);
        }
    }

    public void showServicePwdAlertDialog() {
        dismiss();
        if (mEtTextListener != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setCancelable(cancelable);

            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_et);

            final DalreLiaEdit etServicePassword = (DalreLiaEdit) curAlertDialog.getWindow().findViewById(R.id.et_service_password);
            etServicePassword.setLongClickable(false);
            etServicePassword.setClip(false);
            etServicePassword.setCipherKey("01010101010101010101010101010101");
            etServicePassword.setWatchOutside(true);
            etServicePassword.setButtonPressAnim(true);
            etServicePassword.useNumberPad(true);
            etServicePassword.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);
            etServicePassword.setMaxLength(6);//设置密码最大长度
            etServicePassword.setInputRegex("[0-9]"); //只能输入数字
            etServicePassword.initDalreLiaKeyBoard();
            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setOnTouchListener(new TouchChangeForeColorListener());
            tv_yes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The dialog is closed before the listener runs, the reverse of
                    // showTradePwdAlertDialog, so the callback runs with no dialog on screen.
                    curAlertDialog.dismiss();
                    mEtTextListener.onGetEtText(etServicePassword.getOutput1());
                    mEtTextListener = null;
                }
            });
            tv_no.setOnClickListener(dlgCancel);
        }
    }


    public void showQRCodePayPwdAlertDialog(String msg, String btnMsg) {
        dismiss();
        if (mEtTextListener != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            // This is fixed to false whatever the cancelable field holds.
            builder.setCancelable(false);

            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            Window mWindow = curAlertDialog.getWindow();
            WindowManager.LayoutParams lp = mWindow.getAttributes();
            // Shifts the dialog up by 25 dp converted to pixels and truncated toward zero. For
            // example, a density of 2.0 gives -50 px and 1.5 gives -37. It is set before show() so
            // the offset applies when the window is first laid out.
            lp.y = (int)(-25 * pContext.getResources().getDisplayMetrics().density);
            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_qr_code_pay);
            TextView tvTips = (TextView) curAlertDialog.findViewById(R.id.tv_tips);
            if(StringUtil.isNotBlank(msg)) {
                tvTips.setText(msg);
            }else {
                // A blank msg hides the tips line instead of leaving an empty gap.
                tvTips.setVisibility(View.GONE);
            }
            TextView tvForgetPayPwd = (TextView) curAlertDialog.findViewById(R.id.tv_forget_pay_pwd);

            tvForgetPayPwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closes the dialog and opens VerifyInfoActivity; mEtTextListener is left set.
                    curAlertDialog.dismiss();
                    Intent intent = new Intent(pContext, VerifyInfoActivity.class);
                    pContext.startActivity(intent);
                }
            });

            final LinearLayout llDeletePwd = (LinearLayout) curAlertDialog.findViewById(R.id.ll_delete_pwd);
            llDeletePwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mEtPwd is read at click time; it is assigned further down in this method,
                    // before any click can arrive.
                    mEtPwd.setText("");
                }
            });
            LinearLayout llClose = (LinearLayout) curAlertDialog.findViewById(R.id.ll_close);
            llClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    curAlertDialog.dismiss();
                }
            });
            final Button btnConfirmTransfer = (Button) curAlertDialog.findViewById(R.id.btn_confirm_transfer);
            btnConfirmTransfer.setText(btnMsg);
            // The confirm button starts disabled and is enabled only by the text watcher below.
            btnConfirmTransfer.setEnabled(false);
            btnConfirmTransfer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the class's dismiss(), which also clears curAlertDialog. mEtPwd still
                    // holds the view, so its output can be read after the dialog closes.
                    dismiss();
                    mEtTextListener.onGetEtText(mEtPwd.getOutput1());
                }
            });
            mEtPwd = (DalreLiaEdit) curAlertDialog.findViewById(R.id.et_pwd);
            // Applies the letter-and-digit, 20-character configuration, not the six-digit numeric
            // one used by the other two password dialogs.
            setDalreLiaAttribute(mEtPwd);
            mEtPwd.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The delete control shows when getOutput1() is non-blank and getOutput3() is
                    // positive. Confirm is enabled only once getOutput3() reaches 6: at 4 it stays
                    // disabled, and at 6 or more it is enabled.
                    if(StringUtil.isNotBlank(mEtPwd.getOutput1()) && mEtPwd.getOutput3()>0){
                        llDeletePwd.setVisibility(View.VISIBLE);
                        if (mEtPwd.getOutput3() >= 6) {
                            btnConfirmTransfer.setEnabled(true);
                        }else {
                            btnConfirmTransfer.setEnabled(false);
                        }
                    }else {
                        btnConfirmTransfer.setEnabled(false);
                        llDeletePwd.setVisibility(View.GONE);
                    }
                }
            });

        }
    }

    /**
     * Matches the configuration of the two six-digit password dialogs, except for a maximum length
     * of 20, a letter-and-digit input pattern and no useNumberPad call.
     */
    private void setDalreLiaAttribute(DalreLiaEdit pge){
        pge.setLongClickable(false);
        pge.setClip(false);
        pge.setCipherKey("01010101010101010101010101010101");
        pge.setWatchOutside(true);
        pge.setButtonPressAnim(true);
        pge.setReorder(DalreLiaEdit.KEY_NONE_CHAOS);
        pge.setMaxLength(20);//设置密码最大长度
        pge.setInputRegex("[0-9|a-z|A-Z]"); //只能输入数字和字母
        pge.initDalreLiaKeyBoard();
    }
    /**
     * All three callbacks are empty, so attaching this watcher has no effect.
     */
    class CharTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    }

    // 显示信息提示框
    public void showInfoDialog(String sTitle, String sMsg) {
        // Passing dlgCancel makes the single confirm button simply close the info dialog.
        showInfoDialog(sTitle, sMsg, dlgCancel);
    }


    // 显示信息提示框
    // 标题+内容，只有一个按钮
    public void showAlertDialogWithTitleAndMessage(String sTitle, String sMsg, final View.OnClickListener dlgLsn) {
        dismiss();
        if (sTitle != null && sMsg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setCancelable(cancelable);
            builder.setTitle(sTitle);
            builder.setMessage(sMsg);
            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_with_title_and_message);
            ImageView ic_cancel = (ImageView) curAlertDialog.getWindow().findViewById(R.id.ic_cancel);
            ic_cancel.setOnClickListener(dlgCancel);  // 取消按钮
            // The close icon gets dlgCancel but is then hidden, so tv_yes with dlgLsn is the only
            // way out.
            ic_cancel.setVisibility(View.GONE);
            TextView alert_title = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_title);
            alert_title.setText(sTitle);
            TextView alert_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg);
            alert_msg.setText(sMsg);
            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setBackgroundResource(R.drawable.selector_press_white_gray_edge_1);
            tv_yes.setOnClickListener(dlgLsn); // 按钮监听
        }
    }


    // 显示信息提示框
    // 有icon只有一个按钮
    public void showInfoDialog(String sTitle, String sMsg, final View.OnClickListener dlgLsn) {
        dismiss();
        if (sTitle != null && sMsg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setCancelable(cancelable);
            builder.setTitle(sTitle);
            builder.setMessage(sMsg);
            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog);
            ImageView ic_cancel = (ImageView) curAlertDialog.getWindow().findViewById(R.id.ic_cancel);
            // The close icon always just closes, while the visible tv_yes runs dlgLsn.
            ic_cancel.setOnClickListener(dlgCancel);  // 取消按钮
            TextView alert_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg);
            alert_msg.setText(sMsg);        // 对话框内容说明
            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            tv_no.setVisibility(View.GONE);
            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setOnTouchListener(new TouchChangeForeColorListener());
            tv_yes.setBackgroundResource(R.drawable.selector_press_white_gray_edge_1);
            tv_yes.setOnClickListener(dlgLsn); // 确定按钮监听
        }
    }


    // 显示信息对话框（只有一个确认按钮）（标题+内容）
    // 有icon的情况
    public void showInfoDialogConfirm(String sTitle, String sMsg, final View.OnClickListener dlgLsn) {
        // dlgCancel becomes the cancel action, so both the close icon and the cancel button just
        // close the dialog.
        showInfoDialogConfirmOrCancel(sTitle, sMsg, dlgLsn, dlgCancel);
    }


    // 显示信息对话框（标题+内容）
    // 有icon有两个按钮
    public void showInfoDialogConfirmOrCancel(String sTitle, String sMsg, final View.OnClickListener dlgLsn, final View.OnClickListener cancelgLsn) {
        dismiss();
        if (sTitle != null && sMsg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setIcon(android.R.drawable.ic_dialog_info);
            builder.setCancelable(cancelable);
            builder.setTitle(sTitle);    // 对话框标题
            builder.setMessage(sMsg);  // 对话框内容说明
            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog);
            TextView alert_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg);
            alert_msg.setText(sMsg);
            ImageView ic_cancel = (ImageView) curAlertDialog.getWindow().findViewById(R.id.ic_cancel);
            // The close icon and tv_no share cancelgLsn, so both run the same caller action.
            ic_cancel.setOnClickListener(cancelgLsn);
            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);

            tv_no.setOnTouchListener(new TouchChangeForeColorListener());
            tv_no.setOnClickListener(cancelgLsn);     // 取消按钮

            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setOnTouchListener(new TouchChangeForeColorListener());
            tv_yes.setOnClickListener(dlgLsn); // 确定按钮监听
        }
    }



    // 显示信息对话框（标题+内容）
    // 有两个按钮，按钮名称可以传入
    public void showInfoDialogConfirmOrCancelSetButtonText(String sTitle, String sMsg, String confirmMsg, String cancleMsg, final View.OnClickListener dlgLsn, final View.OnClickListener cancelgLsn) {
        dismiss();
        if (sTitle != null && sMsg != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(pContext);
            builder.setCancelable(cancelable);
            builder.setTitle(sTitle);    // 对话框标题
            builder.setMessage(sMsg);  // 对话框内容说明
            curAlertDialog = builder.create();
            curAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return true;
                }
            });

            curAlertDialog.show();
            curAlertDialog.getWindow().setContentView(R.layout.layout_alert_dialog_with_all);
            TextView alert_msg = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_msg);
            alert_msg.setText(sMsg);
            // A blank but non-null title reduces the message to 14 sp, since setTextSize(float)
            // takes sp.
            if(StringUtil.isBlank(sTitle)){
                alert_msg.setTextSize(14);
            }
            TextView tv_title = (TextView) curAlertDialog.getWindow().findViewById(R.id.alert_title);
            tv_title.setText(sTitle);
            // The title view is made visible even for a blank title; only the message size changes
            // in that case.
            tv_title.setVisibility(View.VISIBLE);
            TextView tv_no = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_no);
            tv_no.setText(cancleMsg);
            tv_no.setOnClickListener(cancelgLsn);

            TextView tv_yes = (TextView) curAlertDialog.getWindow().findViewById(R.id.tv_yes);
            tv_yes.setText(confirmMsg);
            tv_yes.setOnClickListener(dlgLsn); // 确定按钮监听
        }
    }
}
