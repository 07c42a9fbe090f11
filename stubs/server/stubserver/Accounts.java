// Stand-in for the app's backend (stub server, tests only): accounts, verification codes, profile, avatar, feedback, favourites.
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.list;
import static stubserver.StubServer.m;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.route;
import static stubserver.StubServer.store;

/** Stub backend: accounts, verification codes, profile, avatar, feedback and favourites. */
final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void routes() {
        route("POST api/Validate", r -> {
            String phone = phone(r.s("Phone"));
            int type = r.i("Type", 0);
            if (type == 1 && store.byPhone.containsKey(phone)) throw new Fail("100", "该手机号已注册");
            if (type == 2 && !store.byPhone.containsKey(phone)) throw new Fail("100", "该手机号未注册");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            store.codes.put(phone, code);
            System.out.println("[stubserver] SMS to " + phone + ": 验证码 " + code);
            return ok(null, "验证码已发送");
        });
        route("POST api/Register", r -> {
            String phone = phone(r.s("Phone"));
            if (store.byPhone.containsKey(phone)) throw new Fail("100", "该手机号已注册");
            checkCode(phone, r.s("Code"));
            Store.User u = store.addUser(phone, password(r.s("Password")), "用户" + phone.substring(7), "男");
            return ok(login(u).info(), "注册成功");
        });
        route("POST api/Login", r -> {
            Store.User u = store.byPhone.get(r.s("Phone").trim());
            if (u == null || !u.password.equals(r.s("Password"))) throw new Fail("100", "手机号或密码错误");
            return ok(login(u).info(), "登录成功");
        });
        route("POST api/ResetPwd", r -> {
            Store.User u = store.byPhone.get(phone(r.s("Phone")));
            if (u == null) throw new Fail("100", "该手机号未注册");
            checkCode(u.phone, r.s("Code"));
            u.password = password(r.s("Password"));
            return ok(null, "密码重置成功");
        });
        route("POST api/ChangePwd", r -> {
            Store.User u = r.user();
            if (!u.password.equals(r.s("OldPassword"))) throw new Fail("100", "原密码错误");
            if (!r.s("Password").equals(r.s("ConfirmPassword"))) throw new Fail("100", "两次输入的密码不一致");
            u.password = password(r.s("Password"));
            return ok(null, "密码修改成功");
        });
        route("POST api/MemName", r -> {
            Store.User u = r.user();
            String name = r.s("NickName").trim();
            if (name.isEmpty() || name.length() > 20) throw new Fail("100", "昵称须为1-20个字");
            u.nickName = name;
            return ok(null, "修改成功");
        });
        route("POST api/MemGender", r -> {
            Store.User u = r.user();
            int g = r.i("Gender");
            if (g != 1 && g != 2) throw new Fail("100", "性别参数错误");
            u.gender = g == 1 ? "男" : "女";
            return ok(null, "修改成功");
        });
        route("POST api/MemHeadImg", r -> {
            Store.User u = r.user();
            StubServer.Part f = r.files.get("files");
            if (f == null || f.data.length == 0) throw new Fail("100", "请上传图片");
            u.headImg = save(f);
            return ok(u.headImg, "上传成功");
        });
        route("POST api/Feedback", r -> {
            Store.User u = r.user();
            String c = r.s("Content").trim();
            if (c.isEmpty()) throw new Fail("100", "请输入反馈内容");
            store.record("feedback", m("userId", u.userId, "content", c, "createTime", Store.time(System.currentTimeMillis())));
            return ok(null, "提交成功");
        });
        route("POST api/MemFavorite", r -> {
            Store.User u = r.user();
            int lineId = r.i("LineId"), type = r.i("LineType");
            if (type == 0 ? !store.schedules.containsKey(lineId) : !store.lines.containsKey(lineId)) throw new Fail("100", "线路不存在");
            for (Store.Fav f : u.favs)
                if (f.lineId == lineId && f.lineType == type) {
                    u.favs.remove(f);
                    return ok(null, "已取消收藏");
                }
            Store.Fav f = new Store.Fav();
            f.lineId = lineId;
            f.lineType = type;
            f.createTime = Store.time(System.currentTimeMillis());
            u.favs.add(0, f);
            return ok(null, "收藏成功");
        });
        route("GET api/MemFavorite", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.Fav f : page(r, r.user().favs)) {
                if (f.lineType == 0) {
                    Store.Schedule s = store.schedules.get(f.lineId);
                    out.add(m("lineId", f.lineId, "lineType", 0, "lineName", s.name, "firstTime", s.sites.get(0).time,
                            "lastTime", last(s.sites).time, "startingStation", store.station(s.sites.get(0).station).name,
                            "terminalStation", store.station(last(s.sites).station).name, "createTime", f.createTime));
                } else {
                    Store.Line l = store.lines.get(f.lineId);
                    out.add(m("lineId", f.lineId, "lineType", f.lineType, "lineName", l.name, "firstTime", l.firstTime, "lastTime", l.lastTime,
                            "startingStation", l.upSt.get(0).name, "terminalStation", last(l.upSt).name, "createTime", f.createTime));
                }
            }
            return list(out);
        });
    }

    static boolean isFavorite(Store.User u, int lineId, int type) {
        if (u != null) for (Store.Fav f : u.favs) if (f.lineId == lineId && f.lineType == type) return true;
        return false;
    }

    static <T> T last(List<T> l) {
        return l.get(l.size() - 1);
    }

    /** Stores an uploaded file in memory and answers its URL on this server. */
    static String save(StubServer.Part f) {
        String ext = f.filename != null && f.filename.matches(".*\\.[A-Za-z0-9]{1,5}") ? f.filename.substring(f.filename.lastIndexOf('.')).toLowerCase()
                : f.type.contains("png") ? ".png" : ".jpg";
        String name = "up" + store.id() + ext;
        store.files.put(name, f.data);
        return Store.url(name);
    }

    private static Store.User login(Store.User u) {
        if (u.token != null) store.byToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        store.byToken.put(u.token, u);
        return u;
    }

    private static String phone(String p) {
        p = p.trim();
        if (!p.matches("1\\d{10}")) throw new Fail("100", "手机号码格式不正确");
        return p;
    }

    private static String password(String p) {
        if (p.length() < 6 || p.length() > 20) throw new Fail("100", "密码须为6-20位");
        return p;
    }

    private static void checkCode(String phone, String code) {
        String c = store.codes.get(phone);
        if (c == null || !c.equals(code.trim())) throw new Fail("100", "验证码错误");
        store.codes.remove(phone);
    }

    static Map<String, Object> brief(Store.User u) {
        return m("userId", u.userId, "nickName", u.nickName, "headImg", u.headImg);
    }
}
