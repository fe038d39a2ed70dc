/*
 * Wraps one SharedPreferences handle set by open; every read and write checks that handle first,
 * so before open reads fall back and writes return false. Writes commit synchronously and report
 * success, and ints are kept as decimal strings.
 */
package com.valrobex.data.sharedprefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrobex.utils.string.StringAction;

//使用如AppSaveData一样，将SaveData作为数据管理，需要有一个单实例
public class SaveData {
	private SharedPreferences Obj = null;//本地参数配置文件句柄
	
	public void open(Context ct, String sFileName) {
		//打开参数配置
		Obj = ct.getSharedPreferences(sFileName, Context.MODE_PRIVATE);
	}
	
	public boolean getBoolean(String sKey, boolean bDefaultValue) {
		// Starts at false, so without a handle the caller's default is ignored.
		boolean bValue = false;
		
		if(Obj != null){
			bValue = Obj.getBoolean(sKey, bDefaultValue);
		}
		
		return bValue;
	}

	public boolean setBoolean(String sKey, boolean bValue){
		boolean bFlag = false;
		
		if(Obj != null){
			SharedPreferences.Editor edit = Obj.edit();
			edit.putBoolean(sKey, bValue);
			// commit blocks until written and returns whether it succeeded.
			bFlag = edit.commit();
		}
		
		return bFlag;
	}
	
	public int getInt(String sKey, int iDefaultValue) {
		int iValue = iDefaultValue;
		
		if(Obj != null){
			String sValue = Obj.getString(sKey, null);
			if(sValue != null) {
				// Non-numeric text such as "abc" leaves the default in place.
				if(StringAction.isNumber(sValue)){
					iValue = StringAction.toNumber(sValue);
				}
			}
		}
		
		return iValue;
	}

	public boolean setInt(String sKey, int iValue){
		boolean bFlag = false;
		
		if(Obj != null){
			SharedPreferences.Editor edit = Obj.edit();
			// Ints are written as strings, e.g. 200 becomes "200", which getInt parses back.
			String sValue = String.valueOf(iValue);
			edit.putString(sKey, sValue);
			bFlag = edit.commit();
		}
		
		return bFlag;
	}
	
	public String getString(String sKey, String sDefaultValue) {
		String sValue = null;
		
		if(Obj != null){
			sValue = Obj.getString(sKey, sDefaultValue);
		}
		
		return sValue;
	}

	public boolean setString(String sKey, String sValue){
		boolean bFlag = false;
		
		if(Obj != null){
			SharedPreferences.Editor edit = Obj.edit();
			edit.putString(sKey, sValue);
			bFlag = edit.commit();
		}
		
		return bFlag;
	}

	/**
	 * 清除配置信息
	 */
	public boolean clearString(String sKey){
		boolean bFlag = false;

		if(Obj != null){
			SharedPreferences.Editor edit = Obj.edit();
			// Removes the key whatever type its value has.
			edit.remove(sKey);
			bFlag = edit.commit();
		}
		
		return bFlag;
	}
	public boolean contains(String sKey){
		boolean flag = false;
		if(Obj != null)
		{
			flag = Obj.contains(sKey);
		}
		return flag;
	}
}
