/*
 * Static helpers that open each screen of the app by building an explicit Intent, attaching named
 * extras, and starting it from the given context or activity. Two of them use
 * startActivityForResult, so the calling activity gets the result back in onActivityResult with
 * the request code. The extra key strings are the contract with each target screen, which must
 * read the same keys and types. Dialing goes through an AspectJ around-advice path.
 * launchCallPhone builds a join point and a CallPhoneClosure and hands them, with the method's
 * Permission annotation, to SysPermissionAspect; proceeding runs the closure, which calls
 * launchCallPhoneBody. The only shared state is the static join point part and the lazily cached
 * annotation.
 */
package com.talnevo.bus.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.talnevo.bus.aop.SysPermissionAspect;
import com.talnevo.bus.manager.ActivityStackManager;
import com.talnevo.bus.manager.UserManager;
import com.talnevo.bus.map.MapBusLineActivity;
import com.talnevo.bus.map.MapLineActivity;
import com.talnevo.bus.map.MapWalkRouteActivity;
import com.talnevo.bus.model.ActiveLineDetail;
import com.talnevo.bus.model.MessageClassifyBean;
import com.talnevo.bus.model.NotifyInfo;
import com.talnevo.bus.model.RealBusInfo;
import com.talnevo.bus.model.RegionInfo;
import com.talnevo.bus.model.ScheduleDetail;
import com.talnevo.bus.model.TicketInfo;
import com.talnevo.bus.model.UnreadNotifyInfo;
import com.talnevo.bus.ui.AppointActivity;
import com.talnevo.bus.ui.FeedBackActivity;
import com.talnevo.bus.ui.InsteadBookActivity;
import com.talnevo.bus.ui.LinePlanActivity;
import com.talnevo.bus.ui.LoginActivity;
import com.talnevo.bus.ui.MainActivity;
import com.talnevo.bus.ui.MessageActivity;
import com.talnevo.bus.ui.MessageDetailActivity;
import com.talnevo.bus.ui.NoticeActivity;
import com.talnevo.bus.ui.OneWarning;
import com.talnevo.bus.ui.RegisterOrResetPasswordActivity;
import com.talnevo.bus.ui.SettingActivity;
import com.talnevo.bus.ui.WebViewActivity;
import com.talnevo.bus.ui.custom.activity.ActiveLineDetailActivity;
import com.talnevo.bus.ui.custom.activity.ActiveLineListActivity;
import com.talnevo.bus.ui.custom.activity.ActiveLineOrderActivity;
import com.talnevo.bus.ui.custom.activity.CharterActivity;
import com.talnevo.bus.ui.custom.activity.NewTipActivity;
import com.talnevo.bus.ui.custom.activity.ScheduleDetailActivity;
import com.talnevo.bus.ui.custom.activity.ScheduleOrderActivity;
import com.talnevo.bus.ui.mine.ChatMineListActivity;
import com.talnevo.bus.ui.mine.CollectionActivity;
import com.talnevo.bus.ui.mine.order.MineOrderActivity;
import com.talnevo.bus.ui.mine.order.OrderDetailActivity;
import com.talnevo.bus.ui.mine.setting.OfflineMapActivity;
import com.talnevo.bus.ui.mine.setting.PasswordChangeActivity;
import com.talnevo.bus.ui.mine.setting.PersonInfoActivity;
import com.talnevo.bus.ui.mine.ticket.TicketCodeActivity;
import com.talnevo.bus.ui.mine.ticket.TicketLisActivity;
import com.talnevo.bus.ui.real.NotifyActivity;
import com.talnevo.bus.ui.real.NotifyDetailActivity;
import com.talnevo.bus.ui.real.NotifyListActivity;
import com.talnevo.bus.ui.real.RealBusInfoActivity;
import com.talnevo.bus.ui.real.SearchBusListActivity;
import com.talnevo.bus.ui.real.chat.ChatListActivity;
import com.talnevo.bus.ui.remind.RemindChoiceStationActivity;
import com.talnevo.bus.ui.remind.RemindInputLineActivity;
import com.talnevo.bus.ui.remind.RemindListActivity;
import com.talnevo.bus.ui.remind.RemindSaveActivity;
import com.talnevo.bus.ui.remind.model.RemindInfo;
import com.talnevo.bus.ui.transfer.RouteBusActivity;
import com.talnevo.bus.ui.transfer.RouteBusDetailActivity;
import com.talnevo.bus.ui.transfer.SearchAddressActivity;
import com.talnevo.bus.widget.PicViewerActivity;
import com.talnevo.bus.widget.cityindex.CitySelectorActivity;
import com.iflytek.iflyapp.annotation.aspect.CheckLogin;
import com.iflytek.iflyapp.annotation.aspect.Permission;

import java.lang.annotation.Annotation;
import java.util.ArrayList;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 页面跳转工具类
 */
public class LaunchUtils {
    private static Annotation callPhonePermission;
    /**
     * Describes the execution of launchCallPhone as a join point. The static block builds it once,
     * and every call to launchCallPhone shares it.
     */
    private static final JoinPoint.StaticPart CALL_PHONE_PART;

    static {
        // The factory ties join points to this file name and class. The signature passed to
        // makeMethodSig (name, declaring type, parameter types and names, return type void) must
        // stay in step with the real launchCallPhone method.
        Factory factory = new Factory("LaunchUtils.java", LaunchUtils.class);
        CALL_PHONE_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "launchCallPhone", "com.talnevo.bus.utils.LaunchUtils",
                "android.content.Context:java.lang.String", "mContext:phone", "", "void"), 547);
    }

    /**
     * 搜索地址
     */
    public static void launchSearch(Activity activity, int code) {
        // The result comes back to this activity's onActivityResult with the caller's code, so the
        // caller picks a code that keeps this search apart from its other requests.
        Intent searchTa = new Intent(activity, SearchAddressActivity.class);
        activity.startActivityForResult(searchTa, code);
    }

    /**
     * 打开公交换乘
     */
    public static void launchRount(Context context, RegionInfo startRegion, RegionInfo endRegion) {
        Intent intent = new Intent(context, RouteBusActivity.class);
        // The start and end regions travel under "start_address" and "end_address". The receiving
        // screen must read these same keys, so renaming a key on one side only leaves the extra
        // unread.
        intent.putExtra("start_address", startRegion);
        intent.putExtra("end_address", endRegion);
        context.startActivity(intent);
    }

    /**
     * 打开公交路线详情
     */
    public static void launchRountDetail(Context context, RegionInfo startRegion, RegionInfo endRegion, BusPath busPath) {
        // Uses the same two region keys as launchRount and adds the chosen AMap BusPath under
        // "bus_path".
        Intent intent = new Intent(context, RouteBusDetailActivity.class);
        intent.putExtra("start_address", startRegion);
        intent.putExtra("end_address", endRegion);
        intent.putExtra("bus_path", busPath);
        context.startActivity(intent);
    }

    public static void launchTicketCode(Context context) {
        // This overload sends only isFirst=true and no ticket, while the TicketInfo overload sends
        // only ticket_info. Each start from here therefore carries exactly one of the two extras.
        Intent intent = new Intent(context, TicketCodeActivity.class);
        intent.putExtra("isFirst", true);
        context.startActivity(intent);
    }

    public static void launchTicketCode(Context mContext, TicketInfo ticketInfo) {
        Intent intent = new Intent(mContext, TicketCodeActivity.class);
        intent.putExtra("ticket_info", ticketInfo);
        mContext.startActivity(intent);
    }

    public static void launchTicketList(Context context) {
        Intent intent = new Intent(context, TicketLisActivity.class);
        context.startActivity(intent);
    }

    public static void launchTip(Context context) {
        Intent intent = new Intent(context, NewTipActivity.class);
        context.startActivity(intent);
    }

    public static void launchLoginGoMain(Context context) {
        // Sends no is_go_main extra, unlike launchLogin, which passes false. For this key the
        // login screen falls back to its own default.
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * Asks before logging out (the Mine tab and Settings). The buttons are swapped: positive reads
     * "取消" and only the negative button logs out. User data is cleared before the login screen
     * opens, so that screen starts logged out; afterLogout, when given, runs last.
     */
    public static void confirmLoginOut(final Context context, final Runnable afterLogout) {
        new MaterialDialog.Builder(context)
                .title("退出登录")
                .content("确认退出账号")
                .positiveText("取消")
                .negativeText("确定")
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        UserManager.getInstance().clear();
                        launchLoginGoMain(context);
                        if (afterLogout != null) {
                            afterLogout.run();
                        }
                    }
                }).show();
    }

    public static void launchLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Passing false here is the only difference from launchLoginGoMain.
        intent.putExtra("is_go_main", false);
        context.startActivity(intent);
    }

    public static void launchRegister(Context context) {
        Intent intent = new Intent(context, RegisterOrResetPasswordActivity.class);
        // launchResetPassword opens the same screen without this extra, so is_register=true is the
        // only thing that marks the register case.
        intent.putExtra("is_register", true);
        context.startActivity(intent);
    }

    public static void launchResetPassword(Context context) {
        Intent intent = new Intent(context, RegisterOrResetPasswordActivity.class);
        context.startActivity(intent);
    }

    public static void launchChangePassword(Context context) {
        Intent intent = new Intent(context, PasswordChangeActivity.class);
        context.startActivity(intent);
    }

    public static void launchSetting(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    public static void launchCharter(Context context) {
        Intent intent = new Intent(context, CharterActivity.class);
        context.startActivity(intent);
    }

    public static void launchActiveLineList(Context context) {
        Intent intent = new Intent(context, ActiveLineListActivity.class);
        context.startActivity(intent);
    }

    public static void launchScheduleDetai(Context context, int scheduleId) {
        Intent intent = new Intent(context, ScheduleDetailActivity.class);
        // Sends only the id as an int. The detail screen has to load the schedule itself from
        // "schedule_id".
        intent.putExtra("schedule_id", scheduleId);
        context.startActivity(intent);
    }

    public static void launchActiveLineDetail(Context context, int activeLineId) {
        Intent intent = new Intent(context, ActiveLineDetailActivity.class);
        intent.putExtra("active_line_id", activeLineId);
        context.startActivity(intent);
    }

    public static void launchActiveLineOrder(Context context, ActiveLineDetail activeLineDetail) {
        Intent intent = new Intent(context, ActiveLineOrderActivity.class);
        intent.putExtra("active_line_detail", activeLineDetail);
        context.startActivity(intent);
    }

    public static void launchPersonInfo(Context context) {
        Intent intent = new Intent(context, PersonInfoActivity.class);
        context.startActivity(intent);
    }

    public static void launchTicketOrder(Context context, int kind, ScheduleDetail scheduleDetail) {
        Intent intent = new Intent(context, ScheduleOrderActivity.class);
        // The caller's kind is passed unchanged as "ticket_type", next to the whole ScheduleDetail
        // object.
        intent.putExtra("ticket_type", kind);
        intent.putExtra("schedule_detail", scheduleDetail);
        context.startActivity(intent);
    }

    public static void launchNotifyList(Context context, int code) {
        Intent intent = new Intent(context, NotifyListActivity.class);
        // The caller's code is stored under "notify_type" for the list screen to read.
        intent.putExtra("notify_type", code);
        context.startActivity(intent);
    }

    public static void launchNotify(Context context, UnreadNotifyInfo notifyInfo) {
        Intent intent = new Intent(context, NotifyActivity.class);
        intent.putExtra("unread_info", notifyInfo);
        context.startActivity(intent);
    }

    public static void launchCity(Activity mContext) {
        Intent searchCity = new Intent(mContext, CitySelectorActivity.class);
        // The request code is fixed at 1000. The calling activity's onActivityResult must check
        // for 1000, and any other request from that activity using 1000 could not be told apart
        // from this one.
        mContext.startActivityForResult(searchCity, 1000);
    }

    public static void launchMineOrder(Context context) {
        Intent intent = new Intent(context, MineOrderActivity.class);
        context.startActivity(intent);
    }

    public static void launchOrderDetail(Context context, String orderId) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    public static void launchMineChat(Context context) {
        Intent intent = new Intent(context, ChatMineListActivity.class);
        context.startActivity(intent);
    }

    public static void launchChat(Context context) {
        Intent intent = new Intent(context, ChatListActivity.class);
        context.startActivity(intent);
    }

    public static void launchWalkRoute(Context context, LatLonPoint start, LatLonPoint end) {
        Intent intent = new Intent(context, MapWalkRouteActivity.class);
        intent.putExtra("latlng_start", start);
        intent.putExtra("latlng_end", end);
        context.startActivity(intent);
    }

    public static void launchRealBusInfo(Context context, int lineId, String stationName, int udType) {
        Intent intent = new Intent(context, RealBusInfoActivity.class);
        // The direction value goes under "ud_type", the same key that launchRealMap and
        // launchRemindSave use.
        intent.putExtra("line_id", lineId);
        intent.putExtra("ud_type", udType);
        intent.putExtra("station_name", stationName);
        context.startActivity(intent);
    }

    public static void launchSearchBusList(Context context) {
        Intent intent = new Intent(context, SearchBusListActivity.class);
        context.startActivity(intent);
    }

    public static void launchMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP, if MainActivity is already in the task, every activity above it is
        // finished. Back then does not return to them, and no second MainActivity is stacked on
        // top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void launchMapLine(Context context, int mapLineIndex, ScheduleDetail scheduleDetail) {
        Intent intent = new Intent(context, MapLineActivity.class);
        intent.putExtra("schedule_detail", scheduleDetail);
        intent.putExtra("map_line_index", mapLineIndex);
        context.startActivity(intent);
    }

    public static void launchCollection(Context context) {
        Intent intent = new Intent(context, CollectionActivity.class);
        context.startActivity(intent);
    }

    /**
     * 图片浏览
     */
    public static void launchBigImage(Context mContext, int initialIndexs, ArrayList<String> paths) {
        // initialIndexs is not checked against paths here. With three paths, an index of 2 asks
        // the viewer to open the third image.
        Intent intent = new Intent(mContext, PicViewerActivity.class);
        intent.putExtra("big_image", paths);
        intent.putExtra("big_image_current_index", initialIndexs);
        mContext.startActivity(intent);
    }

    public static void launchWebView(Context mContext, String name, String url) {
        Intent it = new Intent(mContext, WebViewActivity.class);
        // The parameters come in the order name, url, but they are stored as key_url first and
        // then key_title. Callers must keep the argument order right, because both are Strings and
        // a swap still compiles.
        it.putExtra("key_url", url);
        it.putExtra("key_title", name);
        mContext.startActivity(it);
    }

    public static void launchNotifyDetail(Context context, NotifyInfo notifyInfo) {
        Intent intent = new Intent(context, NotifyDetailActivity.class);
        intent.putExtra("notify_info", notifyInfo);
        context.startActivity(intent);
    }

    public static void launchRealMap(Context context, RealBusInfo realBusInfo, int ud) {
        Intent intent = new Intent(context, MapBusLineActivity.class);
        // realBusInfo and ud use the same keys as in launchRemindSave, "real_bus_info" and
        // "ud_type".
        intent.putExtra("real_bus_info", realBusInfo);
        intent.putExtra("ud_type", ud);
        context.startActivity(intent);
    }

    public static void launchRemindSave(Context context, RealBusInfo realBusInfo, int index, int ud) {
        Intent intent = new Intent(context, RemindSaveActivity.class);
        intent.putExtra("real_bus_info", realBusInfo);
        // index points at the chosen station in realBusInfo. This overload sends no remind_is_edit
        // flag, unlike the RemindInfo overload.
        intent.putExtra("remind_station_choice_index", index);
        intent.putExtra("ud_type", ud);
        context.startActivity(intent);
    }

    public static void launchRemindSave(Context context, RemindInfo remindInfo) {
        Intent intent = new Intent(context, RemindSaveActivity.class);
        intent.putExtra("remind_info", remindInfo);
        // The edit overload passes the existing RemindInfo and sets remind_is_edit to true. Both
        // overloads open RemindSaveActivity.
        intent.putExtra("remind_is_edit", true);
        context.startActivity(intent);
    }

    public static void launchRemindInputLineNumber(Context context) {
        Intent intent = new Intent(context, RemindInputLineActivity.class);
        context.startActivity(intent);
    }

    public static void launchRemindStation(Context context, String lineNumber) {
        Intent intent = new Intent(context, RemindChoiceStationActivity.class);
        intent.putExtra("remind_line_number", lineNumber);
        context.startActivity(intent);
    }

    public static void launchRemindList(Context context) {
        Intent intent = new Intent(context, RemindListActivity.class);
        // CLEAR_TOP returns to an existing RemindListActivity and finishes the screens stacked
        // above it, such as those for line input, station choice and saving.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Dials the number through SysPermissionAspect, which checks CALL_PHONE first.
     */
    @Permission(Manifest.permission.CALL_PHONE)
    public static void launchCallPhone(Context context, String phone) {
        // Every Throwable from the lookup, the advice or the closure is caught and rethrown
        // unchanged.
        try {
            // launchCallPhone is static, so the join point has null for both this and target. Its
            // arguments are context and phone, in declared order.
            JoinPoint point = Factory.makeJP(CALL_PHONE_PART, null, null, context, phone);
            SysPermissionAspect aspect = SysPermissionAspect.aspectOf();
            // This order must match the casts in CallPhoneClosure.run: Context, String, then
            // JoinPoint. Any other order fails there with a ClassCastException.
            Object[] args = {context, phone, point};
            // Linking the closure makes proceed() on the returned join point call
            // CallPhoneClosure.run.
            ProceedingJoinPoint proceedingPoint = new CallPhoneClosure(args).linkClosureAndJoinPoint(65536);
            Annotation annotation = callPhonePermission;
            // The reflective lookup runs only while the cache is still null.
            if (annotation == null) {
                // The lookup uses the exact name and parameter types. If the method is renamed or
                // its parameters change, getDeclaredMethod throws NoSuchMethodException, which the
                // catch below rethrows.
                annotation = LaunchUtils.class.getDeclaredMethod("launchCallPhone", Context.class, String.class)
                        .getAnnotation(Permission.class);
                callPhonePermission = annotation;
            }
            // The aspect gets both the join point and the annotation. launchCallPhoneBody runs
            // only if the advice calls proceed.
            aspect.aroundJoinPoint(proceedingPoint, (Permission) annotation);
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so it never returns. The throw keyword here only tells
            // the compiler that this path ends.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Package-private so that CallPhoneClosure, in the same package, can call it. The permission
     * handling lives in launchCallPhone.
     */
    static void launchCallPhoneBody(Context context, String phone, JoinPoint point) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call. For
        // example, phone "123" gives the URI "tel:123", and a null phone gives "tel:null".
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets startActivity succeed when context is not an Activity, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens feedback, or the login page when no user is logged in.
     */
    @CheckLogin
    public static void launchFeedBack(Context context) {
        // The login state comes from UserManager at the moment of the call.
        if (!UserManager.getInstance().isLogin()) {
            // The login screen starts from the top activity of ActivityStackManager, not from the
            // passed context. The method then returns without opening feedback.
            launchLoginGoMain(ActivityStackManager.getInstance().getTopActivity());
            return;
        }
        context.startActivity(new Intent(context, FeedBackActivity.class));
    }

    public static void launchOneWraning(Context context) {
        Intent intent = new Intent(context, OneWarning.class);
        context.startActivity(intent);
    }

    public static void launchMessage(Context context,String messageType,String messageId) {
        Intent intent = new Intent(context, MessageActivity.class);
        // Both strings are passed as given under "message_type" and "message_id"; nothing here
        // checks them.
        intent.putExtra("message_type",messageType);
        intent.putExtra("message_id",messageId);
        context.startActivity(intent);
    }

    public static void launchMessageDetail(Context context, MessageClassifyBean messageDetail) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("message_detail",messageDetail);
        context.startActivity(intent);
    }

    public static void launchOfflineMap(Context context) {
        Intent intent = new Intent(context, OfflineMapActivity.class);
        context.startActivity(intent);
    }

    public static void launchLine(Activity activity) {
        Intent intent = new Intent(activity, LinePlanActivity.class);
        activity.startActivity(intent);
    }

    public static void launchNotice(Activity activity) {
        Intent intent = new Intent(activity, NoticeActivity.class);
        activity.startActivity(intent);
    }

    public static void launchBook(Context activity,int type) {
        Intent intent = new Intent(activity, InsteadBookActivity.class);
        // The caller's type goes under the plain key "type". The parameter is named activity, but
        // any Context is accepted.
        intent.putExtra("type",type);
        activity.startActivity(intent);
    }

    public static void launchAppoint(Activity activity) {
        // Like launchLine and launchNotice, this one takes an Activity but only calls
        // startActivity.
        Intent intent = new Intent(activity, AppointActivity.class);
        activity.startActivity(intent);
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so a checked exception passes through without being
        // declared. The RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
