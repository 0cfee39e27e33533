package com.tortetec.util;

import com.tortetec.nvtkit.NVTKitModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Option lists of the dash camera's settings: the labels shown in the menus and, where the
 * camera takes a different value, the matching values in a parallel "_index" list. A row's
 * position is the value the camera reports for that setting.
 */
public class ProfileItem {

    public static final ArrayList<String> list_capturesize =
            list("12M", "10M", "8M", "5M", "3M", "2M", "VGA", "1.3M");
    /**
     * Built from the label list, so it always has as many rows: 8 sizes give "0" to "7".
     */
    public static final ArrayList<String> list_capturesize_index = indexes(list_capturesize);

    /** TV format (command 3009): 0 NTSC, 1 PAL. */
    public static final ArrayList<String> list_tvformat = list("NTSC", "PAL");
    public static final ArrayList<String> list_tvformat_index = indexes(list_tvformat);

    /**
     * The rows are the camera's values 0 to 3, with row 0 for off.
     */
    public static final ArrayList<String> list_auto_power_off = list("关闭", "1分钟", "3分钟", "5分钟");
    public static final ArrayList<String> list_auto_power_off_index = indexes(list_auto_power_off);

    public static final ArrayList<String> list_movie_gsensor_sens = list("关闭", "低", "中", "高");
    public static final ArrayList<String> list_movie_gsensor_sens_index = indexes(list_movie_gsensor_sens);

    /** Movie sizes; replaced by the camera's own list each time an instance is made. */
    public static final ArrayList<String> movie_res_infoList = list("1080P", "720P");

    /** Time-lapse choices (command 3040 takes the row). */
    public static final ArrayList<String> mTtime_lapselist = list("关闭", "1秒", "5秒", "10秒", "30秒", "60秒");

    /**
     * The getters return this list itself, so a change made by one caller is seen by every other
     * caller.
     */
    private static final List<String> REAR_LENS = list("前镜头", "后镜头", "前后双画面", "后前双画面");
    /** The camera counts cyclic lengths from 1: row 0 is value 1. */
    private static final List<String> CYCLIC = list("1分钟", "3分钟", "5分钟");
    /** Same command as the TV format (3009): 0 = 60Hz (NTSC), 1 = 50Hz (PAL). */
    private static final List<String> FREQUENCY = list("60Hz", "50Hz");
    /** The camera counts sensitivity from 1: row 0 is value 1. */
    private static final List<String> GSENSOR = list("低", "中", "高");
    private static final List<String> FRAME_SHRINK = list("低", "中", "高");

    /**
     * Reads the camera's movie sizes into movie_res_infoList. Blocks on the network, so it is
     * made off the main thread. When the camera does not answer, the list stays as it was.
     */
    public ProfileItem() {
        // Returns null when the camera does not answer.
        ParseResult sizes = NVTKitModel.qryDeviceRecSizeList();
        // An empty answer also keeps the old list, so this never leaves it empty.
        if (sizes != null && !sizes.getRecInfoList().isEmpty()) {
            // Clear and refill under one lock, so readers that lock the list never see it half
            // filled.
            synchronized (movie_res_infoList) {
                movie_res_infoList.clear();
                movie_res_infoList.addAll(sizes.getRecInfoList());
            }
        }
    }

    /** Lens views (command 3028): rows 0 and 1 single lens, 2 and 3 both lenses. */
    public static List<String> getRear_Lens() {
        return REAR_LENS;
    }

    public static List<String> getlist_cyclic_() {
        return CYCLIC;
    }

    public static List<String> getFrequency() {
        return FREQUENCY;
    }

    public static List<String> getGsensorlist() {
        return GSENSOR;
    }

    public static List<String> getFrame_Shrink_list() {
        return FRAME_SHRINK;
    }

    private static ArrayList<String> list(String... items) {
        // Copied into an ArrayList, because the list from Arrays.asList cannot change size.
        return new ArrayList<>(Arrays.asList(items));
    }

    /** "0", "1", ... one per row of the given list. */
    private static ArrayList<String> indexes(List<String> labels) {
        ArrayList<String> result = new ArrayList<>();
        for (int i = 0; i < labels.size(); i++) {
            result.add(String.valueOf(i));
        }
        return result;
    }
}
