/*
 * Adds pull-to-refresh gestures to a list, with head and foot views inflated from layout ids and
 * added to the list as header and footer rows. Pulling down at the first row stretches the head to
 * the pull distance on each move. Pulling up at the last row shows the foot once the pull passes a
 * smaller threshold. Release past the threshold calls doRefresh(false) for the head or
 * doRefresh(true) for the foot, with no network check. A true return blocks tracking until
 * notifyRefreshFinish.
 */
package com.valrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.valrobex.R;
import com.valrobex.utils.LogUtil;

public class RefreshListView extends ListView {
	
	private doRefreshInterface lsner	= null;
	
	private View					mHeadView 	= null;
	private View					mFootView 	= null;
	
	private boolean			bBlocking 			= false;
	/**
	 * Pixel thresholds: a pull-down is compared to iFlingUpHeight (50), and a pull-up must exceed
	 * iFlingDownHeight (20).
	 */
	private int					iFlingDownHeight	= 20;
	private int					iFlingUpHeight		= 50;
	
	/**
	 * 0 idle, 1 pulling down from the first row, -1 pulling up at the last row.
	 */
	private int					iState 				= 0;
	private int					iStartY 			= 0;
	
	private boolean			bNeedDoUpRefreshAction		= false;
	private boolean			bNeedDoDownRefreshAction	= false;
	
	public interface doRefreshInterface {
		public boolean doRefresh(boolean bUp);
	}
	
	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOnRefreshListener(doRefreshInterface ln) {
		this.lsner = ln;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no listener, or while blocked, the list behaves as a plain ListView.
		if (bBlocking || lsner == null)
			return super.onTouchEvent(ev);
		
		int tempY	= (int)ev.getY();
		switch (ev.getAction()) 
		{
			case MotionEvent.ACTION_DOWN:{
				iState 		= 0;
				iStartY	= (int)ev.getY();
			}
			break;
			case MotionEvent.ACTION_UP:{
				if ((iState == 1) && (mHeadView != null)) {
					int iHeight = tempY - iStartY;
					// Example: a pull-down starting at y 200 and released at y 260 gives 60 > 50,
					// so doRefresh(false) runs and iState returns to 0.
					if(iHeight > iFlingUpHeight){
						bBlocking = lsner.doRefresh(false);
						iState = 0;
					}
					
					// After a pull past the threshold the head stays shown at its natural height
					// with the progress bar; otherwise it is hidden.
					if(bNeedDoDownRefreshAction){
						ViewGroup.LayoutParams lp = mHeadView.getLayoutParams();
						lp.height = LayoutParams.WRAP_CONTENT;
						mHeadView.setLayoutParams(lp);
						
						LinearLayout ll_1	= (LinearLayout)mHeadView.findViewById(R.id.ll_1);
						ll_1.setVisibility(View.GONE);
						
						ProgressBar pb_1	= (ProgressBar)mHeadView.findViewById(R.id.pb_1);
						pb_1.setVisibility(View.VISIBLE);
					}else{
						mHeadView.setVisibility(View.GONE);
					}
				}else if ((iState == -1) && (mFootView != null)) {
					// The flag reflects only the last move, so dragging back to 20 pixels or less
					// before release hides the foot without refreshing.
					if (bNeedDoUpRefreshAction) {
						bBlocking = lsner.doRefresh(true);
						bNeedDoUpRefreshAction = false;
						iState = 0;
					}else{
						mFootView.setVisibility(View.GONE);
					}
				}
			}
			break;
			case MotionEvent.ACTION_MOVE:{
				if ((iState == 1) && (mHeadView != null)) {
					mHeadView.setVisibility(View.VISIBLE);
					ViewGroup.LayoutParams lp = mHeadView.getLayoutParams();
					int iHeight = tempY - iStartY;
					// The head's height follows the finger: a pull of 30 pixels sets it to 30, so
					// the row grows as the user drags.
					lp.height = iHeight;
					mHeadView.setLayoutParams(lp);
					
					LogUtil.d("MotionEvent.ACTION_MOVE: iHeight = "+iHeight+", bNeedDoDownRefreshAction = "+bNeedDoDownRefreshAction);
					
					// The flag makes the arrow turn once on crossing 50 and turn back once on
					// dropping below it.
					if(iHeight >= iFlingUpHeight){
						if(!bNeedDoDownRefreshAction){
							bNeedDoDownRefreshAction = true;

							Animation anim			= AnimationUtils.loadAnimation(getContext(), R.anim.rotate_180);
							ImageView iv_1		= (ImageView)mHeadView.findViewById(R.id.iv_1);
							iv_1.startAnimation(anim);
						}
					}else{
						if(bNeedDoDownRefreshAction){
							bNeedDoDownRefreshAction = false;

							LogUtil.d("Hello I'm in");
							Animation anim			= AnimationUtils.loadAnimation(getContext(), R.anim.rotate_180r);
							ImageView iv_1		= (ImageView)mHeadView.findViewById(R.id.iv_1);
							iv_1.startAnimation(anim);
						}
					}
				}else if ((iState == -1) && (mFootView != null)) {
					int iHeight = iStartY - tempY;
					if(iHeight > iFlingDownHeight){
						mFootView.setVisibility(View.VISIBLE);
						if(!bNeedDoUpRefreshAction)
							bNeedDoUpRefreshAction	= true;
					}else{
						if(bNeedDoUpRefreshAction)
							bNeedDoUpRefreshAction	= false;
					}
				}else if (iState == 0) {
					// Compared with the previous event's Y; the first position is the header row,
					// so a downward move while it is visible starts a pull-down and shows the
					// arrow row.
					if (tempY > iStartY) {
						if (mHeadView != null) {
							if (getFirstVisiblePosition() == 0) {
								bNeedDoDownRefreshAction = true;
								
								LinearLayout ll_1	= (LinearLayout)mHeadView.findViewById(R.id.ll_1);
								ll_1.setVisibility(View.VISIBLE);
								
								ProgressBar pb_1	= (ProgressBar)mHeadView.findViewById(R.id.pb_1);
								pb_1.setVisibility(View.GONE);
								
								iState = 1;
							}
						}
					}else if (tempY < iStartY) {
						if (mFootView != null) {
							// getCount includes the header and footer rows, so this holds when the
							// footer row is visible at the bottom.
							if (getLastVisiblePosition() == getCount()- 1) {
								iState = -1;
							}
						}
					}
					// iStartY follows each idle move, so the pull distance is measured from the
					// move that changed the state.
					iStartY = (int)ev.getY();
				}
			}
			break;
			default:
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	/**
	 * A layout id of 0 skips that view. Each view is wrapped in a container that becomes the
	 * header or footer row, so hiding the inner view hides its content while the row stays in the
	 * list.
	 */
	public void setHeadFootView(Context ct, int iHead, int iFoot) {
		if (iHead != 0) {
			LinearLayout llHead	= (LinearLayout)LayoutInflater.from(ct).inflate(R.layout.layout_refreshlistview_headfoot_container, null);
			mHeadView					= LayoutInflater.from(ct).inflate(iHead, null);
			llHead.addView(mHeadView);
			mHeadView.setVisibility(View.GONE);
			
			// false makes the header row unselectable, and null attaches no data object to it.
			addHeaderView(llHead, null, false);
		}
		
		if (iFoot != 0) {
			LinearLayout llHead	= (LinearLayout)LayoutInflater.from(ct).inflate(R.layout.layout_refreshlistview_headfoot_container, null);
			mFootView 					= LayoutInflater.from(ct).inflate(iFoot, null);
			llHead.addView(mFootView);
			mFootView.setVisibility(View.GONE);
			
			addFooterView(llHead, null, false);
		}
	}
	
	/**
	 * Hides both views and clears bBlocking, so the next gesture is tracked again.
	 */
	public void notifyRefreshFinish() {
		if (mHeadView != null) {
			mHeadView.setVisibility(View.GONE);
		}
		
		if (mFootView != null) {
			mFootView.setVisibility(View.GONE);
		}

		bBlocking = false;
	}
	
	/**
	 * Hides only the foot and leaves bBlocking as it is, so tracking stays blocked if doRefresh
	 * returned true.
	 */
	public void notifyRefreshFinishDown() {
		if (mFootView != null) {
			mFootView.setVisibility(View.GONE);
		}
	}

	
	
	
}
