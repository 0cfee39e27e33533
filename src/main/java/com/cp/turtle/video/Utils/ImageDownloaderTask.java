package com.cp.turtle.video.Utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.cp.blelibrary.Logger;
import com.tortetec.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the thumbnail of a file on the dash camera, shows it in the given ImageView and keeps
 * it in the local thumbnail folder under the file's name, where the lists look for it first.
 * Run with execute(fileUrl, fileName).
 */
@SuppressWarnings("deprecation")
public class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
    private static final String TAG = "ImageDownloaderTask";
    /** The camera's command that returns a file's thumbnail as a JPEG. */
    private static final String THUMBNAIL_CMD = "?custom=1&cmd=4001";
    /**
     * A weak reference, so a screen closed during the download can still be freed; the bitmap is
     * then dropped.
     */
    private final WeakReference<ImageView> mImageView;

    public ImageDownloaderTask(ImageView imageView) {
        mImageView = new WeakReference<>(imageView);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // Two parameters are needed, the file's address and then its name; with fewer, this
        // throws.
        String url = params[0];
        String name = params[1];
        try {
            byte[] data = download(url + THUMBNAIL_CMD);
            // decodeByteArray gives null for data that is not an image; then nothing is saved or
            // shown.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bitmap != null) {
                // Only decodable data is saved. A failed write goes to the catch below, so that
                // thumbnail is not shown either.
                saveThumbnail(name, data);
            }
            return bitmap;
        } catch (IOException e) {
            Logger.e(TAG, "thumbnail failed: " + url + " " + e.getMessage());
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = mImageView.get();
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    private static byte[] download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Timeouts are in milliseconds: 5 s to connect and 10 s for each read.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        // getInputStream throws an IOException for an HTTP error status, which ends in the catch
        // in doInBackground.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            // The whole body is held in memory before it is decoded.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            // The connection is closed in every case, including after a failed read.
            connection.disconnect();
        }
    }

    private static void saveThumbnail(String name, byte[] data) throws IOException {
        File folder = new File(Util.local_thumbnail_path);
        // A mkdirs failure is not checked; when the folder cannot be made, the write below throws.
        folder.mkdirs();
        // A thumbnail already stored under the same name is overwritten.
        try (OutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(data);
        }
    }
}
