/*
 * Stand-in for the dash camera (a device): the files on its card. Part of CameraStandIn.
 */
package camera;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/** The camera's files: listing, download, delete and thumbnails (filled by the file issue). */
public class CameraFiles {

    /** Answers the request when it concerns the files; returns false to leave it to the caller. */
    static boolean handle(HttpExchange exchange, String cmd, Map<String, String> query, File folder)
            throws IOException {
        return false;
    }
}
