/*
 * Part of the stand-in for the app's web service (the real service can't be had): written from
 * the app's calls, not the real service.
 */
package webservice;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The weighings users upload from the landing-net scale, and the acts of api/scale: up_cheng,
 * cheng_home_data, cheng_data. Weights are in grams.
 */
final class Weighings {

    /** How many of the latest weighings the scale screen's summary lists. */
    private static final int RECENT = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Each user's weighings, oldest first. */
    private final Map<String, List<Weighing>> mByUser = new HashMap<>();

    private static final class Weighing {
        final double grams;
        final LocalDateTime time;

        Weighing(double grams, LocalDateTime time) {
            this.grams = grams;
            this.time = time;
        }
    }

    /** Answers an act of api/scale for the signed-in user (or null); null when not one of them. */
    Reply act(String act, Map<String, String> params, Accounts.User user) {
        if (!"up_cheng".equals(act) && !"cheng_home_data".equals(act) && !"cheng_data".equals(act)) {
            return null;
        }
        if (user == null) {
            return Reply.notSignedIn();
        }
        List<Weighing> weighings = mByUser.get(user.uid);
        if (weighings == null) {
            weighings = new ArrayList<>();
            mByUser.put(user.uid, weighings);
        }
        if ("up_cheng".equals(act)) {
            return upload(weighings, params.get("zl_data"));
        }
        if ("cheng_data".equals(act)) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("ls_data", entries(weighings, weighings.size()));
            return Reply.of(Reply.SUCCESS, "ok").with("data", data);
        }
        return summary(user, weighings);
    }

    private Reply upload(List<Weighing> weighings, String zlData) {
        double grams;
        try {
            grams = Double.parseDouble(zlData);
        } catch (NullPointerException | NumberFormatException e) {
            grams = Double.NaN;
        }
        if (!(grams > 0) || Double.isInfinite(grams)) {
            return Reply.of(Reply.BAD_REQUEST, "重量无效");
        }
        weighings.add(new Weighing(grams, LocalDateTime.now()));
        return Reply.of(Reply.SUCCESS, "上传成功");
    }

    /**
     * Today's and the total weight, the scales in use today (users who weighed today, over the
     * whole service), the days since the user's first login, counting that day, and the latest
     * weighings.
     */
    private Reply summary(Accounts.User user, List<Weighing> weighings) {
        LocalDate today = LocalDate.now();
        double todayGrams = 0;
        double totalGrams = 0;
        for (Weighing weighing : weighings) {
            totalGrams += weighing.grams;
            if (weighing.time.toLocalDate().equals(today)) {
                todayGrams += weighing.grams;
            }
        }
        int inUse = 0;
        for (List<Weighing> list : mByUser.values()) {
            if (!list.isEmpty() && list.get(list.size() - 1).time.toLocalDate().equals(today)) {
                inUse++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("jr_zl_val", grams(todayGrams));
        data.put("jr_zl_dw", "g");
        data.put("lj_zl_val", grams(totalGrams));
        data.put("lj_zl_dw", "g");
        data.put("peiban", ChronoUnit.DAYS.between(user.since, today) + 1);
        data.put("zx_val", inUse);
        data.put("ls_data", entries(weighings, RECENT));
        return Reply.of(Reply.SUCCESS, "ok").with("data", data);
    }

    /** The latest count weighings, newest first. */
    private static List<Map<String, Object>> entries(List<Weighing> weighings, int count) {
        List<Map<String, Object>> entries = new ArrayList<>();
        for (int i = weighings.size() - 1; i >= 0 && entries.size() < count; i--) {
            Weighing weighing = weighings.get(i);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("zl_val", grams(weighing.grams));
            entry.put("zl_dw", "g");
            entry.put("add_time", TIME.format(weighing.time));
            entries.add(entry);
        }
        return entries;
    }

    /** Grams to at most two decimals, without trailing zeros. */
    private static String grams(double grams) {
        return BigDecimal.valueOf(grams).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
