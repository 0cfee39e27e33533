/*
 * Replacement for the Share2 library (gdut.bsx.share2), written from the app's calls; not the real
 * library.
 */
package gdut.bsx.share2;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Uri of a file to share.
 */
public class FileUtil {

    /**
     * A file:// Uri of the file (the app declares no FileProvider); context and content type are
     * not needed for it.
     */
    public static Uri getFileUri(Context context, String shareContentType, File file) {
        return Uri.fromFile(file);
    }
}
