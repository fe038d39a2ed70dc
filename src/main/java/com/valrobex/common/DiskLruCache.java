/*
 * Keeps each entry's values as separate files named from the key and the value index, and uses
 * file modification times as the order of recent use. open compares a version file, empties the
 * folder when it differs and then rewrites that file. edit returns an Editor that writes .tmp
 * files, and its commit renames them into place and trims the folder. get opens every value file,
 * refreshes their times and wraps the streams in a Snapshot that the caller must close. All state
 * lives on disk, with no journal or in-memory index.
 */
package com.valrobex.common;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * 磁盘缓存: each entry keeps its values as files "key.index" in the cache folder. Reading an entry
 * marks it used; once the folder holds more than maxSize bytes the least recently used files go.
 * A version file empties the folder when the app version or the value count changes.
 */
public final class DiskLruCache {
    private static final String VERSION_FILE = "version";
    private static final String TMP = ".tmp";

    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize)
            throws IOException {
        // For example, appVersion 3 with 2 values gives "3,2". Any other stored text, or a missing
        // or unreadable version file, counts as a change.
        String version = appVersion + "," + valueCount;
        File versionFile = new File(directory, VERSION_FILE);
        // The folder is emptied only when it already exists. A new folder is created below and
        // starts empty anyway.
        if (directory.isDirectory() && !version.equals(readText(versionFile))) {
            deleteContents(directory);
        }
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        OutputStream out = new FileOutputStream(versionFile);
        try {
            out.write(version.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    private static String readText(File file) {
        if (!file.isFile()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                // Reads with one read call into a buffer sized to the file length. A count of -1
                // at end of file becomes an empty string rather than an exception.
                byte[] data = new byte[(int) file.length()];
                int n = in.read(data);
                return new String(data, 0, Math.max(n, 0), "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The key is used directly as the file-name prefix, so it must be valid as part of a file name
     * in this folder.
     */
    private File valueFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    /** Returns the entry's values, or null when it is not (fully) cached. */
    public synchronized Snapshot get(String key) throws IOException {
        // Works all or nothing. If any value file is missing, the streams opened so far are closed
        // and null is returned, so callers never see a partial entry.
        InputStream[] ins = new InputStream[valueCount];
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            File file = valueFile(key, i);
            if (!file.isFile()) {
                new Snapshot(ins).close();
                return null;
            }
            // Refreshing the time is what marks the entry as recently used for trimToSize.
            file.setLastModified(now);
            ins[i] = new FileInputStream(file);
        }
        return new Snapshot(ins);
    }

    public synchronized Editor edit(String key) throws IOException {
        if (!directory.isDirectory()) {
            throw new IOException("cache folder is gone: " + directory);
        }
        return new Editor(key);
    }

    /** Writes nothing pending (values go straight to their files) but trims to maxSize. */
    public synchronized void flush() throws IOException {
        trimToSize();
    }

    /**
     * Counts only value files, skipping the version file and unfinished .tmp files, and deletes
     * the oldest-modified files first. For example, with maxSize 100 and files of 60, 50 and 30
     * bytes (oldest first), the total is 140. Deleting the 60-byte file leaves 80, and the loop
     * stops. Files go one at a time, so an entry can lose only some of its values, and get then
     * treats the whole entry as missing.
     */
    private void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        List<File> values = new ArrayList<File>();
        long size = 0;
        for (File f : files) {
            if (f.isFile() && !f.getName().equals(VERSION_FILE) && !f.getName().endsWith(TMP)) {
                values.add(f);
                size += f.length();
            }
        }
        File[] sorted = values.toArray(new File[values.size()]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; i < sorted.length && size > maxSize; i++) {
            size -= sorted[i].length();
            sorted[i].delete();
        }
    }

    /** Deletes everything in dir, folders included; dir itself stays. */
    public static void deleteContents(File dir) throws IOException {
        // listFiles returns null when dir is not a readable directory, and that case is reported
        // as an IOException.
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("not a readable directory: " + dir);
        }
        for (File file : files) {
            // Subfolders are emptied first because File.delete cannot remove a folder that still
            // has contents.
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete file: " + file);
            }
        }
    }

    /** Writes an entry's values to temporary files; commit puts them in place. */
    public final class Editor {
        private final String key;
        /**
         * Has one slot per value index. A slot stays null until newOutputStream is called for that
         * index.
         */
        private final OutputStream[] outs = new OutputStream[valueCount];

        private Editor(String key) {
            this.key = key;
        }

        private File tmpFile(int index) {
            return new File(directory, key + "." + index + TMP);
        }

        /**
         * Writes go to key.index.tmp, so nothing that get can see changes until commit.
         */
        public OutputStream newOutputStream(int index) throws IOException {
            outs[index] = new FileOutputStream(tmpFile(index));
            return outs[index];
        }

        public void commit() throws IOException {
            // Streams are closed first so that every byte is in the file before the rename.
            closeAll();
            synchronized (DiskLruCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    File tmp = tmpFile(i);
                    // Only indices that were written are moved. An index left unwritten keeps its
                    // previously committed file.
                    if (tmp.isFile()) {
                        File target = valueFile(key, i);
                        // The old value is deleted first because File.renameTo may fail on some
                        // platforms when the target already exists.
                        target.delete();
                        if (!tmp.renameTo(target)) {
                            throw new IOException("cannot rename " + tmp);
                        }
                    }
                }
                trimToSize();
            }
        }

        /**
         * Deletes the temporary file for every index, written or not. Committed values are left
         * untouched.
         */
        public void abort() throws IOException {
            closeAll();
            for (int i = 0; i < valueCount; i++) {
                tmpFile(i).delete();
            }
        }

        private void closeAll() throws IOException {
            for (OutputStream out : outs) {
                if (out != null) {
                    out.close();
                }
            }
        }
    }

    /** The values of one entry, read through their streams. */
    public final class Snapshot implements Closeable {
        private final InputStream[] ins;

        private Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        @Override
        public void close() throws IOException {
            for (InputStream in : ins) {
                if (in != null) {
                    in.close();
                }
            }
        }
    }
}
