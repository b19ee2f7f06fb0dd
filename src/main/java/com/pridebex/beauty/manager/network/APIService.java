/*
 * Declares the app's HTTP endpoints for Retrofit, which generates the implementation. Every method
 * sends a form-url-encoded POST whose fields are the entries of the map passed in, and returns a
 * Call yielding ApiResponseBody, either typed with a payload class or raw with none. Paths
 * starting with a slash resolve from the host root of the configured base URL, so the
 * "/anyue/app/" and "/jkgl/" prefixes replace any path the base URL has, while "app_getBaseInfo"
 * has no slash and is appended to the base URL's path instead. Nothing is sent until the returned
 * Call is executed or enqueued.
 */
package com.pridebex.beauty.manager.network;

import com.telvivo.base.lib.model.LoginTokenVo;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.pridebex.beauty.manager.model.AboutInfoVo;
import com.pridebex.beauty.manager.model.AppointmentRecordListVo;
import com.pridebex.beauty.manager.model.AppointmentVo;
import com.pridebex.beauty.manager.model.BaseInfoVo;
import com.pridebex.beauty.manager.model.BirthdayRemindVo;
import com.pridebex.beauty.manager.model.CalendarInfoVo;
import com.pridebex.beauty.manager.model.CalendarVo;
import com.pridebex.beauty.manager.model.ConsultListVo;
import com.pridebex.beauty.manager.model.ConsultVo;
import com.pridebex.beauty.manager.model.ConsumerInfoVo;
import com.pridebex.beauty.manager.model.ConsumerListVo;
import com.pridebex.beauty.manager.model.ConsumerVo;
import com.pridebex.beauty.manager.model.CountMessageVo;
import com.pridebex.beauty.manager.model.CustomerInfoVo;
import com.pridebex.beauty.manager.model.DetaiMessagelListVo;
import com.pridebex.beauty.manager.model.DoctorAppointVo;
import com.pridebex.beauty.manager.model.DoctorVo;
import com.pridebex.beauty.manager.model.FeedBackDictionaryVo;
import com.pridebex.beauty.manager.model.IndexVo;
import com.pridebex.beauty.manager.model.MessageLogVo;
import com.pridebex.beauty.manager.model.NewFriendVo;
import com.pridebex.beauty.manager.model.ProductInfoVo;
import com.pridebex.beauty.manager.model.ProductVo;
import com.pridebex.beauty.manager.model.ProjectVo;
import com.pridebex.beauty.manager.model.RemindVo;
import com.pridebex.beauty.manager.model.RespVisitLog;
import com.pridebex.beauty.manager.model.RespVoiceRecordVo;
import com.pridebex.beauty.manager.model.ReturnVisitLogVo;
import com.pridebex.beauty.manager.model.ReturnVisitVo;
import com.pridebex.beauty.manager.model.ScheduleListVo;
import com.pridebex.beauty.manager.model.ServiceFeeVo;
import com.pridebex.beauty.manager.model.SystemMessageListVo;
import com.pridebex.beauty.manager.model.UserMessageVo;
import com.pridebex.beauty.manager.model.UserVoiceDetailMapVo;
import com.pridebex.beauty.manager.model.VoiceMessageMapVo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 接口定义
 */
public interface APIService {
    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/anyue/app/login")
    Call<ApiResponseBody<LoginTokenVo>> appB_login(@FieldMap Map<String, String> map);

    /**
     * 详细信息
     */
    @FormUrlEncoded
    @POST("/anyue/app/user_getUserInfo")
    Call<ApiResponseBody<UserInfoBean>> user_getUserInfo(@FieldMap Map<String, String> map);

    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("/anyue/app/user_logout")
    Call<ApiResponseBody> user_logout(@FieldMap Map<String, String> map);

    /**
     * 编辑头像
     */
    @FormUrlEncoded
    @POST("/anyue/app/user_editAvatar")
    Call<ApiResponseBody> user_editAvatar(@FieldMap Map<String, String> map);

    /**
     * 修改信息
     */
    @FormUrlEncoded
    @POST("/anyue/app/user_editConsumerInfo")
    Call<ApiResponseBody> user_editConsumerInfo(@FieldMap Map<String, String> map);

    /**
     * 提交意见
     */
    @FormUrlEncoded
    @POST("/anyue/app/user_submitAdvice")
    Call<ApiResponseBody> user_submitAdvice(@FieldMap Map<String, String> map);

    /**
     * 基础信息
     */
    @FormUrlEncoded
    @POST("app_getBaseInfo")
    Call<ApiResponseBody<BaseInfoVo>> app_getBaseInfo(@FieldMap Map<String, String> map);

    /**
     * 日志详情
     */
    @FormUrlEncoded
    @POST("/anyue/app/getVisitLog")
    Call<ApiResponseBody<RespVisitLog>> getVisitLog(@FieldMap Map<String, String> map);

    /**
     * APP首页
     */
    @FormUrlEncoded
    @POST("/anyue/app/user_getIndex")
    Call<ApiResponseBody<IndexVo>> getIndex(@FieldMap Map<String, String> map);

    /**
     * APP关于
     */
    @FormUrlEncoded
    @POST("/anyue/app/getAboutInfo")
    Call<ApiResponseBody<AboutInfoVo>> getAboutInfo(@FieldMap Map<String, String> map);

    /**
     * 更新推送设置
     */
    @FormUrlEncoded
    @POST("/anyue/app/user_updatePushSetting")
    Call<ApiResponseBody> user_updatePushSetting(@FieldMap Map<String, String> map);

    /**
     * 日程日历列表
     */
    @FormUrlEncoded
    @POST("/anyue/app/scheduleList")
    Call<ApiResponseBody<ScheduleListVo>> scheduleList(@FieldMap Map<String, String> map);

    /**
     * 提醒列表
     */
    @FormUrlEncoded
    @POST("/anyue/app/remindList")
    Call<ApiResponseBody<List<RemindVo>>> remindList(@FieldMap Map<String, String> map);

    /**
     * 生日提醒
     */
    @FormUrlEncoded
    @POST("/anyue/app/birthdayRemind")
    Call<ApiResponseBody<List<BirthdayRemindVo>>> birthdayRemind(@FieldMap Map<String, String> map);

    /**
     * 修改提醒
     */
    @FormUrlEncoded
    @POST("/anyue/app/editRemind")
    Call<ApiResponseBody> editRemind(@FieldMap Map<String, String> map);

    /**
     * 新建预约
     */
    @FormUrlEncoded
    @POST("/anyue/app/addAppointment")
    Call<ApiResponseBody> addAppointment(@FieldMap Map<String, String> map);

    /**
     * 删除预约
     */
    @FormUrlEncoded
    @POST("/anyue/app/delAppointment")
    Call<ApiResponseBody> delAppointment(@FieldMap Map<String, String> map);

    /**
     * 老消费者列表
     */
    @FormUrlEncoded
    @POST("/anyue/app/oldConsumerList")
    Call<ApiResponseBody<List<ConsumerVo>>> oldConsumerList(@FieldMap Map<String, String> map);

    /**
     * 消费者详情
     */
    @FormUrlEncoded
    @POST("/anyue/app/user_findConsumerInfo")
    Call<ApiResponseBody<ConsumerInfoVo>> user_findConsumerInfo(@FieldMap Map<String, String> map);

    /**
     * 消费者预约列表
     */
    @FormUrlEncoded
    @POST("/anyue/app/user_findAppointmentRecordList")
    Call<ApiResponseBody<AppointmentRecordListVo>> user_findAppointmentRecordList(@FieldMap Map<String, String> map);

    /**
     * 消费者咨询列表
     */
    @FormUrlEncoded
    @POST("/anyue/app/user_findConsultRecordList")
    Call<ApiResponseBody<List<ConsultVo>>> user_findConsultRecordList(@FieldMap Map<String, String> map);

    /**
     * 消费者回访列表
     */
    @FormUrlEncoded
    @POST("/anyue/app/user_findReturnVisitList")
    Call<ApiResponseBody<List<ReturnVisitVo>>> user_findReturnVisitList(@FieldMap Map<String, String> map);

    /**
     * 回访列表
     */
    @FormUrlEncoded
    @POST("/anyue/app/returnVisitList")
    Call<ApiResponseBody<List<ReturnVisitVo>>> returnVisitList(@FieldMap Map<String, String> map);

    /**
     * 获取消费者列表
     */
    @FormUrlEncoded
    @POST("/anyue/app/user_findConsumerList")
    Call<ApiResponseBody<ConsumerListVo>> user_findConsumerList(@FieldMap Map<String, String> map);

    /**
     * 回访详情
     */
    @FormUrlEncoded
    @POST("/anyue/app/getReturnVisit")
    Call<ApiResponseBody<ReturnVisitVo>> getReturnVisit(@FieldMap Map<String, String> map);

    /**
     * 回访日志
     */
    @FormUrlEncoded
    @POST("/anyue/app/user_findReturnVisitLog")
    Call<ApiResponseBody<List<ReturnVisitLogVo>>> user_findReturnVisitLog(@FieldMap Map<String, String> map);

    /**
     * 消费记录
     */
    @FormUrlEncoded
    @POST("/anyue/app/user_findServiceFeeList")
    Call<ApiResponseBody<List<ServiceFeeVo>>> user_findServiceFeeList(@FieldMap Map<String, String> map);

    /**
     * 预约详情
     */
    @FormUrlEncoded
    @POST("/anyue/app/appointmentDetail")
    Call<ApiResponseBody<AppointmentVo>> appointmentDetail(@FieldMap Map<String, String> map);

    /**
     * 预约列表
     */
    @FormUrlEncoded
    @POST("/anyue/app/appointmentList")
    Call<ApiResponseBody<List<AppointmentVo>>> appointmentList(@FieldMap Map<String, String> map);

    /**
     * 公告列表
     */
    @FormUrlEncoded
    @POST("/anyue/app/messagesList")
    Call<ApiResponseBody<List<UserMessageVo>>> messagesList(@FieldMap Map<String, String> map);

    /**
     * 修改回访信息
     */
    @FormUrlEncoded
    @POST("/anyue/app/editReturnVisit")
    Call<ApiResponseBody> editReturnVisit(@FieldMap Map<String, String> map);

    /**
     * --------------------------------------------------B版本接口----------------------------------------------------
     */

    /**
     * 查询历史消息
     */
    @FormUrlEncoded
    @POST("/jkgl/user_appB_findSystemMessageList")
    Call<ApiResponseBody<SystemMessageListVo>> appB_findSystemMessageList(@FieldMap Map<String, String> parmMap);

    /**
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("/jkgl/user_appB_addUserFeedBack")
    Call<ApiResponseBody> appB_addUserFeedBack(@FieldMap Map<String, String> parmMap);

    /**
     * 消息首页
     */
    @FormUrlEncoded
    @POST("/jkgl/user_appB_countMessage")
    Call<ApiResponseBody<CountMessageVo>> appB_countMessage(@FieldMap Map<String, String> parmMap);

    /**
     * 意见反馈数据
     */
    @FormUrlEncoded
    @POST("/jkgl/appB_findFeedBackDictionary")
    Call<ApiResponseBody<List<FeedBackDictionaryVo>>> appB_findFeedBackDictionary(@FieldMap Map<String, String> parmMap);

    /**
     * 项目字典表
     */
    @FormUrlEncoded
    @POST("/jkgl/appB_findProductList")
    Call<ApiResponseBody<List<ProductVo>>> appB_findProductList(@FieldMap Map<String, String> parmMap);

    /**
     * 记录
     */
    @FormUrlEncoded
    @POST("/jkgl/appB_checkUserRecourdInfo")
    Call<ApiResponseBody> appB_checkUserRecourdInfo(@FieldMap Map<String, String> parmMap);

    /**
     * 查询医生
     */
    @FormUrlEncoded
    @POST("/jkgl/appB_findDoctorByPhone")
    Call<ApiResponseBody<List<DoctorVo>>> appB_findDoctorByPhone(@FieldMap Map<String, String> parmMap);

    /**
     * 删除日程
     */
    @FormUrlEncoded
    @POST("/jkgl/appb_deleteUserCalendar")
    Call<ApiResponseBody> appb_deleteUserCalendar(@FieldMap Map<String, String> parmMap);

    /**
     * 医生预约列表
     */
    @FormUrlEncoded
    @POST("/jkgl/app_doctorAppoinmentList")
    Call<ApiResponseBody<List<DoctorAppointVo>>> app_doctorAppoinmentList(@FieldMap Map<String, String> parmMap);


    /**
     * 删除语音
     */
    @FormUrlEncoded
    @POST("/jkgl/addB_deleteUserVoiceRecord")
    Call<ApiResponseBody> addB_deleteUserVoiceRecord(@FieldMap Map<String, String> parmMap);

    /**
     * 上传语音
     */
    @FormUrlEncoded
    @POST("/jkgl/user_appB_addVoiceRecord")
    Call<ApiResponseBody> appB_addVoiceRecord(@FieldMap Map<String, String> parmMap);

    /**
     * 语音列表
     */
    @FormUrlEncoded
    @POST("/jkgl/user_appB_findUserVoiceRecordList")
    Call<ApiResponseBody<RespVoiceRecordVo>> appB_findUserVoiceRecordList(@FieldMap Map<String, String> parmMap);

    /**
     * 当天消息
     */
    @FormUrlEncoded
    @POST("/jkgl/user_appB_findDetaiMessagelList")
    Call<ApiResponseBody<DetaiMessagelListVo>> appB_findDetaiMessagelList(@FieldMap Map<String, String> parmMap);

    /**
     * 发送消息给消费者
     */
    @FormUrlEncoded
    @POST("/anyue/app/sendMessage")
    Call<ApiResponseBody> sendMessage(@FieldMap Map<String, String> parmMap);

    /**
     * 客户详情
     */
    @FormUrlEncoded
    @POST("/jkgl/user_appB_findCustomerInfo")
    Call<ApiResponseBody<CustomerInfoVo>> user_appB_findCustomerInfo(@FieldMap Map<String, String> parmMap);

    /**
     * 语音的详细信息
     */
    @FormUrlEncoded
    @POST("/jkgl/appB_findVoiceMessageMap")
    Call<ApiResponseBody<VoiceMessageMapVo>> appB_findVoiceMessageMap(@FieldMap Map<String, String> parmMap);

    /**
     * 添加经期信息
     */
    @FormUrlEncoded
    @POST("/jkgl/user_appB_addUserCalendar")
    Call<ApiResponseBody> appB_addUserCalendar(@FieldMap Map<String, String> parmMap);

    /**
     * 经期列表
     */
    @FormUrlEncoded
    @POST("/jkgl/user_appB_findCalendarList")
    Call<ApiResponseBody<List<CalendarVo>>> appB_findCalendarList(@FieldMap Map<String, String> parmMap);

    /**
     * 用户修改信息
     */
    @FormUrlEncoded
    @POST("/jkgl/user_editUserInfo")
    Call<ApiResponseBody> user_editUserInfo(@FieldMap Map<String, String> parmMap);

    /**
     * 获取用户信息
     */
    @FormUrlEncoded
    @POST("/jkgl/user_personInfo")
    Call<ApiResponseBody<UserInfoBean>> user_personInfo(@FieldMap Map<String, String> parmMap);

    /**
     * 经期详情
     */
    @FormUrlEncoded
    @POST("/jkgl/user_appB_findCalendarInfo")
    Call<ApiResponseBody<CalendarInfoVo>> appB_findCalendarInfo(@FieldMap Map<String, String> parmMap);

    /**
     * 项目详情
     */
    @FormUrlEncoded
    @POST("/jkgl/appB_findProductInfo")
    Call<ApiResponseBody<ProductInfoVo>> appB_findProductInfo(@FieldMap Map<String, String> parmMap);

    /**
     * 发送经期信息给客户
     */
    @FormUrlEncoded
    @POST("/jkgl/appB_sendCalendarToCustomer")
    Call<ApiResponseBody> appB_sendCalendarToCustomer(@FieldMap Map<String, String> parmMap);

    /**
     * 设备和用户详情
     */
    @FormUrlEncoded
    @POST("/jkgl/user_appB_findUserVoiceDetailMap")
    Call<ApiResponseBody<UserVoiceDetailMapVo>> appB_findUserVoiceDetailMap(@FieldMap Map<String, String> parmMap);

    /**
     * 修改头像
     */
    @FormUrlEncoded
    @POST("/jkgl/user_appB_uploadAvatar")
    Call<ApiResponseBody> appB_uploadAvatar(@FieldMap Map<String, String> parmMap);

    /**
     * 上传友盟信息
     */
    @FormUrlEncoded
    @POST("/jkgl/user_upUmeng")
    Call<ApiResponseBody> user_upUmeng(@FieldMap Map<String, String> parmMap);

    /**
     * Posts the caller's fields to the project list endpoint and reads the payload as a List of
     * ProjectVo, so the reply's data is expected as an array rather than a single object. As with
     * every method here, Retrofit fails the call with an IllegalArgumentException when it builds
     * the request from a null map, a null key or a null value. It also URL-encodes each key and
     * value itself, since encoded is left false, so callers must pass plain text. A returned Call
     * can be executed or enqueued only once; repeating the request needs clone().
     */
    @FormUrlEncoded()
    @POST("/anyue/app/projectList")
    Call<ApiResponseBody<List<ProjectVo>>> projectList(@FieldMap Map<String, String> parmMap);

    /**
     * The payload is a bare List of NewFriendVo. By contrast, user_findConsumerList wraps its
     * result in a ConsumerListVo and oldConsumerList yields ConsumerVo items, so code moving
     * between these consumer endpoints must change both the element type and how the reply is
     * unpacked. The declaration adds no fields, headers or query parameters of its own. Any
     * paging, filter or identity values the server needs therefore have to be put into the map by
     * the caller before the call is made.
     */
    @FormUrlEncoded()
    @POST("/anyue/app/allConsumers")
    Call<ApiResponseBody<List<NewFriendVo>>> allConsumers(@FieldMap Map<String, String> parmMap);

    /**
     * Returns a single ConsultListVo object rather than a List, unlike user_findConsultRecordList,
     * which returns List<ConsultVo> for the consumer consult list under a different path.
     * Switching a screen from one to the other means changing the Call type and the code that
     * reads the result, not just the method name. The leading slash places the path directly under
     * the host root of the base URL, the same as every path here except app_getBaseInfo.
     */
    @FormUrlEncoded()
    @POST("/anyue/app/getConsultList")
    Call<ApiResponseBody<ConsultListVo>> getConsultList(@FieldMap Map<String, String> parmMap);

    /**
     * Declared with a raw ApiResponseBody, so the reply carries no typed payload. Callers can only
     * use what the ApiResponseBody envelope itself exposes, and reading data back from the reply
     * would need a type argument on the return type. The fields describing the new consult come
     * entirely from the map; Retrofit adds none. A Call instance runs at most once, so a retry
     * after a failure has to use clone() or a fresh call to this method.
     */
    @FormUrlEncoded()
    @POST("/anyue/app/addConsult")
    Call<ApiResponseBody> addConsult(@FieldMap Map<String, String> parmMap);

    /**
     * Reads the payload as a List of MessageLogVo. The endpoint sits under the "/anyue/app/"
     * prefix alongside sendMessage. The message list, count and detail lookups
     * (appB_findSystemMessageList, appB_countMessage, appB_findDetaiMessagelList) use "/jkgl/" and
     * return their own wrapper types, so their results cannot stand in for this list or the
     * reverse.
     */
    @FormUrlEncoded()
    @POST("/anyue/app/messageLog")
    Call<ApiResponseBody<List<MessageLogVo>>> messageLog(@FieldMap Map<String, String> parmMap);
}
