/*
 * Shows a fixed-width dropdown that lists saved name and ID card entries below an anchor view, or
 * an empty-history panel when there are none. The constructor inflates the layout and wires the
 * clicks on the list and on the clear-history text. Each later showPopupWindow call loads fresh
 * data into the single adapter, dims the hosting activity and anchors the popup. Both click
 * handlers dismiss first, which restores the window brightness through the dismiss listener, and
 * then report the chosen position or the clear request to the caller's listener, which may be
 * null.
 */
package com.valrobex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valrobex.R;
import com.valrobex.socialinsurance.adapter.TransferNameAndIdCardAdapter;
import com.valrobex.socialinsurance.bean.NameAndIdCardBean;

import java.util.List;

public class ChooseNameAndIdCardPopupWindow extends PopupWindow{

    private View mConentView;
    private Context mContext;
    private TransferNameAndIdCardAdapter mAdapter;
    private PopWindowOnClickListener mOnClickListener;

    private ListView mLlNamesAndIdCards;
    private TextView mTvClearHistory;
    private LinearLayout mHasHistory;
    private LinearLayout mNoHistory;

    /**
     * The context must be an Activity, because showing the popup casts it in order to dim the
     * window.
     */
    public ChooseNameAndIdCardPopupWindow(Context context, PopWindowOnClickListener onClickListener) {
        super();
        mContext = context;
        mOnClickListener = onClickListener;

        //Get LayoutInflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without a parent, so the popup's own width and height size the
        // content; the width is 276dp scaled by screen density, for example 276 × 2.0 = 552
        // pixels.
        mConentView = inflater.inflate(R.layout.layout_choose_name_and_id_card_popup_window, null);
        // Set popup width (276dp)
        this.setWidth((int) (276 * mContext.getResources().getDisplayMetrics().density));
        // Set popup height
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Make the popup focusable
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new BitmapDrawable());

        initView();

        // Set the popup content
        this.setContentView(mConentView);
    }

    // Dim the activity window while the popup is shown
    @SuppressWarnings("deprecation")
    private void setBackColorGery() {
        // Lowers the whole activity window alpha to 0.7 and registers a dismiss listener that sets
        // it back to 1, so any dismissal restores it; setting the listener again on each show
        // keeps only one registered.
        final Activity activity = (Activity) mContext;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7f;
        activity.getWindow().setAttributes(lp);
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
            }
        });
    }

    private void initView() {
        mLlNamesAndIdCards = (ListView) mConentView.findViewById(R.id.lv_names_and_id_cards);
        mTvClearHistory = (TextView) mConentView.findViewById(R.id.tv_clear_history);
        mHasHistory = (LinearLayout) mConentView.findViewById(R.id.ll_has_history);
        mNoHistory = (LinearLayout) mConentView.findViewById(R.id.ll_no_history);
        mAdapter = new TransferNameAndIdCardAdapter(mContext);
        mLlNamesAndIdCards.setAdapter(mAdapter);
        //Item click
        mLlNamesAndIdCards.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Dismissing before the callback restores the window alpha before the listener
                // reacts; the position indexes the list last passed to showPopupWindow.
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onItemClick(i);
                }
            }
        });
        //Clear history
        mTvClearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mOnClickListener != null) {
                    mOnClickListener.onClearHistory();
                }
            }
        });
    }

    /**
     * The list must not be null, because its size decides which of the history and no-history
     * panels is shown; the adapter receives it before notifyDataSetChanged redraws the rows.
     */
    public void showPopupWindow (View parent, List<NameAndIdCardBean> nameAndIdCardList) {
        mAdapter.setData(nameAndIdCardList);
        mAdapter.notifyDataSetChanged();
        if (nameAndIdCardList.size() == 0) {
            mHasHistory.setVisibility(View.GONE);
            mNoHistory.setVisibility(View.VISIBLE);
        } else {
            mHasHistory.setVisibility(View.VISIBLE);
            mNoHistory.setVisibility(View.GONE);
        }
        // Dimming happens right before the popup is anchored below parent, so the activity stays
        // dim only while the popup is up.
        setBackColorGery();
        showAsDropDown(parent);
    }

    // popwindow OnClickListener
    public interface PopWindowOnClickListener {
        /**
         * Receives the tapped row index, while onClearHistory takes no argument, so the caller
         * clears its own stored list.
         */
        public void onItemClick(int position);
        public void onClearHistory();
    }
}
