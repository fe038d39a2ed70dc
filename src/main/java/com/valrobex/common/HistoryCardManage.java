/*
 * Keeps a most-recent-first list of up to five card numbers for each caller key and current mobile
 * number, stored as a JSON string array through a shared SaveData. Call open before the other
 * methods, because they all read and write that static store.
 */
package com.valrobex.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrobex.data.sharedprefs.SaveData;
import com.valrobex.data.sharedprefs.UserSaveDataGlobal;

import java.util.ArrayList;
import java.util.List;

/**
 * 最大保存5个卡信息
 *
 */
public class HistoryCardManage {
	
	private static SaveData mSaveData = new SaveData();

	public static void open(Context context, String fileName) {
		mSaveData.open(context, fileName);
	}

	/**
	 * 添加一个卡
	 * @param key
	 * @param cardNo
	 */
	public static void addCard(String key,String cardNo){
		Gson gson = new Gson();
		List<String> cardListsNew = new ArrayList<String>();
		// The storage key is the caller's key plus the current mobile number, so each user gets a
		// separate list. A missing entry reads as the JSON of an empty list.
		String cards = mSaveData.getString(key + UserSaveDataGlobal.getMobile(),
				gson.toJson(cardListsNew));
		List<String> cardListOld = gson.fromJson(cards,
				new TypeToken<List<String>>() {}.getType());
		//是否存在
		int existPosition = -1;
		for (int i=0;i<cardListOld.size();i++) {
			// The match ignores case and keeps the stored spelling; for example, "ab12" matches a
			// stored "AB12".
			if (cardListOld.get(i).equalsIgnoreCase(cardNo)) {
				existPosition = i;
				break;
			}
		}
		// A card already at the front leaves the list unchanged.
		if (existPosition == 0 ) {
			cardListsNew = cardListOld;
		}else if (existPosition > 0) {
			// Moves the match to the front and keeps the rest in order; for example, [A,B,C] with
			// C becomes [C,A,B].
			cardListsNew.add(cardListOld.get(existPosition));
			for (int i=0;i<cardListOld.size();i++) {
				if (existPosition!=i) {
					cardListsNew.add(cardListOld.get(i));
				}
			}
		}else {
			// For a new card, the entry at index 4 is dropped first, so a full list of five stays
			// at five after the insert at index 0.
			if (cardListOld.size()>=5) {
				cardListOld.remove(4);
			}
			cardListOld.add(0,cardNo);
			cardListsNew = cardListOld;
		}
		mSaveData.setString(key + UserSaveDataGlobal.getMobile(),
				gson.toJson(cardListsNew));
	}
	
	/**
	 * 获取卡
	 * @param key
	 * @return
	 */
	public static List<String> getCards(String key) {
		Gson gson = new Gson();
		List<String> cardListsNew = new ArrayList<String>();
		// The stored JSON is returned as a list, in the order addCard saved it: most recent first.
		String cards = mSaveData.getString(key + UserSaveDataGlobal.getMobile(),
				gson.toJson(cardListsNew));
		List<String> cardListsOld = gson.fromJson(cards,
				new TypeToken<List<String>>() {}.getType());
		cardListsNew = cardListsOld;
		return cardListsNew;
	}
	
	/**
	 * 清空所有卡
	 * @param key
	 */
	public static void clearCard(String key){
		// Removes the entry only for the current mobile number; other users' lists stay.
		if (mSaveData.contains(key + UserSaveDataGlobal.getMobile())) {
			mSaveData.clearString(key + UserSaveDataGlobal.getMobile());
		}
	}
	
}
