/*
 * Hosts the customer return-visit screen as two tabs, pending and visited, each backed by a
 * VisitListFragment. A ViewPager built on the child fragment manager supplies the pages. The
 * TabLayout takes its titles from the adapter through setupWithViewPager, so the tabs array sets
 * both the page count and the labels.
 */
package com.pridebex.beauty.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.VisitManageAppointer;
import com.google.android.material.tabs.TabLayout;

/**
 * 顾客回访管理
 */
public class VisitManageFragment extends BaseFragment {

    private VisitManageAppointer appointer = new VisitManageAppointer(this);

    //列表TAB
    private String[] tabs = {"待回访", "已回访"};
    private TabLayout tab_layout;
    private ViewPager viewpager_content;
    TextView tv_bar_right;
    private int mId;

    public static VisitManageFragment newInstance() {
        VisitManageFragment fragment = new VisitManageFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id from the host activity's intent and defaults to 0, so getBaseActivity()
        // must be available by onCreate.
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //设置默认的布局文件
        ViewGroup myContainer = (ViewGroup) inflater.inflate(R.layout.fragment_visit_manage, container, false);
        return super.onCreateView(inflater, myContainer, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tab_layout = Views.find(rootView,R.id.tab_layout);
        viewpager_content = Views.find(rootView,R.id.viewpager_content);

        viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Using the child fragment manager ties the tab pages to this fragment's lifecycle rather
        // than to the activity's.
        viewpager_content.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        // With two tabs the limit is 1, so the page next to the visible one stays loaded and both
        // lists are kept alive.
        viewpager_content.setOffscreenPageLimit(tabs.length - 1); // 多加载一
        //将ViewPager于TabLayout绑定，避免设置两次监听
        tab_layout.setupWithViewPager(viewpager_content);
    }

    @Override
    public void loadData() {
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Maps the tab position to the visit flag: position 0 gives pending (0), position 1 gives
         * visited (1), and any other position falls back to pending.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                fragment = VisitListFragment.newInstance(0);
            } else if (position == 1) {
                fragment = VisitListFragment.newInstance(1);
            }  else {
                fragment = VisitListFragment.newInstance(0);
            }
            return fragment;
        }


        @Override
        public int getCount() {
            // The page count equals the number of tab titles, so each title added to the array
            // also adds a page.
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }
    }
}
