/*
 * Extends SMKClearEditText with a drop-down of earlier entries read from HistoryCardManage under a
 * settable key. Listeners attached in the constructor keep the popup in step with the input: a
 * touch loads the full stored list, typing narrows it to entries that start with the text, and
 * losing focus or pressing Done closes it. mShownCards tracks which list the popup's item
 * positions refer to, so a tap copies the right entry into this field and into an optional
 * mirrored EditText. initHistoryWindow must be called before the popup can appear, because each
 * show path calls methods on the popup it creates.
 */
package com.valrobex.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.common.HistoryCardManage;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;
import com.valrobex.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义View 带清除功能输入框和历史记录下拉框
 * 
 * 
 */
public class SMKClearEditTextWithHistoryPopWindow extends SMKClearEditText {
    /** 历史输入记录弹窗 */
    private RightDropDownPopupWindow mHistoryPopupWindow;
    /** 历史输入记录 全部列表 */
    private List<String> mHistoryCards = new ArrayList<String>();
    /** 历史输入记录 匹配列表 */
    private List<String> mHistoryEqualCards = new ArrayList<String>();
    /** 历史输入记录 弹窗当前显示的列表 */
    private List<String> mShownCards = mHistoryCards;
    /** 默认历史记录关键字 */
    private static final String DEFAULT_HISTORY_LIST_KEY = "card_trade_historycards_lists";
    /** 历史记录关键字 */
    private String mHistoryListKey = DEFAULT_HISTORY_LIST_KEY;
    /**是否需要判断登录状态显示历史记录*/
    private boolean mNeedLogin = false;
    /**
     * 是否需要判断登录状态显示历史记录
     * 
     * @param needLogin
     */
    public void setNeedLogin(boolean needLogin) {
        // When true, a touch shows history only while UserSaveDataGlobal reports a logged-in
        // state. When false, which is the default, history is shown whether or not the user is
        // logged in.
        this.mNeedLogin = needLogin;
    }
    /** 上下文对象 */
    private Context mContext;

    /**
     * Changes which stored list HistoryCardManage reads and clears. It takes effect on the next
     * touch or text change, not on entries the popup already holds.
     */
    public void setHistoryListKey(String key) {
        this.mHistoryListKey = key;
    }

    /** 历史记录点击监听器 接口 */
    private OnHistoryClickListener mHistoryOnclick;
    /** 与本组件重复的EditText */
    private EditText mRepeatEditText;

    /**
     * 带下拉设置的 控件
     */
    public SMKClearEditTextWithHistoryPopWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // setListener calls methods on mEdtText and mLlDelete, so both must already exist when the
        // superclass constructor returns.
        setListener();
    }

    /** 控件重复的EditText */
    public void setRepeatEditText(View view,
            OnHistoryClickListener onHistoryClickListener) {
        // A view that is not an EditText is stored as null, so history picks and clears then
        // update only this field. The click listener is stored either way.
        this.mRepeatEditText = view instanceof EditText ? (EditText) view : null;
        this.mHistoryOnclick = onHistoryClickListener;
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // 添加输入改变监听器  
        /*
         * When added, a TextWatcher will be called on the beforeTextChanged(CharSequence, int, int, 
         * int), onTextChanged(CharSequence, int, int, int), and afterTextChanged(Editable) methods
         * for any changes that occur while the corpus is attached to the view.
         * */
        mEdtText.addTextChangedListener(new TextWatcher() {
            // 输入之前
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            /*
             * This method is called to notify you that, within s, the count characters beginning at 
             * start have just replaced old text that had length before */
            // 输入进行中
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            /*
             * This method is called to notify you that, somewhere within s, the text has been changed.*/
            // 输入之后
            @Override
            public void afterTextChanged(Editable s) {
                // 设置清除按钮是否可见
                mLlDelete.setVisibility(mEdtText.getText().length() > 0 ? View.VISIBLE
                        : View.GONE);

                // While the popup is open, each edit filters it again: matching entries replace
                // its data, and no match closes it. getCardsEquals also rebuilds
                // mHistoryEqualCards as a side effect, and both branches rely on that.
                if (mHistoryPopupWindow != null
                        && mHistoryPopupWindow.isShowing()) {
                    if (getCardsEquals(s.toString()).size() > 0) {
                        mHistoryPopupWindow.setData(mHistoryEqualCards);
                    } else {
                        mHistoryPopupWindow.dismiss();
                    }
                } else {
                    // While the popup is closed, it opens only when the text has at least one
                    // prefix match. For blank text, getCardsEquals reloads and shows the full list
                    // itself.
                    if (getCardsEquals(s.toString()).size() > 0) {
                        if (mHistoryPopupWindow != null
                                && !mHistoryPopupWindow.isShowing()) {
                            // Pointing mShownCards at the filtered list keeps item positions
                            // aligned with the entries the popup now shows.
                            mHistoryPopupWindow.setData(mShownCards = mHistoryEqualCards);
                        }
                        mHistoryPopupWindow.showHistoryList(
                                mLlBody,
                                mContext.getResources().getString(
                                        R.string.tv_empty_history_query));
                    }
                }
                // 设置文本改变监听器
                if (mOnTextChangedListener != null) {
                    mOnTextChangedListener.onTextChanged(s.toString());
                }
            }
        });
        // 清除按钮 添加按钮监听器
        mLlDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 请求获取焦点，并清空输入文本内容
                mEdtText.requestFocus();
                // Setting empty text fires afterTextChanged, which reloads the full history
                // through getCardsEquals.
                mEdtText.setText("");
            }
        });
        // 输入框 添加焦点监听器
        mEdtText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Stores focus in the inherited flag. On focus loss the popup is closed before the
                // external focus listener is called.
                mEditHasFocus = hasFocus;
                // 失去焦点时关闭历史记录弹窗
                if (!mEditHasFocus) {
                    dismissHistoryPopWindow();
                }
                // 获取焦点监听器接口
                if (mOnFocusListener != null) {
                    mOnFocusListener.OnFocus(hasFocus);
                }
            }
        });
        // 输入框 添加触摸监听器  如未登录不显示历史输入记录
        mEdtText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Up and move events return false at once and never reach mOnTouchListener, so a
                // single tap loads and shows history only once, on the press.
                if (event.getAction() == MotionEvent.ACTION_UP
                        || event.getAction() == MotionEvent.ACTION_MOVE) {
                    return false;
                }
                if (UserSaveDataGlobal.getLoginState() || !mNeedLogin ) {
                    List<String> cardsList = HistoryCardManage
                            .getCards(mHistoryListKey);
                    if (null != cardsList && cardsList.size() > 0) {
                        mHistoryCards.clear();
                        // The stored list is copied into mHistoryCards in place, so it stays the
                        // same list object the popup was built with.
                        mHistoryCards.addAll(cardsList);
                        if (null != mHistoryPopupWindow) {
                            // mShownCards is switched to the full list only while the popup is
                            // closed.
                            if (!mHistoryPopupWindow.isShowing()) {
                                mShownCards = mHistoryCards;
                            }
                            mHistoryPopupWindow.setData(mHistoryCards);
                        }
                        mHistoryPopupWindow.showHistoryList(mLlBody, mContext
                                .getResources().getString(
                                        R.string.tv_empty_history_query));
                    }
                }
                // 触摸监听器接口
                return mOnTouchListener == null ? false : mOnTouchListener
                        .OnTouch(v, event);
            }
        });
        // 点击软键盘响应事件
        mEdtText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mEdtText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                    KeyEvent event) {
                // Done or Enter closes the popup. Returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null
                                && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    dismissHistoryPopWindow();
                }
                return false;
            }
        });
    }

    public void initHistoryWindow() {
        initHistoryWindow(mContext);
    }
    /*** 初始化 历史输入记录列表Pop Window **/
    public void initHistoryWindow(Context context) {
        // Builds the popup over mHistoryCards and points mShownCards at that list. Calling this
        // again replaces the popup and its listeners.
        mHistoryPopupWindow = new RightDropDownPopupWindow(context,
                mShownCards = mHistoryCards, "");
        mHistoryPopupWindow.setSpecifiedWidth(true);
        // 历史记录列表点击监听器 设置
        mHistoryPopupWindow
                .setOnChangeListDataInterface(new RightDropDownPopupWindow.OnChangeListDataInterface() {
                    @Override
                    public void OnChangeData(int position) {
                        // The position refers to mShownCards, the list the popup is showing,
                        // whether that is the full list or a narrowed list of matches.
                        mEdtText.setText(mShownCards.get(position));
                        setSelection();
                        // 设置重复输入框
                        if (mRepeatEditText != null) {
                            mRepeatEditText.setText(mShownCards.get(position));
                        }
                        if (mHistoryOnclick != null) {
                            mHistoryOnclick.OnHistoryClick();
                        }
                    }
                });
        // 删除记录监听器 设置
        mHistoryPopupWindow
                .setOnEmptyCardDataInterface(new RightDropDownPopupWindow.OnEmptyCardDataInterface() {
                    @Override
                    public void OnEmptyCardData() {
                        // 点击时删除全部历史记录
                        HistoryCardManage.clearCard(mHistoryListKey);
                        // Clears both the stored history and the in-memory list. The empty text
                        // set next fires afterTextChanged, which reloads history through
                        // getCardsEquals.
                        mHistoryCards.clear();
                        mEdtText.setText("");
                        // 设置重复输入框
                        if (mRepeatEditText != null) {
                            mRepeatEditText.setText("");
                        }
                    }
                });
    }
    /**
     * 接口 历史记录点击事件
     * 
     */
    public interface OnHistoryClickListener {
        /**
         * @see OnClickListener#onClick(View)
         */
        public void OnHistoryClick();
    }
    /**
     * 关闭输入记录显示
     */
    public void dismissHistoryPopWindow() {
        // Does nothing when the popup was never created or is already hidden.
        if (mHistoryPopupWindow != null && mHistoryPopupWindow.isShowing()) {
            mHistoryPopupWindow.dismiss();
        }
    }
    
    /**
     * 处理文本输入框变化
     */
    private List<String> getCardsEquals(String cardNumber) {
        // A new list is made on each call, so a filtered list already given to the popup is not
        // changed by later filtering.
        mHistoryEqualCards = new ArrayList<String>();
        // Blank input means no filter. The full stored history is reloaded, the popup is refreshed
        // and shown, and the list returned is mHistoryCards itself.
        if (StringUtil.isBlank(cardNumber)) {
            List<String> cardsList = HistoryCardManage.getCards(mHistoryListKey);
            if (null != cardsList && cardsList.size() > 0) {
                mHistoryCards.clear();
                mHistoryCards.addAll(cardsList);
                if (null != mHistoryPopupWindow) {
                    if (!mHistoryPopupWindow.isShowing()) {
                        mShownCards = mHistoryCards;
                    }
                    mHistoryPopupWindow.setData(mHistoryCards);
                }
                mHistoryPopupWindow.showHistoryList(mLlBody, mContext
                        .getResources().getString(R.string.tv_empty_history_query));
            }
            mHistoryEqualCards = mHistoryCards;
        } else {
            // Matching is a case-sensitive prefix test against the in-memory list from the last
            // load. For example, with history 6222001 and 6228480, typing 622 keeps both entries
            // and 6228 keeps only the second.
            for (String cardStr : mHistoryCards) {
                if (cardStr.startsWith(cardNumber)) {
                    mHistoryEqualCards.add(cardStr);
                }
            }
        }
        return mHistoryEqualCards;
    }
}
