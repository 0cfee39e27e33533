/*
 * Static helpers that move media between a Wi-Fi camera device, reached through the wifination
 * native bridge, and this app's storage and the system gallery. DowloadFile builds a local path
 * under an app folder, checks that the path stays inside that folder, then starts a native
 * download. GetDeviceFileList works on a background task: it puts the device into mode 1 by
 * polling its status, then asks for the video or photo list in pages of 20. F_Save2Gallery and
 * F_Save2ToGallery publish a local file. When LuyaFragment.isAndroidQ() is true they insert a
 * MediaStore row under DCIM, copy the bytes into it and delete the source; otherwise they insert a
 * _data row and broadcast a media scan.
 */
package com.cp.turtle.fragment.ly;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;

import com.cp.blelibrary.Logger;
import com.cp.blelibrary.TaskExecutor;
import com.cp.turtle.base.MyApplication;
import com.joyhonest.wifination.wifination;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.TimeZone;

import org.simple.eventbus.EventBus;

public class WifiCommand
{

    public static String TAG = "WifiCommand";
    /**
     * Each construction registers the application context on the default EventBus.
     */
    public WifiCommand() {
        EventBus.getDefault().register(MyApplication.getContext());
    }

    /**
     * Type 1 saves into the temp folder from getTempDowloadPath and any other type into the
     * LY_Photo app folder. The device file name is appended to that folder, so the name decides
     * the final path.
     */
    public static void DowloadFile(Dowloadfiles dowloadfiles,int type)
    {
        Log.v(TAG, "mLy_download");
        File file;
        if(type == 1)
        {
            file = getTempDowloadPath();
        }
        else
        {
            file =  MyApplication.getContext().getExternalFilesDir("LY_Photo");
        }
        Log.v(TAG, "mLy_download" + file.getAbsolutePath() + "/" + dowloadfiles.getFileName());
        String StrSaveName = file.getAbsolutePath() + "/" + dowloadfiles.getFileName();
        // A device name such as "../x.jpg" resolves outside the target folder and is rejected
        // here, before any native call is made.
        if (!isInsideFolder(file, StrSaveName)) {
            Log.v(TAG, "mLy_download invalid file name: " + dowloadfiles.getFileName());
            return;
        }
                // The long file length is narrowed to int for the native call, so lengths above
                // 2147483647 wrap to negative values.
                wifination.na4225StartDonwLoad("", dowloadfiles.getFileName(), (int) dowloadfiles.getFilelength(), StrSaveName);
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. The base is given a
     * trailing separator, so with base "/s/LY_Photo" a target "/s/LY_Photo2/a" fails while
     * "/s/LY_Photo/a" passes; a target equal to the base itself also fails. An IOException from
     * either resolution counts as outside.
     */
    private static boolean isInsideFolder(File base, String path) {
        try {
            String basePath = base.getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds a 7-byte UTC time stamp: year minus 2000, month 1 to 12, day, hour, minute, second,
     * then the local offset in whole hours.
     */
    public static byte[] F_GetDataTime() {
        byte[] buf = new byte[7];
        Calendar calendar = Calendar.getInstance();
        // Subtracting the zone and DST offsets shifts the calendar fields from local time to UTC.
        // For example, local 08:30 at UTC+8 gives hour 0 and minute 30.
        calendar.add(Calendar.MILLISECOND, -(calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
//获取时区
        TimeZone tz = TimeZone.getDefault();

//获取以毫秒为单位时区与标准时间的偏移时间
        int dTime = tz.getOffset(System.currentTimeMillis());
//时区差值
        int time_zone = (dTime / (3600 * 1000));
        buf[0] = (byte) (year - 2000);
        buf[1] = (byte) (month);
        buf[2] = (byte) (date);
        buf[3] = (byte) (hour);
        buf[4] = (byte) (minute);
        buf[5] = (byte) (second);
        buf[6] = (byte) (time_zone);

        return buf;
    }

    /**
     * Creates DCIM/LYvideo2 when it is missing. The mkdirs result is ignored, so the path is
     * returned even if creation failed.
     */
    public static String getVideoFilePath() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/LYvideo2");
        if(!file.exists())
        {
            file.mkdirs();
        }
        return  file.getAbsolutePath();
    }

    /**
     * Uses DCIM/LYvideo, not the LYvideo2 folder of getVideoFilePath, and returns the File rather
     * than its path.
     */
    public static  File getVideoFilePathFile() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/LYvideo");
        if(!file.exists())
        {
            file.mkdirs();
        }
        return  file;
    }

    /**
     * Type 1 selects the LY_Video app folder and any other value selects LY_Photo, creating the
     * folder if it is absent.
     */
    public static  String  getDowloadPath(int type) {
        File file;
        if(type == 1)
        {
            file =  MyApplication.getContext().getExternalFilesDir("LY_Video");
        }
        else
        {
            file =  MyApplication.getContext().getExternalFilesDir("LY_Photo");
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static  File getTempDowloadPath() {
        return MyApplication.getContext().getExternalFilesDir("temp");
    }

    /**
     * A path that does not exist is ignored, and the result of delete is discarded.
     */
    public static void DeleteFile(String path)
    {
        File file = new File(path);
        if(file.exists())
        {
            file.delete();
        }
    }

    /**
     * Returns at once; all device traffic runs on a TaskExecutor task. Filetype 1 or 2 requests
     * list kind 1 (videos), and 3 or 4 requests list kind 3 (photos); any other filetype only
     * switches the mode.
     */
    public static void GetDeviceFileList(int filetype,int listtype)
    {
        TaskExecutor.executeTask(new Runnable() {
            @Override
            public void run() {
                wifination.naStartRead20000_20001();
                // The 150 ms pauses between native calls give the device time to act before the
                // next request or status read.
                SystemClock.sleep(150);
                wifination.na4225_SetMode((byte) 1);
                SystemClock.sleep(150);
                wifination.na4225_ReadStatus();
                SystemClock.sleep(150);
                // If the status read does not show mode 1, the mode is set once more with a longer
                // 300 ms wait. If that also fails, the task logs and stops without requesting any
                // list.
                if (wifination.gp4225_Device.nMode != 1) {
                    wifination.na4225_SetMode((byte) 1);
                    SystemClock.sleep(300);
                    wifination.na4225_ReadStatus();
                }
                if (wifination.gp4225_Device.nMode != 1) {
                    Log.v(TAG, "切换到模式1 出错！");
                    return;
                } else {
                    // Pages are 1-based. nStart and end carry over between loop passes, so each
                    // page's bounds depend on the previous pass.
                    int nStart = 1;
                    int size = 0;
                    // Lists are fetched in pages of 20 entries
                    if(filetype==1||filetype==2)
                    {
                        int videosCount = wifination.gp4225_Device.VideosCount;
                        Logger.i(TAG,"wifination.gp4225_Device.VideosCount=:"+videosCount);
                        if(videosCount >20)
                        {
                            // For more than 20 items the page count is count/20+1. For example, 45
                            // videos give 3 pages, requested as (1,20), (21,41) and (42,61). A
                            // count that is an exact multiple of 20, such as 40, still gives an
                            // extra final page.
                            size = videosCount/20+1;
                            Logger.i(TAG,"size=:"+size);
                            int end = 20;
                            for (int i = 0; i < size; i++) {
                                if (i >= 1) {
                                    nStart = i * 20 + 1;
                                    end = nStart + 20;
                                }
                                SystemClock.sleep(100);
                                if (nStart == 1) {
                                    wifination.na4225_GetFileList(1, nStart, end);
                                    Logger.i(TAG, "GP4225_Type_Video--nStart 1=:" + nStart + "--end--:" + end + "----size-:" + size + " ---i---: " + i);
                                } else {
                                    if (i == 1) {
                                        wifination.na4225_GetFileList(1, nStart, end);
                                    } else {
                                        // From the third page on, nStart is raised by one after it
                                        // is computed. With 60 items the third request is (42,61),
                                        // not (41,61).
                                        nStart = nStart + 1;
                                        wifination.na4225_GetFileList(1, nStart, end);
                                    }
                                    Logger.i(TAG, "GP4225_Type_Video--nStart 2=:" + nStart + "--end--:" + end + "----size-:" + size + " ---i---: " + i);
                                }
                            }
                        }
                        else
                        {
                            // Counts of 20 or less, including 0, send a single request for entries
                            // 1 to 20.
                            wifination.na4225_GetFileList(1,1, 20);
                        }
                    }


                    if(filetype==3||filetype==4)
                    {
                        int Photocount = wifination.gp4225_Device.PhotoCount;
                        if (Photocount >20) {
                            // Setting size to 0 for counts of 20 or less routes the photo list to
                            // the single request at the else branch below.
                            size = Photocount/20+1;
                        } else {
                            size = 0;
                        }
                        if(size>0) {
                            int end = 20;
                            for (int i = 0; i < size; i++) {
                                // Photo pages follow the same bounds as video pages: 45 photos
                                // give (1,20), (21,41) and (42,61).
                                if (i > 0) {
                                    nStart = i * 20 + 1;
                                    end = nStart + 20;
                                }
                                SystemClock.sleep(100);
                                if (nStart == 1) {
                                    wifination.na4225_GetFileList(3, nStart, end);
                                    Logger.i(TAG, "GP4225_Type_Photo--nStart=:" + nStart + "--end--:" + end + "----size-:" + size + " ---i---: " + i);
                                } else {
                                    if (i == 1) {
                                        wifination.na4225_GetFileList(3, nStart, end);
                                    } else {
                                        nStart = nStart + 1;
                                        wifination.na4225_GetFileList(3, nStart, end);
                                    }
                                    Logger.i(TAG, "GP4225_Type_Video--nStart 2=:" + nStart + "--end--:" + end + "----size-:" + size + " ---i---: " + i);
                                }
                            }
                        }
                        else
                        {
                            wifination.na4225_GetFileList(3,1, 20);
                        }
                    }
                }
            }
        });
    }

    /**
     * Reports whether a MediaStore image or video row already has this relative path and display
     * name. A null context or a null cursor gives false. The cursor is closed before the result is
     * used.
     */
    private static boolean F_CheckIsExit(String fileDir,String filename,boolean isimage) {
        Context context = MyApplication.getContext();
        if (context == null) {
            return false;
        }

        boolean flag = false;


        ContentResolver resolver = context.getContentResolver();
        // MediaStore stores relative paths with a trailing slash, so "DCIM/LY_Video" becomes
        // "DCIM/LY_Video/" before it is compared.
        if(!fileDir.endsWith("/"))
        {
            fileDir += "/";
        }
        Uri external;
        external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        if(!isimage)
        {
            external = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        Cursor cursor = null;
        if(isimage)
        {
            cursor = resolver.query(external,new String[] { MediaStore.Images.Media._ID },
                    MediaStore.Images.Media.RELATIVE_PATH + "=? and " + MediaStore.Images.Media.DISPLAY_NAME + "=?",
                    new String[] { fileDir, filename }, null);
        }
        else
        {
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,new String[] { MediaStore.Video.Media._ID },
                    MediaStore.Video.Media.RELATIVE_PATH + "=? and " + MediaStore.Video.Media.DISPLAY_NAME + "=?",
                    new String[] { fileDir, filename }, null);
        }
        if (cursor != null) {
            int nSize = cursor.getCount();
            cursor.close();
            if (nSize > 0) {
                return true;
            }
        }

        return flag;
    }





    /**
     * Publishes a local file to the gallery. Under the Q branch the file is copied and the source
     * removed; otherwise the file is only indexed where it already is.
     */
    public void  F_Save2Gallery(String filename,boolean isimage)
    {
        Context context = MyApplication.getContext();
        if(LuyaFragment.isAndroidQ())
        {
            File source_file = new File(filename);
            if(!source_file.exists())
            {
                return;
            }
            // The gallery subfolder copies the source's parent folder name. "/x/LY_Video/a.mp4"
            // gives filefrom "LY_Video", sfile "a.mp4", stype "mp4" and fileDir "DCIM/LY_Video".
            String  filefrom = source_file.getParent();
            filefrom = filefrom.substring( filefrom.lastIndexOf("/")+1);
            String  sfile = filename.substring( filename.lastIndexOf("/")+1);
            // With no dot in the name, lastIndexOf gives -1 and stype becomes the whole path after
            // the leading character, which then selects JPEG for images.
            String  stype = filename.substring( filename.lastIndexOf(".")+1);
            ContentResolver resolver = context.getContentResolver();

            ContentValues values = new ContentValues();
            String  fileDir = Environment.DIRECTORY_DCIM + File.separator + filefrom;

            // If the gallery already has this name, nothing is inserted and the source file is
            // kept.
            if(F_CheckIsExit(fileDir,sfile,isimage))
            {
                return;
            }
            Uri insertUri = null;
            if(isimage)
            {
                values.put(MediaStore.Images.Media.DISPLAY_NAME, sfile);
                // Only a "png" extension, in any letter case, is labelled image/png; every other
                // image is labelled image/jpeg.
                if(stype.equalsIgnoreCase("png"))
                {
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                }
                else {

                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                }
                values.put(MediaStore.Images.Media.RELATIVE_PATH, fileDir);
                insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else
            {
                source_file = new File(filename);
                values.put(MediaStore.Video.Media.DISPLAY_NAME, sfile);
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.Media.RELATIVE_PATH, fileDir);
                 insertUri =resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

            }

            // A null insert Uri skips the copy and leaves the source untouched.
            if(insertUri != null)
            {
                source_file = new File(filename);
                // Both streams are closed when the copy ends, whether or not it failed.
                try (OutputStream os = resolver.openOutputStream(insertUri);
                    FileInputStream fis = new FileInputStream(source_file)) {
                    // Copies in 500 KB chunks and writes only the bytes each read returned.
                    byte[] buffer =new byte[1024*500];

                    int byteCount=0;
                    while ((byteCount=fis.read(buffer))!=-1) {
                        os.write(buffer, 0, byteCount);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A copy that failed removes its gallery entry and keeps the source.
                    resolver.delete(insertUri, null, null);
                    return;
                }
                // The source is deleted once the copy is complete.
                source_file = new File(filename);
                // The source is deleted only if it is still a regular file after the copy.
                if(source_file.isFile()&&source_file.exists())
                    source_file.delete();
            }


        }
        else
        {
            // Before Q, the row points its _data column at the file in place, and the scan
            // broadcast lets the media scanner fill in its details. Images are always labelled
            // JPEG here.
            try {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                if(isimage) {
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put("_data", filename);
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                else
                {
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    values.put("_data", filename);
                    resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                }

                Uri uri = Uri.parse("file://" + filename);
                context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * This works like F_Save2Gallery, except the gallery name gets "-<tag>" inserted before the
     * first dot, and the resulting Uri is returned. Null is returned when the source is missing,
     * the name already exists, the copy fails, or the pre-Q path fails.
     */
    public static Uri  F_Save2ToGallery(String filename,boolean isimage,long tag)
    {
        Context context = MyApplication.getContext();

        if(LuyaFragment.isAndroidQ())
        {
            File source_file = new File(filename);
            if(!source_file.exists())
            {
                return null;
            }
            String  filefrom = source_file.getParent();
            filefrom = filefrom.substring( filefrom.lastIndexOf("/")+1);
            String  sfile = filename.substring( filename.lastIndexOf("/")+1);
            String  stype = filename.substring( filename.lastIndexOf(".")+1);
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            String  fileDir = Environment.DIRECTORY_DCIM + File.separator + filefrom;
            // The name must contain a dot, or indexOf returns -1 and substring(-1) throws
            // StringIndexOutOfBoundsException. The tag goes before the first dot: "a.b.jpg" with
            // tag 7 becomes "a-7.b.jpg".
            String[] file =  sfile.split("\\.");

            String  nsfile = sfile.substring( sfile.indexOf("."));
            nsfile =file[0]+ "-"+tag+nsfile;
            Logger.i(TAG,"\nsfile:"+nsfile+"\nstype:"+stype+"\nfilename:"+filename);
            // The existence check uses the tagged name, so the same source saved with different
            // tags makes separate gallery entries.
            if(F_CheckIsExit(fileDir,nsfile,isimage))
            {
                return null;
            }
            Uri insertUri = null;
            if(isimage)
            {
                 values.put(MediaStore.Images.Media.DISPLAY_NAME, nsfile);
                if(stype.equalsIgnoreCase("png"))
                {
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                }
                else {

                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                }
                values.put(MediaStore.Images.Media.RELATIVE_PATH, fileDir);
                 insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else
            {
                // Videos are always labelled video/mp4, whatever their extension.
                source_file = new File(filename);
                values.put(MediaStore.Video.Media.DISPLAY_NAME, nsfile);
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                values.put(MediaStore.Video.Media.RELATIVE_PATH, fileDir);
                insertUri =resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }

            if(insertUri != null)
            {
                source_file = new File(filename);
                // Both streams are closed when the copy ends, whether or not it failed.
                try (OutputStream os = resolver.openOutputStream(insertUri);
                    FileInputStream fis = new FileInputStream(source_file)) {
                    byte[] buffer =new byte[1024*500];

                    int byteCount=0;
                    while ((byteCount=fis.read(buffer))!=-1) {
                        os.write(buffer, 0, byteCount);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // The partially written gallery row is removed so no broken entry remains, and
                    // the untouched source stays in place for a retry.
                    resolver.delete(insertUri, null, null);
                    return null;
                }
                source_file = new File(filename);
                // The source is deleted only when the copy completed and an insert Uri was
                // returned.
                if(source_file.isFile()&&source_file.exists())
                    source_file.delete();
            }




            // This is null if the insert or the copy failed; a failed copy keeps the source.
            return insertUri;
        }
        else
        {
            try {
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                if(isimage) {
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put("_data", filename);
                    resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                }
                else
                {
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    values.put("_data", filename);
                    resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                }

                Uri parse = Uri.parse("file://" + filename);
                context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", parse));
                return parse;
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Reached only when the pre-Q branch caught a NullPointerException.
        return null;
    }





}
