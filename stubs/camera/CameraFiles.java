/*
 * Stand-in for the dash camera (a device): the files on its card. Part of CameraStandIn.
 */
package camera;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The camera's files: the card is the folder, a file's camera path (FPATH) is "A:\" followed by
 * its path in the folder, and its URL is that path on the camera's address. Answers the file
 * list (3015), delete (4003, refused for the locked files of the PARK and EMR folders), the
 * thumbnail of a file (its URL with cmd 4001) and plain GETs of the files, with Range.
 */
public class CameraFiles {

    private static final String CMD_FILE_LIST = "3015";
    private static final String CMD_THUMBNAIL = "4001";
    private static final String CMD_DELETE_FILE = "4003";

    /** Answers the request when it concerns the files; returns false to leave it to the caller. */
    static boolean handle(HttpExchange exchange, String cmd, Map<String, String> query, File folder)
            throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(folder, path);
        if (CMD_FILE_LIST.equals(cmd)) {
            sendXml(exchange, list(folder));
        } else if (CMD_DELETE_FILE.equals(cmd)) {
            sendXml(exchange, status(cmd, delete(folder, query.get("str"))));
        } else if (CMD_THUMBNAIL.equals(cmd) && file.isFile()) {
            send(exchange, 200, "image/jpeg", thumbnail(file));
        } else if (cmd == null && file.isFile()) {
            download(exchange, file);
        } else {
            return false;
        }
        return true;
    }

    /** LIST of File elements (NAME, FPATH, SIZE, TIME), in path order. */
    private static String list(File folder) {
        List<String> paths = new ArrayList<>();
        collect(folder, "", paths);
        Collections.sort(paths);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<LIST>\n");
        for (String rel : paths) {
            File f = new File(folder, rel);
            xml.append("<ALLFile><File>\n")
                    .append("<NAME>").append(escape(f.getName())).append("</NAME>\n")
                    .append("<FPATH>A:\\").append(escape(rel.replace('/', '\\'))).append("</FPATH>\n")
                    .append("<SIZE>").append(f.length()).append("</SIZE>\n")
                    .append("<TIME>").append(format.format(new Date(f.lastModified()))).append("</TIME>\n")
                    .append("</File>\n</ALLFile>\n");
        }
        return xml.append("</LIST>\n").toString();
    }

    private static void collect(File dir, String prefix, List<String> paths) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, prefix + child.getName() + "/", paths);
            } else {
                paths.add(prefix + child.getName());
            }
        }
    }

    /** Status of deleting the file at this camera path: 0, -1 no such file, -2 locked. */
    private static String delete(File folder, String fpath) {
        if (fpath == null) {
            return "-1";
        }
        String rel = fpath.replaceFirst("^A:\\\\?", "").replace('\\', '/');
        File file = new File(folder, rel);
        if (!file.isFile()) {
            return "-1";
        }
        if (("/" + rel).contains("/PARK/") || ("/" + rel).contains("/EMR/")) {
            return "-2";
        }
        return file.delete() ? "0" : "-1";
    }

    /** A JPG is its own thumbnail; other files get a small grey picture. */
    private static byte[] thumbnail(File file) throws IOException {
        if (file.getName().toUpperCase().endsWith(".JPG")) {
            return Files.readAllBytes(file.toPath());
        }
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.DARK_GRAY);
        g.fillRect(0, 0, 160, 90);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    /** The file, or from "Range: bytes=N-" on its bytes N to the end (416 past the end). */
    private static void download(HttpExchange exchange, File file) throws IOException {
        long length = file.length();
        long start = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=")) {
            start = Long.parseLong(range.substring(6, range.indexOf('-')));
            if (start >= length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + start + "-" + (length - 1) + "/" + length);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType(file));
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.sendResponseHeaders(range != null ? 206 : 200, length - start);
        try (RandomAccessFile in = new RandomAccessFile(file, "r");
             OutputStream out = exchange.getResponseBody()) {
            in.seek(start);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        }
    }

    private static String contentType(File file) {
        String name = file.getName().toUpperCase();
        if (name.endsWith(".JPG")) {
            return "image/jpeg";
        }
        return name.endsWith(".MP4") ? "video/mp4" : "application/octet-stream";
    }

    private static String status(String cmd, String status) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n<Function>\n<Cmd>" + cmd
                + "</Cmd>\n<Status>" + status + "</Status>\n</Function>\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void sendXml(HttpExchange exchange, String xml) throws IOException {
        send(exchange, 200, "text/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
