package com.talnevo.bus.ui.real.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talnevo.bus.map.MapScreens;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.manager.UserManager;
import com.talnevo.bus.model.UserInfo;
import com.talnevo.bus.testing.ServerTestBase;
import com.talnevo.bus.ui.LoginActivity;
import com.talnevo.bus.ui.MainActivity;
import com.talnevo.bus.ui.mine.ChatMineListActivity;
import com.talnevo.bus.ui.real.RealBusInfoActivity;
import com.talnevo.bus.utils.SPUtils;
import com.talnevo.bus.widget.CommentListView;
import com.talnevo.bus.widget.PicViewerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.talnevo.bus.ui.Screens.text;
import static org.robolectric.Shadows.shadowOf;

/** H1–H6: the station chat — the feed, likes, comments, publishing, my posts and images full screen. */
public class ChatJobsTest extends ServerTestBase {
    /**
     * The shadow of this application records started activities, read by next() and the permission
     * checks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void h1FeedPagesAndShowsItsEmptyState() throws Exception {
        login();
        for (int i = 1; i <= 10; i++) {
            // Ten posts, 第1帖 to 第10帖, each expected to be accepted with "00".
            assertEquals("00", Api.getInstance().service.submitChat(3, "第" + i + "帖").execute().body().responseCode);
        }
        ChatListActivity feed = openFeed();
        // A page holds ten posts, newest first, so 第10帖 is row 0.
        await(() -> feed.mAdapter.getItemCount() == 10);
        assertEquals("第10帖", text(row(feed, 0), R.id.content));
        assertEquals("县政府", text(row(feed, 0), R.id.chat_station));
        assertEquals("南丰小巴", text(row(feed, 0), R.id.nick_name));

        pullUp(feed);
        // The second page brings the two posts the feed started with: 10 + 2 = 12, the last being
        // the oldest.
        await(() -> feed.mAdapter.getItemCount() == 12);
        assertEquals("县政府站新换了候车亭，下雨天方便多了。", text(row(feed, 11), R.id.content));
        pullUp(feed); // the last page was short: no further page is asked for
        assertEquals(12, feed.mAdapter.getItemCount());
        // pageIndex stays at the second page because no third was asked for.
        assertEquals(2, feed.pageIndex);

        // Emptying the server's live list makes the next feed load return nothing.
        posts().clear();
        ChatListActivity empty = openFeed();
        await(() -> empty.findViewById(com.cr.framework.R.id.state_empty_text).isShown());
        assertEquals("暂无数据", text(empty.getWindow().getDecorView(), com.cr.framework.R.id.state_empty_text));
    }

    @Test
    public void h2LikeAndUnlikeTheLikeListFollows() throws Exception {
        login();
        ChatListActivity feed = openFeed();
        await(() -> feed.mAdapter.getItemCount() == 2);
        // No post starts liked, so the like list is hidden.
        assertEquals(View.GONE, row(feed, 0).findViewById(R.id.praise_list_view).getVisibility());

        row(feed, 0).findViewById(R.id.zan).performClick();
        // The wait is on the adapter's data, which changes once the server answers.
        await(() -> feed.mAdapter.getDatas().get(0).isLike);
        assertTrue(((CheckBox) row(feed, 0).findViewById(R.id.zan)).isChecked());
        assertEquals("赞 南丰小巴", text(row(feed, 0), R.id.praise_list_view));
        // The server also holds the like for the logged-in user.
        assertTrue(serverFeed().get(0).isLike);

        row(feed, 0).findViewById(R.id.zan).performClick();
        await(() -> !feed.mAdapter.getDatas().get(0).isLike);
        assertFalse(((CheckBox) row(feed, 0).findViewById(R.id.zan)).isChecked());
        assertEquals(View.GONE, row(feed, 0).findViewById(R.id.praise_list_view).getVisibility());
        // Unliking empties the post's likeUsers on the server, and the like list hides again.
        assertTrue(serverFeed().get(0).likeUsers.isEmpty());
    }

    @Test
    public void h3CommentAndReplyEmptyRefused() throws Exception {
        ChatListActivity guest = openFeed();
        await(() -> guest.mAdapter.getItemCount() == 2);
        row(guest, 0).findViewById(R.id.reply).performClick(); // logged out: the login screen instead
        // This next() returns the started intent itself, not a built activity.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        // login returns the user, whose id the reply check below needs.
        UserInfo me = login();
        ChatListActivity feed = openFeed();
        await(() -> feed.mAdapter.getItemCount() == 2);
        row(feed, 0).findViewById(R.id.reply).performClick();
        assertEquals(View.VISIBLE, feed.editTextBody.getVisibility());
        // A comment of blanks only is refused, so the text is trimmed before the emptiness check.
        feed.editText.setText("   ");
        feed.sendIv.performClick();
        assertEquals("评论内容不能为空...", ShadowToast.getTextOfLatestToast());

        feed.editText.setText(" 车很准时 ");
        feed.sendIv.performClick();
        // Sending hides the edit box at once, before the server answers.
        assertEquals(View.GONE, feed.editTextBody.getVisibility());
        await(() -> comments(feed).getChildCount() == 1);
        // The comment is shown as nickname, colon, trimmed text.
        assertEquals("南丰小巴: 车很准时", ((TextView) comments(feed).getChildAt(0)).getText().toString());

        comments(feed).getChildAt(0).performClick(); // a tap on a comment replies to its author
        feed.editText.setText("谢谢");
        feed.sendIv.performClick();
        await(() -> comments(feed).getChildCount() == 2);
        assertEquals("南丰小巴回复南丰小巴: 谢谢", ((TextView) comments(feed).getChildAt(1)).getText().toString());
        List<CommentInfo> stored = serverFeed().get(0).comments;
        assertEquals(2, stored.size());
        // A plain comment carries no be-reply id; the reply carries the id of the author answered,
        // here the same user.
        assertNull(stored.get(0).getBeReplyId());
        assertEquals(me.userId, stored.get(1).getBeReplyId());
    }

    @Test
    public void h4PublishAtANearbyStationWithAndWithoutImages() throws Exception {
        login();
        MapScreens.locate(27.2182, 116.5322); // beside 县政府
        ChatListActivity feed = openFeed();
        await(() -> feed.mAdapter.getItemCount() == 2);
        SubmitChatActivity submit = openEditor(feed);
        await(() -> submit.stationName.isShown());
        // The editor proposes the station nearest the location.
        assertEquals("县政府", submit.stationName.getText().toString());
        submit.stationName.performClick(); // 附近站点: choose the second nearest
        MaterialDialog sites = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The second station's text is kept to compare with what the editor shows after the tap.
        String second = sites.getItems().get(1).toString();
        RecyclerView list = sites.getRecyclerView();
        // The dialog's list is not laid out by the test, so it is measured and laid out at 600 by
        // 800 px; without this findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 800);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(second, submit.stationName.getText().toString());

        submit.findViewById(R.id.head_right_text).performClick(); // 发表 with no text
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The surrounding blanks are trimmed: the feed shows 今天车很空.
        submit.chatContent.setText("  今天车很空  ");
        ShadowToast.reset(); // the refusal's toast is not the post's answer
        submit.findViewById(R.id.head_right_text).performClick();
        assertEquals("提交成功", awaitToast());
        assertTrue(submit.isFinishing());
        await(() -> feed.mAdapter.getItemCount() == 3); // chat_list_refresh reloads the feed
        assertEquals("今天车很空", text(row(feed, 0), R.id.content));
        // The post is stored under the station chosen in the dialog, not the nearest one.
        assertEquals(second, text(row(feed, 0), R.id.chat_station));

        // With the camera already granted, the add cell opens the picker without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SubmitChatActivity withImage = openEditor(feed);
        shadowOf(app).checkActivities(true); // the picker must be declared in the manifest
        clickCell(withImage.gridView, 0); // the add cell
        // The picker is started for a result, whose select_result list of paths the editor reads
        // back.
        Intent pick = shadowOf(withImage).getNextStartedActivityForResult().intent;
        assertEquals("com.jhworks.library.ImageSelectorActivity", pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(png("a.png"));
        shadowOf(withImage).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        // One chosen image plus the trailing add cell gives two cells.
        assertEquals(2, withImage.gridView.getAdapter().getCount()); // the image and the add cell
        clickCell(withImage.gridView, 0); // H6 from the editor: the chosen image full screen
        assertEquals(chosen, next().getStringArrayListExtra("big_image"));
        withImage.chatContent.setText("带图");
        ShadowToast.reset();
        withImage.findViewById(R.id.head_right_text).performClick();
        assertEquals("提交成功", awaitToast());
        await(() -> feed.mAdapter.getItemCount() == 4);
        // The server keeps one image for the post, and the feed row shows one cell for it.
        assertEquals(1, serverFeed().get(0).imgs.size());
        assertEquals(1, ((GridView) row(feed, 0).findViewById(R.id.grid_view)).getAdapter().getCount());
    }

    @Test
    public void h5MyPostsListsOnlyMine() throws Exception {
        // The stored "first" flag is set to false before MainActivity is built.
        SPUtils.put("first", false);
        other("13900000001"); // someone else posts too: the feed holds 3
        assertEquals("00", Api.getInstance().service.submitChat(3, "别人的帖子").execute().body().responseCode);
        // Logging in again makes the test account current, so only its own two posts are listed.
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.mine_topic).performClick();
        // The intent started by the topic entry is used to build the list.
        ChatMineListActivity mine = Robolectric.buildActivity(ChatMineListActivity.class, next()).setup().get();
        await(() -> mine.mAdapter.getItemCount() == 2);
        assertEquals("早上7点的1路车人有点多，建议错峰出行。", text(row(mine, 0), R.id.content));
        // Likes work in this list as in the feed.
        row(mine, 0).findViewById(R.id.zan).performClick();
        await(() -> mine.mAdapter.getDatas().get(0).isLike);
        assertEquals("赞 南丰小巴", text(row(mine, 0), R.id.praise_list_view));
    }

    @Test
    public void h6PostImagesOpenFullScreen() {
        ChatListActivity feed = openFeed();
        await(() -> feed.mAdapter.getItemCount() == 2);
        // Row 1 is the post with an image; cell 0 is its first image.
        clickCell((GridView) row(feed, 1).findViewById(R.id.grid_view), 0);
        Intent intent = next();
        assertEquals(PicViewerActivity.class.getName(), intent.getComponent().getClassName());
        // The viewer receives the post's whole image list under big_image.
        assertEquals(feed.mAdapter.getDatas().get(1).imgs, intent.getStringArrayListExtra("big_image"));
        PicViewerActivity viewer = Robolectric.buildActivity(PicViewerActivity.class, intent).setup().get();
        // The index reads position over count.
        assertEquals("1/1", text(viewer.getWindow().getDecorView(), R.id.pic_index));
        android.support.v4.view.ViewPager pager = viewer.findViewById(R.id.pic_viewpager);
        pager.getChildAt(0).performClick(); // a tap closes it
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aStaleSessionGoesToLogin() throws Exception {
        login();
        ChatListActivity feed = openFeed();
        await(() -> feed.mAdapter.getItemCount() == 2);
        Api.getInstance().service.login(PHONE, PASSWORD).execute(); // a login elsewhere ends this session
        row(feed, 0).findViewById(R.id.zan).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("is_go_main", true)); // back to the feed afterwards
        // The like was not applied locally when the server refused the session.
        assertFalse(feed.mAdapter.getDatas().get(0).isLike);

        SubmitChatActivity submit = openEditor(feed);
        submit.chatContent.setText("过期");
        submit.findViewById(R.id.head_right_text).performClick();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The editor's login intent carries no is_go_main extra at all, unlike the feed's.
        assertFalse(login.hasExtra("is_go_main"));
        // The server still holds only the two posts it started with, so the refused post was not
        // stored.
        assertEquals(2, posts().size());
    }

    @Test
    public void theCameraIsAskedForThenTheSelectorOpensOrARefusalIsToasted() {
        ChatListActivity feed = openFeed();
        // The first round denies the camera, the second grants it.
        for (int answer : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            SubmitChatActivity submit = openEditor(feed);
            clickCell(submit.gridView, 0);
            // Robolectric records a permission request as a started intent with this action, which
            // next() pops.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
            ShadowActivity.PermissionsRequest asked = shadowOf(submit).getLastRequestedPermission();
            assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
            if (answer == PackageManager.PERMISSION_GRANTED) {
                // The grant is made before the callback so the editor's own check finds it.
                shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            }
            submit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{answer});
        }
        // Only the denial shows a toast, one in all.
        assertEquals("未授权该权限，无法使用此功能", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // The request intents were popped in the loop, so the next started intent is the selector
        // opened after the grant.
        assertEquals("com.jhworks.library.ImageSelectorActivity", next().getComponent().getClassName());
    }

    @Test
    public void aSecondPickStartsFromTheFirst() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        SubmitChatActivity submit = openEditor(openFeed());
        clickCell(submit.gridView, 0);
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(png("a.png"));
        // The first selection comes back as the picker's result.
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", chosen));
        clickCell(submit.gridView, 1); // the add cell again
        // Opening the picker again hands it the paths already chosen under selector_origin.
        assertEquals(chosen, shadowOf(submit).getNextStartedActivityForResult().intent.getStringArrayListExtra("selector_origin"));
    }

    @Test
    public void aFirstPostReplacesTheEmptyStateOfBothLists() throws Exception {
        // A second account with no posts becomes current, and the server's posts are emptied.
        other("13900000001");
        posts().clear();
        ChatListActivity feed = openFeed();
        // Built without an intent; both lists must show their empty state.
        ChatMineListActivity mine = Robolectric.buildActivity(ChatMineListActivity.class).setup().get();
        await(() -> feed.findViewById(com.cr.framework.R.id.state_empty_text).isShown()
                && mine.findViewById(com.cr.framework.R.id.state_empty_text).isShown());
        // ChatMineListActivity is passed as a ChatListActivity, so it extends it and shares its
        // editor button.
        SubmitChatActivity submit = openEditor(mine);
        submit.chatContent.setText("第一帖");
        submit.findViewById(R.id.head_right_text).performClick();
        // One post reloads both open lists.
        await(() -> feed.mAdapter.getItemCount() == 1 && mine.mAdapter.getItemCount() == 1);
        assertTrue(feed.mRecyclerView.isShown());
        assertTrue(mine.mRecyclerView.isShown());
        assertEquals("第一帖", text(row(mine, 0), R.id.content));
    }

    // ---- helpers ----

    private SubmitChatActivity openEditor(ChatListActivity feed) {
        // The feed's header button starts the editor, built here from the started intent.
        feed.findViewById(R.id.head_right_text).performClick();
        return Robolectric.buildActivity(SubmitChatActivity.class, next()).setup().get();
    }

    private static CommentListView comments(ChatListActivity feed) {
        // The comment list of the first post's row.
        return row(feed, 0).findViewById(R.id.comment_list_view);
    }

    private static void clickCell(GridView grid, int position) {
        // getView with no convertView makes a fresh cell, and performItemClick calls the grid's
        // item listener with position and an id equal to it, all without laying out the grid.
        View cell = grid.getAdapter().getView(position, null, grid);
        grid.performItemClick(cell, position, position);
    }

    /** The feed as the server holds it for the logged-in user. */
    private static List<ChatInfo> serverFeed() throws Exception {
        // The first page of ten, as the server sees it for the logged-in user, whose likes set
        // isLike.
        return Api.getInstance().service.getChatList(1, 10).execute().body().responseData;
    }

    /** A second account, registered and logged in through the app's Api. */
    private static void other(String phone) throws Exception {
        // validate has the server issue a code, which StubServer.lastCode reads back for register;
        // saving the result makes this account current.
        Api.getInstance().service.validate(1, phone).execute();
        UserManager.getInstance().saveUser(
                Api.getInstance().service.register(phone, "654321", StubServer.lastCode(phone)).execute().body().responseData);
    }

    /** A small PNG in the app's files, as the picker leaves a chosen image. */
    private String png(String name) throws Exception {
        // A 40 by 30 bitmap is written as PNG at quality 100 under the app's files directory, and
        // its path is returned as the picker would.
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The feed as the user opens it: the 站聊 button of a line's real-time screen. */
    private ChatListActivity openFeed() {
        Intent intent = new Intent(app, RealBusInfoActivity.class).putExtra("line_id", 1).putExtra("ud_type", 1)
                .putExtra("station_name", "县政府");
        RealBusInfoActivity line = Robolectric.buildActivity(RealBusInfoActivity.class, intent).setup().get();
        line.findViewById(R.id.chat).performClick();
        return Robolectric.buildActivity(ChatListActivity.class, next()).setup().get();
    }

    private Intent next() {
        // Pops the next started intent, or null when none was recorded.
        return shadowOf(app).getNextStartedActivity();
    }

    /** The row view of one post, scrolled into view. */
    private static View row(ChatListActivity feed, int position) {
        // Scrolling alone does not lay out the row; the 50 ms idle lets a frame run so
        // findViewHolderForAdapterPosition finds a holder.
        feed.mRecyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return feed.mRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the end of the list and pulls it up, as a finger asks for the next page. */
    private static void pullUp(ChatListActivity feed) {
        // Scrolling to the last row first puts the list at its end, where a pull up asks for more.
        row(feed, feed.mAdapter.getItemCount() - 1);
        View layout = feed.mRefreshLayout;
        long t = SystemClock.uptimeMillis();
        // An upward drag of 210 dp in pixels: at density 2, dy = -3 * 70 * 2 = -420 px.
        float dy = -3 * 70 * layout.getResources().getDisplayMetrics().density;
        // One down at y = 300, ten moves of dy/10 each 10 ms apart, then up at 120 ms at 300 + dy.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 300 + dy * i / 10, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    /** The server's posts, for the empty feed. */
    @SuppressWarnings("unchecked")
    private static List<Object> posts() throws Exception {
        // StubServer's static store is private, so it and its posts field are read by reflection.
        Field store = StubServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Object s = store.get(null);
        Field posts = s.getClass().getDeclaredField("posts");
        posts.setAccessible(true);
        // The list object itself is returned, so clearing it empties the server's posts.
        return (List<Object>) posts.get(s);
    }
}
