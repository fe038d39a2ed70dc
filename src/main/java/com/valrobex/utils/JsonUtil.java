/*
 * Wraps Gson to turn JSON text into a two-level map of string arrays, into a reflected Type, or
 * into a class, and to turn objects back into JSON. Each parse method returns null without calling
 * Gson when StringUtil.isTrimBlank reports the input blank. A new Gson is built on every call.
 */
package com.valrobex.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrobex.utils.string.StringUtil;

import java.lang.reflect.Type;
import java.util.Map;

public class JsonUtil {

	public static Map<String, Map<String, String[]>> json2Map(String json) {
		Map<String, Map<String, String[]>> map = null;
		if (!StringUtil.isTrimBlank(json)) {
			// The anonymous TypeToken subclass keeps the full generic type, which a plain class
			// literal would lose through erasure.
			Type type = new TypeToken<Map<String, Map<String, String[]>>>() {
			}.getType();
			Gson gson = new Gson();
			map = gson.fromJson(json, type);
		}

		return map;
	}

	public static <T> T json2Any(String json, Type type) {
		T obj = null;
		if (!StringUtil.isTrimBlank(json)) {
			Gson gson = new Gson();
			obj = gson.fromJson(json, type);
		}

		return obj;
	}

	public static <T> T json2Obj(String json, Class<T> clazz) {
		T obj = null;
		if (!StringUtil.isTrimBlank(json)) {
			Gson gson = new Gson();
			obj = gson.fromJson(json, clazz);
		}

		return obj;
	}
	
	public static String toJson(Object object){
		Gson gson = new Gson();
		return gson.toJson(object);
	}

}
