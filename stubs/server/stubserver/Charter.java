// Stand-in for the app's backend (stub server, tests only): travel demands, charter requests and the charter-dispatch backend S2.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.m;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.route;
import static stubserver.StubServer.store;

/**
 * Stub backend: travel demands and charter requests (S1), and the charter-dispatch backend S2
 * (envelope Code/Message/Value, "0" = success): vehicle types, today's shifts, fixed and scattered charter bookings.
 */
final class Charter {
    static void routes() {
        route("POST api/Demand", r -> {
            Store.User u = r.user();
            String from = r.s("StartingStation").trim(), to = r.s("TerminalStation").trim();
            int type = r.i("RouteType");
            long start = r.l("StartTime"), end = r.l("EndTime");
            if (from.isEmpty() || to.isEmpty()) throw new Fail("100", "请选择起点和终点");
            if (type < 0 || type > 2) throw new Fail("100", "线路类型错误");
            if (type == 2 && end < start) throw new Fail("100", "返程时间不可在出发时间之前");
            store.record("demand", m("userId", u.userId, "from", from, "to", to, "type", type, "start", start, "end", end));
            return ok(null, "需求提交成功，感谢您的参与");
        });
        route("POST api/Chartered", r -> {
            Store.User u = r.user();
            String from = r.s("StartingStation").trim(), to = r.s("TerminalStation").trim();
            int type = r.i("CharteredType"), people = r.i("PeopleNumber");
            long go = r.l("JourneyTime");
            if (from.isEmpty() || to.isEmpty()) throw new Fail("100", "请输入起始地和目的地");
            if (type < 1) throw new Fail("100", "包车类型错误");
            if (people < 1) throw new Fail("100", "请输入大于0的人数");
            if (!r.s("ContactNumber").trim().matches("1\\d{10}")) throw new Fail("100", "请输入正确的手机号");
            if (type != 2 && r.p.containsKey("ReturnTime") && r.l("ReturnTime") < go) throw new Fail("100", "回程日期不能早于出发日期");
            store.record("chartered", new java.util.HashMap<>(r.p));
            return ok(null, "包车申请已提交，客服将尽快与您联系");
        });
        route("GET BaseData/GetVehicleTypeAlias", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.VehicleType t : store.seed.vehicleTypes) out.add(m("VEHICLE_TYPE_ALIAS_ID", t.id, "NAME", t.name));
            return car(out);
        });
        route("GET Rental/GetShiftData", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonObject s : store.seed.shifts) {
                JsonObject o = s.deepCopy();
                o.addProperty("shift_date", Store.day(o.remove("dayOffset").getAsInt()));
                if (o.get("shift_date").getAsString().equals(r.s("date").trim()) && (!r.p.containsKey("status") || o.get("status").getAsInt() == r.i("status")))
                    out.add(o);
            }
            return car(out);
        });
        route("POST Rental/AddCharteredVehicleFix", r -> book(r, 1));
        route("POST Rental/AddCharteredVehicleScattered", r -> book(r, 2));
    }

    private static Object car(Object value) {
        return m("Code", "0", "Message", "成功", "Value", value);
    }

    private static Object book(StubServer.Req r, int type) {
        JsonObject o;
        try {
            o = JsonParser.parseString(r.body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail("1", "请求数据格式错误");
        }
        if (str(o, "CustomerName").isEmpty()) throw new Fail("1", "请输入客户名称");
        if (!str(o, "Telephone").matches("1\\d{10}")) throw new Fail("1", "手机号码格式不正确");
        String begin = str(o, "BeginDate"), end = str(o, "EndDate");
        if (!begin.matches("\\d{4}-\\d{2}-\\d{2}") || !end.matches("\\d{4}-\\d{2}-\\d{2}") || end.compareTo(begin) < 0) throw new Fail("1", "请输入正确的起止日期");
        if (num(o, "VehicleNum") < 1) throw new Fail("1", "请输入总车辆数");
        if (num(o, "CharteredType") != type) throw new Fail("1", "包车类型错误");
        if (type == 1 && (num(o, "Seating") < 1 || num(o, "WorkDays") < 1)) throw new Fail("1", "请输入乘车人数和计划工作日");
        JsonElement lines = o.get("VehicleLineInfos");
        if (lines == null || !lines.isJsonArray() || lines.getAsJsonArray().size() == 0) throw new Fail("1", "至少需要输入一条线路信息");
        for (JsonElement e : lines.getAsJsonArray()) {
            JsonObject l = e.getAsJsonObject();
            if (str(l, "CustomerLineName").isEmpty() || num(l, "VehicleNum") < 1) throw new Fail("1", "请完整填写线路信息");
        }
        String id = store.id();
        o.addProperty("CharteredVehicleId", Integer.parseInt(id));
        store.record(type == 1 ? "charterFix" : "charterScattered", o);
        return m("Code", "0", "Message", "保存成功", "Value", id);
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static int num(JsonObject o, String k) {
        try {
            return Integer.parseInt(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
