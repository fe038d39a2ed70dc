/*
 * Takes the text passed in the "bitmap" intent extra, encodes it as a 428-pixel QR code and shows
 * it under a title bar. Encoding happens before the views are bound, so the bitmap is ready when
 * the image view is filled. Tapping the back area finishes the screen.
 */
package com.valrobex.scancodepay.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.utils.LogUtil;
import com.valrobex.zxing.encoding.EncodingHandler;

/**
 * 市民卡付我的二维码
 */
public class MyQRCodeActivity extends BaseActivity {

    private ImageView mIvMyQrCode;
    //生成的二维码的bitmap
    private Bitmap mMyQrBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qr_code);
        //获取要显示的二维码
        Intent intent = getIntent();
        if (intent != null) {
            // Despite its key, the extra carries the text to encode, not an image.
            String strCode = intent.getStringExtra("bitmap");
            try {
                // On a WriterException mMyQrBitmap stays null, and the image view keeps whatever
                // its layout defines.
                mMyQrBitmap = EncodingHandler.createQRCode(strCode, 428);
            } catch (WriterException e) {
                LogUtil.d("test");
            }
        }
        initView();
    }

    private void initView() {
        LinearLayout titleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        // The activity is its own click listener; onClick tells the views apart by id.
        titleBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.my_qr));
        //展示二维码
        mIvMyQrCode = (ImageView) findViewById(R.id.iv_my_qr_code);
        //设置二维码
        if (mMyQrBitmap != null) {
            mIvMyQrCode.setImageBitmap(mMyQrBitmap);
        }
        //二维码下方提示信息
        TextView tvQrCodeMsg = (TextView) findViewById(R.id.tv_qr_code_msg);
        tvQrCodeMsg.setText(getString(R.string.smk_qr_pay));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
