/*
 * Static values shared across screens: a picture-selection limit of nine and a list of activities.
 */
package com.valrobex.view.pickphoto.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个是用于进行个别参数的传递
 */
public class PublicWay {
	public static int num = 9;// 选择图片的最大数值
	public static List<Activity> activityList = new ArrayList<Activity>();

}
