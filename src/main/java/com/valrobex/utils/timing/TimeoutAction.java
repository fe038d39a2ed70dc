/*
 * A stopwatch-style timeout check: start records the current time, and isTimeOut reports whether
 * more milliseconds than the set limit have passed since then.
 */
package com.valrobex.utils.timing;

public class TimeoutAction {
	
	private int ltimeout=0;   //timeout in milliseconds.
	private long lstartTime=0;
	
	
	public TimeoutAction(){		
	}
	public TimeoutAction(int timeOut){
		this.ltimeout=timeOut;
	}
	
	public void setWaitTime(int timeOut){
		this.ltimeout=timeOut;
	}
	public boolean isTimeOut(){		
	    boolean bTimeout=false;						
	    
	    // The test is strictly greater, so with a 1000 ms limit exactly 1000 ms elapsed is not yet
	    // a timeout; call start first.
	    if((int)(System.currentTimeMillis() - lstartTime) > ltimeout){
	    	bTimeout=true;
	    }	   
	
	    return bTimeout;	
	}
	
	public void start(){
		lstartTime = System.currentTimeMillis();
	}
	
	public int getMilliseconds(){	
		return (int)(System.currentTimeMillis() - lstartTime);
	}
}
