/*
 * Form for recording a consult: customer type, either a typed new customer or an old customer from
 * a picker, gender, project, channel, conversion result and a reason. Popups and picker activities
 * write each choice into the shared mConsultBean and update its label. The project and
 * old-customer pickers return through onActivityResult under request codes 110 and 120. submit
 * copies the typed text into the bean, validates it and passes it to
 * AdviceAddAppointer.addConsult; respAddConsult then posts the consult event and closes the
 * activity.
 */
package com.pridebex.beauty.manager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.event.EventBusDispatch;
import com.pridebex.beauty.manager.fragment.appointer.AdviceAddAppointer;
import com.pridebex.beauty.manager.model.AtUserBean;
import com.pridebex.beauty.manager.model.AtUserVO;
import com.pridebex.beauty.manager.model.ConsultBean;
import com.pridebex.beauty.manager.model.ProjectVo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.io.Serializable;

/**
 * 添加咨询
 */
public class AdviceAddFragment extends BaseFragment {

    /**
     * Collects every choice and typed value; popups and picker results write into it, and submit
     * reads it.
     */
    private AdviceAddAppointer appointer = new AdviceAddAppointer(this);
    private ConsultBean mConsultBean = new ConsultBean();

    public static AdviceAddFragment newInstance() {
        return new AdviceAddFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_advice_add, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        et_phone = (EditText) Views.find(view, R.id.et_phone);
        et_name = (EditText) Views.find(view, R.id.et_name);
        et_reason = (EditText) Views.find(view, R.id.et_reason);
        tv_type = (TextView) Views.find(view, R.id.tv_type);
        tv_gender = (TextView) Views.find(view, R.id.tv_gender);
        tv_project = (TextView) Views.find(view, R.id.tv_project);
        tv_trans = (TextView) Views.find(view, R.id.tv_trans);
        tv_channel = (TextView) Views.find(view, R.id.tv_channel);

        ll_customer_old = Views.find(view, R.id.ll_customer_old);
        ll_customer_new = Views.find(view, R.id.ll_customer_new);

        tv_customer_old = (TextView) Views.find(view, R.id.tv_customer_old);
        tv_customer_old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the old-customer picker with request code 120, matched in
                // onActivityResult.
                AppPageDispatch.beginOldConsumerListActivity(AdviceAddFragment.this, null, 120);
            }
        });

        Views.find(view, R.id.tv_gender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseGender();
            }
        });
        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType();
            }
        });
        tv_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the single-project picker with request code 110, matched in
                // onActivityResult.
                AppPageDispatch.beginChoiseProjectSingleActivity(AdviceAddFragment.this, 110);
            }
        });
        tv_trans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTrans();
            }
        });
        tv_channel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseChannel();
            }
        });

        Views.find(view, R.id.btn_submit_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

    }

    private EditText et_phone;
    private EditText et_name, et_reason;
    private TextView tv_type, tv_gender, tv_trans, tv_customer_old, tv_project, tv_channel;
    private View ll_customer_old, ll_customer_new;

    @Override
    public void loadData() {
        // The form starts in old-customer mode, so type is 2 until the user picks new customer.
        showNewCustom(false);
    }

    /**
     * Shows one input block and hides the other, and sets type to 1 for a new customer with typed
     * phone and name, or 2 for an old customer picked from the list. Values already set for the
     * other mode, such as userId, are not cleared.
     */
    public void showNewCustom(boolean isNewCustom) {
        // 新客填写手机号和姓名，老客从客户列表中选择
        if (isNewCustom) {
            ll_customer_new.setVisibility(View.VISIBLE);
            ll_customer_old.setVisibility(View.GONE);
            tv_type.setText("新客");
            mConsultBean.type = 1;
        } else {
            ll_customer_new.setVisibility(View.GONE);
            ll_customer_old.setVisibility(View.VISIBLE);
            tv_type.setText("老客");
            mConsultBean.type = 2;
        }
    }

    /**
     * Holds the chosen old customer; its id becomes mConsultBean.userId.
     */
    private AtUserVO mAtUser;

    public void setNames(String names) {
        tv_customer_old.setText(names);
    }

    /**
     * 提交信息
     */
    public void submit() {
        mConsultBean.phone = et_phone.getText().toString();
        mConsultBean.name = et_name.getText().toString();
        mConsultBean.reason = et_reason.getText().toString();

        // 0 means no customer type has been set.
        if (mConsultBean.type == 0) {
            showToast("请选择 新客/老客");
            return;
        }

        if (mConsultBean.type == 1) {
            if (TextUtils.isEmpty(mConsultBean.phone)) {
                showToast("请填写手机号");
                return;
            }
            if (TextUtils.isEmpty(mConsultBean.name)) {
                showToast("请填写真实姓名");
                return;
            }
        } else {
            if (mConsultBean.userId == 0) {
                showToast("请选择客户");
                return;
            }
        }
        if (TextUtils.isEmpty(mConsultBean.channel)) {
            showToast("请选择渠道");
            return;
        }

        if (mConsultBean.projectId == 0) {
            showToast("请选择咨询服务");
            return;
        }
        // -1 means no conversion result has been picked; chooseTrans sets 1 or 0.
        if (mConsultBean.isSuccess == -1) {
            showToast("请选择转化结果");
            return;
        }
        // The reason is required only for a failed conversion: isSuccess 0 with an empty reason is
        // rejected, while isSuccess 1 with an empty reason passes.
        if (mConsultBean.isSuccess == 0 && TextUtils.isEmpty(mConsultBean.reason)) {
            showToast("请填写抗拒点");
            return;
        }

        appointer.addConsult(mConsultBean);

    }

    /**
     * 选择性别
     */
    public void chooseGender() {
        new XPopup.Builder(getContext()).asCenterList("请选择性别", new String[]{"男", "女"},
                new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        tv_gender.setText(text);
                        // Stores the list position plus one, so 男 gives 1 and 女 gives 2.
                        mConsultBean.gender = position + 1;
                    }
                })
                .show();
    }

    public void chooseType() {
        new XPopup.Builder(getContext()).asCenterList("请选择", new String[]{"新客", "老客"},
                new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // Position 0 (新客) switches to new-customer mode and position 1 to
                        // old-customer mode.
                        showNewCustom(position == 0);
                    }
                })
                .show();

    }

    public void chooseTrans() {
        new XPopup.Builder(getContext()).asCenterList("请选择", new String[]{"成功", "失败"},
                new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {

                        tv_trans.setText(text);
                        // 成功 at position 0 maps to 1 and 失败 to 0, which makes the reason required
                        // in submit.
                        mConsultBean.isSuccess = position == 0 ? 1 : 0;
                    }
                })
                .show();

    }

    public void chooseChannel() {
        new XPopup.Builder(getContext()).asCenterList("请选择", new String[]{"线下自然流量", "线上推广流量", "会员转介绍"},
                new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        tv_channel.setText(text);
                        // The channel is stored as the displayed label, not an index, so these
                        // strings are what gets submitted.
                        mConsultBean.channel = text;

                    }
                })
                .show();

    }

    /**
     * Posts EventAddConsult with "success", then closes the hosting activity.
     */
    public void respAddConsult() {
        EventBusDispatch.sendAddConsultOk();
        getBaseActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 110 returns a ProjectVo and 120 an AtUserBean, both under the extra "KEY_BEAN";
        // other codes and results other than OK are ignored.
        if (requestCode == 110) {
            if (resultCode == getActivity().RESULT_OK) {
                Serializable value = data.getExtras().getSerializable("KEY_BEAN");
                if (value != null) {
                    ProjectVo tag = (ProjectVo) value;

                    tv_project.setText(tag.name);
                    // Sets projectId, which submit requires to be nonzero.
                    mConsultBean.projectId = tag.id;
                }

            }
        } else if (requestCode == 120) {
            if (resultCode == getActivity().RESULT_OK) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    Serializable value = bundle.getSerializable("KEY_BEAN");
                    if (value != null) {
                        AtUserBean tag = (AtUserBean) value;
                        // Only the last entry of atList is kept. If the list is empty, the earlier
                        // pick stays, and with none before nothing changes.
                        for (AtUserVO vo : tag.atList) {
                            String names = vo.name;
                            mAtUser = vo;
                        }
                        // With no customer picked before and an empty list, the form is left
                        // unchanged.
                        if (mAtUser == null) return;
                        // Shows name and arg0 separated by four spaces; the id then satisfies the
                        // userId check in submit.
                        setNames(mAtUser.name + "    " + mAtUser.arg0);
                        mConsultBean.userId = mAtUser.id;
                    }
                }
            }
        }
    }
}
