/*
 * Static helpers that open each screen of the app, the push token service or a picker, so callers
 * never build Intents or extra keys themselves. Screens without input go through begin, screens
 * needing one record id through beginWithId ("key_id"), and screens needing two ints through
 * beginWithIdType ("key_id" plus "key_type"). The target activity reads those keys back, as
 * VisitLogActivity does for "key_id". Pickers are started from a Fragment with
 * startActivityForResult, so the chosen value returns to that fragment's onActivityResult under
 * the caller's request code. No state is kept between calls.
 */
package com.pridebex.beauty.manager;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.pridebex.beauty.manager.activity.AboutUsActivity;
import com.pridebex.beauty.manager.activity.AccountLoginActivity;
import com.pridebex.beauty.manager.activity.AdviceAddActivity;
import com.pridebex.beauty.manager.activity.AdviceManageActivity;
import com.pridebex.beauty.manager.activity.AgendaActivity;
import com.pridebex.beauty.manager.activity.AppointCenterActivity;
import com.pridebex.beauty.manager.activity.AppointDetailActivity;
import com.pridebex.beauty.manager.activity.ArrangeActivity;
import com.pridebex.beauty.manager.activity.BirthdayActivity;
import com.pridebex.beauty.manager.activity.BookAddActivity;
import com.pridebex.beauty.manager.activity.ChatMsgListActivity;
import com.pridebex.beauty.manager.activity.ChinaCityListActivity;
import com.pridebex.beauty.manager.activity.ChoiseProjectsActivity;
import com.pridebex.beauty.manager.activity.ClientDetailActivity;
import com.pridebex.beauty.manager.activity.ClientEditAccessActivity;
import com.pridebex.beauty.manager.activity.ClientEditActivity;
import com.pridebex.beauty.manager.activity.ClientEditBaseActivity;
import com.pridebex.beauty.manager.activity.ClientEditInstituActivity;
import com.pridebex.beauty.manager.activity.DoctorAppointActivity;
import com.pridebex.beauty.manager.activity.DoctorSearchActivity;
import com.pridebex.beauty.manager.activity.FeedbackActivity;
import com.pridebex.beauty.manager.activity.FriendSendListActivity;
import com.pridebex.beauty.manager.activity.HandworkRecordActivity;
import com.pridebex.beauty.manager.activity.HealthLogDetailActivity;
import com.pridebex.beauty.manager.activity.HelpListActivity;
import com.pridebex.beauty.manager.activity.MainActivity;
import com.pridebex.beauty.manager.activity.MsgFriendListActivity;
import com.pridebex.beauty.manager.activity.MsgFriendSearchActivity;
import com.pridebex.beauty.manager.activity.MsgTalkListActivity;
import com.pridebex.beauty.manager.activity.NavigationActivity;
import com.pridebex.beauty.manager.activity.OldConsumerListActivity;
import com.pridebex.beauty.manager.activity.PersonInfoActivity;
import com.pridebex.beauty.manager.activity.PhotoViewActivity;
import com.pridebex.beauty.manager.activity.ProtocolActivity;
import com.pridebex.beauty.manager.activity.RecordDetailActivity;
import com.pridebex.beauty.manager.activity.RecordListActivity;
import com.pridebex.beauty.manager.activity.RecorderActivity;
import com.pridebex.beauty.manager.activity.RemindDetailActivity;
import com.pridebex.beauty.manager.activity.ReturnVisitLogActivity;
import com.pridebex.beauty.manager.activity.SettingActivity;
import com.pridebex.beauty.manager.activity.VisitAddActivity;
import com.pridebex.beauty.manager.activity.VisitLogActivity;
import com.pridebex.beauty.manager.activity.VisitManageActivity;
import com.pridebex.beauty.manager.activity.VisitReportActivity;
import com.pridebex.beauty.manager.activity.WebviewXmlActivity;
import com.pridebex.beauty.manager.model.AtUserBean;
import com.pridebex.beauty.manager.model.ProjectResult;
import com.pridebex.beauty.manager.service.PushTokenService;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面跳转
 */
public class AppPageDispatch {

    /**
     * Shared by every screen that takes no input; the Context must be one that can start
     * activities, and nothing is attached, so the target builds its state from scratch.
     */
    private static void begin(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * The key "key_id" is shared by every single-id screen whatever the id means (appointment,
     * user, calendar entry, visit, log). VisitLogActivity reads it with getIntExtra("key_id", 0),
     * so a missing extra arrives there as 0.
     */
    private static void beginWithId(Context context, Class<?> cls, int id) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("key_id", id);
        context.startActivity(intent);
    }

    /**
     * Within this helper the second int travels under "key_type" even when it is an institution or
     * doctor id, so a receiving screen must read that key to get it; e.g.
     * beginClientEditActivity(ctx, 12, 3) sends key_id=12 and key_type=3.
     */
    private static void beginWithIdType(Context context, Class<?> cls, int id, int type) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("key_id", id);
        intent.putExtra("key_type", type);
        context.startActivity(intent);
    }

    public static void beginLogin(Context context) {
        begin(context, AccountLoginActivity.class);
    }

    public static void beginNavigationActivity(Context context) {
        begin(context, NavigationActivity.class);
    }

    public static void beginMain(Context context) {
        begin(context, MainActivity.class);
    }

    /**
     * 上传推送token
     */
    public static void beginPushDeviceTokenUpdateServer(Context context) {
        // startService runs PushTokenService without a screen; calling this again while the
        // service is still running delivers another onStartCommand to the same instance instead of
        // creating a second one.
        context.startService(new Intent(context, PushTokenService.class));
    }

    public static void beginAboutUsActivity(Context context) {
        begin(context, AboutUsActivity.class);
    }

    public static void beginAdviceAddActivity(Context context) {
        begin(context, AdviceAddActivity.class);
    }

    public static void beginAdviceManageActivity(Context context) {
        begin(context, AdviceManageActivity.class);
    }

    public static void beginAgendaActivity(Context context) {
        begin(context, AgendaActivity.class);
    }

    public static void beginAppointCenterActivity(Context context) {
        begin(context, AppointCenterActivity.class);
    }

    /**
     * The appointment id reaches AppointDetailActivity as "key_id".
     */
    public static void beginAppointDetailActivity(Context context, int appointmentId) {
        beginWithId(context, AppointDetailActivity.class, appointmentId);
    }

    public static void beginArrangeActivity(Context context) {
        begin(context, ArrangeActivity.class);
    }

    public static void beginBirthdayActivity(Context context) {
        begin(context, BirthdayActivity.class);
    }

    public static void beginBookAddActivity(Context context) {
        begin(context, BookAddActivity.class);
    }

    /**
     * The chat partner's id is sent under the generic "key_id", not a user-specific key.
     */
    public static void beginChatMsgListActivity(Context context, int toUserId) {
        beginWithId(context, ChatMsgListActivity.class, toUserId);
    }

    /**
     * 返回 "key_name": "省,市,区"
     */
    public static void beginChinaCityListActivity(Fragment fragment, int requestCode, String address) {
        // The result goes to this fragment's onActivityResult with the given requestCode, where
        // "key_name" splits on commas into three parts, e.g. "A,B,C" gives province A, city B,
        // district C. Call only while the fragment is attached, since startActivityForResult
        // throws IllegalStateException otherwise.
        fragment.startActivityForResult(new Intent(fragment.getContext(), ChinaCityListActivity.class), requestCode);
    }

    /**
     * 单选项目, 返回 "KEY_BEAN": ProjectVo
     */
    public static void beginChoiseProjectSingleActivity(Fragment fragment, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ChoiseProjectsActivity.class);
        // Same picker as the multi-select call below: this one sets "key_type" to boolean true,
        // while that one leaves it unset and hands in the current selection instead.
        intent.putExtra("key_type", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 多选项目, 返回 "KEY_BEAN": ProjectResult
     */
    public static void beginChoiseProjectsActivity(Fragment fragment, ProjectResult projectResult, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), ChoiseProjectsActivity.class);
        // The caller's ProjectResult goes in under "KEY_BEAN", the same key the picker answers
        // with; putExtra accepts it only because ProjectResult is Serializable or Parcelable.
        intent.putExtra("KEY_BEAN", projectResult);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * All four client edit screens take the same pair: consumerId as "key_id" and institutionId as
     * "key_type".
     */
    public static void beginClientEditAccessActivity(Context context, int consumerId, int institutionId) {
        beginWithIdType(context, ClientEditAccessActivity.class, consumerId, institutionId);
    }

    public static void beginClientEditActivity(Context context, int consumerId, int institutionId) {
        beginWithIdType(context, ClientEditActivity.class, consumerId, institutionId);
    }

    public static void beginClientEditBaseActivity(Context context, int consumerId, int institutionId) {
        beginWithIdType(context, ClientEditBaseActivity.class, consumerId, institutionId);
    }

    public static void beginClientEditInstituActivity(Context context, int consumerId, int institutionId) {
        beginWithIdType(context, ClientEditInstituActivity.class, consumerId, institutionId);
    }

    /**
     * Only the consumer id is sent, under "key_id".
     */
    public static void beginClinetDetailActivity(Context context, int consumerId) {
        beginWithId(context, ClientDetailActivity.class, consumerId);
    }

    /**
     * 返回 "KEY_BEAN": DoctorAppointVo
     */
    public static void beginDoctorAppointActivity(Fragment fragment, int requestCode) {
        // Nothing is sent in, so the picker starts without input from this caller; requestCode
        // tells its result apart in onActivityResult.
        fragment.startActivityForResult(new Intent(fragment.getContext(), DoctorAppointActivity.class), requestCode);
    }

    /**
     * 返回 "KEY_BEAN": DoctorVo
     */
    public static void beginDoctorSearchActivity(Fragment fragment, int requestCode) {
        // As with the appointment picker, no extras go in; only requestCode distinguishes its
        // result.
        fragment.startActivityForResult(new Intent(fragment.getContext(), DoctorSearchActivity.class), requestCode);
    }

    public static void beginFeedbackActivity(Context context) {
        begin(context, FeedbackActivity.class);
    }

    /**
     * The calendar entry id travels as "key_id".
     */
    public static void beginFriendSendListActivity(Context context, int calendarId) {
        beginWithId(context, FriendSendListActivity.class, calendarId);
    }

    public static void beginHandworkRecordActivity(Context context) {
        begin(context, HandworkRecordActivity.class);
    }

    /**
     * The voice detail id goes as "key_id" and the doctor id as "key_type".
     */
    public static void beginHealthLogDetailActivity(Context context, int voiceDetailId, int doctorId) {
        beginWithIdType(context, HealthLogDetailActivity.class, voiceDetailId, doctorId);
    }

    public static void beginHelpListActivity(Context context) {
        begin(context, HelpListActivity.class);
    }

    public static void beginMsgFriendListActivity(Context context) {
        begin(context, MsgFriendListActivity.class);
    }

    public static void beginMsgFriendSearchActivity(Context context) {
        begin(context, MsgFriendSearchActivity.class);
    }

    public static void beginMsgTalkListActivity(Context context) {
        begin(context, MsgTalkListActivity.class);
    }

    /**
     * 选择客户, 返回 "KEY_BEAN": AtUserBean
     */
    public static void beginOldConsumerListActivity(Fragment fragment, AtUserBean atUserBean, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), OldConsumerListActivity.class);
        // The caller's AtUserBean is handed in under "KEY_BEAN"; putExtra accepts it only because
        // it is Serializable or Parcelable.
        intent.putExtra("KEY_BEAN", atUserBean);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void beginPersonInfoActivity(Context context) {
        begin(context, PersonInfoActivity.class);
    }

    public static void beginPhotoViewActivity(Context context, String url) {
        // Single image: the url is passed straight to PhotoViewActivity.beginActivity.
        PhotoViewActivity.beginActivity(context, url);
    }

    public static void beginPhotoViewActivity(Context context, int position, List<String> urls) {
        // Copies urls into a new ArrayList, so any List implementation can be passed and later
        // changes to the caller's list don't alter what is handed over.
        PhotoViewActivity.beginActivity(context, position, new ArrayList<>(urls));
    }

    /**
     * 用户协议
     */
    public static void beginProtocolUser(Context context) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        // ProtocolActivity chooses the document by "key_type": 1 here, 2 in beginProtocolPrivacy.
        intent.putExtra("key_type", 1);
        context.startActivity(intent);
    }

    /**
     * 隐私政策
     */
    public static void beginProtocolPrivacy(Context context) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        // Value 2 selects the privacy policy page in the same activity.
        intent.putExtra("key_type", 2);
        context.startActivity(intent);
    }

    /**
     * The voice message id is sent as "key_id".
     */
    public static void beginRecordDetailActivity(Context context, int voiceMessageId) {
        beginWithId(context, RecordDetailActivity.class, voiceMessageId);
    }

    public static void beginRecordListActivity(Context context) {
        begin(context, RecordListActivity.class);
    }

    public static void beginRecorderActivity(Context context) {
        begin(context, RecorderActivity.class);
    }

    /**
     * calendarId is sent as "key_id", as in beginFriendSendListActivity.
     */
    public static void beginRemindDetailActivity(Context context, int calendarId) {
        beginWithId(context, RemindDetailActivity.class, calendarId);
    }

    /**
     * visitId goes under "key_id".
     */
    public static void beginReturnVisitLogActivity(Context context, int visitId) {
        beginWithId(context, ReturnVisitLogActivity.class, visitId);
    }

    public static void beginSettingActivity(Context context) {
        begin(context, SettingActivity.class);
    }

    /**
     * visitId is put under "key_id".
     */
    public static void beginVisitAddActivity(Context context, int visitId) {
        beginWithId(context, VisitAddActivity.class, visitId);
    }

    /**
     * VisitLogActivity hands this "key_id" to VisitLogFragment, or 0 when it is absent.
     */
    public static void beginVisitLogActivity(Context context, int visitId) {
        beginWithId(context, VisitLogActivity.class, visitId);
    }

    public static void beginVisitManageActivity(Context context) {
        begin(context, VisitManageActivity.class);
    }

    /**
     * logId is sent as "key_id".
     */
    public static void beginVisitReportActivity(Context context, int logId) {
        beginWithId(context, VisitReportActivity.class, logId);
    }

    public static void beginWebviewXmlActivity(Context context, String title, String html) {
        // WebviewXmlActivity reads these two keys back: the title becomes its toolbar title and
        // the HTML goes to WebviewShowFragment.
        Intent intent = new Intent(context, WebviewXmlActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_html", html);
        context.startActivity(intent);
    }
}
