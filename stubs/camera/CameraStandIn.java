/*
 * Stand-in for the dash camera (a device), not the real one: a plain HTTP server on 127.0.0.1
 * that answers the commands the app's camera SDK (com.tortetec.nvtkit.NVTKitModel) sends as
 * "/?custom=1&cmd=N&par=P" (or "&str=S") with XML replies. Settings, mode, recording and card
 * state are kept in memory; the card's files are a folder (CameraFiles). Photos and movies
 * written here only stand for the real pictures.
 */
package camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The camera: one map of values by command number. The settings in it are what the status
 * query (3014) reports, in this order (by command number).
 */
public class CameraStandIn {

    private static final String[] SETTINGS = {"1002", "2001", "2002", "2003", "2005", "2006", "2007",
            "2011", "3005", "3006", "3007", "3009", "3028", "3040", "3041", "8020", "8021", "8022"};
    private static final long CARD_BYTES = 32L * 1024 * 1024 * 1024;
    private static final long PHOTO_BYTES = 3L * 1024 * 1024;
    private static final long MOVIE_BYTES_PER_SEC = 1536L * 1024;

    private final HttpServer server;
    private final File folder;
    private final Map<String, String> values = new HashMap<>();
    private long recordStartMs;

    private CameraStandIn(HttpServer server, File folder) {
        this.server = server;
        this.folder = folder;
        reset();
        values.put("3024", "1");
        values.put("3017", String.valueOf(CARD_BYTES));
        values.put("3019", "1");
        values.put("3037", "1");
        values.put("3032", "");
        values.put("3033", "0");
    }

    /** Serves on 127.0.0.1:port; the card is the folder. */
    public static CameraStandIn start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        CameraStandIn camera = new CameraStandIn(server, folder);
        server.createContext("/", camera::handle);
        server.start();
        return camera;
    }

    public void stop() {
        server.stop(0);
    }

    /** Value by command number (a setting, or the card state 3024, free bytes 3017, battery 3019, ...). */
    public synchronized String get(String cmd) {
        return values.get(cmd);
    }

    /** Changes the camera from outside, as a removed card or a drained battery would. */
    public synchronized void set(String cmd, String value) {
        values.put(cmd, value);
    }

    /** Port (default 80) and card folder (default a new temporary one). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
        File folder = args.length > 1 ? new File(args[1])
                : Files.createTempDirectory("camera-card").toFile();
        start(port, folder);
        System.out.println("Dash camera stand-in on 127.0.0.1:" + port + ", card " + folder);
    }

    /** Factory settings, also the SSID and password of the camera's own Wi-Fi. */
    private void reset() {
        String[] defaults = {"0", "0", "0", "1", "6", "0", "1", "2", "", "", "0", "0", "0", "0", "", "0", "0", "0"};
        for (int i = 0; i < SETTINGS.length; i++) {
            values.put(SETTINGS[i], defaults[i]);
        }
        values.put("3003", "Fishgear_5A01");
        values.put("3004", "12345678");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String raw = exchange.getRequestURI().getRawQuery();
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        String cmd = query.get("cmd");
        if (CameraFiles.handle(exchange, cmd, query, folder)) {
            return;
        }
        if (cmd == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String par = query.get("par");
        String str = query.get("str");
        String host = exchange.getLocalAddress().getAddress().getHostAddress();
        String body;
        switch (cmd) {
            case "3016": // heartbeat
            case "3051": // app session
            case "3018": // reconnect Wi-Fi
            case "3021": // save the menu
            case "8010":
            case "8101":
                body = reply(cmd, "0", "");
                break;
            case "3014":
                StringBuilder status = new StringBuilder();
                for (String key : SETTINGS) {
                    status.append("<Cmd>").append(key).append("</Cmd><Status>").append(values.get(key)).append("</Status>");
                }
                body = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Function>" + status + "</Function>";
                break;
            case "3024": // card
            case "3017": // free bytes
            case "3019": // battery 0 full .. 5 charging
            case "3037": // mode
                body = value(cmd, values.get(cmd));
                break;
            case "2009":
                body = value(cmd, String.valueOf(free() / MOVIE_BYTES_PER_SEC));
                break;
            case "1003":
                body = value(cmd, String.valueOf(free() / PHOTO_BYTES));
                break;
            case "3012":
                body = value(cmd, "FISHGEAR_DVR_V1.0.3_20231010");
                break;
            case "3022": // TV format, IP hotspot and G-sensor bits
                body = value(cmd, "25");
                break;
            case "3034":
                body = value(cmd, "02:1a:11:5a:00:01");
                break;
            case "2019":
                body = reply(cmd, "0", "<MovieLiveViewLink>rtsp://" + host + "/xxx.mov</MovieLiveViewLink>"
                        + "<PhotoLiveViewLink>http://" + host + ":8192</PhotoLiveViewLink>");
                break;
            case "3030":
                body = reply(cmd, "0", "<Item><Name>1080P</Name><Index>0</Index></Item>"
                        + "<Item><Name>720P</Name><Index>1</Index></Item>");
                break;
            case "3029":
                body = reply(cmd, "0", "<SSID>" + values.get("3003") + "</SSID><PASSPHRASE>"
                        + values.get("3004") + "</PASSPHRASE>");
                break;
            case "3001":
                values.put("3037", par);
                body = reply(cmd, "0", "");
                break;
            case "2001":
                body = reply(cmd, record("1".equals(par)), "");
                break;
            case "1001":
                body = "1".equals(values.get("2001")) || !"0".equals(values.get("3037"))
                        ? reply(cmd, "-1", "") : photo(cmd);
                break;
            case "2017": // still while recording
                body = "1".equals(values.get("2001")) ? photo(cmd) : reply(cmd, "-1", "");
                break;
            case "3010":
                clear(folder);
                values.put("3017", String.valueOf(CARD_BYTES));
                body = reply(cmd, "0", "");
                break;
            case "3011":
                reset();
                body = reply(cmd, "0", "");
                break;
            case "3041": // "1 <car id>" ('+' of the URL read as a space)
                values.put(cmd, str == null ? "" : str.substring(str.indexOf(' ') + 1));
                body = reply(cmd, "0", "");
                break;
            default:
                if (values.containsKey(cmd)) { // a setting, the SSID, the phone hotspot, station mode
                    values.put(cmd, par != null ? par : str);
                    body = reply(cmd, "0", "");
                } else {
                    body = reply(cmd, "-256", "");
                }
                break;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts or stops recording (movie mode only); a stopped recording is written to MOVIE. */
    private String record(boolean start) throws IOException {
        boolean recording = "1".equals(values.get("2001"));
        if (start && !recording) {
            if (!"1".equals(values.get("3037"))) {
                return "-1";
            }
            recordStartMs = System.currentTimeMillis();
        } else if (!start && recording) {
            long seconds = Math.max(1, (System.currentTimeMillis() - recordStartMs) / 1000);
            File movie = new File(folder, "MOVIE/" + stamp() + ".MP4");
            movie.getParentFile().mkdirs();
            Files.write(movie.toPath(), new byte[1024]);
            values.put("3017", String.valueOf(Math.max(0, free() - seconds * MOVIE_BYTES_PER_SEC)));
        }
        values.put("2001", start ? "1" : "0");
        return "0";
    }

    /** Takes a picture into PHOTO; the reply names it and gives the pictures still free. */
    private String photo(String cmd) throws IOException {
        String name = stamp() + ".JPG";
        File file = new File(folder, "PHOTO/" + name);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "jpg", file);
        values.put("3017", String.valueOf(Math.max(0, free() - PHOTO_BYTES)));
        return reply(cmd, "0", "<File><NAME>" + name + "</NAME><FPATH>A:\\PHOTO\\" + name
                + "</FPATH></File><FREEPICNUM>" + free() / PHOTO_BYTES + "</FREEPICNUM>");
    }

    private long free() {
        return Long.parseLong(values.get("3017"));
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyy_MMdd_HHmmss_SSS").format(new Date());
    }

    private static void clear(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                clear(child);
                child.delete();
            }
        }
    }

    private static String reply(String cmd, String status, String more) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><Function><Cmd>" + cmd + "</Cmd><Status>"
                + status + "</Status>" + more + "</Function>";
    }

    private static String value(String cmd, String value) {
        return reply(cmd, "0", "<Value>" + value + "</Value>");
    }
}
