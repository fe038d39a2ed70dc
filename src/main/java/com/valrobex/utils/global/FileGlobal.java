/*
 * Small whole-file helpers: delete a file, write a string to a file in place of its contents, and
 * read a file back as a string. All of them report failure through their return value instead of
 * throwing.
 */
package com.valrobex.utils.global;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件读写
 */
public class FileGlobal {

    /** 删除文件，文件不存在也算成功 */
    public static boolean delete(String sFile) {
        if (sFile == null) {
            return false;
        }
        File file = new File(sFile);
        // A file that does not exist counts as deleted, so two calls in a row both return true.
        return !file.exists() || file.delete();
    }

    /** 把文字按字符集整个写入文件（覆盖），所在目录不存在时先建 */
    public static boolean writeSmallFile(String sFile, String sData, String charset) {
        try {
            File file = new File(sFile);
            if (file.getParentFile() != null) {
                // The mkdirs result is ignored. If the folder cannot be made, opening the stream
                // throws and the method returns false.
                file.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(sData.getBytes(charset));
            } finally {
                // Closing in finally releases the file even when the write fails.
                out.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 按字符集读出整个文件，读不到返回 null */
    public static String readSmallFile(String sFile, String charset) {
        try {
            FileInputStream in = new FileInputStream(sFile);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // The bytes are decoded once at the end, not per 4096-byte chunk, so a multi-byte
                // character split across a chunk border stays whole.
                return out.toString(charset);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
