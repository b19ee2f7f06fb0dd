/*
 * Shows the signed-in user's profile tab: avatar, name, service fee, ID and app version, plus rows
 * that open other pages. Each resume asks the appointer for fresh user info. respUserInfo caches
 * the reply in AccountUtil and redraws through loadUserInfo, so the views are filled from the
 * cached account and not from the reply object directly. takePhone runs an image picker, previews
 * the chosen picture in the head image and hands its path to the appointer for upload.
 */
package com.pridebex.beauty.manager.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.DeviceUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.NaviTabThreeAppointer;
import com.pridebex.beauty.manager.model.CountMessageVo;
import com.pridebex.beauty.manager.utils.GlideEngine;
import com.pridebex.beauty.manager.utils.PhotoLuckUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;

import java.util.List;

public class NaviTabThreeFragment extends BaseFragment {
    /**
     * Requests go through this appointer, which is built with a reference to this fragment.
     */
    private NaviTabThreeAppointer appointer = new NaviTabThreeAppointer(this);

    public static NaviTabThreeFragment newInstance() {
        NaviTabThreeFragment fragment = new NaviTabThreeFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navi_tab3, container, false);
        // The inflated layout is passed to the base class as its container, and the base class's
        // result becomes the fragment's view.
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is requested again each time the tab resumes, so the view catches up once
        // the reply reaches respUserInfo.
        appointer.user_getUserInfo();
    }


    private ImageView cimg_head;
    private TextView tv_nickname;
    private TextView tv_version;
    private TextView tv_id;
    private TextView tv_fee;

    /**
     * Binds the profile views and wires each row to its page; these views must be bound before
     * loadData or loadUserInfo write to them.
     */
    @Override
    protected void initView(View view) {
        cimg_head = (ImageView) Views.find(view,R.id.cimg_head);
        cimg_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        tv_nickname = (TextView) Views.find(view,R.id.tv_nickname);
        tv_version = (TextView) Views.find(view,R.id.tv_version);
        tv_id = (TextView) Views.find(view,R.id.tv_id);
        tv_fee = (TextView) Views.find(view,R.id.tv_fee);

        Views.find(view, R.id.ll_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginPersonInfoActivity(getBaseActivity());
            }
        });
        Views.find(view, R.id.ll_handwork).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginHandworkRecordActivity(getBaseActivity());
            }
        });

        //关于我们
        View rl_about = Views.find(view, R.id.rl_about);
        rl_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginAboutUsActivity(getBaseActivity());
            }
        });

        //帮助
        View rl_help = Views.find(view, R.id.rl_help);
        // The help row starts hidden, so the listener set below only matters if something makes
        // the row visible again.
        rl_help.setVisibility(View.GONE);
        rl_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginHelpListActivity(getBaseActivity());
            }
        });

        //意见反馈
        View rl_feedback = Views.find(view, R.id.rl_feedback);
        rl_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginFeedbackActivity(getBaseActivity());
            }
        });

        //设置
        View rl_set = Views.find(view, R.id.rl_set);
        rl_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginSettingActivity(getBaseActivity());
            }
        });
        //版本更新
        View rl_version = Views.find(view, R.id.rl_version);
        rl_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void loadData() {
        // Fills the views from whatever user is already cached, before any reply from the resume
        // request arrives.
        loadUserInfo();

        tv_version.setText(DeviceUtil.getAppVersion(getBaseActivity()));
    }

    @Override
    protected void onLogin() {
    }

    //拍照
    public void takePhone()
    {
        // Only the first picked item is used: its path is shown in cimg_head, kept in mPathHead,
        // logged and passed to the appointer for upload.
        PhotoLuckUtil.selectPictureHead(NaviTabThreeFragment.this,new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                // 图片选择结果回调
                mPathHead = PhotoLuckUtil.setImagePath(result.get(0),cimg_head);
                LogUtil.I(mPathHead);

                appointer.uploadFilePic(mPathHead);
            }

            @Override
            public void onCancel() {
            }
        });
    }


    /**
     * Returns without touching the views when no user is cached. The avatar is reloaded only when
     * the cached URL is non-empty, so an empty avatar leaves the current image in place. The ID
     * line is built as "ID: " followed by the id.
     */
    public void loadUserInfo() {
        UserInfoBean userInfoBean = AccountUtil.getInstance().getUserInfo();
        if(userInfoBean == null){
            return;
        }
        if (!TextUtils.isEmpty(userInfoBean.avatar)) {
            GlideEngine.createGlideEngine().loadImage(getBaseActivity(), userInfoBean.avatar, cimg_head);
        }
        tv_nickname.setText(userInfoBean.name);
        tv_fee.setText(userInfoBean.serviceFee);
        tv_id.setText("ID: " + userInfoBean.id);
    }


    public void respCountMsg(CountMessageVo msg) {
        if(msg == null){
            return;
        }
        int systemMsgCount = DateUtil.isInteger(msg.totalCount);
    }

    public void respUserInfo(UserInfoBean userInfoBean) {
        if(userInfoBean == null){
            return;
        }
        // Caches first, because loadUserInfo reads only from AccountUtil and would otherwise show
        // the old values.
        AccountUtil.getInstance().setUserInfo(userInfoBean);
        loadUserInfo();
    }

    /**
     * Path of the last picked head image, set in takePhone's picker callback.
     */
    private String mPathHead;
}
