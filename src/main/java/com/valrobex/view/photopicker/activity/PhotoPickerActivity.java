/*
 * Hosts a PhotoPickerFragment grid and sets it up from intent extras: the selection limit, whether
 * the camera tile shows, and whether scale can change. A check listener on the grid adapter
 * enforces the limit. A modal ListPopupWindow over the fragment's image directories lets the
 * title-bar action switch which directory the grid shows. The activity itself is the click
 * listener for the back and action views and handles both in onClick by view id.
 */
package com.valrobex.view.photopicker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valrobex.R;
import com.valrobex.activity.BaseFragmentActivity;
import com.valrobex.view.photopicker.adapter.PopupDirectoryListAdapter;
import com.valrobex.view.pickphoto.util.ImageBucket;
import com.valrobex.view.pickphoto.util.ImageItem;
import com.valrobex.view.photopicker.fragment.PhotoPickerFragment;

import java.util.List;

import me.iwf.photopicker.entity.Photo;
import me.iwf.photopicker.event.OnItemCheckListener;

/**
 * 照片选择器
 * 
 * 
 * 
 */
public class PhotoPickerActivity extends BaseFragmentActivity {
	
    /**
     * 默认_最大的照片数量
     */
    public final static int DEFAULT_MAX_COUNT = 9;
    /**
     * extra_最大的照片数量
     */
    public final static String EXTRA_MAX_COUNT = "MAX_COUNT";
    /**展示照相图标 */
    public final static String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    /**
     * A boolean extra, true when absent, passed to the fragment through setCanChangeScale.
     */
    public static final String EXTRA_CAN_CHANGE_SCALE = "extra_can_change_scale";
    /** 最大的照片数量 */
    private int maxCount = DEFAULT_MAX_COUNT;
    private PhotoPickerFragment pickerFragment;
    private ListPopupWindow listPopupWindow;
    /**
     * 弹出ListView 的Adapter
     */
    private PopupDirectoryListAdapter listAdapter;
    /**
     * 显示全部图片
     */
    private LinearLayout mLlAllPhotos;
    /**
     * 选择图片view
     */
    private View mLlChoosePhotos;

    private boolean mCanChangeScale = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_picker);
        initView();
    }

    /**
     * 初始化相应View 注册相应Listener
     */
    private void initView() {
        // 标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvAllPhoto = (TextView) findViewById(R.id.tv_action);
        tvAllPhoto.setText(getString(R.string.others_photo));
        mLlAllPhotos = (LinearLayout) findViewById(R.id.ll_action);
        mLlAllPhotos.setOnClickListener(this);
        // 选择图片
        mLlChoosePhotos = findViewById(R.id.view_choose_photos);
        tvTitle.setText(getString(R.string.take_photo_title));
        LinearLayout llTitleBack = (LinearLayout) findViewById(R.id.ll_title_back);
        llTitleBack.setOnClickListener(this);

        // A missing extra gives DEFAULT_MAX_COUNT, which is 9. A value of 1 or less puts the check
        // listener into single-choice mode.
        maxCount = getIntent().getIntExtra(EXTRA_MAX_COUNT, DEFAULT_MAX_COUNT);
        Intent intent = getIntent();
        if (intent != null) {
            mCanChangeScale = intent.getBooleanExtra(EXTRA_CAN_CHANGE_SCALE,
                    true);
        }
        boolean showCamera = getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA,
                true);
        // 照片选择片段
        pickerFragment = (PhotoPickerFragment) getSupportFragmentManager()
                .findFragmentById(R.id.photoPickerFragment);
        // The fragment is looked up by id in the layout set in onCreate, so initView must run
        // after setContentView.
        pickerFragment.setCanChangeScale(mCanChangeScale);
        pickerFragment.getPhotoGridAdapter().setShowCamera(showCamera);
        pickerFragment.getPhotoGridAdapter().setOnItemCheckListener(
                new OnItemCheckListener() {

                    @Override
                    public boolean OnItemCheck(int position, Photo photo,
                            final boolean isCheck, int selectedItemTotalCount) {

                        // total is the count after the tap. isCheck is the item's state before the
                        // tap, so unchecking subtracts one and checking adds one. With maxCount 9
                        // and 9 photos already selected, checking another gives 10, which is
                        // refused with a toast.
                        int total = selectedItemTotalCount
                                + (isCheck ? -1 : 1);
                        // In single-choice mode, any earlier selection is cleared and the tap is
                        // accepted without checking the limit.
                        if (maxCount <= 1) {
                        	// 单选时清空已选照片
                            List<ImageItem> photos = pickerFragment
                                    .getPhotoGridAdapter().getSelectedPhotos();
                            photos.clear();
                            pickerFragment.getPhotoGridAdapter()
                                    .notifyDataSetChanged();
                            return true;
                        }

                        if (total > maxCount) {
                            Toast.makeText(
                                    getActivity(),
                                    getString(R.string.over_max_count_tips,
                                            maxCount), Toast.LENGTH_LONG)
                                    .show();
                            // Returning false rejects the change, so the selection stays as it
                            // was.
                            return false;
                        }
                        return true;
                    }
                });
        // The adapter and the grid share the directory list from the fragment, so a popup position
        // is used directly as the grid's directory index.
        listAdapter = new PopupDirectoryListAdapter(getActivity(),
                pickerFragment.getDirectories());
        // 图片文件夹弹框
        listPopupWindow = new ListPopupWindow(getActivity());
        listPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
        listPopupWindow.setHeight(LayoutParams.MATCH_PARENT);
        listPopupWindow.setAnchorView(mLlChoosePhotos);
        listPopupWindow.setAdapter(listAdapter);
        listPopupWindow.setModal(true);
        listPopupWindow
                .setAnimationStyle(R.style.Animation_AppCompat_DropDownUp);
        listPopupWindow
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // Choosing a directory closes the popup and redraws the grid for that
                        // directory index.
                        listPopupWindow.dismiss();
                        pickerFragment.getPhotoGridAdapter()
                                .setCurrentDirectoryIndex(position);
                        pickerFragment.getPhotoGridAdapter()
                                .notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // 返回
        case R.id.ll_title_back:
            getActivity().finish();
            break;
        case R.id.ll_action:
            // The action view toggles the popup. It opens only when the fragment's directories
            // hold at least one image; otherwise a toast is shown.
            if (listPopupWindow.isShowing()) {
                listPopupWindow.dismiss();
            } else {
                List<ImageBucket> photoUpImageBuckets = pickerFragment.getDirectories();
                if (photoUpImageBuckets == null || photoUpImageBuckets.size() <= 0) {
                	showToast("暂无图片");
                } else {
                	// isNull becomes true once any bucket has a non-empty image list. Null or
                	// empty buckets leave it unchanged.
                	boolean isNull = false; // 是否有图片
                	for (int j = 0; j < photoUpImageBuckets.size(); j++) {
						ImageBucket bucket = photoUpImageBuckets.get(j);
						if (bucket != null && bucket.getImageList() != null && bucket.getImageList().size() > 0) {
							isNull = true;
						}
					}
                    if (isNull) {
                    	
                    	listPopupWindow.show();
                    } else {
                    	
                    	showToast("暂无图片");
                    }
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button acts like the back key.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public PhotoPickerActivity getActivity() {
        return this;
    }
}
