/*
 * Hosts two swipeable tabs, today's birthdays ("今日生日") and tomorrow's ("明日生日"). Each tab is a
 * BirthdayListFragment. initView connects a ViewPager to an adapter built on the child fragment
 * manager and links the TabLayout to it, so titles come from the tabs array. Page 0 passes id 1
 * and page 1 passes id 2. loadData is empty because each list page loads its own data.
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
import com.pridebex.beauty.manager.fragment.appointer.BirthdayAppointer;
import com.google.android.material.tabs.TabLayout;

public class BirthdayFragment extends BaseFragment {


    /**
     * Read from the intent extra "key_id" in onCreate, with 0 when the extra is absent.
     */
    private int mId;
    private TabLayout tab_layout;
    private ViewPager viewpager_content;

    TextView tv_bar_right;
    private BirthdayAppointer appointer = new BirthdayAppointer(this);
    /**
     * The number of entries sets the page count, the titles and the offscreen limit. getItem gives
     * any extra position the id 1.
     */
    private String[] tabs = {
            "今日生日", //0
            "明日生日"//1
    };

    public static BirthdayFragment newInstance() {
        BirthdayFragment fragment = new BirthdayFragment();
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_birthday, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tab_layout = Views.find(rootView, R.id.tab_layout);
        viewpager_content = Views.find(rootView, R.id.viewpager_content);
        viewpager_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });//页面变化监听
        // The child fragment manager keeps the list pages nested in this fragment's lifecycle.
        viewpager_content.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        // With 2 tabs the limit is 1, so both lists stay created and keep their loaded rows while
        // swiping between them.
        viewpager_content.setOffscreenPageLimit(tabs.length - 1);
        // This is called after setAdapter so the tab titles are read from getPageTitle.
        tab_layout.setupWithViewPager(viewpager_content);
    }

    @Override
    public void loadData() {
    }

    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives id 1, position 1 gives id 2, and any other position falls back to
            // id 1.
            if (position == 0) {
                return BirthdayListFragment.newInstance(1);
            } else if (position == 1) {
                return BirthdayListFragment.newInstance(2);
            } else {
                return BirthdayListFragment.newInstance(1);
            }

        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }
    }


}
