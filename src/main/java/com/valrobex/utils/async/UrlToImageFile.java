/*
 * Maps image URLs to files in a cache directory and shows those files in image views, and loads
 * network images into views through xUtils BitmapUtils with various placeholder, caching and
 * callback options. The file helpers all derive the path through getImageFileName, so a URL stored
 * by one is found by the others. Each network loader builds a fresh BitmapUtils, configures it,
 * then calls display. The callback variants report the result through the two single-method
 * listener interfaces declared at the end.
 */
package com.valrobex.utils.async;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.valrobex.R;
import com.valrobex.utils.AppPath;
import com.valrobex.utils.BitmapAction;
import com.valrobex.utils.LogUtil;
import com.valrobex.utils.async.log.LogGlobal;
import com.valrobex.utils.encryption.MD5;
import com.valrobex.utils.global.PathGlobal;

import java.io.File;

public class UrlToImageFile {

	public static String getImageFileName(String strDir,String strURL)
	{ 
		// The path is the directory with a separator added, followed by the MD5 of the URL's bytes
		// in the platform default charset, so equal URLs always give the same file name.
		return PathGlobal.addSeparator(strDir) + MD5.getMD5(strURL.getBytes());
	}
	
	/**
	 * Returns silently when the view or the data is null; if the bytes do not decode to a bitmap,
	 * the view is left as it was.
	 */
	public static void setBitmap(ImageView iv,byte[] pIcon)
	{
		if(iv==null)
			return;
		if(pIcon==null)
			return;
		Bitmap bm=BitmapFactory.decodeByteArray(pIcon, 0, pIcon.length);
		if(bm!=null)
		{
			try{
				iv.setImageBitmap(bm);
			}
			catch(Exception ex)
			{
				LogGlobal.logClass(ex.getMessage());
			}
		}
	}
	
	public static Bitmap getImageFromFile(String strDir,String strURL)
	{
		String fileName = getImageFileName(strDir,strURL);
		Bitmap bm= BitmapAction.getBitmapFromFile(fileName);
		return bm;
	}

	/**
	 * Checks only that a file exists at the derived path, not that it decodes as an image.
	 */
	public static boolean isImageExists(String strDir,String strURL)
	{
		String fileName = getImageFileName(strDir,strURL);
		File dirFile = new File(fileName);
		return dirFile.exists();
	}
	
	/**
	 * Returns true only when a bitmap was read (iMaxWidth is passed on to BitmapAction) and set on
	 * the view; a missing or undecodable file, or an exception from setImageBitmap, returns false.
	 */
	public static boolean setImageFromFile(ImageView iv,String strDir,String strURL,int iMaxWidth)
	{
		boolean rs=false;
		String fileName = getImageFileName(strDir,strURL);
		Bitmap bm= BitmapAction.getBitmapFromFile(fileName,iMaxWidth);
		if(bm!=null)
		{
			try{
				iv.setImageBitmap(bm);
				rs=true;
			}
			catch(Exception ex)
			{
				LogGlobal.logClass(ex.getMessage());
			}
		}
		
		return rs;
		
	}
	
	/**
	 * Same as the overload above, but reads the file without a width argument.
	 */
	public static boolean setImageFromFile(ImageView iv,String strDir,String strURL)
	{
		boolean rs=false;
		String fileName = getImageFileName(strDir,strURL);
		Bitmap bm= BitmapAction.getBitmapFromFile(fileName);
		if(bm!=null)
		{
			try{
				iv.setImageBitmap(bm);
				rs=true;
			}
			catch(Exception ex)
			{
				LogGlobal.logClass(ex.getMessage());
			}
		}
		
		return rs;
		
	}
	
	/**
	 * 加载网络图片
	 * 
	 * @param con
	 * @param imageView
	 * @param url 图片URL
	 */
	public static void loadImageUrl(Context con,ImageView imageView,String url) {
		// Uses ic_default_loading both as the initial and the loading image and ic_default_jiazai
		// on failure, without showing the original.
		loadImageUrl(con, imageView, url, R.drawable.ic_default_loading,R.drawable.ic_default_loading,R.drawable.ic_default_jiazai,false);
	}
	
	/**
	 * 加载网络图片
	 * 
	 * @param con
	 * @param imageView
	 * @param url 图片URL
	 * @param failed 图片不存在时显示图片资源ID
	 */
	public static void loadImageUrl(Context con,ImageView imageView,String url,int failed) {
		// Sets only a failure image and no loading or initial image, unlike the seven-argument
		// overload.
		BitmapUtils bitmapUtils = new BitmapUtils(con);
		bitmapUtils.configDefaultLoadFailedImage(failed);
		bitmapUtils.configDefaultShowOriginal(false);// 不显示原始图片
		bitmapUtils.display(imageView, url);
	}
	
	/**
	 * 加载网络图片
	 * 
	 * @param con
	 * @param imageView
	 * @param url 图片URL
	 * @param showOriginal 是否显示原始图片
	 */
	public static void loadImageUrl(Context con,ImageView imageView,String url,boolean showOriginal) {
		loadImageUrl(con, imageView, url, R.drawable.ic_default_loading,R.drawable.ic_default_loading,R.drawable.ic_default_jiazai,showOriginal);
	}
	
	/**
	 * 加载网络图片
	 * 
	 * @param con
	 * @param imageView
	 * @param url 图片URL
	 * @param defaultNull 默认显示图片资源ID
	 * @param loading 加载图片时显示图片资源ID
	 * @param failed 图片不存在时显示图片资源ID
	 * @param showOriginal 是否显示原始图片
	 */
	public static void loadImageUrl(Context con,ImageView imageView,String url,int defaultNull,int loading,int failed,boolean showOriginal) {
		BitmapUtils bitmapUtils = new BitmapUtils(con);
		// The default image is set directly on the view before display starts, so the view's
		// previous content is replaced at once.
		imageView.setImageResource(defaultNull);
		bitmapUtils.configDefaultLoadingImage(loading);
		bitmapUtils.configDefaultLoadFailedImage(failed);
		bitmapUtils.configDefaultShowOriginal(showOriginal);
		bitmapUtils.display(imageView, url);
	}
	

	/**
	 * 加载网络图片，不提供默认、加载中、加载失败时的显示图片
	 * 
	 * @param con
	 * @param imageView
	 * @param url 图片URL
	 */
	public static void loadImageUrlNoDefault(Context con,ImageView imageView,String url) {
		loadImageUrlNoDefault(con, imageView, url, null, null);
	}
	
	/**
	 * 加载网络图片，不提供默认、加载中、加载失败时的显示图片
	 * 
	 * @param con
	 * @param imageView
	 * @param url 图片URL
	 * @param imgLaodCompleted 图片加载完成回调方法
	 * @param imgLaodFailed 图片加载失败回调方法
	 */
	public static void loadImageUrlNoDefault(Context con,ImageView imageView,String url,final ImgLaodCompleted imgLaodCompleted,final ImgLaodFailed imgLaodFailed) {
		BitmapUtils bitmapUtils = new BitmapUtils(con);
		bitmapUtils.configDefaultShowOriginal(false);// 不显示原始图片
		// With no callbacks the default display path is used; otherwise a load callback sets the
		// bitmap and invokes the callbacks passed here.
		if (imgLaodCompleted==null && imgLaodFailed==null) {
			// 无回调时不生成配置对象
			bitmapUtils.display(imageView, url);
		} else {
			// The callback sets the bitmap on the container itself before notifying the caller; on
			// failure only the caller's listener runs.
			bitmapUtils.display(imageView, url, new BitmapLoadCallBack<ImageView>() {
				@Override
				public void onLoadCompleted(ImageView container, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
					container.setImageBitmap(bitmap);
					if(imgLaodCompleted!=null){
						imgLaodCompleted.loadCompleted();
					}
				}

				@Override
				public void onLoadFailed(ImageView container, String s, Drawable drawable) {
					if(imgLaodFailed!=null){
						imgLaodFailed.loadFailed();
					}
				}
			});
		}
	}
	
	/**
	 * 加载网络图片，并提供监听加载状态
	 * 
	 * @param con
	 * @param imageView
	 * @param url 图片URL
	 */
	public static void loadImageUrlAndListen(Context con,ImageView imageView,String url) {
		loadImageUrlAndListen(con, imageView, url, false,null, null);
	}
	
	/**
	 * 加载网络图片，并提供监听加载状态
	 * 
	 * @param con
	 * @param imageView
	 * @param url 图片URL
	 * @param isCache 是否使用缓存
	 * @param completed 图片加载完成回调方法
	 * @param failed 图片加载失败回调方法
	 */
	public static void loadImageUrlAndListen(Context con,ImageView imageView,String url,boolean isCache,final ImgLaodCompleted completed,final ImgLaodFailed failed) {
		// isCache chooses the constructor that takes the app's cache path from AppPath; otherwise
		// the default BitmapUtils construction is used.
		BitmapUtils bitmapUtils = null;
		if (isCache) {
			// isCache :true指使用缓存 , false相反
			bitmapUtils = new BitmapUtils(con, AppPath.getCachePath(con));
		} else {
			bitmapUtils = new BitmapUtils(con);
		}
		// Both listeners may be null; the callback still sets the bitmap on success and logs each
		// outcome through LogUtil.
		bitmapUtils.display(imageView, url, new BitmapLoadCallBack<ImageView>() {
			
			@Override
			public void onLoading(ImageView container, String uri, BitmapDisplayConfig config, long total, long current) {
				super.onLoading(container, uri, config, total, current);
			}

				@Override
				public void onLoadCompleted(ImageView imageView, String s, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
					LogUtil.d("onLoadCompleted");
					imageView.setImageBitmap(bitmap);
					if(completed!=null){
						completed.loadCompleted();
					}
				}

				@Override
				public void onLoadFailed(ImageView imageView, String s, Drawable drawable) {
					LogUtil.d("onLoadFailed");
					if(failed!=null){
						failed.loadFailed();
					}
				}
			});
		}
	
	/**
	 * 加载并缓存网络图片
	 * @param con
	 * @param view
	 * @param url 图片URL
	 */
	public static void loadImageUrlAndCache(Context con,View view,String url) {
		loadImageUrlAndCache(con, view, url, true);
	}
	
	/**
	 * 加载并缓存网络图片
	 * @param con
	 * @param view
	 * @param url 图片URL
	 * @param showdefault 是否显示默认图片
	 */
	public static void loadImageUrlAndCache(Context con,View view,String url,boolean showdefault) {
		// Always uses the app cache path, and accepts any View rather than only an ImageView.
		BitmapUtils bitmapUtils = new BitmapUtils(con,AppPath.getCachePath(con));
		if (showdefault) {
			// iv_banner_loading serves as both the loading and the failure image; with showdefault
			// false, neither is configured.
			bitmapUtils.configDefaultLoadingImage(R.drawable.iv_banner_loading);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.iv_banner_loading);
		}
		bitmapUtils.display(view,url);
	}
	
	/**
	 * Called from onLoadCompleted after the bitmap has been set on the view.
	 */
	public interface ImgLaodCompleted {
		public void loadCompleted();
	}
	
	/**
	 * Called from onLoadFailed; that callback puts nothing on the view.
	 */
	public interface ImgLaodFailed {
		public void loadFailed();
	}
}
