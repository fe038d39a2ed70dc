/*
 * Static helpers that fill in a shared title bar and small row layouts found by resource id, and
 * show simple choice and message dialogs. The title helpers look up a container, give its iv_1 a
 * back arrow that finishes the activity, then set the tv_1 title and, for some helpers, an iv_2
 * action. The row helpers reach into a container's tv_1 or tv_2 and do nothing when a view is
 * missing.
 */
package com.valrobex.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.activity.MainActivity;
import com.valrobex.view.SquareImageView;

/**
 * 
 * 设置层级包含关系
 *
 */
public class LinearLayoutContain {
	
	public static Resources mRes;
	
	/**
	 * 第一条布局第一个小布局设置文字
	 * @param vw
	 * @param iLayout
	 * @param sText
	 */
	public static void setFirstText(View vw, int iLayout, String sText){
		// Looks up the container first and then tv_1 inside it, so another tv_1 elsewhere on
		// screen is not affected.
		ViewGroup ll = (ViewGroup) vw.findViewById(iLayout);
		if (ll != null) {
			TextView tv = (TextView) ll.findViewById(R.id.tv_1);
			if (tv != null) {
				tv.setText(sText);
			}
		}
	}
	
	/**
	 * 第一条布局第二个小布局消失
	 * @param vw
	 * @param iLayout
	 */
	public static void setSecondGone(View vw, int iLayout){
		ViewGroup ll = (ViewGroup) vw.findViewById(iLayout);
		if (ll != null) {
			TextView tv = (TextView) ll.findViewById(R.id.tv_2);
			if (tv != null) {
				// GONE also removes the view's layout space, unlike INVISIBLE.
				tv.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 第一条布局第一个小布局设置文字
	 * @param vw
	 * @param sText
	 */
	public static void setFirstTextByParent(View vw,String sText){
		if (vw != null) {
			TextView tv = (TextView) vw.findViewById(R.id.tv_1);
			if (tv != null) {
				tv.setText(sText);
			}
		}
	}

	/**
	 * 获取焦点
	 * @param vw
	 * @param iLayout
	 */
	public static void requestFocus(View vw,int iLayout){
		// The result is cast to ViewGroup, so iLayout must name a ViewGroup or be absent; any
		// other view type throws ClassCastException.
		View ll = (ViewGroup) vw.findViewById(iLayout);
		if (ll!=null) {
			ll.requestFocus();
		}
	}
	
	/**
	 * 获取焦点
	 * @param at
	 * @param iLayout
	 */
	public static void requestFocus(Activity at,int iLayout){
		// Same as the View version, but searches the activity's whole content view.
		View ll = (ViewGroup) at.findViewById(iLayout);
		if (ll!=null) {
			ll.requestFocus();
		}
	}
	
	/**
	 * 直接EditText弹出单选框
	 * @param edit
	 * @param tempType
	 * @param Title
	 */
	public static void EditTextSelectType(final EditText edit, Context context, final String[] tempType,
			String Title) {
		// Item 0 starts checked. The tag is index plus 1, except that index 2 maps to 4; for
		// example, 0→1, 1→2, 2→4 and 3→4.
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(Title)
				.setSingleChoiceItems(tempType, 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								edit.setText(tempType[which]);
								if (which == 2) {
									edit.setTag(which + 2);
								} else {
									edit.setTag(which + 1);
								}
								dialog.dismiss();
							}
						});
		builder.show();
	}

	public static void EditTextSelectType(final EditText edit, Context context, final String[] tempType,
			String Title,DialogInterface.OnClickListener listener) {
		// The listener gets every tap and must dismiss the dialog itself, because nothing here
		// does.
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setTitle(Title)
				.setSingleChoiceItems(tempType, 0,
						listener);
		builder.show();
	}

	
	/**
	 * 弹出提示窗
	 */
	public static void NumberErroDialog(Context activity, String error) {
		// A dialog with a fixed title and one button that only closes it.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(error);
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	/**
	 * 通用标题包含结构
	 * @param activity
	 * @param iLayout
	 */
	public static void setTitle(final Activity activity,int iLayout,String title) {
		// iLayout must exist in the activity, or setTitleLeft throws NullPointerException on the
		// missing container.
		ViewGroup ll = (ViewGroup) activity.findViewById(iLayout);
		setTitleLeft(activity,ll);
		ImageView iv_2 = (ImageView) ll.findViewById(R.id.iv_2);
		TextView tv = (TextView) ll.findViewById(R.id.tv_1);
		if (iv_2!=null ) {
			iv_2.setImageResource(R.drawable.ic_home);
			iv_2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// CLEAR_TOP together with SINGLE_TOP finishes the activities above an existing
					// MainActivity and hands it this intent instead of creating a new one. The
					// "home" extra set to true marks where the intent came from.
					Intent intent = new Intent();
					int flag = Intent.FLAG_ACTIVITY_CLEAR_TOP; // 设置一个flag
					intent.setFlags(flag); // 把设置的flag添加到intent
					flag = Intent.FLAG_ACTIVITY_SINGLE_TOP;
					intent.addFlags(flag); // 把设置的flag添加到intent
					intent.setClass(activity, MainActivity.class);
					intent.putExtra("home", true); // 传递参数
					activity.startActivity(intent); // 启动Activity
				}
			});
		}
		if (tv!=null) {
			tv.setText(title);
		}
	}
	
	/**
	 * 设置标题，但右侧标志和点击事件自选
	 * @param activity
	 * @param iLayout
	 * @param title
	 * @param rId
	 * @param lsn
	 */
	public static void setTitleRight(final Activity activity,int iLayout,String title,int rId,View.OnClickListener lsn){
		// The icon, click listener and title are set only when both iv_2 and tv_1 exist; if either
		// is missing, none of the three is set.
		ViewGroup ll = (ViewGroup) activity.findViewById(iLayout);
		setTitleLeft(activity,ll);
		ImageView iv_2 = (ImageView) ll.findViewById(R.id.iv_2);
		TextView tv = (TextView) ll.findViewById(R.id.tv_1);
		if (iv_2!=null && tv!= null) {
			iv_2.setImageResource(rId);
			iv_2.setOnClickListener(lsn);
			tv.setText(title);
		}
	}
	
	/**
	 * 设置标题，左侧功能固定，右侧为空
	 * @param activity
	 * @param iLayout
	 * @param title
	 */
	public static void setTitleLeft(final Activity activity,int iLayout,String title){
		// Unlike the other helpers, tv_1 is not null-checked here, so the layout must contain it.
		// iv_2 is left as it is.
		ViewGroup ll = (ViewGroup) activity.findViewById(iLayout);
		TextView tv = (TextView) ll.findViewById(R.id.tv_1);
		tv.setText(title);
		setTitleLeft(activity,ll);
	}
	
	private static void setTitleLeft(final Activity activity,ViewGroup ll) {
		// The back arrow closes the current activity with finish().
		SquareImageView iv_1 = (SquareImageView) ll.findViewById(R.id.iv_1);
		if (iv_1 != null) {
			iv_1.setImageResource(R.drawable.ic_back);
			iv_1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}
	
}
