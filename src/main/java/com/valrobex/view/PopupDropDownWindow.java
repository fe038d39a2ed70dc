/*
 * Shows a list of strings as a drop-down popup under an anchor view, in one of two modes chosen by
 * setIsService before init. In single-choice mode each click is passed straight to
 * OnChangeListDataInterface. In multi-choice mode clicks toggle positions in a kept list, and a
 * reset and a confirm button hand that list to OnServiceListDataInterface. The mode, preset
 * positions, item count and size flags are only read when init runs, so they must be set first.
 * init inflates the layout, popup wires the list and its click handler, and setPopupHeight sizes
 * the window before it is shown.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.adapter.PopupDropDownWindowItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class PopupDropDownWindow extends PopupWindow {

	private Context mContext;
	private View mContentView;
	private List<String> mItemData;
	private ListView mPopupList;
	private PopupDropDownWindowItemAdapter mPopupAdapter;
	/**
	 * When true the popup takes the anchor view's width; otherwise it takes the full screen width.
	 */
	private boolean mSpecifiedWidth = false;
	/**
	 * When true, and wrap-content is off, the height is fixed at two fifths of the screen height
	 * instead of being measured from the items.
	 */
	private boolean mSpecifiedHeight = false;
	/**
	 * Position of the most recent click, or the one given to setPosition; in single-choice mode it
	 * is passed to the adapter together with mServiceLastPosition.
	 */
	private int mServiceCurPosition;
	/**
	 * Updated only at the end of each click, so during a click it still holds the previously
	 * clicked position.
	 */
	private int mServiceLastPosition;

	private OnChangeListDataInterface mOnChangeListDataInterface;
	private OnServiceListDataInterface mServiceListDataInterface;

	private boolean mIsShowServiceFilter = false;
	private RelativeLayout mRlServiceFilter;
	/**
	 * Takes precedence over both the specified height and the measured height.
	 */
	private boolean mIsHeightWrapContent = false;
	/**
	 * Selected positions in multi-choice mode; clicks keep each position at most once, and this
	 * same list object is what the listener receives.
	 */
	private ArrayList<Integer> mServicePositionList = new ArrayList<Integer>();

	/**
	 * Number of items measured for the height; zero or less means every item in the adapter.
	 */
	private int mShowItemCount;

	/**
	 * SHOW ITEM COUNT
	 *
	 * @param count
	 */
	public void setShowItemCount(int count) {
		this.mShowItemCount = count;
	}

	/**
	 * Copies the given positions into the kept list, so later changes to the caller's list are not
	 * seen here.
	 */
	public void setServicePosition(ArrayList<Integer> servicePositions) {
		mServicePositionList.clear();
		mServicePositionList.addAll(servicePositions);
	}

	public PopupDropDownWindow(Context context, List<String> itemData) {
		this.mContext = context;
		this.mItemData = itemData;
	}

	public void setOnChangeListDataInterface(
			OnChangeListDataInterface onchangeInterface) {
		mOnChangeListDataInterface = onchangeInterface;
	}

	public void setOnServiceListDataInterface(
			OnServiceListDataInterface onServiceInterface) {
		mServiceListDataInterface = onServiceInterface;
	}

	public interface OnChangeListDataInterface {
		public void OnChangeData(int position, View v);
	}

	public interface OnServiceListDataInterface {
		public void OnServiceData(ArrayList<Integer> servicePositions,
				boolean isReset);
	}

	public void setSpecifiedWidth(boolean sw) {
		mSpecifiedWidth = sw;
	}

	public void setSpecifiedHeight(boolean sh) {
		mSpecifiedHeight = sh;
	}

	/**
	 * The reset and confirm handlers call mServiceListDataInterface, so that listener must be set
	 * whenever the filter bar is shown.
	 */
	public void init(View v) {
		mContentView = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.layout_popup_window, null);

		mRlServiceFilter = (RelativeLayout) mContentView
				.findViewById(R.id.rl_service_filter);

		if (!mIsShowServiceFilter) {
			mRlServiceFilter.setVisibility(View.GONE);
		} else {
			mRlServiceFilter.setVisibility(View.VISIBLE);
			TextView tvReset = (TextView) mContentView
					.findViewById(R.id.tv_service_filter_reset);
			TextView tvComfirm = (TextView) mContentView
					.findViewById(R.id.tv_service_filter_comfirm);

			tvReset.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Clearing first means the listener receives an empty list with isReset true;
					// the popup stays open.
					reSetServiceFilter();
					mServiceListDataInterface
							.OnServiceData(mServicePositionList, true);
				}
			});

			tvComfirm.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Reports the current selection with isReset false, then closes the popup.
					mServiceListDataInterface.OnServiceData(mServicePositionList, false);
					dismiss();
				}
			});
		}

		// popup runs before showAsDropDown, so the window's width and height are already set when
		// it appears.
		popup(v);
		setContentView(mContentView);
		setFocusable(true);
		setOutsideTouchable(true);
		// The background, together with focusable and outside-touchable, lets a touch outside the
		// popup dismiss it.
		setBackgroundDrawable(new BitmapDrawable());
		showAsDropDown(v, 0, 0);
	}

	/**
	 * The list view and adapter are looked up or created only once and reused on later calls; the
	 * adapter is told the current mode and selection before the popup is sized.
	 */
	public void popup(View v) {
		if (mPopupList == null) {
			mPopupList = (ListView) mContentView.findViewById(R.id.popupitemlist);
		}
		if (mPopupAdapter == null) {
			mPopupAdapter = new PopupDropDownWindowItemAdapter(mContext,
					mItemData);
		}

		mPopupAdapter.setIsService(mIsShowServiceFilter);
		if (mIsShowServiceFilter) {
			mPopupAdapter.setServicePositions(mServicePositionList);
		} else {
			mPopupAdapter.setPosition(mServiceCurPosition, mServiceLastPosition);
		}

		// The adapter must be attached before setPopupHeight, which reads it back through
		// listview.getAdapter().
		mPopupList.setAdapter(mPopupAdapter);
		setPopupHeight(mPopupList, v);
		mPopupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {

				mServiceCurPosition = position;

				if (mIsShowServiceFilter) {
					// toggle the clicked position in the selection list
					Integer ls = null;
					for (Integer i : mServicePositionList) {
						if (mServiceCurPosition == i) {
							ls = i;
							break;
						}
					}
					// Removing the stored Integer object uses remove(Object); passing the int
					// position would remove by index instead. Example: with [2, 5], a click on 5
					// gives [2], then a click on 7 gives [2, 7].
					if (ls != null) {
						mServicePositionList.remove(ls);
					} else {
						mServicePositionList.add(position);
					}
					mPopupAdapter.setServicePositions(mServicePositionList);
					mPopupAdapter.notifyDataSetChanged();
				} else {
					mPopupAdapter.setPosition(mServiceCurPosition,
							mServiceLastPosition);
					mPopupAdapter.notifyDataSetChanged();
					// Every click is reported, including a repeat of the same position; this
					// handler does not dismiss the popup.
					mOnChangeListDataInterface.OnChangeData(position, view);
				}

				mServiceLastPosition = position;

			}
		});
	}

	/**
	 * Height is chosen in this order: wrap content, then two fifths of the screen, then the sum of
	 * the measured item heights plus one divider per item. Example: on a 1920-pixel-tall screen
	 * the fixed height is 1920 * 2 / 5 = 768.
	 */
	private void setPopupHeight(ListView listview, View v) {
		// 获取WindowManager
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// 获取屏幕的宽、高
		int winWidth = wm.getDefaultDisplay().getWidth();
		int winHeight = wm.getDefaultDisplay().getHeight();

		int w = winWidth;
		int h = winHeight * 2 / 5;

		if (mSpecifiedWidth) {
			setWidth(v.getWidth());
		} else {
			setWidth(w);
		}

		if (mIsHeightWrapContent) {
			setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		} else if (mSpecifiedHeight) {
			setHeight(h);
		} else {
			ListAdapter listAdapter = listview.getAdapter();
			// With no adapter the height is left unchanged.
			if (listAdapter != null) {
				int totalHeight = 0;
				int count = 0;
				// Example: mShowItemCount 0, five items 100 pixels tall and a 2-pixel divider give
				// 500 + 2 * 5 = 510.
				if (mShowItemCount <= 0) {
					count = listAdapter.getCount();
				} else {
					count = mShowItemCount;
				}
				for (int i = 0; i < count; i++) {
					View listItem = listAdapter.getView(i, null, listview);
					// measure(0, 0) passes unspecified specs, so each item reports its natural
					// height.
					listItem.measure(0, 0);
					totalHeight += listItem.getMeasuredHeight();
				}
				int divideHeight = listview.getDividerHeight() * count;
				// In multi-choice mode the filter bar's current height is added.
				if (mIsShowServiceFilter) {
					setHeight(totalHeight + divideHeight
							+ mRlServiceFilter.getHeight());
				} else {
					setHeight(totalHeight + divideHeight);
				}
			}

		}
	}

	/**
	 * Only the stored position changes; it reaches the adapter on the next popup call.
	 */
	public void setPosition(int position) {
		mServiceCurPosition = position;
	}

	public void setIsService(boolean is) {
		mIsShowServiceFilter = is;
	}

	/**
	 * Uses the adapter created in popup, so it must only run after init; it empties the selection
	 * and redraws the list without notifying the listener.
	 */
	public void reSetServiceFilter() {
		mPopupAdapter.setIsService(mIsShowServiceFilter);
		mServicePositionList.clear();
		mPopupAdapter.setServicePositions(mServicePositionList);
		mPopupAdapter.notifyDataSetChanged();
	}

	public boolean ismIsHeightWrapContent() {
		return mIsHeightWrapContent;
	}

	public void setmIsHeightWrapContent(boolean mIsHeightWrapContent) {
		this.mIsHeightWrapContent = mIsHeightWrapContent;
	}

}
