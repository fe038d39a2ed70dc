/*
 * Adds pull-to-refresh gestures to a grid. Dragging down while the first item is visible, or up
 * while the last item is visible, and releasing past a threshold calls doRefresh(false) or
 * doRefresh(true). The caller supplies the head and foot layouts through setHeadFootView, and they
 * start hidden. onTouchEvent tracks the gesture in iState and always passes the event on to the
 * grid as well, so normal scrolling continues. When doRefresh returns true, bBlocking stops the
 * tracking until notifyRefreshFinish is called.
 */
package com.valrobex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valrobex.R;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.NetworkCheck;

public class RefreshGridView extends GridView {
	
	private doRefreshInterface lsner	= null;
	
	private LinearLayout		mHeadView 	= null;
	private LinearLayout		mFootView 	= null;
	
	private boolean			bBlocking 			= false;
	/**
	 * Pull distances in pixels: the downward pull at the top is compared to iFlingUpHeight, and
	 * the upward pull at the bottom to iFlingDownHeight.
	 */
	private int					iFlingDownHeight	= 100;
	private int					iFlingUpHeight		= 100;
	
	/**
	 * 0 idle, 1 pulling down at the top, -1 pulling up at the bottom.
	 */
	private int					iState 				= 0;
	/**
	 * Y where the current pull began; while idle it follows each move, so the distance counts only
	 * from the move that entered a pull state.
	 */
	private int					iStartY 			= 0;
	
	/**
	 * Set during moves once a pull passes its threshold, and read on release to decide the
	 * outcome.
	 */
	private boolean			bNeedDoUpRefreshAction		= false;
	private boolean			bNeedDoDownRefreshAction	= false;
	
	public interface doRefreshInterface {
		public boolean doRefresh(boolean bUp);
	}
	
	public RefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setOnRefreshListener(doRefreshInterface ln) {
		this.lsner = ln;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no listener, or while blocked, the grid behaves as a plain GridView.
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
				// Example: state becomes 1 at y 310 and the finger is released at y 420, giving
				// 110 > 100, so a refresh starts; if the network is down a toast is shown and the
				// views are hidden instead.
				if ((iState == 1) && (mHeadView != null)) {
					int iHeight = tempY - iStartY;
					if (iHeight > iFlingUpHeight) {
						if (!NetworkCheck.isNetworkAvailable(getContext())) {
							Toast.makeText(getContext(), getContext().getString(R.string.network_has_disconnected), Toast.LENGTH_SHORT).show();
							notifyRefreshFinish();
						}else{
							bBlocking = lsner.doRefresh(false);
						}
						
						iState = 0;
					}
					
					// If the last move was past the threshold the head stays visible with its
					// progress bar in place of the arrow row; otherwise both views are hidden at
					// once.
					if(bNeedDoDownRefreshAction){
						ViewGroup.LayoutParams lp = mHeadView.getLayoutParams();
						lp.height = LayoutParams.WRAP_CONTENT;
						mHeadView.setLayoutParams(lp);
						
						LinearLayout ll_1	= (LinearLayout)mHeadView.findViewById(R.id.ll_1);
						ll_1.setVisibility(View.GONE);
						
						ProgressBar pb_1	= (ProgressBar)mHeadView.findViewById(R.id.pb_1);
						pb_1.setVisibility(View.VISIBLE);
					}else{
						notifyRefreshFinish();
					}
				}else if ((iState == -1) && (mFootView != null)) {
					// The flag reflects only the last move, so dragging back under the threshold
					// before release cancels the refresh.
					if (bNeedDoUpRefreshAction) {
						if (!NetworkCheck.isNetworkAvailable(getContext())) {
							Toast.makeText(getContext(), getContext().getString(R.string.network_has_disconnected), Toast.LENGTH_SHORT).show();
							notifyRefreshFinish();
						}else{
							bBlocking = lsner.doRefresh(true);
						}
						
						bNeedDoUpRefreshAction = false;
						iState = 0;
					}else{
						notifyRefreshFinish();
					}
				}
			}
			break;
			case MotionEvent.ACTION_MOVE:{
				if ((iState == 1) && (mHeadView != null)) {
					int iHeight = tempY - iStartY;
					
					LogUtil.d("MotionEvent.ACTION_MOVE: iHeight = "+iHeight+", bNeedDoDownRefreshAction = "+bNeedDoDownRefreshAction);
					
					if(iHeight >= iFlingUpHeight){
						// The head is made visible only when the foot is not showing.
						if(mFootView==null || !mFootView.isShown())
							mHeadView.setVisibility(View.VISIBLE);
						// The flag makes the arrow turn once on crossing the threshold and turn
						// back once on dropping below it.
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
						if(mHeadView==null || !mHeadView.isShown())
							mFootView.setVisibility(View.VISIBLE);
						if(!bNeedDoUpRefreshAction)
							bNeedDoUpRefreshAction	= true;
					}else{
						if(bNeedDoUpRefreshAction)
							bNeedDoUpRefreshAction	= false;
					}
				}else if (iState == 0) {
					// Compared with the previous event's Y: a downward move at the first item
					// starts a pull-down and resets the head to its arrow row; an upward move at
					// the last item starts a pull-up.
					if (tempY > iStartY) {
						if (mHeadView != null) {
							if (getFirstVisiblePosition() == 0) {
								LinearLayout ll_1	= (LinearLayout)mHeadView.findViewById(R.id.ll_1);
								ll_1.setVisibility(View.VISIBLE);
								
								ProgressBar pb_1	= (ProgressBar)mHeadView.findViewById(R.id.pb_1);
								pb_1.setVisibility(View.GONE);
								
								iState = 1;
							}
						}
					}else if (tempY < iStartY) {
						if (mFootView != null) {
							if (getLastVisiblePosition() == getCount()- 1) {
								iState = -1;
							}
						}
					}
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
	 * A null argument leaves that view as it was; the given views are hidden at once but are not
	 * added to the grid here.
	 */
	public void setHeadFootView(LinearLayout iHead, LinearLayout iFoot) {
		if (iHead != null) {
			mHeadView	= iHead;
			mHeadView.setVisibility(View.GONE);
		}
		
		if (iFoot != null) {
			mFootView = iFoot;
			mFootView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The listener must call this when its refresh ends if doRefresh returned true, or tracking
	 * stays off.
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
	
	
	
	
}
