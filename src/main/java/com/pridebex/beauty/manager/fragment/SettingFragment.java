/*
 * Settings screen with a push-notification toggle, a logout action and links to the user agreement
 * and privacy policy. loadData reads the stored user info, checks the radio button matching its
 * isOpenPush value and builds the protocol text. Tapping the push row asks SettingAppointer to
 * switch to the opposite state. respUmengPush then records the new value in the user info and
 * saves it back through AccountUtil. Logout is confirmed in a popup before the appointer is
 * called, and respLogoutSuccess broadcasts the logout over the event bus.
 */
package com.pridebex.beauty.manager.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.event.EventBusDispatch;
import com.pridebex.beauty.manager.fragment.appointer.SettingAppointer;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class SettingFragment extends BaseFragment {

    private TextView tv_protocol;


    private RadioButton rb_push_open;
    private RadioButton rb_push_close;

    /**
     * Cached user info set in loadData; the push click handler and respUmengPush both read it, so
     * they depend on loadData having run first.
     */
    private UserInfoBean mUserInfoBean;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    private SettingAppointer appointer = new SettingAppointer(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_setting, container, false);
        return super.onCreateView(inflater, layout, savedInstanceState);
    }

    @Override
    protected void initView(View view) {

        tv_protocol = (TextView) Views.find(view, R.id.tv_protocol);
        rb_push_open = (RadioButton) Views.find(view, R.id.rb_push_open);
        rb_push_close = (RadioButton) Views.find(view, R.id.rb_push_close);


        Views.find(view, R.id.ll_push).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A value of 1 counts as push on, so 1 sends 0, and any other value, such as 0,
                // sends 1.
                int type = DateUtil.isInteger(mUserInfoBean.isOpenPush);
                appointer.user_updatePushSetting(type == 1 ? 0 : 1);
            }
        });
        Views.find(view, R.id.tv_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout request is sent only after the user confirms in the popup; dismissing
                // the popup does nothing.
                new XPopup.Builder(getContext()).asConfirm("温馨提示", "是否退出当前登录!",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                appointer.user_logout();
                            }
                        }).show();
            }
        });
    }

    @Override
    public void loadData() {
        mUserInfoBean = AccountUtil.getInstance().getUserInfo();

        // Same on/off rule as the click handler: 1 checks the open button, and any other value
        // checks the close button.
        int type = DateUtil.isInteger(mUserInfoBean.isOpenPush);
        if (type == 1) {
            rb_push_open.setChecked(true);
        } else {
            rb_push_close.setChecked(true);
        }

        setProtocolTxt(getBaseActivity(), tv_protocol);
    }

    public void respUmengPush(int type) {
        // Stored as text, the form isOpenPush holds and DateUtil.isInteger reads back; the updated
        // bean is then saved so that the next loadData shows the new state.
        mUserInfoBean.isOpenPush = type + "";
        if (type == 1) {
            rb_push_open.setChecked(true);
        } else {
            rb_push_close.setChecked(true);
        }
        AccountUtil.getInstance().setUserInfo(mUserInfoBean);
    }

    /**
     * 设置协议文字
     */
    public void setProtocolTxt(final Context context, TextView textView) {


        // In this 13-character text, indices 0 to 5 are the first bracketed title and 7 to 12 the
        // second, with index 6, the joining character, left plain; span end values 6 and 13 are
        // exclusive.
        SpannableString spannableStringConten = new SpannableString("《用户协议》和《隐私政策》");

        // The first span opens the user agreement page, and its updateDrawState paints it blue
        // with no underline.
        spannableStringConten.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppPageDispatch.beginProtocolUser(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {//设置文字颜色
                ds.setColor(Color.parseColor("#2196F3"));
                ds.setUnderlineText(false);    //设置下划线
            }
        }, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // The second span covers indices 7 to 12 and opens the privacy policy page.
        spannableStringConten.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AppPageDispatch.beginProtocolPrivacy(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {//设置文字颜色
                ds.setColor(Color.parseColor("#2196F3"));
                ds.setUnderlineText(false);    //设置下划线
            }
        }, 7, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Each range needs its own instance because calling setSpan with an object already
        // attached moves it; these repeat the blue of the clickable spans.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#2196F3"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#2196F3"));
        spannableStringConten.setSpan(colorSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringConten.setSpan(colorSpan2, 7, 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableStringConten);
        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public void respLogoutSuccess() {
        // What happens on logout is left to the event bus subscribers.
        EventBusDispatch.sendMsgLogout();
    }
}
