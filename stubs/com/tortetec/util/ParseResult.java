/*
 * Stand-in for the dash-camera SDK's ParseResult (com.tortetec.util): the parsed file list or
 * movie-size list of a camera reply, written from the app's calls (not the real library).
 */
package com.tortetec.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a list query: the camera's files, or its movie sizes as parallel index and label
 * lists.
 */
public class ParseResult {

    /** One file of the camera's list; fields are filled from the reply's tags of the same name. */
    public static class FileItem {
        public String NAME;
        public String FPATH;
        public String SIZE;
        public String TIME;
    }

    /** One movie size of the camera's list ("Item" element with "Name" and "Index"). */
    public static class RecSizeItem {
        public String Name;
        public String Index;
    }

    private final ArrayList<FileItem> mFileItemList;
    private final ArrayList<String> mRecIndexList = new ArrayList<>();
    private final ArrayList<String> mRecInfoList = new ArrayList<>();

    public ParseResult(List<FileItem> fileItemList, List<RecSizeItem> recSizeList) {
        mFileItemList = fileItemList == null ? null : new ArrayList<>(fileItemList);
        if (recSizeList != null) {
            for (RecSizeItem item : recSizeList) {
                mRecIndexList.add(item.Index);
                mRecInfoList.add(item.Name);
            }
        }
    }

    /** Files of a file-list reply; null for a movie-size reply. */
    public ArrayList<FileItem> getFileItemList() {
        return mFileItemList;
    }

    public ArrayList<String> getRecIndexList() {
        return mRecIndexList;
    }

    public ArrayList<String> getRecInfoList() {
        return mRecInfoList;
    }
}
