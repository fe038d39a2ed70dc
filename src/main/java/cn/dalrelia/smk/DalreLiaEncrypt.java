/*
 * Declares static native methods backed by the library that NativeLoader loads. Calling any of
 * them before that load succeeds makes the JVM throw UnsatisfiedLinkError.
 */
package cn.dalrelia.smk;

public class DalreLiaEncrypt {
	
	public static native String Encrypt(String strClear, int mode);
	
	public static native String Decrypt(String strCiphertext, int len);
	
	public static native String Decrypt2(String strCiphertext);
	
	public native static String getKey();
	
	public native static String getCipherText(String strClear, String key);
	
	public native static String getMd5(String strClear);
	
	public native static int makeKey();
	
	public native static int[] passlevel(String strClear);
}
