/*
 * Builds a centered, title-less dialog from a fixed layout, sized as fractions of the screen, that
 * shows a title, an info text and a close icon. The five-argument constructor runs initDialog,
 * which creates the Dialog and sizes its window, and then initView, which fills the two text views
 * and makes the close icon call dismiss. The one-argument constructor only stores the context, so
 * mDialog stays null and show and dismiss then do nothing.
 */
package com.valrobex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.R;

/** 定制Dialog */
public class CustomInfoDialog {
    /** 上下文 */
    private Context mContext;
    /** 自定义对话框 */
    private Dialog mDialog;
    private TextView mTvTitle;
    private TextView mTvInfo;
    private ImageView mIvClose;

    public CustomInfoDialog(Context context) {
        mContext = context;
    }

    /**
     * 带参构造
     * 
     * @param context
     * @param title
     *            标题
     * @param info
     *            信息
     * @param heightPer
     *            高度百分比，在0-1之间
     * @param widthPer
     *            宽度百分比，在0-1之间
     */
    public CustomInfoDialog(Context context, String title, String info,
            double heightPer, double widthPer) {
        mContext = context;
        // initDialog must run first, because initView looks its views up inside the content set
        // there; in the other order mDialog would still be null.
        initDialog(heightPer, widthPer);
        initView(title, info);
    }

    /**
     * 初始化Dialog
     * 
     * @param heightPer
     * @param widthPer
     */
    private void initDialog(double heightPer, double widthPer) {
        mDialog = new Dialog(mContext);
        // The title feature has to be requested before setContentView, as Android refuses window
        // features once content has been added.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(R.layout.layout_custom_info_dialog);

        setWindowAttrs(heightPer, widthPer);
    }

    /**
     * 设置窗体属性
     * 
     * @param heightPer
     *            高度百分比，在0-1之间
     * @param widthPer
     *            宽度百分比，在0-1之间
     */
    private void setWindowAttrs(double heightPer, double widthPer) {
        Window window = mDialog.getWindow();

        window.setGravity(Gravity.CENTER);

        // 绑定窗口管理器，获取屏幕的长和宽
        WindowManager windowManager = (WindowManager) mContext
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 按屏幕宽高的比例设置对话框的高度和宽度
        layoutParams.height = (int) (display.getHeight() * heightPer);
        layoutParams.width = (int) (display.getWidth() * widthPer);

        window.setAttributes(layoutParams);
    }

    private void initView(String title, String info) {
        mTvTitle = (TextView) mDialog.findViewById(R.id.tv_title);
        mTvInfo = (TextView) mDialog.findViewById(R.id.tv_info);
        mIvClose = (ImageView) mDialog.findViewById(R.id.iv_close);

        mTvTitle.setText(title);
        mTvInfo.setText(info);

        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the outer dismiss, which skips the call when no dialog was built.
                dismiss();
            }
        });
    }

    public void dismiss() {
        if (null != mDialog) {
            mDialog.dismiss();
        }
    }

    public void show() {
        if (null != mDialog) {
            mDialog.show();
        }
    }
}
