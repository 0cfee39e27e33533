/*
 * Holds one media entry's display and storage data as string fields plus a download flag, and is
 * Serializable so instances can be written out. Two static fields, a count and a string list, are
 * shared by all instances and are not part of any instance's serialized state.
 */
package com.cp.turtle.video.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListItem implements Serializable {
    private String name;
    private String Fpath;
    /**
     * LocalTimeComparator reads this as a number, and TimeComparator does so after stripping
     * slashes, colons and spaces, so non-numeric text makes those comparators throw
     * NumberFormatException.
     */
    private String time;
    private String url;
    private String lock;

    private static int nCount;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * SizeComparator parses this with Integer.parseInt, so it must hold a decimal integer whenever
     * that comparator is used.
     */
    private String size;
    /**
     * Static, so replacing it through setmList changes what every caller of getmList sees.
     */
    private static List<String> mList = new ArrayList<>();
    public boolean isDownload = false;
    public static List<String> getmList() {
        return mList;
    }

    public static void setmList(List<String> mList) {
        ListItem.mList = mList;
    }

    public static int getnCount() {
        return nCount;
    }

    public static void setnCount(int nCount) {
        ListItem.nCount = nCount;
    }

    public String getLock() {
        return lock;
    }

    public void setLock(String lock) {
        this.lock = lock;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFpath() {
        return Fpath;
    }

    public void setFpath(String fpath) {
        this.Fpath = fpath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ListItem{" +
                "name='" + name + '\'' +
                ", Fpath='" + Fpath + '\'' +
                ", time='" + time + '\'' +
                ", url='" + url + '\'' +
                ", lock='" + lock + '\'' +
                ", size=" + size +
                ", isDownload=" + isDownload +
                '}';
    }
}
