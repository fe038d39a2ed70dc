/*
 * Compound input field that inflates a title, an EditText and a delete button into this
 * LinearLayout, showing the delete button only while the text is non-empty. Text changes, focus
 * changes and down-type touches on the EditText are forwarded to optional listeners. mEditHasFocus
 * mirrors the focus state for callers, and helper methods read, set, trim and limit the text.
 */
package com.valrobex.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrobex.R;

public class SMKClearEditText extends LinearLayout {

	protected EditText mEdtText;

	protected LinearLayout mLlDelete;

	protected TextView mTvTitle;

	protected LinearLayout mLlBody;

	/**
	 * Updated by the focus listener and also set directly by editTextRequestFocus and
	 * clearEditTextFocus, so it follows the last request as well as real focus changes.
	 */
	public boolean mEditHasFocus = false;

	protected OnSMKClearEditTextOnTextChangedListener mOnTextChangedListener;

	protected OnClearEditTextOnTouchListener mOnTouchListener;

	protected OnFocusOnTouchListener mOnFocusListener;

	/**
	 * init must run before setListener, which uses the views that init looks up.
	 */
	public SMKClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		setListener();
	}

	public void setOnSMKClearEditTextOnTextChangedListener(OnSMKClearEditTextOnTextChangedListener onTextChangedListener) {
		this.mOnTextChangedListener = onTextChangedListener;
	}

	public void setOnClearEditTextOnTouchListener(OnClearEditTextOnTouchListener onTouchListener) {
		this.mOnTouchListener = onTouchListener;
	}

	public void setOnFocusOnTouchListener(OnFocusOnTouchListener onFocusListener) {
		this.mOnFocusListener = onFocusListener;
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated views as children of this layout.
		View view = inflater.inflate(R.layout.layout_smk_clear_edittext, this);
		mEdtText = (EditText) view.findViewById(R.id.et_text);
		mLlDelete = (LinearLayout) view.findViewById(R.id.ll_delete_text);
		mTvTitle = (TextView) view.findViewById(R.id.tv_title);
		mLlBody = (LinearLayout) view.findViewById(R.id.ll_body);
	}

	private void setListener() {

		mEdtText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the EditText's current length, so programmatic setText calls also show or
				// hide the delete button. The listener then receives the full, untrimmed text.
				mLlDelete.setVisibility(mEdtText.getText().length() > 0 ? View.VISIBLE : View.GONE);

				if (null != mOnTextChangedListener) {
					mOnTextChangedListener.onTextChanged(s.toString());
				}
			}
		});

		// Clearing goes through setText(""), which triggers afterTextChanged. That hides the
		// button and sends an empty string to the listener.
		mLlDelete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mEdtText.requestFocus();
				mEdtText.setText("");
			}
		});

		mEdtText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				mEditHasFocus = hasFocus;
				if (null != mOnFocusListener) {
					mOnFocusListener.OnFocus(hasFocus);
				}
			}
		});

		mEdtText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Up and move events are never forwarded. Other actions, such as down, go to the
				// listener, whose return value decides whether the EditText still handles the
				// event.
				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) {
				} else if (null != mOnTouchListener) {
					return mOnTouchListener.OnTouch(v, event);
				}
				return false;
			}
		});

		// 设置完成按钮
		mEdtText.setImeOptions(EditorInfo.IME_ACTION_DONE);
	}

	public interface OnSMKClearEditTextOnTextChangedListener {
		boolean onTextChanged(String text);
	}

	public interface OnClearEditTextOnTouchListener {
		boolean OnTouch(View v, MotionEvent event);
	}

	public interface OnFocusOnTouchListener {
		void OnFocus(boolean hasFocus);
	}

	public String getEditTextString() {
		// Leading and trailing whitespace is trimmed, so "  ab " returns "ab".
		return mEdtText.getText().toString().trim();
	}

	public void setEditTextString(String str) {
		mEdtText.setText(str);
	}

	public void setSelection() {
		// Places the cursor after the last character.
		mEdtText.setSelection(mEdtText.length());
	}

	public void editTextRequestFocus() {
		mEdtText.requestFocus();
		mEditHasFocus = true;
	}

	public void setHint(String tips) {
		mEdtText.setHint(tips);
	}

	public void clearEditTextFocus() {
		mEdtText.clearFocus();
		mEditHasFocus = false;
	}

	public void setTitle(String str) {
		mTvTitle.setText(str);
	}

	public EditText getEditText() {
		return mEdtText;
	}

	public void setMaxLength(int maxLen) {
		// Replaces all existing input filters with a single length limit.
		mEdtText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLen) });
	}
}
