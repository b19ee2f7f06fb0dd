/*
 * Shows one customer, picked by the intent extra "key_id", as a header plus four tabbed sub-pages.
 * loadData hides the remark row and asks the appointer for the customer's info. respConsumerInfo
 * stores the reply, builds the ViewPager, and then fills the header, stopping early when a nested
 * part is null. The edit button and the first tab both read that stored reply, so neither has data
 * before it arrives.
 */
package com.pridebex.beauty.manager.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.ClientDetailAppointer;
import com.pridebex.beauty.manager.model.ConsumerInfoVo;
import com.pridebex.beauty.manager.utils.ImageDisplayUtil;
import com.google.android.material.tabs.TabLayout;

/**
 * 顾客详情
 */
public class ClientDetailFragment extends BaseFragment {

	private ClientDetailAppointer appointer = new ClientDetailAppointer(this);
	/**
	 * Customer id from the launching intent; it is 0 when the extra is missing, and it is passed
	 * to every tab and to the edit screen.
	 */
	private int mId;
	private ImageView cimg_head;
	private TextView tv_gender;
	private TextView tv_nickname;
	private TextView tv_age;
	private TextView tv_level;
	private TextView tv_channel;
	private TextView tv_remark;
	private LinearLayout ll_remark;
	TextView tv_bar_right;

	private TabLayout tab_layout;
	private ViewPager viewpager_content;
	private String[] tabs = new String[]{"基本信息", "预约记录", "咨询记录", "回访记录"};
	/**
	 * Set only by respConsumerInfo; it stays null until the first non-null reply.
	 */
	private ConsumerInfoVo mConsumerInfoVo;

	public ClientDetailFragment() {
	}

	public static ClientDetailFragment newInstance() {
		return new ClientDetailFragment();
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
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_client_detail, container, false);
		return super.onCreateView(inflater, root, savedInstanceState);
	}

	@Override
	protected void initView(View view) {
		cimg_head = view.findViewById(R.id.cimg_head);
		tv_gender = view.findViewById(R.id.tv_gender);
		tv_nickname = view.findViewById(R.id.tv_nickname);
		tv_age = view.findViewById(R.id.tv_age);
		tv_level = view.findViewById(R.id.tv_level);
		tv_channel = view.findViewById(R.id.tv_channel);
		tv_remark = view.findViewById(R.id.tv_remark);
		ll_remark = view.findViewById(R.id.ll_remark);

		Views.find(view, R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Editing needs the institution id, so taps are ignored until the info and its
				// institution part have both loaded.
				if (mConsumerInfoVo == null) {
					return;
				}
				if (mConsumerInfoVo.consumerInstitutionInfoVo == null) {
					return;
				}
				AppPageDispatch.beginClientEditActivity(getBaseActivity(), mId, mConsumerInfoVo.consumerInstitutionInfoVo.institutionId);

			}
		});

		tab_layout = (TabLayout) Views.find(view, R.id.tab_layout);
		viewpager_content = (ViewPager) Views.find(view, R.id.viewpager_content);

	}

	public void loadViewpager() {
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
		});
		// The pager is set up only after the info arrives, because the first tab is built from
		// mConsumerInfoVo.
		ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
		viewpager_content.setAdapter(viewPagerAdapter);
		// With four tabs the limit is 3, so every page stays alive while the user switches between
		// them.
		viewpager_content.setOffscreenPageLimit(tabs.length - 1);
		tab_layout.setupWithViewPager(viewpager_content);

	}

	@Override
	public void loadData() {
		visibleLoading();
		appointer.user_findConsumerInfo(mId);
		// The remark row stays hidden until respConsumerInfo finds a non-empty remark.
		ll_remark.setVisibility(View.GONE);

	}

	public void respConsumerInfo(ConsumerInfoVo data) {
		if (data == null) {
			return;
		}
		mConsumerInfoVo = data;
		// The tabs are built before the base-info check, so they still appear when the header
		// cannot be filled.
		loadViewpager();

		ConsumerInfoVo.ConsumerBaseInfoVoBean consumerBaseInfoVo = data.consumerBaseInfoVo;
		if (consumerBaseInfoVo == null) {
			return;
		}
		ImageDisplayUtil.displayAvatarFormUrl(consumerBaseInfoVo.avatar, cimg_head);
		// A gender value of 1 puts the view in its selected state; any other value clears it.
		tv_gender.setSelected(consumerBaseInfoVo.gender == 1);
		tv_nickname.setText(consumerBaseInfoVo.nickname);
		tv_age.setText(consumerBaseInfoVo.age+"岁");

		// 级别  1:会员
		int vipType = DateUtil.isInteger(consumerBaseInfoVo.vipType).intValue();
		// A vipType of 1 shows "VIP", and any other value shows the regular label.
		tv_level.setText(vipType==1?"VIP":"普通");
		tv_channel.setText("渠道: "+consumerBaseInfoVo.channel);

		ConsumerInfoVo.ConsumerInstitutionInfoVoBean consumerInstitutionInfoVo = data.consumerInstitutionInfoVo;
		if (consumerInstitutionInfoVo == null) {
			return;
		}


		tv_remark.setText(consumerInstitutionInfoVo.remark);
		// The remark row shows only when the remark is non-null and non-empty.
		ll_remark.setVisibility(TextUtils.isEmpty(consumerInstitutionInfoVo.remark) ? View.GONE : View.VISIBLE);


	}

	private class ViewPagerAdapter extends FragmentPagerAdapter {
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 0 to 3 follow the order of tabs; any other position falls back to the
			// first tab.
			if (position == 0) {
				return ClientDsub1Fragment.newInstance(mId, mConsumerInfoVo);
			} else if (position == 1) {
				return ClientDsub2Fragment.newInstance(mId);
			} else if (position == 2) {
				return ClientDsub3Fragment.newInstance(mId);
			} else if (position == 3) {
				return ClientDsub4Fragment.newInstance(mId);
			}
			return ClientDsub1Fragment.newInstance(mId, mConsumerInfoVo);

		}

		@Override
		public int getCount() {
			// The page count and the titles both come from tabs, so they stay in step.
			return tabs.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabs[position];
		}

	}

}
