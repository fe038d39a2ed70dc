/*
 * Downloads files over HTTP on worker threads and reports back to a listener through Handlers
 * bound to the constructing thread's Looper. An APK download streams into a file under
 * FileUtil.CACHE_ROOT_PATH, while a Timer posts percentage progress every two seconds; cancelling
 * sets a volatile flag that is checked before each read. An image download decodes a Bitmap,
 * stores it as PNG in a DiskLruCache keyed by the URL's MD5, and posts it to the caller; getImage
 * serves from that cache first. The image methods need the Context constructor, because only it
 * opens the cache.
 */
package com.valrobex.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.valrobex.utils.FileUtil;
import com.valrobex.utils.GlobalUtil;
import com.valrobex.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class FileDownLoader {

//	是否下载取消
	public volatile boolean bIsCancle = false;

	/**
	 * The downloads use six times this value as the read timeout, so the default 5000 means 30000
	 * ms per read.
	 */
	public int timeout = 5000;
	
	private OnDownLoaderFinishedListener listener;

	/**
	 * Created with no arguments, so it is bound to the Looper of the thread that builds this
	 * object, and that thread must have one. what 0 delivers the finished file, 1 delivers the
	 * rate in arg1 and the identity in arg2, and 2 reports failure. It always calls the listener
	 * from the latest downloadAPK call.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				File file = (File) msg.obj;
				listener.onAPKDownloaded(file);
				break;
			case 1:
				int rate = msg.arg1;
				int position = msg.arg2;
				listener.onUpdateProgress(rate,position);
				break;
			case 2:
				listener.onDownFiled();
				break;
			default:
				break;
			}
		}
	};
	
    /**
     * Replaced for each APK download, because a cancelled Timer cannot schedule new tasks.
     */
    private Timer updateUITimer = new Timer();
    
    /**
     * size holds the server-reported length and hasRead the bytes written so far. The download
     * thread writes them and the timer thread reads them to work out the rate.
     */
    private int size = 0;
    private int hasRead = 0;
    
    private static final String FOLDER = "cache";
    
    private DiskLruCache mDiskLruCache;
    
    public interface OnDownLoaderFinishedListener{
    	public void onIMGDownloaded(Bitmap bitmap,String url);
    	public void onAPKDownloaded(File file);
    	public void onUpdateProgress(int rate,int position);
    	public void onDownFiled();
    }
    
    /**
     * 无参时不支持使用图片方法
     */
    public FileDownLoader() {
	}
	
    /**
     * The image methods can only be used after this constructor. It opens a cache in the "cache"
     * folder with one value per entry and a 10*1024*1024 = 10485760 byte limit, and passes the app
     * version to DiskLruCache.open.
     */
    public FileDownLoader(Context context) throws Exception{
    	File cacheFile = FileUtil.getCacheRootPath(context, FOLDER);
		int version = GlobalUtil.getAppVersion(context);
		mDiskLruCache = DiskLruCache.open(cacheFile, version, 1, 10*1024*1024);
    }

    /**
     * 非本地下载图片方法
     * @param url
     * @param listener
     */
    public void downloadImage(final String url,final OnDownLoaderFinishedListener listener){
    	
    	// Built on the calling thread, so onIMGDownloaded runs on that thread's Looper, not on the
    	// download thread.
    	Handler imgHandler = new Handler(){
    		public void handleMessage(Message msg) {
    			Bitmap bitmap = (Bitmap) msg.obj;
    			listener.onIMGDownloaded(bitmap,url);
    		};
    	};
    	
    	Thread imgThread = new Thread(new Runnable() {
    		@Override
    		public void run() {
				try {
					URL u = new URL(url);
					HttpURLConnection conn= (HttpURLConnection)u.openConnection();
					conn.setReadTimeout(timeout*6);
					InputStream is = conn.getInputStream();
					
					// decodeStream returns null for data it cannot decode. writeIntoCache then
					// skips caching, but the listener still receives null.
					Bitmap mBitmap = BitmapFactory.decodeStream(is);
					writeIntoCache(mBitmap, url);
					
					Message message = imgHandler.obtainMessage();
	            	message.obj = mBitmap;
	            	message.sendToTarget();
				}catch (Exception e) {
					// Failures are only logged here; the listener gets no callback.
					LogUtil.e(url+"图片下载失败");
				}
    		}
    	});
    	imgThread.setName("imgThread");
    	imgThread.start();
    }
    
    /**
     * 下载APK
     * @param identity
     * @param url
     * @param fileName
     * @param listener
     */
    public synchronized void downloadAPK(final int identity,
    								final String url,
    								final String fileName,
    								final OnDownLoaderFinishedListener listener){
    	
    	// Resets the shared state for a new download and swaps in a fresh Timer. The old Timer is
    	// cancelled first, so its progress task stops.
    	this.listener = listener;
    	bIsCancle = false;
    	hasRead = 0;
    	updateUITimer.cancel();
    	updateUITimer = new Timer();
 
    	final Thread apkThread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				HttpURLConnection conn = null;
				InputStream is = null;
				FileOutputStream outputStream = null;
				
				// The file name gets ".apk" appended, and an existing file with the same name is
				// overwritten.
				File file = new File(FileUtil.CACHE_ROOT_PATH+File.separator+ fileName + ".apk");
				  
				try {
					conn = (HttpURLConnection)new URL(url).openConnection();
//					读取超时为timeout的6倍
					conn.setReadTimeout(timeout*6);
					
					// getContentLength returns -1 when the length is unknown. In that case no
					// progress timer is scheduled, and only the finish or failure message arrives.
					size = conn.getContentLength();

					if(size > 0){
						updateUITimer.schedule(new TimerTask() {
							@Override
							public void run() {
								// The long cast keeps hasRead*100 from overflowing int once
								// hasRead passes 21474836. For example, 5000000 of 20000000 bytes
								// gives 500000000/20000000 = 25.
								int rate = (int) ((long) hasRead*100/size);
								// At 100 the task sends one last progress message and cancels its
								// own Timer. That is how the timer stops after a normal finish.
								if (rate==100) {
									
									Message message = new Message();
									message.what = 1;
									message.arg1 = 100;
									message.arg2 = identity;
									handler.sendMessage(message);
									
									updateUITimer.cancel();
								}else {

									Message message = new Message();
									message.what = 1;
									message.arg1 = rate;
									message.arg2 = identity;
									handler.sendMessage(message);
								}

							}
						}, 0, 2000);
					}
					
					is =conn.getInputStream();
					outputStream =new FileOutputStream(file);
					byte[] bb=new byte[1024];
					int len;

					// Checks the flag before each 1024-byte read. After a cancel the loop ends,
					// the partial file stays on disk, and no finish message is sent.
					while(!bIsCancle && ( len = is.read(bb))!=-1){
						outputStream.write(bb, 0, len);
						hasRead += len;
					}

					outputStream.flush();

					// The finish message goes out only if the download was not cancelled, so a
					// cancelled download reports nothing.
					if (!bIsCancle) {
						Message message = new Message();
						message.obj = file;
						message.what = 0;
						handler.sendMessage(message);
					}
					
			}catch(Exception e){
				// Any failure marks the download as cancelled, stops progress reports and sends
				// what 2. The handler reads neither arg1 nor arg2 for that case.
				bIsCancle = true;
				updateUITimer.cancel();
				Message message = new Message();
				message.what = 2;
				message.arg1 = 100;
				message.arg2 = identity;
				handler.sendMessage(message);
			
				e.printStackTrace();
			}
			finally{
				// Closes the output file on every path, whether the download succeeded, was
				// cancelled or failed.
				if(outputStream != null){
					try {
						outputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	});
    // The identity in the thread name is the same one sent back in arg2 of progress messages.
    apkThread.setName("apkThread_" + identity);
    apkThread.start();
	}
    
    /**
     * 将bitmap写入DiskLruCache缓存
     * @param mBitmap
     * @param url
     */
    private void writeIntoCache(Bitmap mBitmap,String url){
    	// The cache key is the MD5 of the URL, so the same URL always maps to the same entry. The
    	// entry is committed only if PNG compression succeeds and aborted otherwise, and the cache
    	// is flushed either way.
    	if (mBitmap != null) {
			String key = GlobalUtil.getMD5(url);
			try {
				DiskLruCache.Editor editor = mDiskLruCache.edit(key);
				OutputStream out = editor.newOutputStream(0);
				if (mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)){
					editor.commit();						
				}else {
					editor.abort();
				}
				mDiskLruCache.flush();				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * 将此url对应的bitmap在DiskLruCache缓存,一次获取
     * @param url
     * @param listener
     * @return bitmap
     */
    public Bitmap getImage(String url,OnDownLoaderFinishedListener listener){
    	// On a cache hit this returns the decoded bitmap at once. On a miss it returns null,
    	// starts downloadImage, and the bitmap arrives later through onIMGDownloaded.
    	Bitmap bitmap = null;
    	String key = GlobalUtil.getMD5(url);
		
    	try {
			DiskLruCache.Snapshot snapshot = mDiskLruCache.get(key);
			if (snapshot != null) {
				InputStream is = snapshot.getInputStream(0);
				bitmap = BitmapFactory.decodeStream(is);
			}else {
				downloadImage(url, listener);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    	return bitmap;
    }
    
    /**
     * 清除所有缓存
     * @param context
     */
    public void removeAll(Context context){
    	try {
			// Deletes everything in the "cache" folder that the image cache uses. It does not
			// touch APK files.
			DiskLruCache.deleteContents(FileUtil.getCacheRootPath(context, FOLDER));
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    /**
     * 手动取消apk下载
     */
    public void cancle(){
    	// Stops the read loop at its next check and cancels the progress Timer. No listener
    	// callback follows.
    	bIsCancle = true;
		updateUITimer.cancel();
    }
}
