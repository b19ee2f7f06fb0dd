/*
 * Login screen: reads phone and password, checks them locally and passes them to
 * AccountLoginAppointer.requestLogin. respLogin and respLoginError are the public entry points for
 * the outcome. respLogin drops a null response and otherwise calls respLoginSuccess, which saves
 * the token and user info, posts the login event, opens the navigation activity and finishes this
 * one. The view fields are assigned in initView and read by the click listeners and
 * respLoginSuccess, so those need the view to be built first.
 */
package com.pridebex.beauty.manager.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.eventbus.EventBusSend;
import com.telvivo.base.lib.model.LoginTokenVo;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.AccountUtil;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.AccountLoginAppointer;

/**
 * 登录界面
 */

public class AccountLoginFragment extends BaseFragment {

    /**
     * One appointer per fragment instance, given this fragment; requestLogin on it starts the
     * login.
     */
    private AccountLoginAppointer appointer = new AccountLoginAppointer(this);

    public static AccountLoginFragment newInstance() {
        return new AccountLoginFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the toolbar is hidden again whenever this screen comes back
        // into view.
        getBaseActivity().getToolbar().setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_login, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        getBaseActivity().setBackNavigationIcon();
        et_login_phone = (EditText) view.findViewById(R.id.login_phone);
        et_login_pwd = (EditText) view.findViewById(R.id.login_pwd);
        img_pwd_visiable = (ImageView) view.findViewById(R.id.img_pwd_visiable);
        // The icon's selected state records whether the password is shown: selected means plain
        // text, unselected means masked.
        img_pwd_visiable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (img_pwd_visiable.isSelected()) {
                    img_pwd_visiable.setSelected(false);
                    // 显示为密码
                    et_login_pwd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                } else {
                    img_pwd_visiable.setSelected(true);
                    et_login_pwd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                }
                // Requests a redraw of the field once its transformation has changed.
                et_login_pwd.postInvalidate();
            }
        });

        view.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().finish();
            }
        });

        TextView btnSubmitLogin = (TextView) view.findViewById(R.id.btn_submit_login);
        btnSubmitLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Text is taken as typed, without trimming; the request is sent only if every
                // check in loginCheckParams passes.
                String loginPhone = et_login_phone.getText().toString();
                String loginPwd = et_login_pwd.getText().toString();
                if (!loginCheckParams(loginPhone, loginPwd)) return;
                appointer.requestLogin(loginPhone, loginPwd);
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * Checks the phone first, then that a password is present, then its length. Each failure shows
     * a long toast, moves focus to the failing field and returns false. For example, a filled
     * phone with password "12345" fails only the length rule.
     */
    private boolean loginCheckParams(String phone, String pwd) {
        if (!loginCheckPhone(phone)) {
            return false;
        }
        if (TextUtils.isEmpty(pwd)) {
            getBaseActivity().showToast("请输入密码!", Toast.LENGTH_LONG);
            et_login_pwd.requestFocus();
            return false;
        }
        if (pwd.length() < 6) {
            getBaseActivity().showToast("密码长度不能小于6位!", Toast.LENGTH_LONG);
            et_login_pwd.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Only emptiness is checked; no format or length rule applies to the phone.
     */
    private boolean loginCheckPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            getBaseActivity().showToast("手机号不能为空!", Toast.LENGTH_LONG);
            et_login_phone.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * tel is overwritten with the typed phone before getUserInfoBean is called. The token and user
     * info go into AccountUtil before the login event is posted and the navigation screen opens;
     * then the login activity closes.
     */
    public void respLoginSuccess(LoginTokenVo clientDTO) {
        // 手机号保存到登录信息中
        clientDTO.tel = et_login_phone.getText().toString();
        UserInfoBean userInfoBean = clientDTO.getUserInfoBean();

        AccountUtil.getInstance().setToken(clientDTO.token);
        AccountUtil.getInstance().setUserInfo(userInfoBean);
        showToast("登录成功", Toast.LENGTH_SHORT);
        EventBusSend.sendMsgLogin();
        AppPageDispatch.beginNavigationActivity(getBaseActivity());
        getActivity().finish();
    }

    /**
     * Closes the login activity; this method shows no message itself.
     */
    public void respLoginError() {
        getActivity().finish();
    }

    /**
     * Assigned in initView; null until the view has been built.
     */
    private ImageView img_pwd_visiable;
    private EditText et_login_phone, et_login_pwd;

    /**
     * A null response is ignored: nothing is saved, no toast is shown and the screen stays open.
     */
    public void respLogin(LoginTokenVo clientDTO) {
        if (clientDTO == null) {
            return;
        }

        respLoginSuccess(clientDTO);
    }
}
