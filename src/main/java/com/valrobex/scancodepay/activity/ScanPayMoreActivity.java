/*
 * Offers two ways to enter a payment code besides the camera: picking a QR image from the album,
 * or typing a barcode. A picked image's URI is resolved to a file path, decoded with
 * QRCodePayActivityEx.parseQRcodeBitmap and checked through codeVerify, and the code type returned
 * decides which screen opens next. When decoding finds nothing, the transfer screen opens with
 * codeError set, and a successful return from it reopens the album picker.
 */
package com.valrobex.scancodepay.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.Result;
import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.scancodepay.been.QrcTxnInfo;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.string.StringUtil;

/**
 * 选择更多中转账和支付等
 */
public class ScanPayMoreActivity extends BaseActivity {
	
	/**
	 * Request code for the album chooser; the result handler also launches the chooser again with
	 * it after request 90 returns.
	 */
	private static final int CHOOSE_PIC = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_pay_more);

		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
		llTitleBack.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getResources().getString(R.string.info_more));
		// 从相册中获取
		LinearLayout llQrFromAlbum = (LinearLayout) findViewById(R.id.ll_qr_from_album);
		llQrFromAlbum.setOnClickListener(this);
		// 输入条形码
		LinearLayout llInputBarCode = (LinearLayout) findViewById(R.id.ll_input_bar_code);
		llInputBarCode.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_title_back:
			finish();
			break;
		case R.id.ll_qr_from_album:
			// 打开系统相册
			Intent intentPic = new Intent();
			intentPic.setAction(Intent.ACTION_PICK);
			intentPic.setType("image/*");
			Intent wrapperIntentPic = Intent.createChooser(intentPic, "选择二维码图片");
			startActivityForResult(wrapperIntentPic, CHOOSE_PIC);
			break;
		case R.id.ll_input_bar_code:
			toActivity(BarCodeVerifyActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected Activity getActivity() {
		return this;
	}
	/**
	 * 扫码图片失败
	 * 连接中转账
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers and screens are ignored, so only RESULT_OK results reach the switch.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// choose_pic
			case CHOOSE_PIC:
				String pictureFilePath = null;
				String[] projection = { MediaStore.Images.ImageColumns.DATA };
				projection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.PICASA_ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.TITLE, MediaStore.Images.Media.SIZE,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME };

				// Looks the image up by its URI and reads the DATA column as the file path; when
				// there is no cursor or no row, the URI's own path is used instead.
				Cursor cursor = getActivity().getContentResolver().query(data.getData(), projection, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					int file_Uri = columnIndex;
					System.out.println(file_Uri);
					pictureFilePath = cursor.getString(columnIndex);
					cursor.close();
				} else {
					pictureFilePath = data.getData().getPath();
				}
				// 从图片中解析二维码，成功则可求得Result对象
				Result result = QRCodePayActivityEx.parseQRcodeBitmap(pictureFilePath);
				if (result != null) {
					LogUtil.d("json=" + result.toString());
					codeVerify(result.toString(), new CodeVerifyListener() {
						@Override
						public void codeVerifyInfo(QrcTxnInfo qrcTxnInfo) {
							// A blank type and QR01 are refused with a toast. QR02 goes to
							// OrderWithTransferActivity, and every other type goes to
							// OrderWithPayActivity, with the checked info stored in a Bundle under
							// "bundle".
							String qrcTypeNo = qrcTxnInfo.getQrcTypeNo();
							if (StringUtil.isNotBlank(qrcTypeNo)) {
								if (qrcTypeNo.equals("QR01")) { // 不支持个人付款码
									showToast(getString(R.string.not_support_scan_code));
								} else {
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									bundle.putSerializable("qrcTxnInfo", qrcTxnInfo);
									intent.putExtra("bundle", bundle);
									// 中转账
									if (qrcTypeNo.equals("QR02")) {
										intent.setClass(getActivity(), OrderWithTransferActivity.class);
									} else { // 支付
										// fixOrInput is false only for QR03; QR04 and QR05 set it
										// to true explicitly, and any other type keeps the default
										// of true.
										boolean fixOrInput = true;// 二维码(
																	// 固定金额
																	// 、 动态下单)
										if (qrcTypeNo.equals("QR03")) { // 动态二维码
											fixOrInput = false;
										} else if (qrcTypeNo.equals("QR04") || qrcTypeNo.equals("QR05")) {// 静态二维码
											fixOrInput = true;
										}
										intent.setClass(getActivity(), OrderWithPayActivity.class);
										intent.putExtra("fixOrInput", fixOrInput);
									}
									startActivity(intent);
								}
							} else {
								showToast(getString(R.string.not_support_scan_code));
							}
						}

						@Override
						public void codeError(String errorMsg) {
							// Check failures show the error message in a dialog rather than a
							// toast.
							showDialog(errorMsg, getString(R.string.explain_ok));
						}
					});
				} else {
					// 扫码失败
					Intent intent = new Intent();
					// 跳转中转账
					intent.setClass(getActivity(), OrderWithTransferActivity.class);
					intent.putExtra("codeError", true);
					// Request code 90 brings a successful return to the case below, which reopens
					// the album picker.
					startActivityForResult(intent, 90);
				}
				break;
			case 90:
				// 打开系统相册
				Intent intentPic2 = new Intent();
				intentPic2.setAction(Intent.ACTION_PICK);
				intentPic2.setType("image/*");
				Intent wrapperIntentPic2 = Intent.createChooser(intentPic2, "选择二维码图片");
				// Reuses CHOOSE_PIC so the new pick goes through the same decoding path.
				startActivityForResult(wrapperIntentPic2, CHOOSE_PIC);
				break;
			default:
				break;
			}
		}
	}
}
