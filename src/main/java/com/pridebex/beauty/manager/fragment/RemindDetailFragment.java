/*
 * Shows one calendar reminder, identified by the "key_id" intent extra, and lets the user send it
 * to friends or delete it. The detail is fetched through the appointer on every onResume and
 * arrives in respCalendarInfo, which stores the record that both send and delete depend on.
 * Deletion is confirmed in a popup; respDeleteUserCalendar then sends a navigation-tab refresh
 * event and closes the activity.
 */
package com.pridebex.beauty.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.event.EventBusDispatch;
import com.pridebex.beauty.manager.fragment.appointer.RemindDetailAppointer;
import com.pridebex.beauty.manager.model.CalendarInfoVo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class RemindDetailFragment extends BaseFragment {
    private TextView tv_delete;
    private TextView tv_title;
    private TextView tv_info;
    TextView tv_bar_right;

    private RemindDetailAppointer appointer = new RemindDetailAppointer(this);
    /**
     * Read in onCreate (0 when the extra is missing) and used for each fetch.
     */
    private int scheduleId;

    /**
     * Null until the first response; send and delete do nothing while it is null.
     */
    private CalendarInfoVo mCalendarInfoVo;

    public static RemindDetailFragment newInstance() {
        return new RemindDetailFragment();
    }

    /**
     * The back label takes the activity's toolbar title, and the right-hand "Send" button opens
     * the friend list for this reminder's calendarId.
     */
    protected void initTitleBar(View view) {
        TextView tv_backpress = (TextView) Views.find(view, R.id.tv_backpress);
        tv_backpress.setText(getBaseActivity().getToolbarTitle());
        tv_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });

        tv_bar_right = (TextView) Views.find(view, R.id.tv_bar_right);
        tv_bar_right.setVisibility(View.VISIBLE);
        tv_bar_right.setText("发送");
        tv_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送
                if (null == mCalendarInfoVo) {
                    return;
                }
                AppPageDispatch.beginFriendSendListActivity(getBaseActivity(), mCalendarInfoVo.calendarId);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on each resume so changes made on another screen show up after returning.
        appointer.appB_findCalendarInfo(scheduleId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scheduleId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remind_detail, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        initTitleBar(view);
        tv_delete = view.findViewById(R.id.tv_delete);
        tv_title = view.findViewById(R.id.tv_title);
        tv_info = view.findViewById(R.id.tv_info);

        Views.find(view, R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(RemindDetailFragment.this.getContext())
                        .asConfirm("温馨提示", "确认删除提醒详情!", new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                beginDelete();
                            }
                        }).show();

            }
        });
    }

    private void beginDelete() {
        if (null == mCalendarInfoVo) {
            return;
        }
        appointer.appb_deleteUserCalendar(mCalendarInfoVo.calendarId);
    }

    @Override
    public void loadData() {
        // Only shows the loading state; the data itself comes from the request made in onResume.
        visibleLoading();
    }

    public void respCalendarInfo(CalendarInfoVo calendarInfoVo) {
        // A null response is ignored, so the previous display stays.
        if (null == calendarInfoVo) {
            return;
        }
        mCalendarInfoVo = calendarInfoVo;

        // An isFinsh of 1 marks the reminder finished: the title is selected and Send is hidden;
        // any other value keeps Send visible.
        tv_title.setSelected(calendarInfoVo.isFinsh == 1);
        tv_title.setText(calendarInfoVo.remindTime);
        tv_info.setText(calendarInfoVo.content);
        tv_bar_right.setVisibility(calendarInfoVo.isFinsh == 1 ? View.GONE : View.VISIBLE);
    }

    public void respDeleteUserCalendar() {
        // The refresh event is sent before the activity finishes, so the tab can update its list.
        EventBusDispatch.sendRefreshNaviTabtwo();
        getBaseActivity().finish();
    }
}
