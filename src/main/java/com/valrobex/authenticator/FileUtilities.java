/*
 * Narrows a file's or directory's permissions so only its owner can read, write or execute it. It
 * throws an IOException when the path is missing or any change is refused.
 */
package com.valrobex.authenticator;

import java.io.File;
import java.io.IOException;

/**
 * File system helpers.
 */
public final class FileUtilities {

    private FileUtilities() {
    }

    /**
     * Restricts the file or directory at the given path so that only its owner may read, write
     * and (for directories) enter it.
     *
     * @throws IOException if the path does not exist or a permission could not be changed
     */
    public static void restrictAccessToOwnerOnly(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            throw new IOException("Not found: " + path);
        }
        // Each permission is first cleared for everyone, then granted again with ownerOnly set, so
        // group and other bits end up off. The && chain stops at the first refused call and leaves
        // the later permissions unchanged.
        boolean ok = file.setReadable(false, false) && file.setReadable(true, true)
                && file.setWritable(false, false) && file.setWritable(true, true)
                && file.setExecutable(false, false) && file.setExecutable(true, true);
        if (!ok) {
            throw new IOException("Failed to restrict access to " + path);
        }
    }
}
