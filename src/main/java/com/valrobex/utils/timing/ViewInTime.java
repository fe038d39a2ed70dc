/*
 * An abstract once-a-second ticker posted on the given Handler, where start resets the elapsed
 * timer and schedules the first tick one second later.
 */
package com.valrobex.utils.timing;

import android.os.Handler;

public abstract class ViewInTime {
	private TimeoutAction taObj;
	private Handler handler;

	public ViewInTime(Handler h){
		this.taObj=new TimeoutAction();
		this.handler=null;
		this.handler=h;
	}
	
	protected abstract boolean onTimer(int sec);
	
    private Runnable  runnable=new Runnable(){
		@Override
		public void run() {
			// Passes whole elapsed seconds, truncated; returning false from onTimer ends the
			// ticking without needing stop.
			if (onTimer(taObj.getMilliseconds()/1000)){
				handler.postDelayed(this, 1000);
			}
		}
    };
    
	public void start(){		
		this.taObj.start();
		handler.postDelayed(runnable, 1000);
	}
	public void stop(){		
		handler.removeCallbacks(runnable);
	}
  
}
