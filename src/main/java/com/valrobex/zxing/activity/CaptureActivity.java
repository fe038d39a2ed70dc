/*
 * Runs a camera preview and decodes barcodes from it with ZXing, one preview frame at a time. The
 * camera opens only once the surface exists and the camera permission is held, by whichever of
 * onResume or surfaceCreated comes last, and it closes on every pause. Each frame is decoded on a
 * new thread while mDecoding holds back further frames. A miss asks for the next frame and a hit
 * goes to handleDecode. A caller waiting for a result gets the text back; otherwise the text is
 * verified and routed by its QR type to a transfer or payment screen.
 */
package com.valrobex.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.scancodepay.activity.OrderWithPayActivity;
import com.valrobex.scancodepay.activity.OrderWithTransferActivity;
import com.valrobex.scancodepay.activity.ScanPayMoreActivity;
import com.valrobex.scancodepay.been.QrcTxnInfo;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.string.StringUtil;

/**
 * 扫一扫：相机预览，识别二维码/条形码。
 * 以startActivityForResult打开时，结果以bundle "result"返回；否则按扫码支付处理(extra scanorcode 0)。
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int REQUEST_CAMERA = 1;

    private Camera mCamera;
    private SurfaceHolder mHolder;
    private boolean mHasSurface = false;
    /**
     * Set and cleared only on the UI thread; while true, frames are dropped, so at most one decode
     * thread uses mReader at a time.
     */
    private boolean mDecoding = false;
    private MultiFormatReader mReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTitle(getString(R.string.capture_title));
        // 更多：从相册识别、输入条形码
        LinearLayout llAction = (LinearLayout) findViewById(R.id.ll_action);
        llAction.setVisibility(View.VISIBLE);
        llAction.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_action)).setText(R.string.capture_more);

        mHolder = ((SurfaceView) findViewById(R.id.sv_preview)).getHolder();
        mHolder.addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the permission on API 23 and above, the request is made and the camera stays
        // closed; opening is left to a later onResume or surfaceCreated once the permission is
        // held.
        if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        } else if (mHasSurface) {
            openCamera();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as denied and closes the screen; a grant does nothing here.
        if (requestCode == REQUEST_CAMERA && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            showToast(getString(R.string.capture_camera_error));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    private void openCamera() {
        // Returns early if a camera is already held, so onResume and surfaceCreated can both call
        // this without opening it twice.
        if (mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open();
            // Rotates only the displayed preview by 90 degrees for portrait; the frame bytes
            // passed to onPreviewFrame keep the sensor's orientation.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
            // A one-shot callback delivers a single frame and then unregisters, which is why each
            // failed decode registers it again.
            mCamera.setOneShotPreviewCallback(this);
        } catch (Exception e) {
            LogUtil.e("camera: " + e);
            // Releases whatever was opened and nulls mCamera, so a later openCamera can retry.
            closeCamera();
            showToast(getString(R.string.capture_camera_error));
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            // The callback is cleared before release, and mCamera is set to null so that
            // openCamera will open a camera again.
            mCamera.setOneShotPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        // Mirrors onResume: whichever of the two runs last, with both surface and permission in
        // place, opens the camera.
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }

    /**
     * 每次取一帧，在后台线程解码；未识别则再取下一帧。
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // A null buffer or a decode still running returns without re-arming the callback.
        if (mDecoding || data == null) {
            return;
        }
        mDecoding = true;
        // The size is read here on the UI thread; the decode thread only gets the bytes and this
        // size.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = null;
                try {
                    // The whole frame is the crop. The first width*height bytes of the preview
                    // buffer are the luminance plane, which is 1280*720 = 921600 bytes for a
                    // 1280x720 preview; the chroma bytes after them are not read.
                    PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                            0, 0, size.width, size.height, false);
                    // A frame with no code throws, which is caught and leaves result null.
                    result = mReader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (Exception e) {
                    // 本帧无码
                } finally {
                    // The reader's state is reset after every attempt, hit or miss, so the next
                    // frame starts fresh.
                    mReader.reset();
                }
                final Result decoded = result;
                // Results go back to the UI thread because mDecoding, mCamera and the activity
                // methods are all used there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDecoding = false;
                        if (decoded != null) {
                            handleDecode(decoded.getText());
                        } else if (mCamera != null) {
                            mCamera.setOneShotPreviewCallback(CaptureActivity.this);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * 处理扫码结果
     */
    public void handleDecode(String resultString) {
        LogUtil.d("scan result=" + resultString);
        // A non-null calling activity means the screen was started for a result, so the text is
        // returned under "result" and no verification runs.
        if (getCallingActivity() != null) {
            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("result", resultString);
            resultIntent.putExtras(bundle);
            setResult(RESULT_OK, resultIntent);
            finish();
            return;
        }
        // The camera is closed before verification so no frames are decoded while it runs; every
        // branch that stays on this screen calls openCamera to resume scanning.
        closeCamera();
        codeVerify(resultString, new CodeVerifyListener() {
            @Override
            public void codeVerifyInfo(QrcTxnInfo qrcTxnInfo) {
                String qrcTypeNo = qrcTxnInfo.getQrcTypeNo();
                // 不支持个人付款码(QR01)；QR02转账，其他为支付(QR03动态下单，输入金额)
                if (StringUtil.isBlank(qrcTypeNo) || qrcTypeNo.equals("QR01")) {
                    showToast(getString(R.string.not_support_scan_code));
                    openCamera();
                    return;
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("qrcTxnInfo", qrcTxnInfo);
                intent.putExtra("bundle", bundle);
                // QR02 opens the transfer screen; any other accepted type opens the pay screen.
                if (qrcTypeNo.equals("QR02")) {
                    intent.setClass(getActivity(), OrderWithTransferActivity.class);
                } else {
                    intent.setClass(getActivity(), OrderWithPayActivity.class);
                    // fixOrInput is false only for QR03 and true for every other type that reaches
                    // this line.
                    intent.putExtra("fixOrInput", !qrcTypeNo.equals("QR03"));
                }
                startActivity(intent);
                // Finishing removes the scanner from the back stack, so leaving the order screen
                // does not return to it.
                finish();
            }

            @Override
            public void codeError(String codeMsg) {
                // The empty-string prefix turns a null message into the text "null" for the toast.
                showToast("" + codeMsg);
                openCamera();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the action bar's "more" view opens the extra scan options; other clicks are left to
        // the base class.
        if (v.getId() == R.id.ll_action) {
            toActivity(ScanPayMoreActivity.class);
        }
    }

    @Override
    protected Activity getActivity() {
        return this;
    }
}
