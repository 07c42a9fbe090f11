// Stand-in for the app's backend (stub server, tests only): letters, convenience messages and station chat.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.list;
import static stubserver.StubServer.m;
import static stubserver.StubServer.noData;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.page;
import static stubserver.StubServer.route;
import static stubserver.StubServer.store;

/**
 * Stub backend: the user's letters (0 order, 1 interaction, 2 notice; read per user), the convenience messages
 * by type, and station chat posts with likes and comments (which send interaction letters to the people concerned).
 */
final class Messages {
    static void routes() {
        route("GET api/Letter", r -> {
            Store.User u = r.user();
            int[] n = new int[3];
            for (Store.Letter l : store.letters) if (visible(l, u) && !l.readBy.contains(u.userId)) n[l.type]++;
            return ok(m("count", n[0] + n[1] + n[2], "orderCount", n[0], "interactCount", n[1], "noticeCount", n[2]));
        });
        route("POST api/Letter", r -> {
            Store.User u = r.user();
            int type = r.i("Type");
            List<Store.Letter> mine = new ArrayList<>();
            for (Store.Letter l : store.letters) if (visible(l, u) && l.type == type) mine.add(l);
            List<Object> out = new ArrayList<>();
            for (Store.Letter l : page(r, mine)) {
                l.readBy.add(u.userId);
                out.add(m("letterId", l.id, "title", l.title, "content", l.content, "createTime", l.createTime, "url", l.url));
            }
            return list(out);
        });
        route("GET api/Letter/MessageType", r -> {
            List<Object> out = new ArrayList<>();
            for (Store.MessageType t : store.seed.messageTypes) out.add(m("id", t.id, "typeName", t.typeName));
            return list(out);
        });
        route("GET api/Letter/LetterByMessageTypeId", r -> {
            for (Store.MessageType t : store.seed.messageTypes) if (String.valueOf(t.id).equals(r.s("id").trim())) return list(t.letters);
            return noData();
        });
        route("GET api/Dynamics", r -> {
            Store.User viewer = r.userOrNull();
            List<Object> out = new ArrayList<>();
            for (Store.Post p : page(r, store.posts)) out.add(chatInfo(p, viewer));
            return list(out);
        });
        route("GET api/MemDynamics", r -> {
            Store.User u = r.user();
            List<Store.Post> mine = new ArrayList<>();
            for (Store.Post p : store.posts) if (p.userId.equals(u.userId)) mine.add(p);
            List<Object> out = new ArrayList<>();
            for (Store.Post p : page(r, mine)) out.add(chatInfo(p, u));
            return list(out);
        });
        route("POST api/MemDynamics", r -> {
            Store.User u = r.user();
            Store.Post p = new Store.Post();
            p.content = r.s("content", "").trim();
            if (p.content.isEmpty()) throw new Fail("100", "请输入内容");
            if (r.files.size() > 9) throw new Fail("100", "最多上传9张图片");
            p.stationId = r.i("StationId", 0);
            for (int i = 0; i < 9; i++) if (r.files.containsKey("file" + i)) p.imgs.add(Accounts.save(r.files.get("file" + i)));
            p.id = store.id();
            p.userId = u.userId;
            p.createTime = Store.time(System.currentTimeMillis());
            store.posts.add(0, p);
            return ok(p.id, "发布成功");
        });
        route("POST api/Dynamics/like", r -> {
            Store.User u = r.user();
            Store.Post p = post(r.s("Id"));
            if (p.likes.remove(u.userId)) return ok(null, "已取消点赞");
            p.likes.add(u.userId);
            if (!p.userId.equals(u.userId)) store.addLetter(p.userId, 1, u.nickName + "赞了你的动态", p.content, null);
            return ok(null, "点赞成功");
        });
        route("POST api/Dynamics/comment", r -> {
            Store.User u = r.user();
            Store.Post p = post(r.s("Id"));
            String content = r.s("content", "").trim(), be = r.s("BeUserId", "").trim();
            if (content.isEmpty()) throw new Fail("100", "评论内容不能为空");
            Store.User to = be.isEmpty() ? null : store.users.get(be);
            if (!be.isEmpty() && to == null) throw new Fail("100", "回复的用户不存在");
            Map<String, Object> c = m("commentUserId", u.userId, "commentUserName", u.nickName, "content", content);
            if (to != null) {
                c.put("beReplyId", to.userId);
                c.put("beReplyName", to.nickName);
                if (!to.userId.equals(u.userId)) store.addLetter(to.userId, 1, u.nickName + "回复了你", content, null);
            }
            p.comments.add(c);
            if (!p.userId.equals(u.userId) && (to == null || !to.userId.equals(p.userId)))
                store.addLetter(p.userId, 1, u.nickName + "评论了你的动态", content, null);
            return ok(null, "评论成功");
        });
    }

    private static boolean visible(Store.Letter l, Store.User u) {
        return l.userId == null || l.userId.equals(u.userId);
    }

    private static Store.Post post(String id) {
        for (Store.Post p : store.posts) if (p.id.equals(id)) return p;
        throw new Fail("100", "动态不存在");
    }

    private static Map<String, Object> chatInfo(Store.Post p, Store.User viewer) {
        Store.User a = store.users.get(p.userId);
        Store.Station st = store.stations.get(p.stationId);
        List<Object> likeUsers = new ArrayList<>();
        for (String id : p.likes) likeUsers.add(Accounts.brief(store.users.get(id)));
        return m("id", p.id, "siteName", st == null ? "" : st.name, "headImg", a.headImg, "createTime", p.createTime, "nickName", a.nickName,
                "content", p.content, "isLike", viewer != null && p.likes.contains(viewer.userId), "imgs", p.imgs, "likeUsers", likeUsers,
                "comments", p.comments);
    }
}
