/*
 * Shows one client's profile as three sections of title/info rows, built from a ConsumerInfoVo
 * passed in through the fragment arguments, and links each section to its edit screen. onCreate
 * reads the id and bean back from the arguments, and initView wires the three "more" links and
 * caches the three row containers. loadData then fills each container from its part of the bean.
 * The fill methods use the cached containers, so they must run after initView.
 */
package com.pridebex.beauty.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.ClientDsub1Appointer;
import com.pridebex.beauty.manager.model.ClientItemBean;
import com.pridebex.beauty.manager.model.ConsumerInfoVo;

import java.util.ArrayList;
import java.util.List;

public class ClientDsub1Fragment extends BaseFragment {
    private ClientDsub1Appointer appointer = new ClientDsub1Appointer(this);
    /**
     * Stays 0 when the arguments carry no "id".
     */
    private int mId;
    private ConsumerInfoVo mConsumerInfoVo;

    private LinearLayout ll_addview_access;
    private LinearLayout ll_addview_institution;
    private LinearLayout ll_addview_client;

    /**
     * The "id" and "KEY_BEAN" keys written here must match the ones onCreate reads back. A
     * fragment built without this factory has no bean.
     */
    public static ClientDsub1Fragment newInstance(int id,ConsumerInfoVo consumerInfoVo) {
        ClientDsub1Fragment fragment = new ClientDsub1Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putSerializable("KEY_BEAN",consumerInfoVo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // getSerializable returns null when the key is absent, which leaves mConsumerInfoVo
            // null. The click handlers below guard against that case.
            mConsumerInfoVo = (ConsumerInfoVo) bundle.getSerializable("KEY_BEAN");
            mId = bundle.getInt("id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with attachToRoot false because the fragment's view is attached
        // to the container later. The base class's onCreateView receives the inflated root in
        // place of the container.
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_client_dsub1, container, false), savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // All three links need both the bean and its institution part. Even the access and base
        // edit screens take the institution id from the institution part, so a client with no
        // institution info gets no edit screen from any link.
        Views.find(view, R.id.tv_more_access).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConsumerInfoVo == null) {
                    return;
                }
                if (mConsumerInfoVo.consumerInstitutionInfoVo == null) {
                    return;
                }
                AppPageDispatch.beginClientEditAccessActivity(getBaseActivity(), mId,
                        mConsumerInfoVo.consumerInstitutionInfoVo.institutionId);
            }
        });
        Views.find(view, R.id.tv_more_institution).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConsumerInfoVo == null) {
                    return;
                }
                if (mConsumerInfoVo.consumerInstitutionInfoVo == null) {
                    return;
                }
                AppPageDispatch.beginClientEditInstituActivity(getBaseActivity(), mId,
                        mConsumerInfoVo.consumerInstitutionInfoVo.institutionId);
            }
        });
        Views.find(view, R.id.tv_more_client).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mConsumerInfoVo == null) {
                    return;
                }
                if (mConsumerInfoVo.consumerInstitutionInfoVo == null) {
                    return;
                }
                AppPageDispatch.beginClientEditBaseActivity(getBaseActivity(), mId,
                        mConsumerInfoVo.consumerInstitutionInfoVo.institutionId);
            }
        });
        // These containers are only assigned here, so setAccessData, setInstitutionData and
        // setBaseData must not be called before initView.
        ll_addview_access = (LinearLayout) Views.find(view, R.id.ll_addview_access);
        ll_addview_institution = (LinearLayout) Views.find(view, R.id.ll_addview_institution);
        ll_addview_client = (LinearLayout) Views.find(view, R.id.ll_addview_client);
    }

    /**
     * None of the three sections checks mConsumerInfoVo for null, so the bean must be set by the
     * time this runs; a section whose part is missing stays empty.
     */
    @Override
    public void loadData() {
        setAccessData();
        setInstitutionData();
        setBaseData();
    }

    /**
     * Builds three rows in a fixed order: hair, face and skin type. If the access part is null,
     * the container keeps whatever rows it already had.
     */
    public void setAccessData() {
        ConsumerInfoVo.ConsumerAccessInfoVoBean accessBean =
                mConsumerInfoVo.consumerAccessInfoVo;
        if (accessBean == null) return;

        List<ClientItemBean> list = new ArrayList<>();
        list.add(new ClientItemBean("发质", accessBean.hairType));
        list.add(new ClientItemBean("脸型", accessBean.faceType));
        list.add(new ClientItemBean("肤质", accessBean.skinType));

        // Clearing first makes a repeat load replace the rows instead of appending to them.
        // Without it, a second loadData would show 6 access rows instead of 3.
        ll_addview_access.removeAllViews();
        for (ClientItemBean clientItemBean : list) {
            // The row is inflated with no parent, so it gets the container's default layout params
            // when addView attaches it.
            View itemView = View.inflate(getBaseActivity(), R.layout.item_client_profile, null);
            TextView tv_title = Views.find(itemView, R.id.tv_title);
            TextView tv_info = Views.find(itemView, R.id.tv_info);

            tv_title.setText(clientItemBean.title);
            tv_info.setText(clientItemBean.info);
            ll_addview_access.addView(itemView);
        }
    }

    /**
     * Five rows for the institution part, in the order listed. The same null part also disables
     * all three edit links.
     */
    public void setInstitutionData() {
        ConsumerInfoVo.ConsumerInstitutionInfoVoBean instiBean =
                mConsumerInfoVo.consumerInstitutionInfoVo;
        if (instiBean == null) return;

        List<ClientItemBean> list = new ArrayList<>();
        list.add(new ClientItemBean("过敏标签", instiBean.allergy));
        list.add(new ClientItemBean("印象标签", instiBean.label));
        list.add(new ClientItemBean("推荐人", instiBean.recommend));
        list.add(new ClientItemBean("VIP卡号", instiBean.vipNo));
        list.add(new ClientItemBean("泊车需求", instiBean.parkRequire));

        // Clearing here, as in the access section, keeps repeated loads from stacking duplicate
        // rows.
        ll_addview_institution.removeAllViews();
        for (ClientItemBean clientItemBean : list) {
            View itemView = View.inflate(getBaseActivity(), R.layout.item_client_profile, null);
            TextView tv_title = Views.find(itemView, R.id.tv_title);
            TextView tv_info = Views.find(itemView, R.id.tv_info);

            tv_title.setText(clientItemBean.title);
            tv_info.setText(clientItemBean.info);
            ll_addview_institution.addView(itemView);
        }
    }

    /**
     * Eleven rows for the base part, following the same clear-then-inflate pattern as the other
     * two sections.
     */
    public void setBaseData() {
        ConsumerInfoVo.ConsumerBaseInfoVoBean baseBean =
                mConsumerInfoVo.consumerBaseInfoVo;
        if (baseBean == null) return;

        List<ClientItemBean> list = new ArrayList<>();
        list.add(new ClientItemBean("身份证", baseBean.idCode));
        list.add(new ClientItemBean("微信", baseBean.wx));
        list.add(new ClientItemBean("QQ", baseBean.qq));
        list.add(new ClientItemBean("星座", baseBean.xingzuo));
        list.add(new ClientItemBean("地址", baseBean.address));
        list.add(new ClientItemBean("民族", baseBean.nation));
        list.add(new ClientItemBean("职业", baseBean.job));
        list.add(new ClientItemBean("收入情况", baseBean.salary));
        list.add(new ClientItemBean("婚姻状况", baseBean.marry));
        list.add(new ClientItemBean("生育状况", baseBean.birth));
        list.add(new ClientItemBean("兴趣爱好", baseBean.hobby));
        // Rows are added in list order, so the order of the add calls above is the order shown on
        // screen.
        ll_addview_client.removeAllViews();
        for (ClientItemBean clientItemBean : list) {
            View itemView = View.inflate(getBaseActivity(), R.layout.item_client_profile, null);
            TextView tv_title = Views.find(itemView, R.id.tv_title);
            TextView tv_info = Views.find(itemView, R.id.tv_info);

            tv_title.setText(clientItemBean.title);
            tv_info.setText(clientItemBean.info);
            ll_addview_client.addView(itemView);
        }
    }
}
