/*
 * Shows one popup anchored below a given view, in one of several layouts: a full-window titled
 * list (init, then popup), a filter list, two compact query lists shifted by a negative x offset,
 * and a history list with an optional clear area. Every mode builds an adapter from the same
 * mItemData strings and mCon value. Each one reports a tapped row's position through
 * OnChangeListDataInterface and then dismisses itself. Flags such as mSpecifiedWidth,
 * mSpecifiedHeight, mIsDuplicate and mIsClearHistory are read only when a show method builds its
 * view, so their setters must be called before it. The click handler is shared by the close, shade
 * and clear views.
 */
package com.valrobex.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.adapter.RightPopupWindowItem2Adapter;
import com.valrobex.adapter.RightPopupWindowItemAdapter;
import com.valrobex.utils.ScreenUtils;
import com.valrobex.utils.string.StringUtil;

import java.util.List;

public class RightDropDownPopupWindow extends PopupWindow implements View.OnClickListener {

	private Context mContext;

	/**
	 * Row labels passed to each adapter when a show method builds it; setData replaces this
	 * reference for later builds.
	 */
	private List<String> mItemData;

	/**
	 * Root of the layout most recently inflated by a show method. popup, popup(String) and
	 * showHistoryListPopup look up their views in it, so the matching layout must already be
	 * inflated.
	 */
	private View mContentView;

	private String mListTitle;

	/**
	 * Read only by popup(String). When true, mSelectePos is passed to the adapter's
	 * setIsRemoveDuplicate; mSelectePos is -1 from the constructor until setIsRemoveDuplicate sets
	 * it.
	 */
	private boolean mIsDuplicate;

	private int mSelectePos;

	private String mCon;

	private boolean mIsShowMainAcc;
	
	private boolean mSpecifiedWidth = false;

	/**
	 * When true, showHistoryList hides the clear area and showHistoryListPopup leaves tv_empty
	 * unwired, so the empty-card callback is not reachable through it.
	 */
	private boolean mIsClearHistory;
	
	private boolean mSpecifiedHeight = false;

	private OnChangeListDataInterface onChangeListDataInterface;

	private OnEmptyCardDataInterface onEmptyCardDataInterface;

	/**
	 * Row index handed to the filter adapter's setSelectPos; stays -1 unless setSelectPos is
	 * called.
	 */
	private int mCardSelectePos = -1;

	public RightDropDownPopupWindow(Context context, List<String> itemData, String con) {
		super();
		mSelectePos = -1;
		this.mContext = context;
		this.mItemData = itemData;
		this.mCon = con;
	}

	public void setData(List<String> itemData) {
		mItemData = itemData;
	}

	public void setIsRemoveDuplicate(boolean bol, int pos) {
		mIsDuplicate = bol;
		mSelectePos = pos;
	}

	public void setListTitle(String listTitle) {
		mListTitle = listTitle;
	}

	public void setOnChangeListDataInterface(OnChangeListDataInterface onChangeListDataInterface) {
		this.onChangeListDataInterface = onChangeListDataInterface;
	}

	public void setIsShowMainAcc(boolean isShowMainAcc) {
		this.mIsShowMainAcc = isShowMainAcc;
	}

	public void setOnEmptyCardDataInterface(OnEmptyCardDataInterface onEmptyCardDataInterface) {
		this.onEmptyCardDataInterface = onEmptyCardDataInterface;
	}
	
	public void setSpecifiedWidth(boolean mSpecifiedWidth) {
		this.mSpecifiedWidth = mSpecifiedWidth;
	}
	
	public void setSpecifiedHeight(boolean mSpecifiedHeight) {
		this.mSpecifiedHeight = mSpecifiedHeight;
	}

	public void setSelectPos(int cardSelectePos) {
		mCardSelectePos = cardSelectePos;
	}

	/**
	 * Inflates the titled list layout and shows it directly under parent at full window height.
	 * Width is parent's width when setSpecifiedWidth(true) was called, otherwise the full window
	 * width. This only creates the empty frame; popup or popup(String) must follow to fill it.
	 */
	public void init(View parent) {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = layoutInflater.inflate(R.layout.layout_right_list, null);
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int winWidth = windowManager.getDefaultDisplay().getWidth();
		int winHeight = windowManager.getDefaultDisplay().getHeight();
		int w = winWidth;
		int h = winHeight;
		setHeight(h);
		if(mSpecifiedWidth){
			setWidth(parent.getWidth());
		}else{
			setWidth(w);
		}
		setContentView(mContentView);
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null background is what lets the popup receive outside-touch and back-key
		// dismissal on older platform versions, which is why each show method sets one.
		setBackgroundDrawable(new BitmapDrawable());
		showAsDropDown(parent, 0, 0);
	}

	/**
	 * Fills the layout inflated by init. The title is set only when mListTitle is not blank;
	 * otherwise the layout's own text stays. Close and shade are wired to onClick, and a fresh
	 * adapter reports each row tap's position and then dismisses.
	 */
	public void popup() {
		TextView tvClose = (TextView) mContentView.findViewById(R.id.tv_close);
		View vHui = mContentView.findViewById(R.id.v_hui);
		if (StringUtil.isNotBlank(mListTitle)) {
			TextView tvType = (TextView) mContentView.findViewById(R.id.tv_type);
			tvType.setText(mListTitle);
		}
		vHui.setOnClickListener(this);
		tvClose.setOnClickListener(this);
		ListView lvDataDictionary = (ListView) mContentView.findViewById(R.id.lv_data_dictionary);
		RightPopupWindowItemAdapter popupAdapter = new RightPopupWindowItemAdapter(mContext, mItemData, mCon);
		popupAdapter.setIsShowMainAcc(mIsShowMainAcc);
		lvDataDictionary.setAdapter(popupAdapter);
		popupAdapter.setOnItemClickListener(new RightPopupWindowItemAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				onChangeListDataInterface.OnChangeData(position);
				if (null != RightDropDownPopupWindow.this) {
					RightDropDownPopupWindow.this.dismiss();
				}
			}
		});
	}

	/**
	 * Filter mode uses content height and parent-matching width and shows under parent with no
	 * offset. It binds the list after showAsDropDown and passes mCardSelectePos to the adapter.
	 * When mSpecifiedHeight is true, the list's layout height is fixed to five rows via
	 * getTotalHeightofListView.
	 */
	public void showFiltrateFrame(View parent) {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = layoutInflater.inflate(R.layout.layout_popup_frame, null);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(mContentView);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		showAsDropDown(parent);
		ListView lvDataDictionary = (ListView) mContentView.findViewById(R.id.lv_list);
		RightPopupWindowItem2Adapter popupAdapter = new RightPopupWindowItem2Adapter(mContext, mItemData, mCon, 40);
		popupAdapter.setSelectPos(mCardSelectePos);
		lvDataDictionary.setAdapter(popupAdapter);
		lvDataDictionary.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onChangeListDataInterface.OnChangeData(position);
				if (null != RightDropDownPopupWindow.this) {
					RightDropDownPopupWindow.this.dismiss();
				}
			}
		});
		// Returning false leaves every touch to the ListView's own scrolling and item-click
		// handling.
		lvDataDictionary.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		if(mSpecifiedHeight){
			getTotalHeightofListView(lvDataDictionary, 5);
		}
	}

	/**
	 * Query mode shows a fixed-width, content-height list below parent, offset by values computed
	 * by ScreenUtils.dip2px from -80 and 3. Unlike filter mode, it passes no selected row and
	 * never caps the list height.
	 */
	public void showQueryFrame(View parent) {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = layoutInflater.inflate(R.layout.layout_popup_frame_right, null);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setWidth(ScreenUtils.dip2px(mContext, 120));
		setContentView(mContentView);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		showAsDropDown(parent, ScreenUtils.dip2px(mContext, -80), ScreenUtils.dip2px(mContext, 3));
		ListView lvDataDictionary = (ListView) mContentView.findViewById(R.id.lv_list);
		RightPopupWindowItem2Adapter popupAdapter = new RightPopupWindowItem2Adapter(mContext, mItemData, mCon, 35);
		lvDataDictionary.setAdapter(popupAdapter);
		lvDataDictionary.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onChangeListDataInterface.OnChangeData(position);
				if (null != RightDropDownPopupWindow.this) {
					RightDropDownPopupWindow.this.dismiss();
				}
			}
		});
		lvDataDictionary.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	/**
	 * Uses the same layout as showQueryFrame, but builds the list before sizing the window. This
	 * lets getListViewHeight measure at most five rows for the popup height. The adapter must be
	 * set first, because that method reads it back from the ListView.
	 */
	public void showQueryFixFrame(View parent) {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = layoutInflater.inflate(R.layout.layout_popup_frame_right, null);
		ListView lvDataDictionary = (ListView) mContentView.findViewById(R.id.lv_list);
		RightPopupWindowItem2Adapter popupAdapter = new RightPopupWindowItem2Adapter(mContext, mItemData, mCon, 35);
		lvDataDictionary.setAdapter(popupAdapter);
		lvDataDictionary.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onChangeListDataInterface.OnChangeData(position);
				if (null != RightDropDownPopupWindow.this) {
					RightDropDownPopupWindow.this.dismiss();
				}
			}
		});
		lvDataDictionary.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		setHeight(getListViewHeight(lvDataDictionary, 5));
		setWidth(ScreenUtils.dip2px(mContext, 100));
		setContentView(mContentView);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new BitmapDrawable());
		showAsDropDown(parent, ScreenUtils.dip2px(mContext, -68), ScreenUtils.dip2px(mContext, 3));

	}

	/**
	 * @param listView
	 * @return 返回listView的高度
	 */
	public int getListViewHeight(ListView listView, int wantShowNum) {
		// Sums the measured heights of the first min(count, wantShowNum) rows, adds a divider
		// between each pair and 20 px extra. Example: 8 rows of 40 px, divider 1 and wantShowNum 5
		// give count 5 and 200 + 4 + 20 = 224. With no adapter the result is 0.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return 0;
		}
		int totalHeight = 0;
		int count;
		if (listAdapter.getCount() > wantShowNum) {
			count = wantShowNum;
		} else {
			count = listAdapter.getCount();
		}
		for (int i = 0; i < count; i++) {
			// Each row is created with a null convertView and measured unconstrained by measure(0,
			// 0), so these views exist only for sizing.
			View listItem = listAdapter.getView(i, null, listView);
			/** 获取子项View 的宽高 **/
			listItem.measure(0, 0);
			/** 统计所有子项的总高度 **/
			totalHeight += listItem.getMeasuredHeight();
		}

		return totalHeight + (listView.getDividerHeight() * (count - 1)) + 20;
	}

	/**
	 * Titled-list variant that always sets the given title and needs init to have inflated the
	 * layout first. Duplicate-removal settings go to the adapter only when mIsDuplicate is true.
	 * Taps are handled both by the adapter's listener and by the ListView's item listener; each
	 * reports the position and dismisses.
	 */
	public void popup(String typeName) {
		TextView tvType = (TextView) mContentView.findViewById(R.id.tv_type);
		tvType.setText(typeName);
		TextView tvClose = (TextView) mContentView.findViewById(R.id.tv_close);
		View vHui = mContentView.findViewById(R.id.v_hui);
		vHui.setOnClickListener(this);
		tvClose.setOnClickListener(this);
		ListView lvDataDictionary = (ListView) mContentView.findViewById(R.id.lv_data_dictionary);
		RightPopupWindowItemAdapter popupAdapter = new RightPopupWindowItemAdapter(mContext, mItemData, mCon);
		if (mIsDuplicate) {
			popupAdapter.setIsRemoveDuplicate(mIsDuplicate, mSelectePos);
		}
		popupAdapter.setIsShowMainAcc(mIsShowMainAcc);
		popupAdapter.setOnItemClickListener(new RightPopupWindowItemAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				onChangeListDataInterface.OnChangeData(position);
				if (null != RightDropDownPopupWindow.this) {
					RightDropDownPopupWindow.this.dismiss();
				}
			}
		});
		lvDataDictionary.setAdapter(popupAdapter);
		lvDataDictionary.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onChangeListDataInterface.OnChangeData(position);
				if (null != RightDropDownPopupWindow.this) {
					RightDropDownPopupWindow.this.dismiss();
				}
			}
		});
		lvDataDictionary.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	/**
	 * Receives the adapter position of the tapped row; the popup dismisses right after the call.
	 */
	public interface OnChangeListDataInterface {
		void OnChangeData(int pos);
	}

	public interface OnEmptyCardDataInterface {
		void OnEmptyCardData();
	}

	/**
	 * Shared by tv_close, v_hui, v_wu and tv_empty. Only tv_empty fires the empty-card callback
	 * first; every click, whichever view, then dismisses the popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_empty:// 清空数据
			onEmptyCardDataInterface.OnEmptyCardData();
			break;
		default:
			break;
		}
		this.dismiss();
	}

	public void setShowClear(boolean mIsClearHistory) {
		this.mIsClearHistory = mIsClearHistory;
	}

	/**
	 * History mode is two fifths of the window tall, e.g. 768 px on a 1920 px window, with width
	 * chosen as in init. Outside taps leave it open, so it closes through onClick, a row tap or an
	 * explicit dismiss. The clear area shows only when mIsClearHistory is false, and
	 * showHistoryListPopup then fills the list.
	 */
	public void showHistoryList(View parent, String msg) {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = layoutInflater.inflate(R.layout.layout_history_list, null);
		FrameLayout fl_empty = (FrameLayout) mContentView.findViewById(R.id.fl_empty);
		if (mIsClearHistory) {
			fl_empty.setVisibility(View.GONE);
		} else {
			fl_empty.setVisibility(View.VISIBLE);
		}

		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		int winWidth = windowManager.getDefaultDisplay().getWidth();
		int winHeight = windowManager.getDefaultDisplay().getHeight();
		int w = winWidth;
		int h = winHeight * 2 / 5;
		setHeight(h);
		if(mSpecifiedWidth){
			setWidth(parent.getWidth());
		}else{
			setWidth(w);
		}
		setContentView(mContentView);
		setFocusable(false);// 点击空白不会消失
		setOutsideTouchable(false);
		setBackgroundDrawable(new BitmapDrawable());
		showAsDropDown(parent, 0, 0);
		showHistoryListPopup(msg);
	}

	/**
	 * Sets tv_empty's text and click handler only when the clear area is visible. It then wires
	 * v_wu to onClick and attaches a fresh adapter with the same tap-then-dismiss behaviour as
	 * popup.
	 */
	public void showHistoryListPopup(String msg) {
		if (!mIsClearHistory) {
			TextView tvEmpty = (TextView) mContentView.findViewById(R.id.tv_empty);
			tvEmpty.setText(msg);
			tvEmpty.setOnClickListener(this);
		}
		View vWu = mContentView.findViewById(R.id.v_wu);
		vWu.setOnClickListener(this);
		ListView lvDataDictionary = (ListView) mContentView.findViewById(R.id.lv_data_dictionary);
		RightPopupWindowItemAdapter popupAdapter = new RightPopupWindowItemAdapter(mContext, mItemData, mCon);
		popupAdapter.setIsShowMainAcc(mIsShowMainAcc);
		lvDataDictionary.setAdapter(popupAdapter);
		popupAdapter.setOnItemClickListener(new com.valrobex.adapter.RightPopupWindowItemAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				onChangeListDataInterface.OnChangeData(position);
				if (null != RightDropDownPopupWindow.this) {
					RightDropDownPopupWindow.this.dismiss();
				}
			}
		});
	}
	
    /**
     * 设置ListView的总高度
     * @param listView
     * @param maxSize
     */
    public static void getTotalHeightofListView(ListView listView, int maxSize) {  
        // Sets the ListView's layout height instead of returning it. With maxSize 0 it measures
        // every row and adds dividers between them. Otherwise it assumes every row matches the
        // first and reserves maxSize rows plus maxSize dividers; example: first row 48 px, divider
        // 2, maxSize 5 gives 240 + 10 = 250.
        ListAdapter mAdapter = listView.getAdapter();  
        if (mAdapter == null) {  
            return;  
        }  
        int totalHeight = 0;  
        ViewGroup.LayoutParams params = listView.getLayoutParams();  
        if(maxSize == 0){
	        for (int i = 0, len = mAdapter.getCount(); i < len; i++) {  
	            View mView = mAdapter.getView(i, null, listView);  
	            mView.measure(  
	                    View.MeasureSpec.makeMeasureSpec(0,  
	                            View.MeasureSpec.UNSPECIFIED),  
	                            View.MeasureSpec.makeMeasureSpec(0,  
	                                            View.MeasureSpec.UNSPECIFIED));  
	            totalHeight += mView.getMeasuredHeight();  
	            // Recomputed on each pass, so only the value after the last row counts: the sum of
	            // all rows plus dividers for count - 1 gaps.
	            params.height = totalHeight  
	                    + (listView.getDividerHeight() * (mAdapter.getCount() - 1));  
	        }  
        }else{
            View mView = mAdapter.getView(0, null, listView);  
            mView.measure(  
                    View.MeasureSpec.makeMeasureSpec(0,  
                            View.MeasureSpec.UNSPECIFIED),  
                            View.MeasureSpec.makeMeasureSpec(0,  
                                            View.MeasureSpec.UNSPECIFIED));  
            totalHeight = mView.getMeasuredHeight()*maxSize;  
            params.height = totalHeight  
                    + (listView.getDividerHeight() * maxSize);  
        }

        // requestLayout makes the new height apply on the next layout pass.
        listView.setLayoutParams(params);
        listView.requestLayout();
    }  
}
