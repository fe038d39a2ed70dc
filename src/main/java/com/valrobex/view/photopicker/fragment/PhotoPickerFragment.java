/*
 * Shows the device's photo albums in a four-column staggered grid and lets the user either pick an
 * existing photo or take a new one with the camera. Either way, the chosen file is sent to
 * PhotoResizeActivity for cropping. Album loading is gated on storage permission in onResume and
 * onRequestPermissionsResult, while camera taps go through a permission check and a camera probe
 * before photo() runs. The image path reaches PhotoResizeActivity through its static sPath field,
 * set just before the activity starts. When cropping returns RESULT_OK, the host activity finishes
 * with RESULT_OK.
 */
package com.valrobex.view.photopicker.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrobex.R;
import com.valrobex.fragment.BaseFragment;
import com.valrobex.utils.ComUtil;
import com.valrobex.utils.FileUtil;
import com.valrobex.view.photopicker.adapter.PhotoGridAdapter;
import com.valrobex.view.pickphoto.util.ImageBucket;
import com.valrobex.view.photopicker.utils.ImageCaptureManager;
import com.valrobex.view.pickphoto.util.AlbumHelper;
import com.valrobex.view.pickphoto.activity.PhotoResizeActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.event.OnPhotoClickListener;

/**
 * 提供一个选择照片和打开照相机的页面
 */
public class PhotoPickerFragment extends BaseFragment {
    /**
     * Created in onCreate around the directories list, then attached to the RecyclerView and given
     * click listeners in onCreateView.
     */
    private PhotoGridAdapter photoGridAdapter;
    /**
     * Copied into every intent for PhotoResizeActivity as "extra_can_change_scale"; it is set only
     * through setCanChangeScale.
     */
    private boolean mCanChangeScale;
    /**
     * Refilled in place by the album callbacks rather than reassigned, so the reference handed to
     * PhotoGridAdapter in onCreate stays the one being updated.
     */
    private List<ImageBucket> directories;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0x02;
    /**
     * Supplies the camera intent and output path when the camera permission is granted through
     * onRequestPermissionsResult; its state is saved and restored with the fragment.
     */
    private ImageCaptureManager captureManager;
    /**
     * Request code for the storage prompt raised in onResume and handled in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE_CONTACTS = 2;//存储权限

    /**
     * Request code for PhotoResizeActivity, used for both grid picks and camera shots; a RESULT_OK
     * on it ends the host activity.
     */
    private static final int CLIPPING_IMAGE_CAMERA = 3;   //裁剪照片
    private static final int CLIPPING_IMAGE_ALBUM = 4;    //照片来自相册
    //获取存储保存图片
    private String mCurrDepositPicPath = null;
    protected int keyMode;
    public List<ImageBucket> getDirectories() {
        return directories;
    }
    private static final int REQUEST_TAKE_PHOTO_CONTACTS = 3;//相机

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera output path saved in onSaveInstanceState, so a capture that
            // outlived activity recreation can still be forwarded for cropping.
            mCurrDepositPicPath = savedInstanceState.getString("curr_deposit_pic_path");
        }
        directories = new ArrayList<ImageBucket>();
        photoGridAdapter = new PhotoGridAdapter(getActivity(), directories);
        captureManager = new ImageCaptureManager(getActivity());
    }
    private static final int WRITE_EXTERNAL_CAMERA_REQUEST_CODE = 0x05;
    @Override
    public void onResume() {
        super.onResume();
        // Without storage permission, the system prompt is raised and loading waits for
        // onRequestPermissionsResult; with it, albums load right away.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_STORAGE_CONTACTS);
            // requestPermissions answers asynchronously, so this check still sees the state from
            // before the prompt (-1 is PERMISSION_DENIED); on grant the dialog is dismissed in
            // onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
                showDialog(getString(R.string.can_not_get_the_photo), "\u597d");
            }
        } else {
            try {
                // The shared AlbumHelper is given a fresh callback on each resume; its results
                // replace the grid contents and trigger a full redraw.
                AlbumHelper helper = AlbumHelper.getHelper();
                helper.init(getActivity());
                helper.setGetAlbumList(new AlbumHelper.GetAlbumList() {
                    @Override
                    public void getAlbumList(List<ImageBucket> list) {
                        directories.clear();
                        directories.addAll(list);
                        photoGridAdapter.notifyDataSetChanged();
                    }
                });
                helper.execute(false);
            } catch (Exception e) {
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == -1) {
                    showDialog(getString(R.string.can_not_get_the_photo), "\u597d");
                }
            }

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_photo_picker, container, false);
        RecyclerView rvPhotos = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
        rvPhotos.setLayoutManager(layoutManager);
        rvPhotos.setAdapter(photoGridAdapter);
        rvPhotos.setItemAnimator(new DefaultItemAnimator());
        photoGridAdapter.setOnPhotoClickListener(new OnPhotoClickListener() {
            @Override
            public void onClick(View v, int position, boolean showCamera) {
                // With showCamera set, the position is shifted down by one before indexing the
                // path list, so position 3 maps to photos.get(2).
                final int index = showCamera ? position - 1 : position;
                List<String> photos = photoGridAdapter.getCurrentPhotoPaths();
                Intent intent = new Intent();
                intent.setClass(getActivity(), PhotoResizeActivity.class);
                intent.putExtra("extra_can_change_scale", mCanChangeScale);
                // The path is passed through a static field, not the intent, so it must be set
                // before startActivityForResult.
                PhotoResizeActivity.sPath = photos.get(index);
                startActivityForResult(intent, CLIPPING_IMAGE_CAMERA);
            }
        });

        photoGridAdapter.setOnCameraClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                // The camera permission prompt is raised only when permission is missing and
                // cameraIsCanUse() also succeeds; every other combination goes straight to
                // photo().
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED&&cameraIsCanUse()) {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.CAMERA},
                            WRITE_EXTERNAL_CAMERA_REQUEST_CODE);
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == -1) {
                        showDialog(getString(R.string.can_not_take_photo), "\u597d");
                    }
                } else {
                    photo();
                }
            }
        });

        return rootView;
    }

    /**
     * Probes the camera by opening it and writing back its own parameters. Any exception during
     * this gives false. An opened camera is always released before returning.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }
    /**
     * Launches the system camera only when external storage is mounted and getPath found a
     * location. The shot is written to that file, and request code 1 routes the result to
     * onActivityResult.
     */
    public void photo(){
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mCurrDepositPicPath = getPath();
            if(mCurrDepositPicPath != "") {
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCurrDepositPicPath)));
                startActivityForResult(intentCamera, 1);
                keyMode = 1;
            }
        }
    }
    /**
     * With an SD card the file sits under FileUtil's root path. Otherwise three fixed locations
     * are checked in order, and the first one where the file already exists wins. If none exists,
     * the empty literal is returned and photo() starts no camera.
     */
    public String getPath(){
        String path = "";
        if(ComUtil.hasSDCard()){
            path = FileUtil.getRootFilePath() + "HZSMKImage.jpg";
        }else {
            File file = new File("/storage/sdcard0/Android/data/com.kmfex.smartfex/HZSMKImage.jpg");
            if(file.exists()){
                path = "/storage/sdcard0/Android/data/com.kmfex.smartfex/HZSMKImage.jpg";
            }else{
                File file1 = new File("/storage/sdcard1/Android/data/com.kmfex.smartfex/HZSMKImage.jpg");
                if(file1.exists()){
                    path = "/storage/sdcard1/Android/data/com.kmfex.smartfex/HZSMKImage.jpg";
                }else{
                    File file2 = new File("/storage/sdcard/Android/data/com.kmfex.smartfex/HZSMKImage.jpg");
                    if(file2.exists()){
                        path = "/storage/sdcard/Android/data/com.kmfex.smartfex/HZSMKImage.jpg";
                    }else{
                        path = "";
                    }
                }
            }
        }
        return path;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE_CONTACTS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission Granted
                    AlbumHelper helper = AlbumHelper.getHelper();
                    helper.init(getActivity());
                    helper.setGetAlbumList(new AlbumHelper.GetAlbumList() {
                        @Override
                        public void getAlbumList(List<ImageBucket> list) {
                            directories.clear();
                            directories.addAll(list);
                            photoGridAdapter.notifyDataSetChanged();
                        }
                    });
                    helper.execute(false);
                    dismissShowDialog();
                } else {
                    showDialog(getString(R.string.can_not_take_photo), "\u597d");
                }
                break;
            case WRITE_EXTERNAL_CAMERA_REQUEST_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    try {
                        // On camera grant, ImageCaptureManager builds the capture intent and its
                        // output path replaces mCurrDepositPicPath. If building the intent throws
                        // IOException, the error dialog is shown.
                        Intent intent = captureManager.dispatchTakePictureIntent();
                        mCurrDepositPicPath = captureManager.getCurrentPhotoPath();
                        startActivityForResult(intent, 1);
                    } catch (IOException e) {
                        showDialog(getString(R.string.can_not_take_photo), "\u597d");
                    }
                    dismissShowDialog();
                } else {
                    showDialog(getString(R.string.can_not_get_the_photo), "\u597d");
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    public void setCanChangeScale(boolean canChangeScale) {
        mCanChangeScale = canChangeScale;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is a camera capture; its saved output path is passed on for cropping under
        // CLIPPING_IMAGE_CAMERA.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(getActivity(), PhotoResizeActivity.class);
            intent.putExtra("extra_can_change_scale", mCanChangeScale);
            PhotoResizeActivity.sPath = mCurrDepositPicPath;
            startActivityForResult(intent, CLIPPING_IMAGE_CAMERA);
        } else if (requestCode == CLIPPING_IMAGE_CAMERA && resultCode == Activity.RESULT_OK) {
            // Cropping finished with RESULT_OK, so the host activity passes RESULT_OK to its
            // caller and closes.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    public PhotoGridAdapter getPhotoGridAdapter() {
        return photoGridAdapter;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // captureManager and the camera output path keep their capture state across activity
        // recreation through the bundle; the path is restored in onCreate.
        captureManager.onSaveInstanceState(outState);
        outState.putString("curr_deposit_pic_path", mCurrDepositPicPath);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Hands the restored bundle back to captureManager, which pairs with the save in
        // onSaveInstanceState.
        captureManager.onRestoreInstanceState(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }
}
