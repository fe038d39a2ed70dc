/*
 * Static helpers for reading and writing common widgets, mostly in pairs that find the view by id
 * from either an Activity or a parent View. The setters do nothing when the id is not found, and
 * the CheckBox getters return false. The text getters return null for a missing view or for text
 * that is empty after trimming. The file also decodes measure specs, reads the content area's top
 * offset, finds RadioButtons by their position among RadioButton children only, and shows short
 * toasts.
 */
package com.valrobex.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 相关于view的操作
 */
public class ViewAction {
	/**
	 * 获取每个控件的占用空间（宽/高），充分综合的考虑了各种情况
	 */
	public static int measure(int measureSpec) {
		int result = 0;

		// Decode the measurement specifications.
		int specMode = View.MeasureSpec.getMode(measureSpec);
		int specSize = View.MeasureSpec.getSize(measureSpec);
		if (specMode == View.MeasureSpec.EXACTLY) {
			// We were told how big to be
			result = specSize;
		} else {
			result = specSize;
			if (specMode == View.MeasureSpec.AT_MOST) {
				// Respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}

		// In all three modes the result equals specSize, because min(specSize, specSize) is
		// specSize.
		return result;
	}

	/**
	 * 获取系统标题栏高度
	 */
	public static int getSystemTitleBarHeight(Activity at) {
		View vw = at.getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		// The top offset of the content view in its window; it reads 0 if called before the first
		// layout pass.
		int statusBarHeight = vw.getTop();
		return statusBarHeight;
	}

	/**
	 * 遍历获取RadioButton
	 */
	public static RadioButton getRadioButton(RadioGroup rg, int iTag) {
		RadioButton rb = null;
		View v;
		int index = 0;

		// iTag counts only RadioButton children and skips other views. For example, children
		// [RadioButton, TextView, RadioButton] with iTag 1 return the third child. If fewer
		// RadioButtons exist, the method returns null.
		for (int i = 0; i < rg.getChildCount(); i++) {
			v = rg.getChildAt(i);
			if (v instanceof RadioButton) {
				if (index == iTag) {
					rb = (RadioButton) v;
					break;
				} else {
					index++;
				}
			}
		}
		return rb;
	}

	/**
	 * 根据id获取RadioButton在容器中的序号
	 */
	public static int getRadioButtonIndexById(RadioGroup rg, int id) {
		int index = 0;
		View v;
		int rs = -1;

		// Uses the same RadioButton-only numbering as getRadioButton, so the two methods are
		// inverses. Returns -1 when no RadioButton child has the id.
		for (int i = 0; i < rg.getChildCount(); i++) {
			v = rg.getChildAt(i);
			if (v instanceof RadioButton) {
				if (v.getId() == id) {
					rs = index;
					break;
				} else {
					index++;
				}
			}
		}
		return rs;
	}

	/**
	 * 校验输入框是否为空
	 */
	public static boolean checkEditText(Activity at, int iLayout) {
		// Whatever view has this id is cast to EditText, so a view of another type with the same
		// id throws ClassCastException.
		EditText et = (EditText) at.findViewById(iLayout);
		return checkEditText(et);
	}

	/**
	 * 校验输入框是否为空
	 */
	public static boolean checkEditText(View vw, int iLayout) {
		EditText et = (EditText) vw.findViewById(iLayout);
		return checkEditText(et);
	}

	/**
	 * 校验输入框是否为空
	 */
	public static boolean checkEditText(EditText et) {
		String sText = getEditText(et);
		// True only when getEditText finds non-blank text, so input made only of spaces counts as
		// empty.
		return sText != null;
	}

	/**
	 * 获取输入框内容，无内容返回null
	 */
	public static String getEditText(Activity at, int iLayout) {
		EditText et = (EditText) at.findViewById(iLayout);
		return getEditText(et);
	}

	/**
	 * 获取输入框内容，无内容返回null
	 */
	public static String getEditText(View vw, int iLayout) {
		EditText et = (EditText) vw.findViewById(iLayout);
		return getEditText(et);
	}

	/**
	 * 获取输入框内容，无内容返回null
	 */
	public static String getEditText(EditText et) {
		String sText = null;
		// A null or empty field returns null without reading the text. Otherwise the trimmed text
		// is returned, and whitespace-only text becomes null below.
		if (et != null && et.length() > 0) {
			sText = et.getText().toString().trim();
			if (sText.length() == 0) {
				sText = null;
			}
		}
		return sText;
	}

	/**
	 * 设置输入框内容
	 */
	public static void setEditText(Activity at, int iLayout, String sText) {
		EditText et = (EditText) at.findViewById(iLayout);
		if (et != null) {
			// Passing null shows an empty field, because TextView.setText treats null as empty
			// text.
			et.setText(sText);
		}
	}

	/**
	 * 设置输入框内容
	 */
	public static void setEditText(View vw, int iLayout, String sText) {
		EditText et = (EditText) vw.findViewById(iLayout);
		if (et != null) {
			et.setText(sText);
		}
	}

	/**
	 * 获取显示框内容，无内容返回null
	 */
	public static String getTextView(Activity at, int iLayout) {
		TextView tv = (TextView) at.findViewById(iLayout);
		return getTextView(tv);
	}

	/**
	 * 获取显示框内容，无内容返回null
	 */
	public static String getTextView(View vw, int iLayout) {
		TextView tv = (TextView) vw.findViewById(iLayout);
		return getTextView(tv);
	}

	/**
	 * 获取显示框内容，无内容返回null
	 */
	public static String getTextView(TextView tv) {
		String sText = null;
		// length() counts raw characters, so text made only of spaces passes this check and is
		// turned into null after trimming.
		if (tv != null && tv.length() > 0) {
			sText = tv.getText().toString().trim();
			if (sText.length() == 0) {
				sText = null;
			}
		}
		return sText;
	}

	/**
	 * 设置显示框内容
	 */
	public static void setTextView(Activity at, int iLayout, String sText) {
		TextView tv = (TextView) at.findViewById(iLayout);
		if (tv != null) {
			tv.setText(sText);
		}
	}

	/**
	 * 设置显示框内容
	 */
	public static void setTextView(View vw, int iLayout, String sText) {
		TextView tv = (TextView) vw.findViewById(iLayout);
		if (tv != null) {
			tv.setText(sText);
		}
	}

	/**
	 * 设置显示框颜色
	 */
	public static void setTextViewColor(Activity at, int iLayout, int iColor) {
		TextView tv = (TextView) at.findViewById(iLayout);
		if (tv != null) {
			tv.setTextColor(iColor);
		}
	}

	/**
	 * 设置显示框颜色
	 */
	public static void setTextViewColor(View vw, int iLayout, int iColor) {
		TextView tv = (TextView) vw.findViewById(iLayout);
		if (tv != null) {
			tv.setTextColor(iColor);
		}
	}

	/**
	 * 设置CheckBox选中状态
	 */
	public static void setCheckBox(Activity at, int iLayout, boolean b) {
		CheckBox cb = (CheckBox) at.findViewById(iLayout);
		if (cb != null) {
			cb.setChecked(b);
		}
	}

	/**
	 * 设置CheckBox选中状态
	 */
	public static void setCheckBox(View vw, int iLayout, boolean b) {
		CheckBox cb = (CheckBox) vw.findViewById(iLayout);
		if (cb != null) {
			cb.setChecked(b);
		}
	}

	/**
	 * 获取CheckBox选中状态
	 */
	public static boolean getCheckBox(Activity at, int iLayout) {
		CheckBox cb = (CheckBox) at.findViewById(iLayout);
		if (cb != null) {
			return cb.isChecked();
		} else {
			// A missing view reads the same as an unchecked box, so callers cannot tell the two
			// apart.
			return false;
		}
	}

	/**
	 * 获取CheckBox选中状态
	 */
	public static boolean getCheckBox(View vw, int iLayout) {
		CheckBox cb = (CheckBox) vw.findViewById(iLayout);
		if (cb != null) {
			return cb.isChecked();
		} else {
			return false;
		}
	}

	/**
	 * 根据资源ID显示消息内容
	 */
	public static void showToast(Context ct, int iRes) {
		// getString throws Resources.NotFoundException when iRes is not a string resource.
		String s = ct.getResources().getString(iRes);
		Toast.makeText(ct, s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示字符串内容
	 */
	public static void showToast(Context ct, String s) {
		// Like the resource overload, this must run on a thread with a Looper, normally the main
		// thread.
		Toast.makeText(ct, s, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置view的可视性
	 */
	public static void setVisibility(View vw, int iLayout, int v) {
		// v should be View.VISIBLE, View.INVISIBLE or View.GONE. findViewById also matches vw
		// itself, not just its descendants.
		View c = vw.findViewById(iLayout);
		if (c != null) {
			c.setVisibility(v);
		}
	}

	/**
	 * 设置imageView图片
	 */
	public static void setImageView(View vw, int iLayout, int iRes) {
		ImageView iv = (ImageView) vw.findViewById(iLayout);
		if (iv != null) {
			iv.setImageResource(iRes);
		}
	}

	/**
	 * 设置按钮文字
	 */
	public static void setRadioButton(Activity at, int iLayout, String sText) {
		// Only an Activity overload exists for this setter, and the view with this id must be a
		// RadioButton or the cast throws.
		RadioButton tv = (RadioButton) at.findViewById(iLayout);
		if (tv != null) {
			tv.setText(sText);
		}
	}

	/**
	 * 设置点击事件
	 */
	public static void setViewClick(View vw, int iLayout, View.OnClickListener lsner) {
		View iv = vw.findViewById(iLayout);
		// A missing id is skipped without error, so layouts that lack this view need no special
		// handling.
		if (iv != null) {
			iv.setOnClickListener(lsner);
		}
	}
}
