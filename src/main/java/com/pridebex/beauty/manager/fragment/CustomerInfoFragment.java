/*
 * Displays one customer's profile and body-measure summary for the id taken from the host intent.
 * loadData asks the appointer for the record. respCustomInfo fills the header with the avatar,
 * name, age, up to three topic tags, visited institutions and projects, and gender. It also
 * renders the HTML result text and, when BMI data is present, shows the BMI, the weight and a
 * normal weight range. Two posted runnables then size the BMI and weight progress bars against
 * their track widths, mapping each value onto four equal segments.
 */
package com.pridebex.beauty.manager.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.biutils.QMUIStatusBarHelper;
import com.telvivo.base.lib.utils.PxUtil;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.CustomerInfoAppointer;
import com.pridebex.beauty.manager.model.CustomerInfoVo;
import com.pridebex.beauty.manager.utils.ImageDisplayUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerInfoFragment extends BaseFragment {
    
    private CustomerInfoAppointer appointer = new CustomerInfoAppointer(this);
    private ImageView cimg_head;
    private TextView tv_name;
    private TextView tv_age;
    private LinearLayout ll_topic;
    private TextView tv_both;
    private TextView tv_institutions;
    private TextView tv_projects;
    private TextView tv_gender;
    private LinearLayout ll_bmi;
    private LinearLayout ll_weight;
    private View view_progress_weight;
    private View view_progress_bmi;
    private TextView tv_weight_low;
    private TextView tv_weight_height;
    private TextView tv_bmi;
    private TextView tv_weight;
    private TextView tv_result;

    public static CustomerInfoFragment newInstance() {
        return new CustomerInfoFragment();
    }

    private int mid;
    private List<Date> mDateList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "key_id" extra defaults to 0 when the intent does not carry it.
        mid = getBaseActivity().getIntent().getIntExtra("key_id",0);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    
    protected void initTitleBar(View rootView){
        View fl_title = Views.find(rootView, R.id.fl_title_bar);
        // The top padding equals the status bar height, so the transparent title bar's contents
        // sit below the status bar instead of under it.
        fl_title.setPadding(0, QMUIStatusBarHelper.getStatusbarHeight(getBaseActivity()), 0, 0);
        fl_title.setBackgroundResource(R.color.transparent);
        TextView tv_backpress = Views.find(rootView,R.id.tv_backpress);
        // The back control shows the host activity's toolbar title, and a tap on it only triggers
        // the activity's back handling.
        tv_backpress.setText(getBaseActivity().getToolbarTitle());
        tv_backpress.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_customer_info, container, false);
        // The inflated layout is handed to the base class as its container, and the returned view
        // is what the fragment displays.
        View view = super.onCreateView(inflater, (ViewGroup) inflate, savedInstanceState);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        // The title bar is set up first from the same root view, before the content views are
        // looked up.
        initTitleBar(rootView);
        tv_result = Views.find(rootView, R.id.tv_result);
        

        cimg_head = Views.find(rootView,R.id.cimg_head);
        tv_name = Views.find(rootView,R.id.tv_name);
        tv_age = Views.find(rootView,R.id.tv_age);
        ll_topic = Views.find(rootView,R.id.ll_topic);
        tv_both = Views.find(rootView,R.id.tv_both);
        tv_institutions = Views.find(rootView,R.id.tv_institutions);
        tv_projects = Views.find(rootView,R.id.tv_projects);
        tv_gender = Views.find(rootView,R.id.tv_gender);

        ll_bmi = Views.find(rootView,R.id.ll_bmi);
        ll_weight = Views.find(rootView,R.id.ll_weight);
        view_progress_weight = Views.find(rootView,R.id.view_progress_weight);
        view_progress_bmi = Views.find(rootView,R.id.view_progress_bmi);
        tv_weight_low = Views.find(rootView,R.id.tv_weight_low);
        tv_weight_height = Views.find(rootView,R.id.tv_weight_height);
        tv_bmi = Views.find(rootView,R.id.tv_bmi);
        tv_weight = Views.find(rootView,R.id.tv_weight);
       
    }

    @Override
    public void loadData() {
        appointer.user_appB_findCustomerInfo(mid);
    }

    
    public void respCustomInfo(CustomerInfoVo customerInfoVo) {
        if (customerInfoVo == null) {
            return;
        }
        CustomerInfoVo.BaseUserBean baseUserBean = customerInfoVo.baseUser;
        if (baseUserBean != null) {
            // When baseUser is null the whole header is skipped, and those views keep their layout
            // defaults.
            ImageDisplayUtil.displayAvatarFormUrl(baseUserBean.avatar,cimg_head);
            tv_name.setText(baseUserBean.nickname);
            setTopic(ll_topic,baseUserBean.topic);
            tv_age.setText(baseUserBean.age + "岁");
            tv_both.setText(baseUserBean.nickname);
            // Empty or null names fall back to a fixed text instead of leaving the line blank;
            // projects below work the same way.
            tv_institutions.setText(TextUtils.isEmpty(baseUserBean.institutions_visited_name) ? "暂无":baseUserBean.institutions_visited_name);
            tv_projects.setText(TextUtils.isEmpty(baseUserBean.project_visited_name) ? "暂无":baseUserBean.project_visited_name);
            // The gender view is selected only when gender is 1; any other value, including 0,
            // leaves it unselected.
            tv_gender.setSelected(baseUserBean.gender == 1);
        }

        if (!TextUtils.isEmpty(customerInfoVo.moreBody)) {
            // The body is parsed as HTML into styled text; when it is empty, tv_result keeps
            // whatever text it already had.
            tv_result.setText(Html.fromHtml(customerInfoVo.moreBody));
        }

        CustomerInfoVo.MapBmiBean mapBmiBean = customerInfoVo.mapBmi;

        if (mapBmiBean != null) {
            // Both values show one decimal, e.g. a BMI of 22.456 becomes 22.5. String.format uses
            // the default locale, so the decimal separator can differ.
            tv_bmi.setText(String.format("%.1f",mapBmiBean.bmi));
            tv_weight.setText(String.format("%.1fkg",mapBmiBean.weight));
            // normal weight range from BMI 20 to 24
            double low = 20 * (mapBmiBean.height / 100.0) * (mapBmiBean.height / 100.0);
            // height is in cm, and high holds the upper weight bound.
            // Example: 170 cm gives 1.7² = 2.89, so the range is 57.8 kg to 69.36 kg.
            double high = 24 * (mapBmiBean.height / 100.0) * (mapBmiBean.height / 100.0);
            tv_weight_low.setText(String.format("%.1fkg",low));
            tv_weight_height.setText(String.format("%.1fkg",high));
            // Widths read before layout are 0, so the sizing is posted to the view's message queue
            // to run once ll_bmi has been measured.
            ll_bmi.post(new Runnable() {
                @Override
                public void run() {
                    double bmiIndex = mapBmiBean.bmi;
                    int viewWidth = ll_bmi.getWidth();
                    // The track is split into four equal quarters, one per BMI band: up to 18.5,
                    // 18.5 to 25, 25 to 35, and 35 to 40.
                    int margeWidth = viewWidth / 4;


                    int dp38 = PxUtil.dip2px(getBaseActivity(), 38);
                    int dp19 = dp38 / 2;
                    int progressWidth;
                    //偏瘦
                    if (bmiIndex <= 18.5) {
                        progressWidth = (int) (margeWidth * (bmiIndex / 18.5)) - dp19;
                    } else if (bmiIndex <= 25) {
                        // Each band fills its quarter in proportion, then half of 38 dp is
                        // subtracted. At density 1, a 400 px track and a BMI of 22 give 100 +
                        // (int)(100 × 3.5 / 6.5) − 19 = 100 + 53 − 19 = 134 px.
                        progressWidth = margeWidth + (int) (margeWidth * ((bmiIndex - 18.5) / 6.5)) - dp19;
                    } else if (bmiIndex <= 35) {
                        progressWidth = margeWidth * 2 + (int) (margeWidth * ((bmiIndex - 25) / 10)) - dp19;
                    } else if (bmiIndex <= 40) {
                        progressWidth = margeWidth * 3 + (int) (margeWidth * ((bmiIndex - 35) / 5)) - dp19;
                    }else {
                        // Above 40 the bar takes the track width minus 38 dp, the same limit the
                        // clamp below enforces.
                        progressWidth = viewWidth - dp38;
                    }

                    if (progressWidth > viewWidth - dp38) {
                        progressWidth = (viewWidth - dp38);
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_progress_bmi.getLayoutParams();
                    layoutParams.width = progressWidth;
                    view_progress_bmi.setLayoutParams(layoutParams);
                }
            });


            ll_weight.post(new Runnable() {
                @Override
                public void run() {
                    // The weight bar uses the same four-quarter scheme, with bands up to low, low
                    // to high, high to high + 60 kg, and beyond. It subtracts half of 48 dp
                    // instead.
                    double weight = mapBmiBean.weight;
                    int viewWidth = ll_weight.getWidth();
                    int margeWidth = viewWidth / 4;

                    int dp48 = PxUtil.dip2px(getBaseActivity(), 48);
                    int dp24 = dp48 / 2;
                    int progressWidth;
                    //偏瘦
                    if (weight <= low) {
                        progressWidth = (int) (margeWidth * (weight / low)) - dp24;
                    } else if (weight <= high) {
                        // For 170 cm, low is 57.8 and high is 69.36. A weight of 65 on a 400 px
                        // track gives 100 + (int)(100 × 7.2 / 11.56) = 100 + 62 = 162 px before
                        // dp24 is taken off.
                        progressWidth = margeWidth + (int) (margeWidth * ((weight - low)/(high - low))) - dp24;
                    } else if (weight <= high + 60) {
                        progressWidth = margeWidth * 2 + (int) (margeWidth * ((weight - high)/60)) - dp24;
                    } else {
                        progressWidth = viewWidth - dp48;
                    }

                    if (progressWidth > viewWidth - dp48) {
                        progressWidth = (viewWidth - dp48);
                    }
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_progress_weight.getLayoutParams();
                    layoutParams.width = progressWidth;
                    view_progress_weight.setLayoutParams(layoutParams);
                }
            });

        }
    }

    
    public void setTopic(LinearLayout ll_topic,String topic) {
        // Old tags are removed first, so an empty or null topic leaves the row empty rather than
        // showing earlier tags.
        ll_topic.removeAllViews();
        if (TextUtils.isEmpty(topic)) {
            return;
        }
        // Topics are split on commas with no trimming, so a space after a comma stays in the tag
        // text.
        String[] split = topic.split(",");
        if (split == null || split.length == 0) {
            return;
        }
        // show at most three topics
        for (String s : split) {
            View view = View.inflate(getBaseActivity(),R.layout.item_textview_rect_corner,null);
            // The cast works because the tag layout's root view is itself a TextView.
            TextView textView = (TextView) view;
            textView.setText(s);
            ll_topic.addView(view);
            if (ll_topic.getChildCount() >= 3) {
                return;
            }
        }
                
    }
}
