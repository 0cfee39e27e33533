package com.cp.blelibrary;

import java.io.File;

/**
 * File helpers of the BLE module.
 */
public class FileUtils {

    /**
     * Deletes a file, or a folder with everything inside it. Returns false when something could
     * not be deleted.
     */
    public static boolean deleteDir(File dir) {
        // A plain file is deleted at once. The first child that fails stops the walk and leaves
        // the rest and the folder in place.
        if (dir.isDirectory()) {
            // Null when listing fails; the delete of a non-empty folder then returns false.
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!deleteDir(child)) {
                        return false;
                    }
                }
            }
        }
        return dir.delete();
    }
}
