/*
 * Robolectric tests of notifications: the unread badge on the home tab's bell, the message centre
 * (NotifyActivity) and its three kinds, the per-kind lists and detail screens, and the
 * convenience-information screens. Tests put data on the server through the API; likedByAnother
 * registers a second account whose like creates an interaction letter. Each test starts
 * MainActivity with start, then builds each following screen from the intent next() returns. The
 * order of login and start matters: as the tests show, counts arrive only when login happens while
 * the home tab is running. row scrolls and idles the main looper so that a row's view holder
 * exists before it is read.
 */
package com.talnevo.bus.ui.real;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.manager.UserManager;
import com.talnevo.bus.model.MessageClassifyBean;
import com.talnevo.bus.model.NotifyInfo;
import com.talnevo.bus.model.UnreadNotifyInfo;
import com.talnevo.bus.testing.ServerTestBase;
import com.talnevo.bus.ui.MainActivity;
import com.talnevo.bus.ui.MessageActivity;
import com.talnevo.bus.ui.MessageDetailActivity;
import com.talnevo.bus.ui.NoticeActivity;
import com.talnevo.bus.ui.WebViewActivity;
import com.talnevo.bus.ui.homepage.RealBusFragment;
import com.talnevo.bus.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import q.rorbin.badgeview.Badge;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.talnevo.bus.ui.Screens.text;
import static org.robolectric.Shadows.shadowOf;

/** I1–I3: the unread badge and the message centre, messages of one kind, and convenience information. */
public class NotifyJobsTest extends ServerTestBase {
    /**
     * Shared by next(), which reads intents started on it, and by intents built directly in the
     * tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void i1BadgeAfterLoginAndTheMessageCentreWithItsThreeKinds() throws Exception {
        likedByAnother();
        MainActivity main = start();
        login(); // login_refresh: the home tab asks the server for the unread counts
        // The badge shows 3: 1 interaction letter plus 2 system notices, matching the centre's
        // counts below.
        await(() -> badge(main).getBadgeNumber() == 3);

        NotifyActivity centre = openCentre(main);
        // There are no order messages, so that count is hidden.
        assertEquals(View.GONE, centre.findViewById(R.id.order_count).getVisibility());
        assertEquals("1", text(centre, R.id.interact_count));
        assertEquals("2", text(centre, R.id.notice_count));
        // Opening a kind hides its count at once, before the list screen has been built.
        centre.findViewById(R.id.notify_interact).performClick();
        assertEquals(View.GONE, centre.findViewById(R.id.interact_count).getVisibility());
        Intent list = next();
        assertEquals(NotifyListActivity.class.getName(), list.getComponent().getClassName());
        // The interaction entry starts the list with notify_type 1.
        assertEquals(1, list.getIntExtra("notify_type", -1));
    }

    @Test
    public void i2MessagesOfOneKindOpenTheirLinkOrDetailAndTheReadCountsGoHome() throws Exception {
        likedByAnother();
        MainActivity main = start();
        login();
        await(() -> badge(main).getBadgeNumber() == 3);

        NotifyListActivity notices = openList(main, R.id.notify_notice);
        assertEquals("系统公告", text(notices, R.id.head_title));
        assertEquals("五一假期公交运营安排", text(row(notices, 0), R.id.title));
        assertEquals("假期期间各线路末班车延长至21:30。", text(row(notices, 0), R.id.content).trim());
        row(notices, 1).findViewById(R.id.jump).performClick(); // it has a link: the web view
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("file:///android_asset/index.html", web.getStringExtra("key_url"));
        row(notices, 0).findViewById(R.id.jump).performClick(); // none: the detail screen
        // The detail screen is built from the intent the tap started, so its texts come from that
        // notice.
        NotifyDetailActivity detail = Robolectric.buildActivity(NotifyDetailActivity.class, next()).setup().get();
        assertEquals("五一假期公交运营安排", text(detail, R.id.title));
        assertEquals("2024-04-28 10:00", text(detail, R.id.time));

        assertEquals(0, badge(main).getBadgeNumber()); // notify_notice_readed_count reached home
        // Opening the interaction list marks those letters read too; after that the server reports
        // 0 unread for the seed account.
        openList(main, R.id.notify_interact);
        UnreadNotifyInfo server = Api.getInstance().service.getUnreadNotify(UserManager.getInstance().getUser().token)
                .execute().body().responseData;
        assertEquals(0, server.count);
    }

    @Test
    public void i3ConvenienceInformationTypesTheirMessagesAndADetail() {
        MainActivity main = start();
        // The convenience-information query is reached from the rb_change tab.
        main.findViewById(R.id.rb_change).performClick();
        main.findViewById(R.id.tv_query_notice).performClick();
        NoticeActivity types = Robolectric.buildActivity(NoticeActivity.class, next()).setup().get();
        RecyclerView typeList = types.findViewById(R.id.recycler_view);
        // The type list is filled asynchronously; the test waits for an adapter holding all 3
        // types.
        await(() -> typeList.getAdapter() != null && typeList.getAdapter().getItemCount() == 3);
        View detour = row(typeList, 1);
        assertEquals("改道信息", text(detour, R.id.message_typeName));
        // The icon is checked by the resource id the drawable was created from.
        assertEquals(R.drawable.notice_gaidao,
                shadowOf(((ImageView) detour.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());

        detour.findViewById(R.id.lin_item).performClick();
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, next()).setup().get();
        assertEquals("改道信息", text(messages, R.id.head_title));
        RecyclerView list = messages.findViewById(R.id.recycler_view);
        // The detour type holds two messages.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("步行街施工，3路临时改道", text(row(list, 0), R.id.message_Name));

        row(list, 0).findViewById(R.id.lin_item).performClick();
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, next()).setup().get();
        assertEquals("步行街施工，3路临时改道", text(detail, R.id.title));
        assertEquals("2024-05-03 07:00", text(detail, R.id.time));
        assertEquals("施工期间3路不停靠步行街，改停中心广场。", text(detail, R.id.content).trim());

        row(typeList, 2).findViewById(R.id.lin_item).performClick(); // 公告通知 holds none yet
        Robolectric.buildActivity(MessageActivity.class, next()).setup();
        // The empty type's list screen answers with a toast rather than a list.
        assertEquals("未查询到数据", awaitToast());
    }

    @Test
    public void noticesWithImgInTheirTextShowEachItsOwn() throws Exception {
        likedByAnother(); // a plain interaction letter, then two whose text holds "img" but no image
        // The first post of the chat list is the one likedByAnother praised; the comments are made
        // as the second account, which is still the stored user.
        String post = Api.getInstance().service.getChatList(1, 10).execute().body().responseData.get(0).id;
        for (String comment : new String[]{"图一img", "图二img"}) {
            // 00 is the response code the tests treat as success.
            assertEquals("00", Api.getInstance().service.comment(post, null, comment).execute().body().responseCode);
        }
        // Logging in again switches to the seed account, the one that receives the three letters.
        login();
        NotifyListActivity interactions = openList(start(), R.id.notify_interact);
        await(() -> interactions.mAdapter.getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            View shown = row(interactions, i);
            String content = ((NotifyInfo) interactions.mAdapter.getDatas().get(i)).content;
            // Each row must show its own content, visible, even though two of the texts contain
            // img and carry no image.
            await(() -> text(shown, R.id.content).equals(content) && shown.findViewById(R.id.content).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aMessageWithImgInItsTextShowsItWithNoImage() {
        // The content contains img but has no image attached, and the detail still shows the text
        // as it is.
        MessageClassifyBean message = new Gson().fromJson("{\"title\":\"拾到雨伞\",\"content\":\"见附图img\"}", MessageClassifyBean.class);
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent(app, MessageDetailActivity.class).putExtra("message_detail", message)).setup().get();
        await(() -> text(detail, R.id.content).equals("见附图img"));
    }

    @Test
    public void countsAreFetchedOnlyOnLoginSoAStartedSessionOpensAnEmptyCentre() throws Exception {
        login(); // logged in before the app starts: no login_refresh reaches the home tab
        MainActivity main = start();
        NotifyActivity centre = openCentre(main);
        assertEquals(0, badge(main).getBadgeNumber());
        // Without counts from login, the centre is started with no unread_info extra.
        assertNull(centre.getIntent().getSerializableExtra("unread_info"));
        for (int id : new int[]{R.id.order_count, R.id.interact_count, R.id.notice_count}) {
            assertEquals(View.GONE, centre.findViewById(id).getVisibility());
        }
        centre.findViewById(R.id.notify_order).performClick();
        NotifyListActivity orders = Robolectric.buildActivity(NotifyListActivity.class, next()).setup().get();
        // The order kind has no messages, so its list ends in the framework's empty state reading
        // 暂无消息.
        await(() -> orders.findViewById(com.cr.framework.R.id.state_empty_text).isShown());
        assertEquals("暂无消息", text(orders, com.cr.framework.R.id.state_empty_text));
    }

    // ---- helpers ----

    private MainActivity start() {
        SPUtils.put("first", false);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static RealBusFragment home(MainActivity main) {
        // The home tab is found among the fragments attached to MainActivity; if it is not there
        // the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RealBusFragment) return (RealBusFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    /** The count badge on the home tab's bell. */
    private static Badge badge(MainActivity main) {
        try {
            // The badge is read through the field notifyBadge of RealBusFragment, by reflection.
            Field field = RealBusFragment.class.getDeclaredField("notifyBadge");
            field.setAccessible(true);
            return (Badge) field.get(home(main));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private NotifyActivity openCentre(MainActivity main) {
        // The right-hand head text of the home tab opens the message centre.
        home(main).getView().findViewById(R.id.head_right_text).performClick();
        return Robolectric.buildActivity(NotifyActivity.class, next()).setup().get();
    }

    /** Opens one kind from the message centre and waits for its first page. */
    private NotifyListActivity openList(MainActivity main, int kind) {
        openCentre(main).findViewById(kind).performClick();
        NotifyListActivity list = Robolectric.buildActivity(NotifyListActivity.class, next()).setup().get();
        // Waiting for a first row means callers can read rows at once.
        await(() -> list.mAdapter.getItemCount() > 0);
        return list;
    }

    /** Another account likes the seed account's post: an interaction letter for the seed account. */
    private static void likedByAnother() throws Exception {
        // The second account is created through validate, then register with the code the stub
        // server last issued for that phone. Saving it makes the later like and comments come from
        // this account.
        String phone = "13900000001";
        Api.getInstance().service.validate(1, phone).execute();
        UserManager.getInstance().saveUser(
                Api.getInstance().service.register(phone, "654321", StubServer.lastCode(phone)).execute().body().responseData);
        String post = Api.getInstance().service.getChatList(1, 10).execute().body().responseData.get(0).id;
        assertEquals("00", Api.getInstance().service.praise(post).execute().body().responseCode);
    }

    private Intent next() {
        // Returns the next intent started on the application, taking intents in the order they
        // were started.
        return shadowOf(app).getNextStartedActivity();
    }

    private static View row(NotifyListActivity list, int position) {
        return row(list.mRecyclerView, position);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and then idling the main looper for 50 ms lets the list lay out the row;
        // without it findViewHolderForAdapterPosition can return null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
