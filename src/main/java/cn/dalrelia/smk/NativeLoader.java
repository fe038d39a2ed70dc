/*
 * Copies the native library from the app's assets into the cache directory and loads it with
 * System.load; DalreLiaEncrypt's native methods depend on this. After a successful load, the
 * loaded flag makes later calls do nothing. After an IOException the flag stays false, so the next
 * call tries again.
 */
package cn.dalrelia.smk;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 把assets中的本地库复制到缓存目录后加载
 */
public final class NativeLoader {
	private static String libName = "DalreLia_X32";
	private static boolean loaded = false;
	
	/**
	 * 加载本地库，之后native方法才能使用
	 */
	public static void loadNativeLibrary(Context pApplicationContext){

		// The asset name depends on whether the primary ABI string contains "64", and an asset
		// with that name must exist.
		if(Build.CPU_ABI.contains("64")){
			libName = "DalreLia_X64"; //64位处理器
		}
		
        if(!loaded){
	        try{
	        	
	        	InputStream inputStream = pApplicationContext.getResources().getAssets().open(libName);
	        	
	            final File libInternalPath = new File(pApplicationContext.getCacheDir()+"/"+libName);
	            
	            FileOutputStream fos = new FileOutputStream(libInternalPath);
	            byte[] buffer = new byte[1024];
	            int count = 0;
	            
	            // Copies in 1024-byte chunks until read returns -1.
	            while((count = inputStream.read(buffer))!=-1){
	            	fos.write(buffer, 0, count);
	            }
	            
	            inputStream.close();
	            fos.close();
	            
	            System.load(libInternalPath.getAbsolutePath());

	            loaded = true;
	            
	        } catch (IOException e){
	            e.printStackTrace();
	        }     	
        }
	}
}
