/*
 * Robolectric tests of the profile screen opened from the Mine tab. Each test checks four things:
 * what the screen shows, the toast raised, the user stored in UserManager, and the account the
 * server returns. openProfile logs in and opens PersonInfoActivity. onServer logs in again to read
 * the server's copy, so after a password change it must be given the new password. pickGender lays
 * out the gender chooser's list by hand so that a row can be clicked. One test registers a fake
 * media provider to check FilePathUtils' URI lookup, and the avatar test hands a generated PNG
 * back as the album result.
 */
package com.talnevo.bus.ui.mine.setting;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.MaterialDialog;
import com.talnevo.bus.R;
import com.talnevo.bus.api.Api;
import com.talnevo.bus.manager.UserManager;
import com.talnevo.bus.model.UserInfo;
import com.talnevo.bus.testing.ServerTestBase;
import com.talnevo.bus.utils.FilePathUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static com.talnevo.bus.ui.AccountJobsTest.click;
import static com.talnevo.bus.ui.AccountJobsTest.clickForToast;
import static com.talnevo.bus.ui.AccountJobsTest.expectToast;
import static com.talnevo.bus.ui.AccountJobsTest.mainOnMine;
import static com.talnevo.bus.ui.AccountJobsTest.open;
import static com.talnevo.bus.ui.AccountJobsTest.rename;
import static com.talnevo.bus.ui.Screens.text;
import static com.talnevo.bus.ui.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A5, A7–A9: the profile screen reached from the Mine tab, against the server's account. */
public class ProfileJobsTest extends ServerTestBase {

    private PersonInfoActivity openProfile() throws Exception {
        login();
        return open(mainOnMine(), R.id.mine_info, PersonInfoActivity.class);
    }

    /** The account as the server now holds it. */
    private static UserInfo onServer(String password) throws Exception {
        // Logging in again with the given password is how the test reads the server's stored
        // account.
        return Api.getInstance().service.login(PHONE, password).execute().body().responseData;
    }

    @Test
    public void changePasswordRefusingAWrongOldOne() throws Exception {
        PasswordChangeActivity change = open(openProfile(), R.id.password_manager, PasswordChangeActivity.class);
        type(change, R.id.old_password, "111111");
        type(change, R.id.new_password, "654321");
        type(change, R.id.confirm_password, "654321");
        // The first submit uses a wrong old password and is refused; the activity stays open, so
        // the same fields are reused for the second submit.
        clickForToast(change, R.id.password_submit, "原密码错误");
        type(change, R.id.old_password, PASSWORD);
        clickForToast(change, R.id.password_submit, "修改成功");
        // After the accepted change the screen closes, and only the new password 654321 is used to
        // read the account back.
        assertTrue(change.isFinishing());
        assertEquals("南丰小巴", onServer("654321").nickName);
    }

    @Test
    public void nicknameRefusesEmptyAndUnchanged() throws Exception {
        PersonInfoActivity info = openProfile();
        assertEquals("南丰小巴", text(info, R.id.nick_name));
        // Three renames in turn: empty is refused, the current name is refused as unchanged, and a
        // new name reaches the screen, UserManager and the server.
        rename(info, "");
        expectToast("请输入昵称");
        rename(info, "南丰小巴");
        expectToast("昵称没有修改");
        rename(info, "小明");
        expectToast("修改成功");
        assertEquals("小明", text(info, R.id.nick_name));
        assertEquals("小明", UserManager.getInstance().getUser().nickName);
        assertEquals("小明", onServer(PASSWORD).nickName);
    }

    @Test
    public void genderSentOnlyWhenChanged() throws Exception {
        PersonInfoActivity info = openProfile();
        assertEquals("男", text(info, R.id.gender));
        // Index 0 is 男, the current gender. The chooser stays the latest dialog, which the test
        // takes to mean no request was sent.
        MaterialDialog chooser = pickGender(info, 0);
        assertEquals("the same choice sends nothing", chooser, ShadowDialog.getLatestDialog());
        pickGender(info, 1);
        expectToast("修改成功");
        assertEquals("女", text(info, R.id.gender));
        assertEquals("女", UserManager.getInstance().getUser().gender);
        assertEquals("女", onServer(PASSWORD).gender);
    }

    /** A gender not yet set preselects neither: 男 is sent too. */
    @Test
    public void unsetGenderSendsMale() throws Exception {
        UserInfo user = login();
        // Clearing the stored gender makes the chooser's preselection empty, so picking 男 counts
        // as a change and is sent.
        user.gender = null;
        UserManager.getInstance().saveUser(user);
        PersonInfoActivity info = open(mainOnMine(), R.id.mine_info, PersonInfoActivity.class);
        pickGender(info, 0);
        expectToast("修改成功");
        assertEquals("男", text(info, R.id.gender));
    }

    /** With no stored user the gender row still opens its chooser; the server's "300" leads to login. */
    @Test
    public void genderWithNoStoredUserLeadsToLogin() {
        // Built directly, with no login and no stored user; the test passes once the activity
        // finishes after the server's reply.
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        pickGender(info, 1);
        await(info::isFinishing);
    }

    /** The media-store lookup of a file path answers the image's content URI and closes its cursor. */
    @Test
    public void imageUriLookupClosesItsCursor() {
        // One row whose _ID is 5; the looked-up URI must end in that id.
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns._ID});
        cursor.addRow(new Object[]{5});
        // Registering under the authority media sends the lookup's query to this provider, which
        // returns the same cursor whatever the arguments.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        assertEquals("content://media/external/images/media/5", FilePathUtils.FilePathToUri(RuntimeEnvironment.getApplication(), "/sdcard/picked.png").toString());
        // Besides the URI, the test requires that the lookup closed the cursor it received.
        assertTrue(cursor.isClosed());
    }

    private static MaterialDialog pickGender(Activity info, int which) {
        click(info, R.id.gender_layout);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A RecyclerView returns no view holder for a position until it has been measured and laid
        // out, so the dialog's list is laid out at 480×800 before row which is clicked.
        dialog.getRecyclerView().measure(0, 0);
        dialog.getRecyclerView().layout(0, 0, 480, 800);
        // Resetting here means expectToast after pickGender sees only a toast raised by this
        // choice.
        ShadowToast.reset();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(which).itemView.performClick();
        // Choosing an item must dismiss the chooser in every case, including the unchanged one.
        assertTrue(!dialog.isShowing());
        return dialog;
    }

    @Test
    public void avatarPickedFromTheAlbumIsUploaded() throws Exception {
        // Camera and storage permissions are granted first, so the avatar popup's actions can go
        // ahead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonInfoActivity info = openProfile();
        click(info, R.id.head_image_layout);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_pop_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // Writes a 300×200 red PNG into the cache directory to stand as the album pick.
        File picture = new File(info.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file's URI to the pick request started above, which begins
        // the upload.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        expectToast("修改成功");
        String url = UserManager.getInstance().getUser().headImg;
        // The avatar URL stored locally must match the server's, and fetching it must yield at
        // least one byte.
        assertEquals(url, onServer(PASSWORD).headImg);
        try (InputStream in = new URL(url).openStream()) {
            assertTrue("the server serves the new avatar", in.read() >= 0);
        }
    }
}
