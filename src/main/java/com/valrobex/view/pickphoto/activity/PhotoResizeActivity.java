/*
 * Loads the image at the static path sPath, scaled to fit the screen, into a CropImageView and
 * lets the user rotate it, crop it or reload it from the file before confirming. The working
 * bitmap lives in the static mAfterBitmap. Each edit reads it and replaces it. After RESULT_OK it
 * is the only carrier of the result, since setResult passes no data. recycleImage frees it. sPath
 * must be set before launch.
 */
package com.valrobex.view.pickphoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.utils.PictureUtil;

public class PhotoResizeActivity extends BaseActivity  {
	
	/**
	 * Left set after confirm so other code can read the edited image.
	 */
	public static Bitmap mAfterBitmap;
	private CropImageView mView;
	private TextView mTvCancel;
	private TextView mTvConfirm;
	private TextView mTvRote,mTvCrop,mTvRedo;
	
	/**
	 * Both the first load and redo decode from this path.
	 */
	public static String sPath;
	
	public static final String EXTRA_CAN_CHANGE_SCALE="extra_can_change_scale";
	/**
	 * Stays true when the intent has no such extra.
	 */
	private boolean mCanChangeScale=true;
	
	/**
	 * Together with mHeight, caps the decode size for the first load and for redo.
	 */
	private int mWidth;
	private int mHeight;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_resize);
        mView=(CropImageView) findViewById(R.id.cIv_resize);
        mTvConfirm=(TextView) findViewById(R.id.tv_finish);
        mTvCancel=(TextView) findViewById(R.id.tv_cancel);
        mTvRote=(TextView) findViewById(R.id.tv_rote);
        mTvCrop=(TextView) findViewById(R.id.tv_crop);
        mTvRedo=(TextView) findViewById(R.id.tv_redo);
        
        
        WindowManager wm = this.getWindowManager();
		mWidth = wm.getDefaultDisplay().getWidth();
		// Leaves 100 density-independent pixels free, for example 1920 - 100 * 3 = 1620 on a
		// 1920-pixel display with density 3.
		mHeight = (int) (wm.getDefaultDisplay().getHeight()-100 * getResources().getDisplayMetrics().density);
		long size=PictureUtil.getAutoFileOrFilesSize(sPath);
		mAfterBitmap=PictureUtil.getSmallBitmap(size, sPath, mWidth, mHeight);
		// A positive size with a null bitmap means the file exists but did not decode; size zero
		// is reported as a missing file.
		if(size>0 && mAfterBitmap==null){
			showToast(getString(R.string.photo_is_too_big));
			finish();
		}else if(size==0){
			showToast(getString(R.string.photo_not_exist));
			finish();
		}
		Drawable drawable = new BitmapDrawable(mAfterBitmap);
		Intent intent=getIntent();
		if(intent!=null){
			mCanChangeScale=intent.getBooleanExtra(EXTRA_CAN_CHANGE_SCALE,true);
		}
		mView.setDrawable(drawable, 358, 441,mCanChangeScale);
		
		mTvRote.setOnClickListener(this);
		mTvCrop.setOnClickListener(this);
		mTvRedo.setOnClickListener(this);
		mTvConfirm.setOnClickListener(new View.OnClickListener() {

			@Override    
			public void onClick(View v) {
				// Confirm keeps only the cropped area, not the whole bitmap.
				mAfterBitmap=mView.getCropImage();
				System.gc();
				setResult(RESULT_OK);
				finish();
			}
		});

		mTvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
	}
	
	@Override
	protected Activity getActivity() {
		return this;
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.tv_crop:
			mAfterBitmap=mView.getCropImage();
			setDrawable();
			break;
		case R.id.tv_rote:
			// Rotates the current bitmap by 90 degrees each tap, so four taps return to the start.
			mAfterBitmap=mView.roteImageView(90, mAfterBitmap);
			setDrawable();
			break;
		case R.id.tv_redo:
			// Discards all edits by decoding the file again at the screen-capped size.
			long size=PictureUtil.getAutoFileOrFilesSize(sPath);
			mAfterBitmap=PictureUtil.getSmallBitmap(size, sPath, mWidth, mHeight);
			if(mAfterBitmap==null){
				showToast(getString(R.string.photo_is_too_big));
				finish();
			}else if(size==0){
				showToast(getString(R.string.photo_not_exist));
				finish();
			}else{
				setDrawable();
			}
			break;
		}
	}
	
	/**
	 * Rebuilds the view from mAfterBitmap with the same numbers as onCreate, so the next edit
	 * starts from the new bitmap.
	 */
	private void setDrawable(){
		Drawable drawable = new BitmapDrawable(mAfterBitmap);
		mView.setDrawable(drawable, 358, 441,mCanChangeScale);
	}
	
	/**
	 * Nulls the field after recycling, so a second call does nothing.
	 */
	public static void recycleImage(){
		if(mAfterBitmap!=null && !mAfterBitmap.isRecycled()){
			mAfterBitmap.recycle();
			mAfterBitmap=null;
			System.gc();
		}
	}
}
