/*
 * Shows the signed-in user's name and avatar and lets the avatar be replaced. loadData asks the
 * appointer for the profile, and respPerson fills the views from the result. Tapping the avatar
 * row opens a picture picker, shows the chosen picture at once and uploads it. The name editor
 * checks the input, updates the label and sends the change, and respEditInfo then reloads the
 * profile.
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
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.PersonInfoAppointer;
import com.pridebex.beauty.manager.utils.ImageDisplayUtil;
import com.pridebex.beauty.manager.utils.PhotoLuckUtil;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

import java.util.List;

public class  PersonInfoFragment extends BaseFragment {
    private PersonInfoAppointer appointer=new PersonInfoAppointer(this);
    private TextView tv_name;
    private ImageView cimg_head;
    private String mPathHead;

    public static PersonInfoFragment newInstance(){
        PersonInfoFragment fragment=new PersonInfoFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.fragment_person_info,container,false);
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        cimg_head= Views.find(view,R.id.cimg_head);
        Views.find(view, R.id.rl_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhone();
            }
        });

        tv_name=Views.find(view, R.id.tv_name);
        Views.find(view, R.id.rl_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditInput();
            }
        });

        // The name row is hidden after its listener is attached, so showEditInput only runs if the
        // row is made visible again.
        Views.find(view, R.id.rl_name).setVisibility(View.GONE);
    }

    @Override
    public void loadData(){
        appointer.user_personInfo();
    }

    public void takePhone() {
        PhotoLuckUtil.selectPictureHead(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                // Only the first picked item is used: it is shown in the avatar view straight away
                // and then uploaded.
                mPathHead = PhotoLuckUtil.setImagePath(result.get(0),cimg_head);
                LogUtil.I(mPathHead);
                appointer.uploadFilePic(result.get(0));
            }
            @Override
            public void onCancel() {
            }
        });
    }

    public void showEditInput(){
        new XPopup.Builder(getContext()).asInputConfirm("温馨提示", "请输入昵称", new OnInputConfirmListener() {
            @Override
            public void onConfirm(String text) {
                // TextUtils.isEmpty rejects null and "", but a name made only of spaces passes.
                if(TextUtils.isEmpty(text)){
                    showToast("昵称不能为空");
                    return;
                }
                // The label changes before the server answers. respEditInfo then reloads the
                // profile, so the shown name ends up as the stored one.
                tv_name.setText(text);
                // Passes null as the first argument and the new name as the second.
                appointer.user_editUserInfo(null,text);
            }
        }).show();
    }

    public void respPerson(UserInfoBean userInfoBean){
        // A null profile is ignored, and the views keep whatever they showed before.
        if(userInfoBean==null){
            return;
        }else{
            tv_name.setText(userInfoBean.name);
            ImageDisplayUtil.displayAvatarFormUrl(userInfoBean.avatar,cimg_head);
        }
    }

    public void respEditInfo(){
        appointer.user_personInfo();
    }



}
