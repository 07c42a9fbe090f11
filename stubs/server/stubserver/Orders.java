// Stand-in for the app's backend (stub server, tests only): schedules, sign-up, activity lines, orders, payments, tickets.
package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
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
 * Stub backend: customised-bus schedules, sign-up, activity lines, orders, payment requests and tickets.
 * No payment provider exists here: an order stays 待付款 until {@link StubServer#markPaid} plays the provider's
 * notification; a paid order (status 已完成) is a ticket.
 */
final class Orders {
    static final String PENDING = "待付款", PAID = "已完成", CANCELLED = "已取消";
    private static final String[] TICKET_TYPES = {"日票", "月票", "下月月票"};

    static void routes() {
        route("POST api/Schedule", r -> {
            int cat = r.i("Category");
            List<Object> out = new ArrayList<>();
            for (Store.Schedule s : store.schedules.values()) {
                if (s.category != cat) continue;
                List<String> names = new ArrayList<>();
                for (Store.Stop st : s.sites) names.add(store.station(st.station).name);
                out.add(m("scheduleId", s.id, "scheduleName", s.name, "startingStation", names.get(0), "terminalStation", last(names),
                        "routeName", s.routeName, "fare", s.dailyFare, "startTime", s.sites.get(0).time, "endTime", last(s.sites).time, "sites", names));
            }
            return list(out);
        });
        route("POST api/Schedule/*", r -> {
            Store.Schedule s = store.schedules.get(num(r.pathArg));
            if (s == null) return noData();
            double km = 0;
            List<Object> sites = new ArrayList<>();
            for (int i = 0; i < s.sites.size(); i++) {
                Store.Station st = store.station(s.sites.get(i).station);
                if (i > 0) km += Store.dist(store.station(s.sites.get(i - 1).station), st) / 1000;
                sites.add(m("stationId", st.id, "name", st.name, "endTime", s.sites.get(i).time, "latitude", st.lat, "longitude", st.lng, "address", st.address));
            }
            return ok(m("scheduleId", s.id, "routeName", s.routeName, "mileage", Math.round(km * 10) / 10.0,
                    "totalMinute", minutes(last(s.sites).time) - minutes(s.sites.get(0).time), "dailyFare", s.dailyFare, "monthlyFare", s.monthlyFare,
                    "cycle", s.cycle, "isCanSignUp", s.recruiting, "maxTicketInventory", s.maxTicketInventory, "ticketNumber", taken(s),
                    "startTime", s.sites.get(0).time, "endTime", last(s.sites).time, "startingStation", store.station(s.sites.get(0).station).name,
                    "terminalStation", store.station(last(s.sites).station).name, "isBeFavorite", Accounts.isFavorite(r.userOrNull(), s.id, 0), "sites", sites));
        });
        route("POST api/SignUp", r -> {
            Store.User u = r.user();
            Store.Schedule s = schedule(r.i("ScheduleId"));
            if (!s.recruiting) throw new Fail("100", "该线路不在招募中");
            if (!store.signUps.add(u.userId + ":" + s.id)) throw new Fail("100", "您已报名该线路");
            return ok(null, "报名成功");
        });
        route("POST api/Ticket/buy", r -> {
            Store.User u = r.user();
            Store.Schedule s = schedule(r.i("ScheduleId"));
            int type = r.i("TicketType"), up = stop(s, r.i("UpStaionId")), down = stop(s, r.i("DownStaionId"));
            if (s.recruiting) throw new Fail("100", "该线路招募中，暂不售票");
            if (up >= down) throw new Fail("100", "下车站须在上车站之后");
            if (type < 0 || type > 2) throw new Fail("100", "车票类型错误");
            if (taken(s) >= s.maxTicketInventory) throw new Fail("100", "余票不足");
            Store.Order o = order(u, s.name, store.station(s.sites.get(up).station).name, store.station(s.sites.get(down).station).name,
                    type == 0 ? s.dailyFare : s.monthlyFare, 1);
            o.scheduleId = s.id;
            o.ticketType = TICKET_TYPES[type];
            o.time = validity(type);
            o.scheduleTime = s.sites.get(up).time;
            o.plate = s.plate;
            return ok(o.number, "下单成功");
        });
        route("POST api/ActiveLine", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.ActiveLine a : store.seed.activeLines) out.add(activeLine(a, false));
            return list(out);
        });
        route("POST api/ActiveLine/*", r -> {
            Store.ActiveLine a = activeLine(num(r.pathArg));
            return a == null ? noData() : ok(activeLine(a, true));
        });
        route("POST api/Ticket/buyActiveLine", r -> {
            Store.User u = r.user();
            Store.ActiveLine a = activeLine(r.i("ScheduleId"));
            if (a == null) throw new Fail("100", "专线不存在");
            int up = r.i("UpStaionId"), count = r.i("Count");
            if (!a.sites.contains(up) || up == last(a.sites)) throw new Fail("100", "上车站点不在该专线上");
            if (count < 1 || count > 20) throw new Fail("100", "乘车人数须为1-20");
            Store.Order o = order(u, a.name, store.station(up).name, store.station(last(a.sites)).name, a.price * count, count);
            o.active = true;
            o.scheduleId = a.id;
            o.ticketType = "活动票";
            o.time = Store.day(a.dayOffset);
            o.scheduleTime = a.time;
            o.plate = a.plate;
            return ok(o.number, "下单成功");
        });
        route("POST api/Ticket/pay", r -> {
            Store.Order o = mine(r.user(), r.s("OrderNumber"));
            if (r.i("Method") != 2) throw new Fail("100", "暂不支持该支付方式");
            if (!PENDING.equals(o.status)) throw new Fail("100", "订单状态不可支付");
            o.payMethod = "支付宝";
            return ok("app_id=stubserver&method=alipay.trade.app.pay&out_trade_no=" + o.number + "&total_amount="
                    + String.format("%.2f", o.total) + "&subject=" + java.net.URLEncoder.encode(o.scheduleName, "UTF-8"), "成功");
        });
        route("POST api/Order", r -> {
            Store.User u = r.user();
            int state = r.i("State", 0);
            String want = state == 1 ? PENDING : state == 2 ? PAID : state == 3 ? CANCELLED : null;
            List<Object> out = new ArrayList<>();
            for (Store.Order o : store.orders.values())
                if (o.userId.equals(u.userId) && (want == null || want.equals(o.status)))
                    out.add(0, m("orderNumber", o.number, "status", o.status, "time", o.time, "totalPrice", o.total, "scheduleName", o.scheduleName));
            return list(page(r, out));
        });
        route("POST api/Order/cancel", r -> {
            Store.Order o = mine(r.user(), r.s("OrderNumber"));
            if (!PENDING.equals(o.status)) throw new Fail("100", "只有待付款订单可以取消");
            o.status = CANCELLED;
            store.addLetter(o.userId, 0, "订单已取消", "订单" + o.number + "（" + o.scheduleName + "）已取消。", null);
            return ok(null, "订单取消成功");
        });
        route("POST api/Order/*", r -> {
            Store.Order o = mine(r.user(), r.pathArg);
            boolean pending = PENDING.equals(o.status);
            return ok(m("orderNumber", o.number, "status", o.status, "payMethod", o.payMethod,
                    "payStatus", pending ? "未支付" : PAID.equals(o.status) ? "已支付" : "已取消", "scheduleName", o.scheduleName, "time", o.time,
                    "upStaion", o.upName, "downStaion", o.downName, "count", o.count, "totalPrice", o.total, "createTime", o.createTime,
                    "isCanPaid", pending, "isCanCancel", pending, "isNeedInvoice", false));
        });
        route("POST api/LatelyTicket", r -> {
            List<Object> t = tickets(r.user());
            return t.isEmpty() ? noData() : ok(t.get(0));
        });
        route("POST api/Ticket", r -> list(page(r, tickets(r.user()))));
    }

    /** The payment provider's notification: a pending order becomes paid, which makes it a ticket. */
    static boolean paid(String number) {
        Store.Order o = store.orders.get(number);
        if (o == null || !PENDING.equals(o.status)) return false;
        o.status = PAID;
        o.paidAt = System.currentTimeMillis();
        if (o.payMethod.isEmpty()) o.payMethod = "支付宝";
        store.addLetter(o.userId, 0, "支付成功", "订单" + o.number + "（" + o.scheduleName + "）已支付，电子票已生成。", null);
        return true;
    }

    /** The user's tickets (paid orders), the latest payment first. */
    private static List<Object> tickets(Store.User u) {
        List<Store.Order> paid = new ArrayList<>();
        for (Store.Order o : store.orders.values()) if (o.userId.equals(u.userId) && PAID.equals(o.status)) paid.add(o);
        paid.sort((a, b) -> Long.compare(b.paidAt, a.paidAt));
        List<Object> out = new ArrayList<>();
        for (Store.Order o : paid)
            out.add(m("ticketId", "T" + o.number, "buyTime", Store.time(o.paidAt), "upStaion", o.upName, "downStaion", o.downName, "time", o.time,
                    "scheduleName", o.scheduleName, "scheduleTime", o.scheduleTime, "number", o.plate, "ticketType", o.ticketType));
        return out;
    }

    private static Store.Order order(Store.User u, String name, String up, String down, double total, int count) {
        Store.Order o = new Store.Order();
        long now = System.currentTimeMillis();
        o.number = Store.fmt("yyyyMMddHHmmss", now) + store.id();
        o.userId = u.userId;
        o.status = PENDING;
        o.scheduleName = name;
        o.upName = up;
        o.downName = down;
        o.total = total;
        o.count = count;
        o.createTime = Store.time(now);
        store.orders.put(o.number, o);
        store.addLetter(u.userId, 0, "订单已生成", "订单" + o.number + "（" + name + "）已生成，请尽快支付。", null);
        return o;
    }

    private static Store.Order mine(Store.User u, String number) {
        Store.Order o = store.orders.get(number);
        if (o == null || !o.userId.equals(u.userId)) throw new Fail("100", "订单不存在");
        return o;
    }

    /** Tickets taken: the seed's count plus every order of the schedule that isn't cancelled. */
    private static int taken(Store.Schedule s) {
        int n = s.ticketsTaken;
        for (Store.Order o : store.orders.values()) if (!o.active && o.scheduleId == s.id && !CANCELLED.equals(o.status)) n += o.count;
        return n;
    }

    private static String validity(int type) {
        Calendar c = Calendar.getInstance();
        if (type == 0) return Store.fmt("yyyy-MM-dd", c.getTimeInMillis());
        if (type == 2) {
            c.add(Calendar.MONTH, 1);
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        String from = Store.fmt("yyyy-MM-dd", c.getTimeInMillis());
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return from + " 至 " + Store.fmt("yyyy-MM-dd", c.getTimeInMillis());
    }

    private static Map<String, Object> activeLine(Store.ActiveLine a, boolean detail) {
        Map<String, Object> o = m("id", a.id, "name", a.name, "startDate", Store.day(a.dayOffset), "introduce", a.introduce, "logo", a.logo, "tag", a.tag, "tagDesc", a.tagDesc);
        if (detail) {
            List<Object> sites = new ArrayList<>();
            for (int id : a.sites) {
                Store.Station st = store.station(id);
                sites.add(m("id", st.id, "name", st.name, "latitude", st.lat, "longitude", st.lng));
            }
            o.put("price", a.price);
            o.put("arrange", a.arrange);
            o.put("sites", sites);
        }
        return o;
    }

    private static Store.ActiveLine activeLine(int id) {
        for (Store.ActiveLine a : store.seed.activeLines) if (a.id == id) return a;
        return null;
    }

    private static Store.Schedule schedule(int id) {
        Store.Schedule s = store.schedules.get(id);
        if (s == null) throw new Fail("100", "线路不存在");
        return s;
    }

    private static int stop(Store.Schedule s, int stationId) {
        for (int i = 0; i < s.sites.size(); i++) if (s.sites.get(i).station == stationId) return i;
        throw new Fail("100", "站点不在该线路上");
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
