/*
 * Shows one appointment's details and lets the user cancel it. onCreate reads the appointment id
 * from the host activity's intent, and loadData hides the cancel button and asks the appointer for
 * that appointment's detail. respAddpoint takes the returned AppointmentVo and fills every text
 * view, showing the cancel button only for status 1. Cancelling goes through a confirm dialog to
 * delApointment with the same id, and respApointDel then posts a cancel event and closes the
 * activity. initView must run before loadData and respAddpoint, because both use the views it
 * looks up.
 */
package com.pridebex.beauty.manager.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Gsons;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.event.EventBusDispatch;
import com.pridebex.beauty.manager.fragment.appointer.AppointDetailAppointer;
import com.pridebex.beauty.manager.model.AppointmentVo;
import com.pridebex.beauty.manager.model.ProjectBean;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.lang.reflect.Type;
import java.util.List;

public class AppointDetailFragment extends BaseFragment {

    private AppointDetailAppointer appointer = new AppointDetailAppointer(this);
    /**
     * Appointment id taken from the intent extra "key_id", or 0 when the extra is absent; both the
     * detail request and the cancel request use it.
     */
    private int mid;
    private TextView tv_customer;
    private TextView tv_customer_old;
    private TextView tv_project;
    private TextView tv_content;
    private TextView tv_time;
    private View btn_submit;
    /**
     * Holds the detail most recently passed to respAddpoint.
     */
    private AppointmentVo mAppointmentVo;

    public static AppointDetailFragment newInstance() {
        AppointDetailFragment fragment = new AppointDetailFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id comes from the host activity's intent, not from fragment arguments, so
        // newInstance needs no parameters.
        mid = getBaseActivity().getIntent().getIntExtra("key_id", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_appoint_detail, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tv_customer = Views.find(rootView, R.id.tv_customer);
        tv_customer_old = Views.find(rootView, R.id.tv_customer_old);

        tv_time = Views.find(rootView, R.id.tv_time);
        tv_project = Views.find(rootView, R.id.tv_project);
        tv_content = Views.find(rootView, R.id.tv_content);

        btn_submit = Views.find(rootView, R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request is sent only from onConfirm, so closing the dialog any other
                // way leaves the appointment untouched.
                new XPopup.Builder(getContext())
                        .asConfirm("温馨提示", "是否取消预约!",
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        appointer.delApointment(mid);
                                    }
                                })
                        .show();
            }
        });
    }

    @Override
    public void loadData() {
        appointer.appointmentDetail(mid);
        // The button stays hidden until a detail arrives, so it can't be used before the status is
        // known.
        btn_submit.setVisibility(View.GONE);
    }

    public void respAddpoint(AppointmentVo vo) {
        mAppointmentVo = vo;
        // A type of 1 is labelled as a new customer ("新客"); every other value is labelled as a
        // returning customer ("老客").
        tv_customer.setText(vo.type == 1 ? "新客" : "老客");
        tv_customer_old.setText(vo.customerName + "   " + vo.phone);
        // Only status 1 makes the cancel button visible; any other status keeps it hidden.
        btn_submit.setVisibility(vo.status == 1 ? View.VISIBLE : View.GONE);
        // Returns null for an empty or null projectJson; the null check below then leaves the
        // project text empty.
        List<ProjectBean> list = getProjectList(vo.projectJson);
        StringBuffer stringBuffer = new StringBuffer();
        if (list != null) {
            for (ProjectBean projectBean : list) {
                stringBuffer.append(projectBean.projectName).append(",");
            }
        }
        // drop the trailing separator
        if (stringBuffer.length() > 0) {
            // Removes the comma after the last name, so the names A and B give "A,B" instead of
            // "A,B,".
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        }
        String projectNames = stringBuffer.toString();
        tv_project.setText(projectNames);

        // For timestamps shaped like "yyyy-MM-dd HH:mm:ss", the start keeps its first 16
        // characters (date plus hours and minutes) and the end keeps characters 11 to 15 (just
        // HH:mm). Either string being shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        String timeFrom = vo.appointmentFrom.substring(0, 16);
        String timeTo = vo.appointmentTo.substring(11, 16);

        tv_time.setText(timeFrom + "-" + timeTo);
        tv_content.setText(vo.remark);
    }

    public void respApointDel() {
        // The cancel event is posted before the activity finishes, so other screens hear about it
        // even though this one closes.
        EventBusDispatch.sendCancleAppointment();
        getBaseActivity().finish();
    }

    /**
     * Returns null for null or empty input without calling Gson. The TypeToken gives Gson the
     * List<ProjectBean> element type that erasure would otherwise lose.
     */
    public List<ProjectBean> getProjectList(String json){
        Type type = new TypeToken<List<ProjectBean>>() {
        }.getType();
        return TextUtils.isEmpty(json) ? null : (List<ProjectBean>) Gsons.get().fromJson(json, type);
    }
}
