/*
 * Hosts the app's three main tabs in a ViewPager driven by a RadioGroup. Checking a radio button
 * moves the pager, without animation, to the page whose position matches that button's child
 * index. The first tab is checked during setup. onBackpress returns to it before letting the
 * caller handle back. Creating the fragment also starts the push device token update.
 */
package com.pridebex.beauty.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.fragment.AsDemoEmptyFragment;
import com.telvivo.base.lib.utils.AccountUtil;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.NavigationAppointer;

public class NavigationFragment extends BaseFragment {
    private NavigationAppointer appointer = new NavigationAppointer(this);

    private ViewPager mViewPager;
    private RadioGroup mGroup;
    private View rb_three;
    private boolean isOpenNavigation;

    private boolean hasNewMsg;
    public static NavigationFragment newInstance() {
        NavigationFragment fragment = new NavigationFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Starts the device token update once per fragment creation.
        AppPageDispatch.beginPushDeviceTokenUpdateServer(getBaseActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        updateUserInfo();
    }

    public void updateUserInfo(){
        AccountUtil.getInstance().getUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parseView = inflater.inflate(R.layout.fragment_navigation, container, false);
        return super.onCreateView(inflater, (ViewGroup) parseView, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mViewPager = (ViewPager) Views.find(view, R.id.viewPager);
        mGroup = (RadioGroup) Views.find(view, R.id.group);
        rb_three = Views.find(view, R.id.rb_three);

        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        // A limit of 4 is more than the 3 pages, so every tab stays alive once it has been
        // created.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // The page index is the checked button's position among the group's children, so the
        // buttons must be direct children placed in page order.
        mGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = group.findViewById(checkedId);
                int position = group.indexOfChild(button);
                mViewPager.setCurrentItem(position, false);
            }
        });
        // Checking the first button fires the listener above and shows page 0.
        mGroup.check(R.id.rb_one);
    }

    /**
     * FragmentPagerAdapter calls getItem only when a page's fragment is not already held by the
     * child fragment manager. Positions 0 to 2 map to the three tabs, and any other position gets
     * an empty fragment.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return NaviTab1Fragment.newInstance();
                case 1:
                    return NaviTab2Fragment.newInstance();
                case 2:
                    return NaviTabThreeFragment.newInstance();
            }
            return AsDemoEmptyFragment.newInstance();
        }

        @Override
        public int getCount() {
            // Fixed at three pages, matching the three cases in getItem.
            return 3;
        }
    }

    /**
     * Returns false on the first page so the caller handles back. On any other page it checks the
     * first button, which switches to page 0 through the group listener, and reports the press as
     * consumed.
     */
    public boolean onBackpress() {
        if (mViewPager.getCurrentItem() == 0) {
            return false;
        }
        mGroup.check(R.id.rb_one);
        return true;
    }


    @Override
    public void loadData() {
    }

}
