/*
 * Shows a client profile as a vertical list of title and info rows inside one LinearLayout.
 * loadData calls setProfileData, which builds a fixed list of three entries in code and inflates
 * one row per entry.
 */
package com.pridebex.beauty.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.ClientResultAppointer;
import com.pridebex.beauty.manager.model.ClientItemBean;

import java.util.ArrayList;
import java.util.List;

public class ClientResultFragment extends BaseFragment {


    private ClientResultAppointer appointer = new ClientResultAppointer(this);
    private LinearLayout ll_addview_profile;

    public static ClientResultFragment newInstance() {
        ClientResultFragment clientResultFragment = new ClientResultFragment();
        return clientResultFragment;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_client_result, container, false);
        View view = super.onCreateView(inflater, (ViewGroup) inflate, savedInstanceState);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        ll_addview_profile = Views.find(rootView, R.id.ll_addview_profile);

    }

    @Override
    public void loadData() {
        setProfileData();
    }


    public void setProfileData() {
        List<ClientItemBean> listData = new ArrayList<>();
        listData.add(new ClientItemBean("法值", "加加减减"));
        listData.add(new ClientItemBean("脸型", "加加减减"));
        listData.add(new ClientItemBean("法值", "加加减减"));
        // Rows are rebuilt from scratch on each call, and clearing first keeps repeated loads from
        // stacking duplicate rows.
        ll_addview_profile.removeAllViews();
        for (ClientItemBean clientItemBean : listData) {
            // Inflating with a null parent drops the root layout params from the row XML, so
            // addView gives the row the LinearLayout's default params.
            View view = View.inflate(getBaseActivity(), R.layout.item_client_profile, null);
            TextView tv_title = Views.find(view, R.id.tv_title);
            TextView tv_info = Views.find(view, R.id.tv_info);
            tv_title.setText(clientItemBean.title);
            tv_info.setText(clientItemBean.info);
            // Rows are appended in list order, so the first and third rows here show the same
            // title.
            ll_addview_profile.addView(view);
        }
    }
}
