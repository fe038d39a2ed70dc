/*
 * Builds a focusable popup with a draggable grid of nine service shortcuts and opens the matching
 * screen when a cell is tapped. The constructor inflates the layout, sizes the window and calls
 * initView. initView fills mData with one Item per name, attaches icons by index, pads the list to
 * whole rows of three and hands it to the adapter. The click listener maps grid positions straight
 * to the order of mNames, so reordering names means editing the icon block and the switch as well.
 * Two entries check the shared login state first and otherwise route to the login screen.
 */
package com.valrobex.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.Toast;

import com.valrobex.R;
import com.valrobex.activity.AccountRechargeActivity;
import com.valrobex.activity.BusinessSitesActivity;
import com.valrobex.activity.CardTransactionQueryActivity;
import com.valrobex.activity.ServiceSitesActivity;
import com.valrobex.adapter.ServiceDragGridAdapter;
import com.valrobex.adapter.ServiceDragGridAdapter.Item;
import com.valrobex.claims.activity.CardReplace1StepActivity;
import com.valrobex.claims.activity.ClaimsQueryActivity;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.login.activity.CitizenCardLoginActivity;
import com.valrobex.nfc.activity.NFCMainActivity;
import com.valrobex.reportloss.activity.CardReportLossActivity;
import com.valrobex.walletlossquery.activity.OpenWalletLossActivity;

import java.util.ArrayList;

public class HomeSMKServicePopupWindow extends PopupWindow {

	private Context mContext;
	private DragGridView mGvHomeMenu;
	private View mConentView;
	/**
	 * Backing list for the grid; indices 0 to 8 line up with mNames, the icon assignments and the
	 * switch cases in the click listener.
	 */
	private ArrayList<Item> mData;
	private ServiceDragGridAdapter mGridAdapter;

	private String[] mNames;

	private ScrollView mSlHomeMenu;

	public HomeSMKServicePopupWindow(Context context) {
		mContext = context;
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Width is a fixed 240 dp in pixels, e.g. 480 px at density 2.0; height wraps the content,
		// whose scroll area initView may cap.
		mConentView = inflater.inflate(
				R.layout.layout_home_smk_service_popup_window, null);
		// 设置弹出窗体的宽
		this.setWidth((int) (240 * mContext.getResources()
				.getDisplayMetrics().density));
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(new BitmapDrawable());
		initView();
		setContentView(mConentView);
	}

	/**
	 * One toast is reused, so a new message replaces the shown text instead of queueing another
	 * toast.
	 */
	private Toast mToast;

	private void initView() {

		mSlHomeMenu = (ScrollView) mConentView.findViewById(R.id.sl_home_menu);

		mGvHomeMenu = (DragGridView) mConentView
				.findViewById(R.id.gv_home_menu_pop_window);
		mGridAdapter = new ServiceDragGridAdapter(mContext, mGvHomeMenu);

		mData = new ArrayList<Item>();

		mNames = new String[] { "卡交易查询", "账户充值", "市民卡补换", "申领查询", "钱包挂失开通", "市民卡挂失",
				"服务网点", "商户网点", "NFC" };
		for (int i = 0; i < mNames.length; i++) {
			// Item is an inner class of the adapter, so each instance is created through it;
			// priority starts as the index, and packageName appends the index to a fixed prefix,
			// e.g. index 3 gives "com.valrobex3".
			Item item = mGridAdapter.new Item();
			item.strText = mNames[i];
			item.packageName = "com.valrobex" + i;

			item.priority = i;
			mData.add(item);
		}

		// Icons are set by fixed index, so this block needs at least nine items in exactly this
		// order.
		mData.get(0).iImageID = R.drawable.ic_home_kjycx;
		mData.get(1).iImageID = R.drawable.ic_home_zhcz;
		mData.get(2).iImageID = R.drawable.ic_home_smkbh;
		mData.get(3).iImageID = R.drawable.ic_home_slcx;
		mData.get(4).iImageID = R.drawable.ic_home_qbgsgn;
		mData.get(5).iImageID = R.drawable.ic_home_smkgs;
		mData.get(6).iImageID = R.drawable.ic_home_service_sites;
		mData.get(7).iImageID = R.drawable.ic_home_shwd;
		mData.get(8).iImageID = R.drawable.ic_home_nfc;

		// Padding runs after icons are assigned by index and before the list reaches the adapter;
		// padding cells carry only blank text.
		addEmptyNode();
		mGridAdapter.addItem(mData);
		mGvHomeMenu.setAdapter(mGridAdapter);
		mGridAdapter.notifyDataSetChanged();
		// Only more than six names, i.e. more than two full rows of three, get a fixed-height
		// scroll area; with nine names this always runs.
		if (mNames.length > 6) {

			setGridViewHeight(mGvHomeMenu, mSlHomeMenu);
		}

		mGvHomeMenu.setOnItemClickListener(new DragGvOnItemClickListener());
	}

	/**
	 * Sizes the scroll container, not the grid, to two and a half rows of the first cell's height,
	 * e.g. a 100 px cell gives 200 + 50 = 250 px; nothing changes when the grid has no adapter.
	 */
	public void setGridViewHeight(GridView gridView, ScrollView slHomeMenu) {

		ListAdapter listAdapter = gridView.getAdapter();

		// get listAdapter
		if (listAdapter != null) {
			int totalHeight = 0;
			// Measuring with 0, 0 gives the natural size of cell 0 only, so every row is assumed
			// to share its height.
			View listItem = listAdapter.getView(0, null, gridView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			int col = 2;
			// 显示两行半的高度
			totalHeight += (listItem.getMeasuredHeight() * col + listItem
					.getMeasuredHeight() / 2);
			ViewGroup.LayoutParams params = slHomeMenu.getLayoutParams();
			params.height = totalHeight;
			slHomeMenu.setLayoutParams(params);
		}
	}

	protected void showToast(String data) {
		if (data == null)
			data = "";

		if (mToast == null)
			mToast = Toast.makeText(mContext, data, Toast.LENGTH_SHORT);
		else
			mToast.setText(data);

		mToast.show();
	}

	/***
	 * 在数据列表中添加空节点
	 */
	protected ArrayList<Item> addEmptyNode() {

		// Counts blank cells needed to fill the last three-column row: 9 items gives 0, 10 gives
		// 2, 11 gives 1.
		int count = mData.size();
		int col = 3;
		count = count % col == 0 ? 0 : col - count % col;

		Item item = null;
		for (int i = 0; i < count; i++) {
			item = mGridAdapter.new Item();
			item.strText = "  ";
			// Appending keeps real items at their indices so the click switch still matches.
			mData.add(mData.size(), item);
		}

		return mData;
	}

	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent) {

		// Placed in screen coordinates with gravity 0: anchor position plus its layout-param size
		// plus 15 dp across and 42 dp down; layout-param sizes are pixels only when the anchor
		// declares a fixed size.
		int[] viewLocation = new int[2];
		parent.getLocationOnScreen(viewLocation);
		showAtLocation(parent, 0,
				viewLocation[0]
						+ parent.getLayoutParams().width
						+ (int) (15 * mContext.getResources()
								.getDisplayMetrics().density),
				viewLocation[1]
						+ parent.getLayoutParams().height
						+ (int) (42 * mContext.getResources()
								.getDisplayMetrics().density));

	}

	/**
	 * Positions without a case, such as padding cells, do nothing.
	 */
	class DragGvOnItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent i = new Intent();
			switch (position) {
			case 0:
				i.setClass(mContext, CardTransactionQueryActivity.class);
				mContext.startActivity(i);
				break;
			case 1:
				i.setClass(mContext, AccountRechargeActivity.class);
				mContext.startActivity(i);
				break;
			case 2:
				// Without login, a toast asks the user to log in and the login screen opens with
				// activityType 73 and userSystem "0031".
				if (UserSaveDataGlobal.getLoginState()) {
					i.setClass(mContext, CardReplace1StepActivity.class);
					i.putExtra("isCardApply", false);
					mContext.startActivity(i);
				} else {

					showToast(mContext.getString(R.string.please_login));
					Intent inReplace = new Intent(mContext,
							CitizenCardLoginActivity.class);
					inReplace.putExtra("activityType", 73);
					inReplace.putExtra("userSystem", "0031");
					mContext.startActivity(inReplace);
				}

				break;
			case 3:
				i.setClass(mContext, ClaimsQueryActivity.class);
				mContext.startActivity(i);
				break;
			case 4:
				// Same gate with the test inverted; the login screen gets activityType 110 and
				// userSystem "0039".
				if (!UserSaveDataGlobal.getLoginState()) {// 未登陆
					showToast(mContext.getString(R.string.please_login));
					Intent it = new Intent(mContext, CitizenCardLoginActivity.class);
					it.putExtra("activityType", 110);
					it.putExtra("userSystem", "0039");
					mContext.startActivity(it);
				} else {
					i.setClass(mContext, OpenWalletLossActivity.class);
					mContext.startActivity(i);
				}
				break;
			case 5:
				i.setClass(mContext, CardReportLossActivity.class);
				mContext.startActivity(i);
				break;
			case 6:
				i.setClass(mContext, ServiceSitesActivity.class);
				mContext.startActivity(i);
				break;
			case 7:
				i.setClass(mContext, BusinessSitesActivity.class);
				mContext.startActivity(i);
				break;
			case 8:
				i.setClass(mContext, NFCMainActivity.class);
				mContext.startActivity(i);
				break;
			}

		}
	}
}
