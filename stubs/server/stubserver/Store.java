// Stand-in for the app's backend (stub server, tests only): its in-memory state, seeded from seed.json.
package stubserver;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * The stub server's in-memory state, loaded from the seed file stubs/server/seed.json (relative to the working
 * directory; the system property stubserver.seed names another path). Part of the stand-in backend.
 */
final class Store {
    // ---- seed shapes (field names as in seed.json; some double as response shapes) ----
    static class Area { String areaId, areaName, title; double latitude, longitude; }
    static class Weather { String nowTemp, temp, wind, pm, weatherStatus, weatherImage; }
    static class Advert { String areaId, title, advertImg, advertUrl; int type; }
    static class Station { int id; String name, address; double lat, lng; }
    static class Line {
        int id, segmentSeconds;
        String name, areaId, firstTime, lastTime;
        List<Integer> up, down;
        List<String> vehicles;
        transient List<Station> upSt = new ArrayList<>(), downSt = new ArrayList<>();

        List<Station> dir(int ud) { return ud == 2 ? downSt : upSt; }
    }
    static class Stop { int station; String time; }
    static class Schedule {
        int id, category, maxTicketInventory, ticketsTaken;
        String name, routeName, cycle, plate;
        double dailyFare, monthlyFare;
        boolean recruiting;
        List<Stop> sites;
    }
    static class ActiveLine {
        int id, dayOffset, tag;
        String name, tagDesc, logo, introduce, arrange, time, plate;
        double price;
        List<Integer> sites;
    }
    static class Classified { String title, creationTime, content; }
    static class MessageType { Integer id; String typeName; List<Classified> letters; }
    static class Notice { String title, content, createTime, url; }
    static class SeedUser { String phone, password, nickName, gender; }
    static class SeedPost { String phone, content; int stationId, minutesAgo; List<String> imgs; }
    static class VehicleType { int id; String name; }
    static class Seed {
        List<Area> areas;
        Map<String, Weather> weather;
        Map<String, String> images;
        List<Advert> adverts;
        List<Station> stations;
        List<Line> lines;
        List<Schedule> schedules;
        List<ActiveLine> activeLines;
        List<MessageType> messageTypes;
        List<JsonObject> shifts;
        List<Notice> notices;
        List<SeedUser> users;
        List<SeedPost> posts;
        List<VehicleType> vehicleTypes;
    }

    // ---- mutable state ----
    static class User {
        String userId, phone, password, nickName, gender, headImg = "", token;
        final List<Fav> favs = new ArrayList<>();

        Map<String, Object> info() {
            return StubServer.m("userId", userId, "headImg", headImg, "token", token, "phone", phone, "nickName", nickName, "gender", gender);
        }
    }
    static class Fav { int lineId, lineType; String createTime; }
    static class Order {
        String number, userId, status, scheduleName, upName, downName, time, createTime, payMethod = "", ticketType, scheduleTime, plate;
        int scheduleId, count;
        double total;
        long paidAt;
        boolean active;
    }
    static class Remind {
        String id, userId;
        int lineId, siteId, udType, type, siteDiff;
        long start, end;
        boolean enabled = true;
    }
    static class Letter {
        String id, userId, title, content, createTime, url = "";
        int type;
        final Set<String> readBy = new LinkedHashSet<>();
    }
    static class Post {
        String id, userId, content, createTime;
        int stationId;
        List<String> imgs = new ArrayList<>();
        final LinkedHashSet<String> likes = new LinkedHashSet<>();
        final List<Map<String, Object>> comments = new ArrayList<>();
    }

    Seed seed;
    final Map<Integer, Station> stations = new LinkedHashMap<>();
    final Map<Integer, Line> lines = new LinkedHashMap<>();
    final Map<Integer, Schedule> schedules = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>(), byPhone = new HashMap<>(), byToken = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Remind> reminds = new LinkedHashMap<>();
    final List<Letter> letters = new ArrayList<>();
    final List<Post> posts = new ArrayList<>();
    final Set<String> signUps = new LinkedHashSet<>();
    /** Stored submissions: feedback, demands, charters, get-off reminders, S2 charter bookings. */
    final Map<String, List<Object>> records = new HashMap<>();
    private int seq = 1000;

    static String seedPath() {
        File f = new File("stubs/server/seed.json");
        return f.exists() || System.getProperty("stubserver.seed") == null ? f.getPath() : System.getProperty("stubserver.seed");
    }

    static Store load() {
        Store s = new Store();
        try (Reader in = new InputStreamReader(new java.io.FileInputStream(seedPath()), StandardCharsets.UTF_8)) {
            s.seed = StubServer.GSON.fromJson(in, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("stub server seed not readable: " + new File(seedPath()).getAbsolutePath(), e);
        }
        s.init();
        return s;
    }

    private void init() {
        for (Map.Entry<String, String> e : seed.images.entrySet()) files.put(e.getKey(), png(Color.decode(e.getValue())));
        for (Advert a : seed.adverts) a.advertImg = url(a.advertImg);
        for (Weather w : seed.weather.values()) w.weatherImage = url(w.weatherImage);
        for (ActiveLine a : seed.activeLines) a.logo = url(a.logo);
        for (Station st : seed.stations) stations.put(st.id, st);
        for (Line l : seed.lines) {
            if (l.down == null) {
                l.down = new ArrayList<>(l.up);
                java.util.Collections.reverse(l.down);
            }
            for (int id : l.up) l.upSt.add(station(id));
            for (int id : l.down) l.downSt.add(station(id));
            lines.put(l.id, l);
        }
        for (Schedule sc : seed.schedules) schedules.put(sc.id, sc);
        for (SeedUser su : seed.users) addUser(su.phone, su.password, su.nickName, su.gender);
        long now = System.currentTimeMillis();
        for (int i = seed.notices.size() - 1; i >= 0; i--) { // seed lists the newest first
            Notice n = seed.notices.get(i);
            addLetter(null, 2, n.title, n.content, n.url).createTime = n.createTime;
        }
        for (SeedPost sp : seed.posts) {
            Post p = new Post();
            p.id = id();
            p.userId = byPhone.get(sp.phone).userId;
            p.stationId = sp.stationId;
            p.content = sp.content;
            p.createTime = time(now - sp.minutesAgo * 60000L);
            if (sp.imgs != null) for (String i : sp.imgs) p.imgs.add(url(i));
            posts.add(0, p);
        }
    }

    Station station(int id) {
        Station st = stations.get(id);
        if (st == null) throw new IllegalStateException("seed: no station " + id);
        return st;
    }

    String id() {
        return String.valueOf(++seq);
    }

    User addUser(String phone, String password, String nick, String gender) {
        User u = new User();
        u.userId = id();
        u.phone = phone;
        u.password = password;
        u.nickName = nick;
        u.gender = gender;
        users.put(u.userId, u);
        byPhone.put(phone, u);
        return u;
    }

    Letter addLetter(String userId, int type, String title, String content, String url) {
        Letter l = new Letter();
        l.id = id();
        l.userId = userId;
        l.type = type;
        l.title = title;
        l.content = content;
        l.url = url == null ? "" : url;
        l.createTime = time(System.currentTimeMillis());
        letters.add(0, l);
        return l;
    }

    void record(String kind, Object o) {
        List<Object> l = records.get(kind);
        if (l == null) records.put(kind, l = new ArrayList<>());
        l.add(o);
    }

    static String url(String name) {
        return name == null || name.isEmpty() || name.contains("://") ? name : StubServer.BASE + "/files/" + name;
    }

    static String fmt(String pattern, long ms) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    static String time(long ms) {
        return fmt("yyyy-MM-dd HH:mm", ms);
    }

    static String day(int offset) {
        return fmt("yyyy-MM-dd", System.currentTimeMillis() + offset * 86400000L);
    }

    /** Great-circle distance in metres. */
    static double dist(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    static double dist(Station a, Station b) {
        return dist(a.lat, a.lng, b.lat, b.lng);
    }

    /** A small solid placeholder image. */
    private static byte[] png(Color c) {
        BufferedImage img = new BufferedImage(80, 40, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 80, 40);
        g.dispose();
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bo);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bo.toByteArray();
    }
}
