/*
 * Declares the bus app's server endpoints as Retrofit methods, covering accounts and profile,
 * realtime lines and reminders, tickets and orders, messages, a station chat feed, charter rental
 * and weather. Form-encoded methods send each @Field as a name=value pair in the request body, and
 * GET methods put each @Query value in the URL. A few methods take a @FieldMap or @PartMap so the
 * caller builds the field set itself, as submitRemind, submitChartered and the multipart
 * submitChat overload do. Most replies are parsed into BaseModel<T>, the Rental and BaseData calls
 * into BaseCarModel<T>, and the two weather calls straight into their own beans. Nothing is sent
 * until a caller executes or enqueues the returned Call.
 */
package com.talnevo.bus.api;

import com.talnevo.bus.model.ActiveLineDetail;
import com.talnevo.bus.model.ActiveLineListItem;
import com.talnevo.bus.model.AdvertDetail;
import com.talnevo.bus.model.AppointCarBean;
import com.talnevo.bus.model.BaseCarModel;
import com.talnevo.bus.model.BaseModel;
import com.talnevo.bus.model.BusSearchModel;
import com.talnevo.bus.model.CharteredVehicleInfo;
import com.talnevo.bus.model.CollectionInfo;
import com.talnevo.bus.model.MessageClassifyBean;
import com.talnevo.bus.model.MessageTypeInfo;
import com.talnevo.bus.model.NotifyInfo;
import com.talnevo.bus.model.OrderDetailInfo;
import com.talnevo.bus.model.OrderListInfo;
import com.talnevo.bus.model.RealBusInfo;
import com.talnevo.bus.model.RegionInfo;
import com.talnevo.bus.model.ScheduleDetail;
import com.talnevo.bus.model.ScheduleListItem;
import com.talnevo.bus.model.SiteInfo;
import com.talnevo.bus.model.StationInfo;
import com.talnevo.bus.model.TicketInfo;
import com.talnevo.bus.model.UnreadNotifyInfo;
import com.talnevo.bus.model.UpCarRemindBean;
import com.talnevo.bus.model.UserInfo;
import com.talnevo.bus.model.VehicleBean;
import com.talnevo.bus.model.WeatherBean;
import com.talnevo.bus.model.WeatherModel;
import com.talnevo.bus.ui.real.chat.ChatInfo;
import com.talnevo.bus.ui.real.model.DeviceInfo;
import com.talnevo.bus.ui.real.model.LineBean;
import com.talnevo.bus.ui.remind.model.RemindInfo;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation of this interface at runtime, and each returned Call can be
 * executed or enqueued only once, so a retry needs clone(). Paths without a leading slash, such as
 * "api/Login", are resolved under the base URL's path. Paths starting with "/", such as
 * "/api/MemDynamics" and "/api/Ticket/buyActiveLine", are resolved from the host root, so the two
 * forms reach the same place only when the base URL has no path of its own.
 */
public interface ApiService {

    /**
     * 登录
     *
     * @param phone    手机号
     * @param password 密码
     */
    @FormUrlEncoded
    @POST("api/Login")
    Call<BaseModel<UserInfo>> login(@Field("Phone") String phone, @Field("Password") String password);

    /**
     * 注册
     *
     * @param phone    手机号
     * @param password 密码
     * @param code     验证码
     */
    @FormUrlEncoded
    @POST("api/Register")
    Call<BaseModel<UserInfo>> register(@Field("Phone") String phone, @Field("Password") String password, @Field("Code") String code);

    /**
     * 重置密码
     */
    @FormUrlEncoded
    @POST("api/ResetPwd")
    Call<BaseModel<String>> resetPwd(@Field("Phone") String phone, @Field("Password") String password, @Field("Code") String code);


    /**
     * 上传头像
     */
    @Multipart
    @POST("api/MemHeadImg")
    Call<BaseModel<String>> uploadHeadImage(@Part MultipartBody.Part file);

    /**
     * 手机号验证
     */
    @FormUrlEncoded
    @POST("api/Validate")
    Call<BaseModel<JSONObject>> validate(@Field("Type") int type, @Field("Phone") String phone);

    /**
     * 修改用户名
     */
    @FormUrlEncoded
    @POST("api/MemName")
    Call<BaseModel> changeName(@Field("NickName") String name);

    /**
     * 城市开通情况
     */
    @POST("api/OpenArea")
    Call<BaseModel<List<RegionInfo>>> getOpenArea();

    /**
     * 检查城市是否开通
     */
    @FormUrlEncoded
    @POST("api/CheckAreaIsOpen")
    Call<BaseModel<RegionInfo>> isAreaOpen(@Field("CityName") String cityName);

    /**
     * 会员性别
     *
     * @param gender 性别
     */
    @FormUrlEncoded
    @POST("api/MemGender")
    Call<BaseModel> changeGender(@Field("Gender") int gender);

    /**
     * 修改密码
     */
    @FormUrlEncoded
    @POST("api/ChangePwd")
    Call<BaseModel<String>> changePassword(
            @Field("OldPassword") String oldPassword,
            @Field("Password") String password,
            @Field("ConfirmPassword") String confirmPassword
    );


    /**
     * 反馈意见
     *
     * @param content 反馈内容
     */
    @FormUrlEncoded
    @POST("api/Feedback")
    Call<BaseModel<String>> SubmitFeedBack(@Field("Content") String content);

    /**
     * 公交实时
     */
    @GET("api/Realtime/so")
    Call<BaseModel<RealBusInfo>> searchByLineNumber(@Query("Name") String name, @Query("UdType") int type);

    /**
     * 提交下车提醒
     *
     * @param DeviceId 设备ID
     * @param Siteid   站点ID
     * @param UdType   上下行
     */
    @FormUrlEncoded
    @POST("api/Remind/SaveByOff")
    Call<BaseModel<String>> SubmitRemindDown(@Field("DeviceId") String DeviceId, @Field("Siteid") int Siteid, @Field("UdType") int UdType);

    /**
     * 班车实时
     */
    @GET("api/Realtime/list")
    Call<BaseModel<List<BusSearchModel>>> getRealList(@Query("Keyword") String keyword);

    /**
     * Lists lines for an area rather than by keyword, returning the same BusSearchModel list type
     * as getRealList. AreaId goes into the query string as text. Retrofit leaves out a query
     * parameter whose value is null, so a null AreaId sends api/Realtime/alllist with no AreaId at
     * all instead of, for example, api/Realtime/alllist?AreaId=12.
     */
    @GET("api/Realtime/alllist")
    Call<BaseModel<List<BusSearchModel>>> getAllList(@Query("AreaId") String AreaId);

    /**
     * 下车提醒到站
     */
    @GET("api/Remind/ArriveByOff")
    Call<BaseModel<DeviceInfo>> arriveByOff(@Query("LineId") int LineId, @Query("UdType") int UdType, @Query("StationPointId") int StationPointId);

    /**
     * 获取单条线路的上车提醒
     */
    @GET("api/Remind/GetListByOnSingle")
    Call<BaseModel<List<UpCarRemindBean>>> getSingle(@Query("LineId") int LineId, @Query("UdType") int UdType, @Query("AccessToken") String AccessToken);

    /**
     * 定制
     *
     * @param ScheduleId  线路id
     * @param UpStaionId  上车的站点id
     * @param DownStaionId  下车的站点id
     * @param TicketType  单次或者多次
     */
    @FormUrlEncoded
    @POST("api/Ticket/buy")
    Call<BaseModel<String>> getTickekOrderId(@Field("ScheduleId") int ScheduleId, @Field("UpStaionId") int UpStaionId, @Field("DownStaionId") int DownStaionId, @Field("TicketType") int TicketType);

    /**
     * Fetches the latest ticket as one TicketInfo, although it takes the same PageIndex and
     * PageSize form fields as getTicketList, which returns a list. Both ints are written into the
     * body as text, so PageIndex 1 and PageSize 10 become PageIndex=1&PageSize=10. Form values are
     * URL-encoded, so characters such as & or spaces in string fields elsewhere in this interface
     * are escaped rather than splitting the body.
     */
    @FormUrlEncoded
    @POST("api/LatelyTicket")
    Call<BaseModel<TicketInfo>> getLastTicket(@Field("PageIndex") int PageIndex, @Field("PageSize") int PageSize);

    /**
     * Pays for an order by its number with an integer payment method, so the body for order "A1"
     * and method 2 is OrderNumber=A1&Method=2. ActiveLinePay posts to this same path,
     * api/Ticket/pay, but sends ScheduleId, UpStaionId and Date instead. The server can tell the
     * two requests apart only by which fields arrive, so renaming a field here or there changes
     * which kind of payment the server sees. The reply is a BaseModel wrapping a String.
     */
    @FormUrlEncoded
    @POST("api/Ticket/pay")
    Call<BaseModel<String>> ticketPay(@Field("OrderNumber") String OrderNumber, @Field("Method") int Method);

    /**
     * 定制公交详情
     */
    @POST("api/Schedule/{id}")
    Call<BaseModel<ScheduleDetail>> getScheduleDetailByid(@Path("id") int id);

    /**
     * 活动专线详情
     */
    @POST("api/ActiveLine/{id}")
    Call<BaseModel<ActiveLineDetail>> getActiveLineDetailById(@Path("id") int id);

    /**
     * 报名
     */
    @FormUrlEncoded
    @POST("api/SignUp")
    Call<BaseModel<String>> signUp(@Field("ScheduleId") int Id);

    /**
     * 取消订单
     */
    @FormUrlEncoded
    @POST("api/Order/cancel")
    Call<BaseModel<String>> orderCancel(@Field("OrderNumber") String OrderNumber);

    /**
     * 订单详情
     */
    @POST("api/Order/{orderId}")
    Call<BaseModel<OrderDetailInfo>> getOrderDetail(@Path("orderId") String orderId);

    /**
     * 订单列表
     */
    @FormUrlEncoded
    @POST("api/Order")
    Call<BaseModel<List<OrderListInfo>>> getOrderList(@Field("State") int State, @Field("PageIndex") int PageIndex, @Field("PageSize") int PageSize);

    /**
     * 活动专线购票
     */

    @FormUrlEncoded
    @POST("/api/Ticket/buyActiveLine")
    Call<BaseModel<String>> getActiveOrderId(@Field("ScheduleId") int ScheduleId, @Field("UpStaionId") int UpStaionId, @Field("Count") int Count);
    //付款
    @FormUrlEncoded
    @POST("api/Ticket/pay")
    Call<BaseModel<String>> ActiveLinePay(@Field("ScheduleId") int ScheduleId, @Field("UpStaionId") int UpStaionId, @Field("Date") long Date);

    /**
     * 通知列表
     */
    @FormUrlEncoded
    @POST("api/Letter")
    Call<BaseModel<List<NotifyInfo>>> getNotifyList(@Field("Type") int Type, @Field("PageIndex") int PageIndex, @Field("PageSize") int PageSize);

    /**
     * 获取用户未读推送信息
     */
    @GET("api/Letter")
    Call<BaseModel<UnreadNotifyInfo>> getUnreadNotify(@Query("AccessToken") String AccessToken);

    /**
     * 车票列表
     */
    @FormUrlEncoded
    @POST("api/Ticket")
    Call<BaseModel<List<TicketInfo>>> getTicketList(@Field("PageIndex") int PageIndex, @Field("PageSize") int PageSize);

    /**
     * 定制公交
     */
    @FormUrlEncoded
    @POST("api/Schedule")
    Call<BaseModel<List<ScheduleListItem>>> getScheduleList(@Field("Category") int Category);

    /**
     * 获取附近站点
     */
    @FormUrlEncoded
    @POST("api/Degree/getsites")
    Call<BaseModel<List<SiteInfo>>> getSites(@Field("Latitude") double Latitude, @Field("Longitude") double Longitude);

    /**
     * 获取附近班次
     */
    @FormUrlEncoded
    @POST("api/Degree/getschedules")
    Call<BaseModel<List<StationInfo>>> getschedules(@Field("Latitude") double Latitude, @Field("Longitude") double Longitude, @Field("sign") String sign);

    /**
     * 活动专线
     */
    @POST("api/ActiveLine")
    Call<BaseModel<List<ActiveLineListItem>>> getActiveLine();

    /**
     * 提交线路需求
     */
    @FormUrlEncoded
    @POST("api/Demand")
    Call<BaseModel<JSONObject>> getDemand(@Field("StartingStation") String StartingStation,
                                          @Field("TerminalStation") String TerminalStation,
                                          @Field("StartTime") long StartTime,
                                          @Field("EndTime") long EndTime,
                                          @Field("RouteType") int RouteType);


    /**
     * 线路实时信息
     */
    @GET("api/Realtime/info")
    Call<BaseModel<RealBusInfo>> getRealInfo(@Query("LineId") int LineId, @Query("UdType") int UdType);

    /**
     * 经过站点的其他线路
     */
    @GET("api/Realtime/otherline")
    Call<BaseModel<List<LineBean>>> getOterLine(@Query("LineId") int LineId, @Query("StationPointId") int StationPointId, @Query("UdType") int UdType);

    /**
     * 提交班车提醒
     */
    @FormUrlEncoded
    @POST("api/Remind/SaveByOn")
    Call<BaseModel<String>> submitRemind(@FieldMap Map<String, String> body);

    /**
     * 消息分类
     */
    @GET("api/Letter/MessageType")
    Call<BaseModel<List<MessageTypeInfo>>> getMessageType();

    /**
     * 消息分类数据
     */
    @GET("api/Letter/LetterByMessageTypeId")
    Call<BaseModel<List<MessageClassifyBean>>> getMessageList(@Query("id") String ClId);

    /**
     * 班车提醒列表
     */
    @GET("api/Remind/GetListByOn")
    Call<BaseModel<List<RemindInfo>>> remindList(@Query("PageIndex") int PageIndex, @Query("PageSize") int PageSize);

    /**
     * 设置提醒的有效
     */
    @FormUrlEncoded
    @POST("api/Remind/SetEnableByOn")
    Call<BaseModel<String>> remindEnable(@Field("Id") String Id);

    /**
     * 删除班车提醒
     */
    @FormUrlEncoded
    @POST("api/Remind/DeleteByOn")
    Call<BaseModel<String>> remindDel(@Field("Id") String Id);

    /**
     * Loads adverts for an area and an integer advert type. As in getAllList, the area id is a
     * String here, while the other ids in this interface are ints, so callers pass the area id in
     * text form. A null AreaId is dropped from the form body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("api/Adverts")
    Call<BaseModel<List<AdvertDetail>>> getAdverts(@Field("AreaId") String AreaId, @Field("Type") int Type);


    /**
     * 提交包车
     */
    @FormUrlEncoded
    @POST("api/Chartered")
    Call<BaseModel<JSONObject>> submitChartered(@FieldMap Map<String, String> body);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("/api/Dynamics/like")
    Call<BaseModel<String>> praise(@Field("Id") String Id);

    /**
     * 收藏线路
     */
    @FormUrlEncoded
    @POST("api/MemFavorite")
    Call<BaseModel<String>> collection(@Field("LineId") int LineId, @Field("LineType") int LineType);

    /**
     * 收藏列表
     */
    @GET("api/MemFavorite")
    Call<BaseModel<List<CollectionInfo>>> collectionList(@Query("PageIndex") int PageIndex, @Query("PageSize") int PageSize);

    /*---------------------朋友圈---------------------*/

    /*
      发布朋友圈
     */
    @FormUrlEncoded
    @POST("/api/MemDynamics")
    Call<BaseModel<String>> submitChat(@Field("StationId") int StationId, @Field("content") String content);


    /**
     * 发布
     */
    @Multipart
    @POST("/api/MemDynamics")
    Call<BaseModel<String>> submitChat(@Query("StationId") int StationId, @Query("content") String content, @PartMap Map<String, RequestBody> params);

    /**
     * 获取朋友圈列表
     */
    @GET("/api/Dynamics")
    Call<BaseModel<List<ChatInfo>>> getChatList(@Query("PageIndex") int PageIndex, @Query("PageSize") int PageSize);

    /**
     * 获取我的朋友圈
     */
    @GET("/api/MemDynamics")
    Call<BaseModel<List<ChatInfo>>> getMineChatList(@Query("PageIndex") int PageIndex, @Query("PageSize") int PageSize);

    /**
     * 朋友圈评论
     */
    @FormUrlEncoded
    @POST("/api/Dynamics/comment")
    Call<BaseModel<String>> comment(@Field("Id") String Id, @Field("BeUserId") String BeUserId, @Field("content") String Content);

    /*-------------包车相关--------------*/
    @GET("Rental/GetShiftData")
    Call<BaseCarModel<List<AppointCarBean>>> getShiftData(@Query("date") String date, @Query("status") int status);

    /**
     * Reads one shift by its integer id and returns a single AppointCarBean, while getShiftData
     * returns a list of them for a date string and status. The Rental and BaseData paths have no
     * api/ prefix and use lower-case query names. Their replies are parsed into BaseCarModel
     * rather than BaseModel, so callers unwrap and check them through that type.
     */
    @GET("Rental/GetShiftInfo")
    Call<BaseCarModel<AppointCarBean>> getShiftInfo(@Query("shiftDid") int shiftDid);

    /**
     * Takes no parameters, so each invocation builds a new Call to the fixed URL
     * BaseData/GetVehicleTypeAlias. The reply is a BaseCarModel holding a list of VehicleBean.
     * Because a Call runs only once, refreshing the list means calling this method again or
     * cloning the earlier Call.
     */
    @GET("BaseData/GetVehicleTypeAlias")
    Call<BaseCarModel<List<VehicleBean>>> getVehicleTypeAlias();

    //提交固定包车API:
    @POST("Rental/AddCharteredVehicleFix")
    Call<BaseCarModel<String>> addInsteadBook(@Body CharteredVehicleInfo charteredVehicle);

    //提交散包API
    @POST("Rental/AddCharteredVehicleScattered")
    Call<BaseCarModel<String>> addScatterBook(@Body CharteredVehicleInfo carCustomizedInfo);

    /**
     * 获取天气数据
     */
    @GET("telematics/v3/weather")
    Call<WeatherBean> getWeatherInfo(@Query("location") String location, @Query("output") String output, @Query("ak") String ak);

    /**
     * 获取城市天气
     */
    @GET("api/Realtime/CityWeather")
    Call<WeatherModel> getWeather(@Query("city") String city);


}
