// Stand-in for the app's backend (stub server, tests only): areas, adverts, weather, stations, real-time lines, reminders.
package stubserver;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Accounts.last;
import static stubserver.StubServer.Fail;
import static stubserver.StubServer.list;
import static stubserver.StubServer.m;
import static stubserver.StubServer.noData;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.route;
import static stubserver.StubServer.store;

/**
 * Stub backend: areas, adverts, weather, nearby stations, real-time lines and boarding/get-off reminders.
 * Vehicles run round trips (up then down) continuously; each segment between two stations takes the line's
 * segmentSeconds, and the vehicles of a line are spread evenly over the round trip, so positions follow the clock.
 */
final class Lines {
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};

    static void routes() {
        route("POST api/OpenArea", r -> list(store.seed.areas));
        route("POST api/Adverts", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Advert a : store.seed.adverts)
                if (a.areaId.equals(r.s("AreaId")) && a.type == r.i("Type", 1)) out.add(m("title", a.title, "advertImg", a.advertImg, "advertUrl", a.advertUrl));
            return list(out);
        });
        route("GET api/Realtime/CityWeather", r -> {
            String city = r.s("city", "").trim();
            for (Map.Entry<String, Store.Weather> e : store.seed.weather.entrySet())
                if (!city.isEmpty() && (e.getKey().startsWith(city) || city.startsWith(e.getKey()))) return ok(e.getValue());
            return noData();
        });
        route("POST api/Degree/getschedules", r -> {
            double lat = r.d("Latitude"), lng = r.d("Longitude");
            if (!signOk(r.s("sign", ""))) throw new Fail("100", "签名错误");
            List<Object> rows = new ArrayList<>();
            for (Store.Station st : near(lat, lng, 5))
                for (Store.Line l : store.lines.values())
                    for (int ud = 1; ud <= 2; ud++) {
                        List<Store.Station> d = l.dir(ud);
                        int s = d.indexOf(st);
                        if (s < 0 || s == d.size() - 1) continue;
                        rows.add(m("lineId", l.id, "lineName", l.name, "terminalStation", last(d).name, "siteCount", siteCount(l, ud, s),
                                "stationName", st.name, "stationLatitude", st.lat, "stationLongitude", st.lng,
                                "distance", Math.round(Store.dist(lat, lng, st.lat, st.lng)), "udType", ud));
                    }
            return list(rows);
        });
        route("POST api/Degree/getsites", r -> {
            double lat = r.d("Latitude"), lng = r.d("Longitude");
            List<Object> out = new ArrayList<>();
            for (Store.Station st : near(lat, lng, 10))
                out.add(m("id", st.id, "name", st.name, "latitude", st.lat, "longitude", st.lng, "distance", Math.round(Store.dist(lat, lng, st.lat, st.lng))));
            return list(out);
        });
        route("GET api/Realtime/list", r -> {
            String k = r.s("Keyword", "").trim();
            List<Object> out = new ArrayList<>();
            if (!k.isEmpty())
                for (Store.Line l : store.lines.values()) {
                    boolean hit = l.name.contains(k);
                    for (Store.Station st : l.upSt) hit |= st.name.contains(k);
                    if (hit) out.add(searchItem(l));
                }
            return list(out);
        });
        route("GET api/Realtime/alllist", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Line l : store.lines.values()) if (!r.p.containsKey("AreaId") || l.areaId.equals(r.s("AreaId"))) out.add(searchItem(l));
            return list(out);
        });
        route("GET api/Realtime/info", r -> {
            Store.Line l = store.lines.get(r.i("LineId"));
            return l == null ? noData() : ok(busInfo(l, ud(r), r.userOrNull()));
        });
        route("GET api/Realtime/so", r -> {
            String name = r.s("Name").trim().replaceFirst("路$", "");
            for (Store.Line l : store.lines.values())
                if (!name.isEmpty() && l.name.replaceFirst("路$", "").equalsIgnoreCase(name)) return ok(busInfo(l, ud(r), r.userOrNull()));
            return noData();
        });
        route("GET api/Realtime/otherline", r -> {
            int lineId = r.i("LineId");
            Store.Station st = store.stations.get(r.i("StationPointId"));
            List<Object> out = new ArrayList<>();
            if (st != null)
                for (Store.Line l : store.lines.values()) {
                    if (l.id == lineId) continue;
                    for (int ud = 1; ud <= 2; ud++) {
                        List<Store.Station> d = l.dir(ud);
                        int s = d.indexOf(st);
                        if (s < 0 || s == d.size() - 1) continue;
                        out.add(m("lineId", l.id, "busLineName", l.name, "nextSiteName", d.get(s + 1).name, "siteCount", siteCount(l, ud, s)));
                        break;
                    }
                }
            return list(out);
        });
        route("GET api/Remind/ArriveByOff", r -> {
            r.user();
            Store.Line l = line(r.i("LineId"));
            int ud = ud(r), s = index(l, ud, r.i("StationPointId"));
            double[] best = null;
            for (double[] v : positions(l, ud)) if (v[1] + 1 <= s && (best == null || v[1] > best[1])) best = v;
            if (best == null) return m("responseCode", "200", "responseMessage", "没有即将到站的公交");
            return ok(device(l, ud, best));
        });
        route("POST api/Remind/SaveByOff", r -> {
            Store.User u = r.user();
            String dev = r.s("DeviceId");
            Store.Line l = null;
            for (Store.Line x : store.lines.values()) for (int i = 0; i < x.vehicles.size(); i++) if (deviceId(x, i).equals(dev)) l = x;
            if (l == null) throw new Fail("100", "车辆不存在");
            index(l, r.i("UdType"), r.i("Siteid"));
            store.record("getOff", m("userId", u.userId, "deviceId", dev, "siteId", r.i("Siteid"), "udType", r.i("UdType")));
            return ok(null, "提交成功");
        });
        route("POST api/Remind/SaveByOn", r -> {
            Store.User u = r.user();
            Store.Remind rm;
            if (r.p.containsKey("Id") && !r.s("Id").isEmpty()) rm = mine(u, r.s("Id"));
            else {
                rm = new Store.Remind();
                rm.userId = u.userId;
            }
            Store.Line l = line(r.i("LineId"));
            int ud = r.i("udType", r.i("UdType", 1)), type = r.i("Type"), diff = r.i("SiteDiff", 0);
            index(l, ud, r.i("Siteid"));
            if (type <= 0 || (type & ~0xFE) != 0) throw new Fail("100", "请选择提醒周期");
            long start = r.l("StartTime"), end = r.l("EndTime");
            if (end < start) throw new Fail("100", "结束时间不可在开始时间之前");
            if (diff < 0) throw new Fail("100", "提醒站距错误");
            rm.lineId = l.id;
            rm.udType = ud;
            rm.siteId = r.i("Siteid");
            rm.type = type;
            rm.siteDiff = diff;
            rm.start = start;
            rm.end = end;
            if (rm.id == null) {
                rm.id = store.id();
                store.reminds.put(rm.id, rm);
            }
            return ok(rm.id, "提交成功");
        });
        route("POST api/Remind/SetEnableByOn", r -> {
            Store.Remind rm = mine(r.user(), r.s("Id"));
            rm.enabled = !rm.enabled;
            return ok(null, rm.enabled ? "提醒已开启" : "提醒已关闭");
        });
        route("POST api/Remind/DeleteByOn", r -> {
            store.reminds.remove(mine(r.user(), r.s("Id")).id);
            return ok(null, "删除成功");
        });
        route("GET api/Remind/GetListByOn", r -> {
            Store.User u = r.user();
            List<Object> out = new ArrayList<>();
            for (Store.Remind rm : store.reminds.values()) if (rm.userId.equals(u.userId)) out.add(0, remindInfo(rm));
            return list(page(r, out));
        });
        route("GET api/Remind/GetListByOnSingle", r -> {
            Store.User u = r.user();
            int lineId = r.i("LineId"), ud = ud(r);
            List<Object> out = new ArrayList<>();
            for (Store.Remind rm : store.reminds.values()) {
                if (!rm.userId.equals(u.userId) || rm.lineId != lineId || rm.udType != ud || !rm.enabled) continue;
                List<Store.Station> d = store.lines.get(lineId).dir(ud);
                int s = d.indexOf(store.stations.get(rm.siteId)), k = Math.max(0, s - rm.siteDiff - 1);
                out.add(m("lineName", store.lines.get(lineId).name, "siteName", d.get(s).name, "remindSiteName", d.get(k).name,
                        "remindStationSequence", k + 1, "siteDiff", rm.siteDiff, "remindTypeDesc", week(rm.type), "startTime", rm.start, "endTime", rm.end));
            }
            return list(out);
        });
    }

    /** sign = md5(yyyyMMdd + "cbuspkey"), lower-case hex; yesterday's and tomorrow's date pass too (time-zone skew). */
    static boolean signOk(String sign) throws Exception {
        for (int off = -1; off <= 1; off++) {
            byte[] h = MessageDigest.getInstance("MD5").digest((Store.fmt("yyyyMMdd", System.currentTimeMillis() + off * 86400000L) + "cbuspkey").getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : h) sb.append(String.format("%02x", b));
            if (sb.toString().equals(sign)) return true;
        }
        return false;
    }

    /** Up to max stations within 3 km, nearest first. */
    static List<Store.Station> near(double lat, double lng, int max) {
        List<Store.Station> out = new ArrayList<>();
        for (Store.Station st : store.stations.values()) if (Store.dist(lat, lng, st.lat, st.lng) <= 3000) out.add(st);
        Collections.sort(out, Comparator.comparingDouble(st -> Store.dist(lat, lng, st.lat, st.lng)));
        return out.size() > max ? out.subList(0, max) : out;
    }

    /** Vehicles now running in direction ud: {vehicle index, index of the station last passed, fraction of the segment}. */
    static List<double[]> positions(Store.Line l, int ud) {
        int nu = l.upSt.size() - 1, nd = l.downSt.size() - 1, loop = nu + nd, n = l.vehicles.size();
        double base = StubServer.vehicleTime() / 1000.0 / l.segmentSeconds;
        List<double[]> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            double p = (base + (double) i * loop / n) % loop - (ud == 2 ? nu : 0);
            if (p >= 0 && p < (ud == 2 ? nd : nu)) out.add(new double[]{i, Math.floor(p), p - Math.floor(p)});
        }
        return out;
    }

    /** Stations between the nearest vehicle approaching station index s and s: 0 = arriving, -1 = none. */
    static int siteCount(Store.Line l, int ud, int s) {
        int best = -1;
        for (double[] v : positions(l, ud)) {
            int c = s - ((int) v[1] + 1);
            if (c >= 0 && (best < 0 || c < best)) best = c;
        }
        return best;
    }

    static String deviceId(Store.Line l, int i) {
        return String.format("%d%02d", l.id, i + 1);
    }

    static Map<String, Object> device(Store.Line l, int ud, double[] v) {
        List<Store.Station> d = l.dir(ud);
        Store.Station a = d.get((int) v[1]), b = d.get((int) v[1] + 1);
        return m("deviceId", deviceId(l, (int) v[0]), "deviceName", l.vehicles.get((int) v[0]), "nextStation", a.name,
                "latitude", a.lat + (b.lat - a.lat) * v[2], "longitude", a.lng + (b.lng - a.lng) * v[2],
                "speed", Math.round(Store.dist(a, b) / l.segmentSeconds * 36) / 10.0);
    }

    static Map<String, Object> busInfo(Store.Line l, int ud, Store.User u) {
        List<Store.Station> d = l.dir(ud);
        List<double[]> vs = positions(l, ud);
        List<Object> sites = new ArrayList<>(), devices = new ArrayList<>();
        for (int j = 0; j < d.size(); j++) {
            boolean has = false;
            for (double[] v : vs) has |= (int) v[1] + 1 == j;
            Store.Station st = d.get(j);
            sites.add(m("name", st.name, "stationSequence", j + 1, "stationPointId", st.id, "hasVehicle", has, "latitude", st.lat, "longitude", st.lng));
        }
        for (double[] v : vs) devices.add(device(l, ud, v));
        return m("lineId", l.id, "busLineName", l.name, "startStationName", d.get(0).name, "endStationName", last(d).name,
                "firstTime", l.firstTime, "lastTime", l.lastTime, "isBeFavorite", Accounts.isFavorite(u, l.id, 1),
                "siteCount", d.size(), "sites", sites, "devices", devices);
    }

    private static Map<String, Object> searchItem(Store.Line l) {
        return m("busLineName", l.name, "endStationName", last(l.upSt).name, "udType", 1, "lineId", l.id);
    }

    private static Map<String, Object> remindInfo(Store.Remind rm) {
        List<Store.Station> d = store.lines.get(rm.lineId).dir(rm.udType);
        int s = d.indexOf(store.stations.get(rm.siteId));
        return m("id", rm.id, "lineId", rm.lineId, "siteId", rm.siteId, "udType", rm.udType, "lineName", store.lines.get(rm.lineId).name,
                "siteName", d.get(s).name, "nextSiteName", s + 1 < d.size() ? d.get(s + 1).name : "", "siteDiff", rm.siteDiff,
                "startTime", rm.start, "endTime", rm.end, "remindType", rm.type, "remindTypeDesc", week(rm.type), "isEnable", rm.enabled);
    }

    static String week(int mask) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 7; i++) if ((mask & (1 << (i + 1))) != 0) sb.append(sb.length() > 0 ? "," : "").append(WEEK[i]);
        return sb.toString();
    }

    private static Store.Remind mine(Store.User u, String id) {
        Store.Remind rm = store.reminds.get(id);
        if (rm == null || !rm.userId.equals(u.userId)) throw new Fail("100", "提醒不存在");
        return rm;
    }

    private static int ud(StubServer.Req r) {
        int ud = r.i("UdType", 1);
        if (ud != 1 && ud != 2) throw new Fail("100", "UdType须为1或2");
        return ud;
    }

    private static Store.Line line(int id) {
        Store.Line l = store.lines.get(id);
        if (l == null) throw new Fail("100", "线路不存在");
        return l;
    }

    /** Index of the station in the line's direction; refused when it isn't on it. */
    private static int index(Store.Line l, int ud, int stationId) {
        int s = ud == 1 || ud == 2 ? l.dir(ud).indexOf(store.stations.get(stationId)) : -1;
        if (s < 0) throw new Fail("100", "站点不在该线路上");
        return s;
    }
}
