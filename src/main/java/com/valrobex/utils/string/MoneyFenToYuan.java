/*
 * Formats an amount in fen as a yuan string with two decimal places by inserting a point. The
 * amount comes either from decimal text or from hex-encoded bytes decoded to an int.
 */
package com.valrobex.utils.string;

import android.text.TextUtils;

import com.valrobex.utils.ByteAction;

public class MoneyFenToYuan {
	
	public static String  toYuanFromHex(String sHex){
		byte[] bByte=ByteAction.fromHexString(sHex);
		// ByteAction decides how the bytes combine into the int, which is then formatted like any
		// decimal fen string.
		int iMoney=ByteAction.byteToIntL(bByte, 0, bByte.length);
		
		return MoneyFenToYuan.toYuan(String.valueOf(iMoney));
	}
	public static String toYuan(String sFen){
		
		if(TextUtils.isEmpty(sFen)){
			return "0.00";
		}
		else{			 
			// Examples: 12345 gives 123.45, 45 gives 0.45 and 5 gives 0.05, while empty or null
			// input gives 0.00.
			if(sFen.length() > 2){
				return sFen.substring(0,sFen.length() - 2) + "." + sFen.substring(sFen.length() - 2,sFen.length());	
			}
			else if(sFen.length() == 2){		
				return "0." + sFen;
			}
			else if(sFen.length() == 1){		
				return "0.0" + sFen;
			}
			else{
				return "0.00";
			}
			
		}
	}
}
