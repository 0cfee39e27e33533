/*
 * Part of the stand-in for the app's web service (the real service can't be had): written from
 * the app's calls, not the real service.
 */
package webservice;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The service's catalogue of device types, served by get_shebei_list of api/device, and the
 * tiles' pictures (the app's own icons, read from its res folder under the working directory).
 */
final class Devices {

    /**
     * Title, icon name and link type (1 Bluetooth, 2 Wi-Fi, 3 USB) of each device. The Luya
     * camera is not listed: the old home (HomeFragment) adds its tile to the list itself.
     */
    private static final String[][] CATALOGUE = {
            {"抄网称", "cheng", "1"},
            {"神龟", "shengui", "2"},
            {"USB摄像头", "usb", "3"},
    };
    private static final Path ICONS = Paths.get("src", "main", "res", "mipmap-xxhdpi");

    /** Answers get_shebei_list for the signed-in user (or null); null for any other act. */
    Reply act(String act, Accounts.User user, String base) {
        if (!"get_shebei_list".equals(act)) {
            return null;
        }
        if (user == null) {
            return Reply.notSignedIn();
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] device : CATALOGUE) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("shebei_title", device[0]);
            entry.put("shebei_img", base + "/img/shebei/" + device[1] + ".png");
            entry.put("link_type", Integer.parseInt(device[2]));
            list.add(entry);
        }
        return Reply.of(Reply.SUCCESS, "ok").with("list_data", list);
    }

    /** The PNG of a catalogue icon, or null when it is not one or its file is not there. */
    byte[] icon(String name) throws IOException {
        for (String[] device : CATALOGUE) {
            if (device[1].equals(name)) {
                Path file = ICONS.resolve(name + ".png");
                return Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            }
        }
        return null;
    }
}
