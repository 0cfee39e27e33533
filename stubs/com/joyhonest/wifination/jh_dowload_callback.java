/*
 * Stand-in for the Luya camera SDK (com.joyhonest.wifination): the download progress record
 * posted under the tag "DownloadFile", written from the app's calls (not the real library).
 */
package com.joyhonest.wifination;

/**
 * Progress of one download: nPercentage in tenths of a percent (1000 = done), nError 0 while
 * all is well.
 */
public class jh_dowload_callback {

    public String sFileName;
    public int nPercentage;
    public int nError;

    public jh_dowload_callback(String sFileName, int nPercentage, int nError) {
        this.sFileName = sFileName;
        this.nPercentage = nPercentage;
        this.nError = nError;
    }
}
