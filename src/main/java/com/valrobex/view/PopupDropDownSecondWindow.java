/*
 * Shows a two-level picker as a drop-down under an anchor view: a list of groups and the items of
 * the selected group. The caller passes group names and one item list per group, may set the size
 * flags and both callbacks, then calls init. init inflates the layout, wires both lists through
 * popup, sizes the window and shows it. Selection lives in fields that outlive each display: the
 * current group and one remembered item position per group, updated by both click handlers and
 * setPosition.
 */
package com.valrobex.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valrobex.R;
import com.valrobex.adapter.PopupDropDownWindowItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PopupDropDownSecondWindow extends PopupWindow{
	
	private boolean mbSpecifiedWidth = false;
	private boolean mbSpecifiedHeight = false;
	private Context mContext;
	private View mContentView;
	private int mCurrentGroupPosition = 0;
	private int mCurrentItemPosition = 0;
	/**
	 * Remembered item per group; with only two slots, group indices above 1 are out of range here.
	 */
	private int[]mCurrentItemPositions = {0,0};
	/**
	 * Previous selections, passed to the adapters alongside the current ones.
	 */
	private int mLastItemPosition;
	private int mLastGroupPosition = 0;
	private OnChangeParentInterface mOnChangeParentInterface;
	private OnChangeItemInterface mOnChangeItemInterface;
	private List<String> mParentData;
	private List<List<String>> mItemData;
	
	public PopupDropDownSecondWindow(Context mContext,List<String> parentData, List<List<String>> itemData){
		this.mContext = mContext;
		this.mParentData = parentData;
		this.mItemData = itemData;
	}
	
	public void setOnChangeParentInterface(OnChangeParentInterface onChangeParentInterface) {
		mOnChangeParentInterface = onChangeParentInterface;
    }
	
	public void setOnChangeItemInterface(OnChangeItemInterface onChangeItemInterface) {
		mOnChangeItemInterface = onChangeItemInterface;
    }
    
	/**
	 * 是否指定PopupWindow组件宽度
	 * @param b
	 */
	public void setSpecifiedWidth(boolean b) {
		this.mbSpecifiedWidth = b;
	}
	
	/**
	 * 是否指定PopupWindow组件高度
	 * @param b
	 */
	public void setSpecifiedHeight(boolean b) {
		this.mbSpecifiedHeight = b;
	}
	
	/**
	 * PopupWindow初始化函数
	 */
	public void init(View v){
		// Inflation comes first because popup looks up both lists in mContentView; popup also sets
		// the size before showAsDropDown opens the window at zero offset below v.
		mContentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.layout_popup_item_window, null);
		popup(v);
        setContentView(mContentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        showAsDropDown(v,0,0);
	}
	
	/**
	 * PopupWindow初始化操作函数
	 */
	public void popup(View v) {
		final ListView popupParentList = (ListView)mContentView. findViewById(R.id.popupparentlist);
    	final ListView popupItemList = (ListView) mContentView.findViewById(R.id.popupitemlist);
    	final PopupDropDownWindowItemAdapter popupParentAdapter = new PopupDropDownWindowItemAdapter(mContext,mParentData);
        // mItemData must hold an entry for mCurrentGroupPosition, since the item list starts with
        // that group's data.
        final PopupDropDownWindowItemAdapter popupItemAdapter = new PopupDropDownWindowItemAdapter(mContext,mItemData.get(mCurrentGroupPosition));
        // 设置popupwindow上的父级条目的选中项
        popupParentAdapter.setIsSecondItem(false);
        popupParentAdapter.setPosition(mCurrentGroupPosition,mLastGroupPosition);
        popupParentList.setAdapter(popupParentAdapter);
        setPopupHeight(popupParentList,v);
        // 处理popupwindow上的父级条目的事件
        popupParentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> ad, View view, int position, long id) {
            	// Re-clicking the selected group is ignored; otherwise the item list switches to
            	// the new group's data with its remembered item highlighted. Both callbacks must
            	// be set before any click, as they are called directly.
            	if(mCurrentGroupPosition != position){
            		mCurrentGroupPosition = position;
                    // 设置popupwindow上的父级条目的选中项
                    popupParentAdapter.setPosition(mCurrentGroupPosition,mLastGroupPosition);
                    popupParentAdapter.notifyDataSetChanged();
                    popupParentList.setAdapter(popupParentAdapter);
                    // 设置popupwindow上的子条目项的选中项
                    popupItemAdapter.setPosition(mCurrentItemPositions[mCurrentGroupPosition],0);
                    popupItemAdapter.setData(mItemData.get(position));
                    popupItemAdapter.notifyDataSetChanged();
                    // 主界面自带的回调父级条目项事件
                    mOnChangeParentInterface.OnChangeParentData(position,view);
                    // Updated only after the adapter call, so that call still sees the previous
                    // group as last.
                    mLastGroupPosition = position; 
            	}
            }
        });
        // 设置popupwindow上的子级左右项条目项的选中项
        
        popupItemAdapter.setIsSecondItem(true);
        popupItemAdapter.setPosition(mCurrentItemPositions[mCurrentGroupPosition],mLastItemPosition);
        popupItemList.setAdapter(popupItemAdapter);
        setPopupHeight(popupItemList,v);
        popupItemList.setBackgroundColor(mContext.getResources().getColor(R.color.cBackground));
        // 处理popupwindow上的子条目项的事件
        popupItemList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> ad, View view, int position, long id) {
            	// Fires the item callback even for the already selected row and stores the choice
            	// so it is restored on returning to this group.
            	mCurrentItemPositions[mCurrentGroupPosition] = position;
                //设置popupwindow上的子级左右项条目项的选中项
                popupItemAdapter.setPosition(position,mLastItemPosition);
                popupItemAdapter.setData(mItemData.get(mCurrentGroupPosition));
                popupItemAdapter.notifyDataSetChanged();
                //主界面自带的回调子级条目项事件
                mOnChangeItemInterface.OnChangeItemData(position,view);
                mLastItemPosition = position;
            }
        });
    }
	
	/**
	 * 设置ListView的高度
	 * @param v
	 */
	private void setPopupHeight(ListView listView, View v ) {
		// Called once per list, and each call overwrites the window size, so the item list decides
		// the final size. Height covers as many rows as the shortest group, e.g. 4 rows of 48 px
		// with 1 px dividers give 4*48 + 4 + 1 = 197 px, or a third of the screen when
		// mbSpecifiedHeight is set.
		WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int winWidth = manager.getDefaultDisplay().getWidth();
		int winHeight = manager.getDefaultDisplay().getHeight();
		int w;
		if(mbSpecifiedWidth){
			w = v.getWidth();
			setWidth(w);
		}else{
			w = winWidth;
			setWidth(w);
		}
		List<Integer> itemSize = new ArrayList<Integer>();
		for (int i = 0; i < mItemData.size(); i++) {
			itemSize.add(mItemData.get(i).size());
		}
		// Collections.min throws NoSuchElementException when mItemData is empty.
		int size = Collections.min(itemSize);
		ListAdapter listAdapter = listView.getAdapter();
		if(listAdapter != null){
			int totalHeight = 0;
			for (int i = 0,len = size;i < len; i++) {
				// Only row 0 is measured, so each row counts at that row's natural height.
				View listItem = listAdapter.getView(0, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			
			int divideHeight = (listView.getDividerHeight() * size);
			if(mbSpecifiedHeight){
				int h =  winHeight/3;
				setHeight(h);
			}else{
				setHeight(totalHeight + divideHeight + 1);
			}
		}
	}
	
	/**
	 * Only stores the values for the next popup call; an already shown window is not refreshed.
	 */
	public void setPosition(int CurrentGroupPosition,int CurrentitemPosition ){
		mCurrentGroupPosition = CurrentGroupPosition ;
		mCurrentItemPositions[mCurrentGroupPosition] = CurrentitemPosition;
	}
	
	/**
	 * PopupWindow回调父级条目项事件接口
	 */
	public interface OnChangeParentInterface {
		public void OnChangeParentData(int position,View v);
    }
	
	/**
	 * PopupWindow回调子级条目项事件接口
	 */
	public interface OnChangeItemInterface {
        public void OnChangeItemData(int position,View v);
    }
}
