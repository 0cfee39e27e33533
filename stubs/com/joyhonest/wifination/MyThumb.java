/*
 * Stand-in for the Luya camera SDK (com.joyhonest.wifination): the thumbnail record posted under
 * the tag "GetThumb", written from the app's calls (not the real library).
 */
package com.joyhonest.wifination;

/**
 * Thumbnail of one camera file.
 */
public class MyThumb {

    public String sFilename;
}
