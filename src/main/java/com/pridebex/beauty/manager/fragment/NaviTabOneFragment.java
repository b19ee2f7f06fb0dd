/*
 * Runs a recording tab. It reuses the home tab's fragment_navi_tab1 layout and pads its title bar
 * by the status bar height. It also reveals two record entries: tv_record opens the record list
 * and btn_record opens the recorder. loadData does nothing, so the page holds no fetched data.
 */
package com.pridebex.beauty.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.NaviTabOneAppointer;

public class NaviTabOneFragment extends BaseFragment {


    private Button btn_record;

    private NaviTabOneAppointer appointer = new NaviTabOneAppointer(this);

    public static NaviTabOneFragment newInstance() {
        return new NaviTabOneFragment();
    }

    protected void initTitleBar(View contentView) {
        final View rl_title = Views.find(contentView, R.id.rl_title);
        // The top padding equals the status bar height, so the title bar content sits below the
        // status bar.
        rl_title.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(getBaseActivity()),0,0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_navi_tab1, container, false),
                savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        initTitleBar(contentView);

        View tv_record = Views.find(contentView, R.id.tv_record);
        // The layout is shared with the home page, which keeps these two hidden.
        tv_record.setVisibility(View.VISIBLE);

        tv_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the list of recordings.
                AppPageDispatch.beginRecordListActivity(getBaseActivity());
            }
        });

        View btn_record = Views.find(contentView, R.id.btn_record);
        btn_record.setVisibility(View.VISIBLE);

        btn_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recorder screen to make a new recording.
                AppPageDispatch.beginRecorderActivity(getBaseActivity());
            }
        });

    }

    @Override
    public void loadData() {
    }
}
