/*
 * A centered popup for entering a patient's name, phone and remark for a doctor, in two modes
 * chosen by whether an existing appointment is passed in. With an appointment, name and phone are
 * prefilled, the doctor row is hidden and the server check is skipped. Without one, the caller's
 * listenerDoctor handles taps on the doctor row and setDoctorVo supplies the chosen doctor. The
 * confirm button validates the inputs and runs appB_checkUserRecourdInfo; only when that succeeds
 * does it pass the doctor id and the three fields to OnUserInfoEditPopupListener and dismiss.
 */
package com.pridebex.beauty.manager.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.retrofit.ApiResponseBody;
import com.telvivo.base.lib.retrofit.ServiceUtil;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Datas;
import com.telvivo.base.lib.utils.Msgs;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.impl.OnRespHttpListener;
import com.pridebex.beauty.manager.model.DoctorAppointVo;
import com.pridebex.beauty.manager.model.DoctorVo;
import com.pridebex.beauty.manager.network.APIService;
import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.util.KeyboardUtils;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 患者信息编辑
 */
public class UserInfoEditPopup extends CenterPopupView {
    /**
     * Supplies the activity for the popup and the progress, loading and toast calls used around
     * the network check.
     */
    private BaseFragment baseFragment;

    private DoctorVo mDoctorVo;
    private DoctorAppointVo mDoctorAppointVo;
    private OnUserInfoEditPopupListener listener;
    private View.OnClickListener listenerDoctor;
    private TextView tv_doctor;
    private TextView tv_sure;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_remark;

    /**
     * tv_doctor is found only in onCreate, so this must be called after the popup has been
     * created, and a null doctorVo would fail on the field reads.
     */
    public void setDoctorVo(DoctorVo doctorVo) {
        mDoctorVo = doctorVo;
        tv_doctor.setText(mDoctorVo.doctorName + "   " + mDoctorVo.departName);
    }

    public UserInfoEditPopup(BaseFragment context,
                             DoctorAppointVo doctorAppointVo,
                             OnUserInfoEditPopupListener listener,
                             View.OnClickListener listenerDoctor) {
        super(context.getBaseActivity());
        this.baseFragment = context;
        this.mDoctorAppointVo = doctorAppointVo;
        this.listener = listener;
        this.listenerDoctor = listenerDoctor;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        et_name = Views.find(this, R.id.et_name);
        et_phone = Views.find(this, R.id.et_phone);
        et_remark = Views.find(this, R.id.et_remark);
        tv_doctor = Views.find(this, R.id.tv_doctor);
        tv_doctor.setOnClickListener(listenerDoctor);
        // With an appointment the doctor is already known, so the selector is hidden and focus
        // goes straight to the remark field.
        if (mDoctorAppointVo != null) {
            et_name.setText(mDoctorAppointVo.nickname);
            et_phone.setText(mDoctorAppointVo.customerPhone);
            tv_doctor.setVisibility(View.GONE);

            et_remark.setFocusable(true);
            et_remark.setFocusableInTouchMode(true);
            et_remark.requestFocus();
        } else {
            tv_doctor.setVisibility(View.VISIBLE);
        }
        tv_sure = Views.find(this, R.id.tv_sure);
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideSoftInput(UserInfoEditPopup.this);
                String name = et_name.getText().toString();
                String phone = et_phone.getText().toString();
                String remark = et_remark.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    Msgs.shortToast(getContext(), "患者姓名不能为空");
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    Msgs.shortToast(getContext(), "患者手机号不能为空");
                    return;
                }
                // A chosen doctor is required only in the new-patient mode; otherwise the
                // appointment supplies one.
                if (mDoctorAppointVo == null && mDoctorVo == null) {
                    Msgs.shortToast(getContext(), "请选择医生");
                    return;
                }
                // Worked out before the async check, so the callback uses the id chosen at tap
                // time even if setDoctorVo runs again meanwhile.
                int doctorId = mDoctorAppointVo == null ? mDoctorVo.doctorId : mDoctorAppointVo.doctorId;
                appB_checkUserRecourdInfo(name, phone, new OnRespHttpListener() {
                    @Override
                    public void onSuccess() {
                        if (null != listener) {
                            // Here listener is the popup's field, not the parameter of
                            // appB_checkUserRecourdInfo.
                            listener.onEdit(doctorId, name, phone, remark);
                        }
                        dismiss();
                    }
                });
            }
        });
    }

    /**
     * Inside this method the parameter listener shadows the field of the same name. For an
     * existing appointment it reports success at once without any request.
     */
    public void appB_checkUserRecourdInfo(String name, String phone, OnRespHttpListener listener) {
        if (mDoctorAppointVo != null) {
            if (listener != null) {
                listener.onSuccess();
            }
            return;
        }
        baseFragment.showProgress();
        Map<String, String> params = Datas.paramsOf(
                "token", AccountUtil.getInstance().getToken(),
                "name", name,
                "phone", phone
        );

        // Only the HTTP status is checked, and the body is not read: any successful response
        // counts as a pass, while any other status shows its message and leaves the popup open for
        // another try.
        ServiceUtil.createService(APIService.class)
                .appB_checkUserRecourdInfo(params)
                .enqueue(new Callback<ApiResponseBody>() {
                    @Override
                    public void onResponse(Call<ApiResponseBody> call, Response<ApiResponseBody> response) {
                        baseFragment.dismissProgress();
                        baseFragment.inVisibleLoading();
                        if (response.isSuccessful()) {
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        } else {
                            baseFragment.showToast(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponseBody> call, Throwable t) {
                        // A network or conversion failure hides the progress and shows the
                        // throwable's message, and onSuccess is not called.
                        baseFragment.dismissProgress();
                        baseFragment.inVisibleLoading();
                        baseFragment.showToastCustomWrong(t.getMessage());
                    }
                });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_userinfo_edit;
    }

    public interface OnUserInfoEditPopupListener {
        void onEdit(int doctorId, String name, String phone, String remark);
    }
}
