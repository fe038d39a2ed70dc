/*
 * Shows all images from the album helper's buckets in one grid, plus a take-photo action, and
 * sends either source to PhotoResizeActivity for cropping. A grid tap puts that image's path in
 * PhotoResizeActivity.sPath and starts the cropper. The camera action first has the camera write
 * to a file from getPath, then crops that file. When the cropper returns RESULT_OK, this activity
 * returns RESULT_OK to its caller and finishes; for album picks it also sets Bimp.path to the
 * chosen image. The pending camera path survives recreation through the saved state, and the scale
 * flag from the launching intent is forwarded to every cropper launch.
 */
package com.valrobex.view.pickphoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrobex.R;
import com.valrobex.activity.BaseActivity;
import com.valrobex.utils.ComUtil;
import com.valrobex.utils.FileUtil;
import com.valrobex.view.pickphoto.adapter.AlbumGridViewAdapter;
import com.valrobex.view.pickphoto.util.AlbumHelper;
import com.valrobex.view.pickphoto.util.Bimp;
import com.valrobex.view.pickphoto.util.ImageBucket;
import com.valrobex.view.pickphoto.util.ImageItem;
import com.valrobex.view.pickphoto.util.PublicWay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity {
    private GridView mGridView;
    private AlbumHelper mHelper;
    private List<ImageBucket> mContentList;
    private ArrayList<ImageItem> mDataList;
    private AlbumGridViewAdapter mAlbumGridAdapter;
    private String mCurrPicPath = null;
    /**
     * File the camera is told to write to. It is set in photo, saved in onSaveInstanceState and
     * restored in onCreate, so the result handler still has it if the activity was destroyed while
     * the camera was in front.
     */
    private String mCurrDepositPicPath = null;
    /**
     * Grid index of the last item sent to the cropper, read again when the crop result arrives.
     */
    private int mPosition;
    protected int keyMode;

    private static final int RESULT_REQUEST_CODE = 2;
    /**
     * Cropper request codes, which let the result handler tell a camera crop from an album crop;
     * the camera launch itself uses the literal code 1.
     */
    private static final int CLIPPING_IMAGE_CAMERA = 3;
    private static final int CLIPPING_IMAGE_ALBUM = 4;
    public static final int UPLOAD_IMAGE_DETERMINE = 5;

    /**
     * Intent extra read in onCreate, with a default of true when absent, and passed on to
     * PhotoResizeActivity.
     */
    public static final String EXTRA_CAN_CHANGE_SCALE = "extra_can_change_scale";

    private boolean mCanChangeScale = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restore the pending camera path before any result is delivered to this instance.
        if (savedInstanceState != null) {
            mCurrDepositPicPath = savedInstanceState.getString("curr_deposit_pic_path");
        }

        setContentView(R.layout.activity_album);

        PublicWay.activityList.add(this);

        Intent intent = getIntent();
        if (intent != null) {
            mCanChangeScale = intent.getBooleanExtra(EXTRA_CAN_CHANGE_SCALE, true);
        }

        init();
        initListener();
    }

    public void photo() {
        // The camera is started only when external storage is mounted; otherwise a toast is shown.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intentCamera = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            mCurrDepositPicPath = getPath();
            // getPath returns "" when no candidate location exists, and then the camera is not
            // started and nothing is shown.
            if (!mCurrDepositPicPath.equals("")) {
                // EXTRA_OUTPUT makes the camera save the full image to this file, which is why the
                // result handler uses mCurrDepositPicPath rather than the returned intent.
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCurrDepositPicPath)));
                startActivityForResult(intentCamera, 1);
                keyMode = 1;
            }
        } else {
            Toast.makeText(this, "The storage is not mounted!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("curr_deposit_pic_path", mCurrDepositPicPath);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_title_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // One intent is built up front, but only the camera case uses it.
        Intent intent = new Intent();
        switch (requestCode) {
            // Code 1 is the camera launch from photo.
            case 1:
                if (resultCode == RESULT_OK) {
                    intent.setClass(AlbumActivity.this, PhotoResizeActivity.class);
                    intent.putExtra(EXTRA_CAN_CHANGE_SCALE, mCanChangeScale);
                    // The cropper receives its path through the static sPath field, not an extra,
                    // so it must be set before the cropper starts.
                    PhotoResizeActivity.sPath = mCurrDepositPicPath;
                    startActivityForResult(intent, CLIPPING_IMAGE_CAMERA);
                }
                break;

            case CLIPPING_IMAGE_CAMERA:
                if (resultCode == RESULT_OK) {
                    // A non-OK result in either crop case leaves the grid open so the user can
                    // choose again.
                    setResult(RESULT_OK);
                    finish();
                }
                break;

            case CLIPPING_IMAGE_ALBUM:
                if (resultCode == RESULT_OK) {
                    // mPosition is the index stored by the item click, so Bimp.path gets the image
                    // that was just cropped.
                    Bimp.path = mDataList.get(mPosition).imagePath;
                    setResult(RESULT_OK);
                    finish();
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected Activity getActivity() {
        return this;
    }

    private void init() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        tvTitle.setText(getResources().getString(R.string.take_photo_title));


        llTitleBack.setOnClickListener(this);

        mHelper = AlbumHelper.getHelper();
        mHelper.init(getApplicationContext());

        // Flatten every bucket's image list into one list in bucket order; the adapter and item
        // clicks both index into this flat list.
        mContentList = mHelper.getImagesBucketList(true);
        mDataList = new ArrayList<ImageItem>();
        for (int i = 0; i < mContentList.size(); i++) {
            mDataList.addAll(mContentList.get(i).imageList);
        }
        mGridView = (GridView) findViewById(R.id.gv_album);
        mAlbumGridAdapter = new AlbumGridViewAdapter(this, mDataList);

        mAlbumGridAdapter.setTakePhotoListener(new AlbumGridViewAdapter.TakePhotoListener() {
            @Override
            public void takePhoto() {
                photo();
            }
        });

        mGridView.setAdapter(mAlbumGridAdapter);
    }

    private void initListener() {
        mAlbumGridAdapter.setOnItemClickListener(new AlbumGridViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Keep the index so onActivityResult can find the same item again.
                mPosition = position;
                Intent intent = new Intent(AlbumActivity.this, PhotoResizeActivity.class);
                PhotoResizeActivity.sPath = mDataList.get(position).getImagePath();
                intent.putExtra(EXTRA_CAN_CHANGE_SCALE, mCanChangeScale);
                startActivityForResult(intent, CLIPPING_IMAGE_ALBUM);
            }
        });
        mAlbumGridAdapter.setTakePhotoListener(new AlbumGridViewAdapter.TakePhotoListener() {
            @Override
            public void takePhoto() {
                photo();
            }
        });


    }


    // Returns the camera output path, or "" when no usable storage location exists.
    public String getPath() {
        // With an SD card the file goes under the FileUtil root. Otherwise three fixed paths are
        // probed in order (sdcard0, sdcard1, sdcard), and the first whose file already exists is
        // returned.
        if (ComUtil.hasSDCard()) {
            return FileUtil.getRootFilePath() + "HZSMKImage.jpg";
        } else {
            File file0 = new File("/storage/sdcard0/Android/data/com.kmfex.smartfex/HZSMKImage.jpg");
            if (!file0.exists()) {
                File file1 = new File("/storage/sdcard1/Android/data/com.kmfex.smartfex/HZSMKImage.jpg");
                if (!file1.exists()) {
                    File file = new File("/storage/sdcard/Android/data/com.kmfex.smartfex/HZSMKImage.jpg");
                    if (file.exists()) {
                        return "/storage/sdcard/Android/data/com.kmfex.smartfex/HZSMKImage.jpg";
                    } else {
                        return "";
                    }
                } else {
                    return "/storage/sdcard1/Android/data/com.kmfex.smartfex/HZSMKImage.jpg";
                }
            } else {
                return "/storage/sdcard0/Android/data/com.kmfex.smartfex/HZSMKImage.jpg";
            }
        }
    }
}
