/*
 * Builds and submits a new appointment from a form. The customer is either new, typed in as name
 * and phone, or existing, picked on a separate list screen. Services come from a project picker
 * screen, and the time window comes from a date dialog followed by a two-wheel time dialog. Each
 * picker writes into the one shared mAppointBean, which submit validates and hands to
 * BookAddAppointer. initView must have run before loadData, because showNewCustom uses the views
 * it looks up. respAddpoint broadcasts success and closes the host activity.
 */
package com.pridebex.beauty.manager.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseDialog;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.model.UserInfoBean;
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.dialog.WheelTimeDialog;
import com.pridebex.beauty.manager.event.EventBusDispatch;
import com.pridebex.beauty.manager.fragment.appointer.BookAddAppointer;
import com.pridebex.beauty.manager.model.AppointBean;
import com.pridebex.beauty.manager.model.AtUserBean;
import com.pridebex.beauty.manager.model.AtUserVO;
import com.pridebex.beauty.manager.model.ProjectResult;
import com.cncoderx.wheelview.Wheel3DView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.Calendar;
import java.util.Date;

public class BookAddFragment extends BaseFragment {

    /**
     * The appointer is created together with the fragment and receives this fragment; submit
     * passes it the filled bean.
     */
    private BookAddAppointer appointer = new BookAddAppointer(this);

    public static BookAddFragment newInstance() {
        return new BookAddFragment();
    }

    /**
     * The form's single state object. showNewCustom sets type, onActivityResult sets consumerId
     * and projectJson, setAppointTime sets starTime and endTime, and submit fills name, phone and
     * remark.
     */
    private AppointBean mAppointBean = new AppointBean();
    private UserInfoBean mUserInfoBean;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated here and given to the BaseFragment implementation as its
        // container argument; the view returned is whatever the base class returns.
        View rootView = super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_book_add, container, false), savedInstanceState);

        return rootView;
    }

    private TextView tv_customer;
    private TextView tv_customer_old;
    private TextView tv_project;
    private TextView tv_time;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_content;
    private View ll_customer_old, ll_customer_new;

    @Override
    protected void initView(View view) {
        tv_customer = (TextView) Views.find(view, R.id.tv_customer);
        tv_customer_old = (TextView) Views.find(view, R.id.tv_customer_old);
        tv_time = (TextView) Views.find(view, R.id.tv_time);
        et_name = (EditText) Views.find(view, R.id.et_name);
        et_phone = (EditText) Views.find(view, R.id.et_phone);
        et_content = (EditText) Views.find(view, R.id.et_content);

        Views.find(view, R.id.tv_customer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType();
            }
        });

        tv_customer_old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 120 routes the chosen customer back to the matching branch of
                // onActivityResult.
                AppPageDispatch.beginOldConsumerListActivity(BookAddFragment.this, null, 120);
            }
        });
        tv_project = (TextView) Views.find(view, R.id.tv_project);
        tv_project.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current service selection, which is null until the first result
                // arrives, and uses request code 110 so the result reaches the project branch of
                // onActivityResult.
                AppPageDispatch.beginChoiseProjectsActivity(BookAddFragment.this, mProjectResult, 110);
            }
        });
        tv_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
        ll_customer_old = Views.find(view, R.id.ll_customer_old);
        ll_customer_new = Views.find(view, R.id.ll_customer_new);

        Views.find(view, R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure with a toast. Type 1 (new)
     * needs both name and phone, and any other type needs a nonzero consumerId. Services and both
     * times are then required for every type. For example, an existing customer with consumerId 0
     * stops at the customer check, before services are looked at.
     */
    private void submit() {
        if (mAppointBean.type == 1) {
            String name = et_name.getText().toString();
            if (TextUtils.isEmpty(name)) {
                showToast("客户姓名不能为空");
                return;
            }
            // The name is stored before the phone is checked, so a later failure leaves it in the
            // bean; the next submit overwrites it.
            mAppointBean.name = name;

            String phone = et_phone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast("联系方式不能为空");
                return;
            }
            mAppointBean.phone = phone;
        } else {
            // 老客户
            if (mAppointBean.consumerId == 0) {
                showToast("请选择客户");
                return;
            }
        }
        if (TextUtils.isEmpty(mAppointBean.projectJson)) {
            showToast("请选择服务");
            return;
        }

        if (TextUtils.isEmpty(mAppointBean.starTime) || TextUtils.isEmpty(mAppointBean.endTime)) {
            showToast("请选择预约时间");
            return;
        }

        // The remark is optional and is read only after all checks pass.
        mAppointBean.remark = et_content.getText().toString();

        appointer.addAppointment(mAppointBean);
    }

    @Override
    public void loadData() {
        // The form starts in existing-customer mode, so type is 2 until the user switches.
        showNewCustom(false);
    }

    public void chooseType() {
        new XPopup.Builder(getContext()).asCenterList("请选择", new String[]{"新客", "老客"}, new OnSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                showNewCustom(position == 0);
            }
        }).show();
    }

    /**
     * Swaps the visible input panel and sets type to 1 for new or 2 for existing; submit's
     * validation branch depends on these exact values.
     */
    public void showNewCustom(boolean isNew) {
        if (isNew) {
            ll_customer_new.setVisibility(View.VISIBLE);
            ll_customer_old.setVisibility(View.GONE);
            tv_customer.setText("新客");
            mAppointBean.type = 1;
        } else {
            ll_customer_new.setVisibility(View.GONE);
            ll_customer_old.setVisibility(View.VISIBLE);
            tv_customer.setText("老客");
            mAppointBean.type = 2;
        }
    }

    private AtUserVO mAtUser;

    /**
     * Shows the chosen existing customer's label in the customer field.
     */
    public void setNames(String names) {
        tv_customer_old.setText(names);
    }

    /**
     * Both strings are parsed with StrToDate2, and the window is accepted only if the end is
     * strictly after the start. For example, start and end both at 10:00 give a diff of 0, so the
     * toast shows and the bean and label keep their previous values. Only on success are the times
     * stored and tv_time set to "showDate startHour-endHour".
     */
    public void setAppointTime(String starTime, String endTime, String showDate, String startHour, String endHour) {
        Date starDate = DateUtil.StrToDate2(starTime);
        Date endDate = DateUtil.StrToDate2(endTime);
        long diff = endDate.getTime() - starDate.getTime();
        if (diff <= 0) {
            showToast("结束时间不能小于开始时间");
            return;
        }
        mAppointBean.starTime = starTime;
        mAppointBean.endTime = endTime;
        tv_time.setText(showDate + " " + startHour  + "-" + endHour);
    }

    /**
     * Opens on today's date; the chosen day is checked against today before the time wheels
     * appear.
     */
    public void showDatePickerDialog() {
        // 创建一个日历实例，并将其设置为当前日期和时间
        Calendar calendar = Calendar.getInstance();
        // 首先显示日期选择对话框
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                getBaseActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // 用户选择完日期后，显示时间选择对话框
                        Calendar selectedCalendar = Calendar.getInstance();
                        selectedCalendar.set(Calendar.YEAR, year);
                        selectedCalendar.set(Calendar.MONTH, monthOfYear);
                        selectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                        Date selectData = selectedCalendar.getTime();
                        // Today at 00:00:00 is built in the same text form that StrToDate2 parses,
                        // so any earlier day is rejected.
                        Date currentDate = DateUtil.StrToDate2(DateUtil.getCurrentDate() + " 00:00:00");
                        if (selectData.getTime() < currentDate.getTime()) {
                            showToast("预约日期不能早于今天");
                            return;
                        }
                        showDataWheelDialog(selectData);
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        datePickerDialog.setTitle("预约日期");
        datePickerDialog.show();
    }

    public void showDataWheelDialog(Date bookDate) {
        WheelTimeDialog bottomDialog = new WheelTimeDialog();
        bottomDialog.setOnShowListener(new BaseDialog.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The start wheel opens at index 2 and the end wheel at index 4 of the time array.
                Dialog dlg = (Dialog) dialog;
                ((Wheel3DView) Views.find(dlg, R.id.wheel3d)).setCurrentIndex(2);
                ((Wheel3DView) Views.find(dlg, R.id.wheel3d_2v)).setCurrentIndex(4);
            }
        });
        bottomDialog.setOnClickListener(new BaseDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, View view, int layoutClickId) {
                Dialog dlg = (Dialog) dialogInterface;
                Wheel3DView wheel3DView = (Wheel3DView) Views.find(dlg, R.id.wheel3d);
                Wheel3DView wheel3DView_2v = (Wheel3DView) Views.find(dlg, R.id.wheel3d_2v);

                // Only the submit button is handled. Both wheels index the same default_array_time
                // array, and ":00" is appended for seconds, so an entry such as 10:30 becomes "day
                // 10:30:00". The result goes through setAppointTime's end-after-start check.
                if(view.getId() == R.id.submit) {
                    int wheelIndex = wheel3DView.getCurrentIndex();
                    int wheelIndex_2v = wheel3DView_2v.getCurrentIndex();
                    String[] arrayTime = getResources().getStringArray(R.array.default_array_time);
                    String dateTime1 = arrayTime[wheelIndex];
                    String dateTime2 = arrayTime[wheelIndex_2v];
                    // The day part comes from bookDate, so start and end always share the chosen
                    // date.
                    String bookDay = DateUtil.getDateYear(bookDate);
                    String starT = bookDay + " " + dateTime1 + ":00";
                    String endT = bookDay + " " + dateTime2 + ":00";
                    setAppointTime(starT, endT, bookDay, dateTime1, dateTime2);
                }
            }
        });
        bottomDialog.setOnDismissListener(new BaseDialog.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        bottomDialog.show(getChildFragmentManager(), null);
    }

    private ProjectResult mProjectResult;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The services result replaces the stored selection only when a non-null ProjectResult
        // arrives.
        if (requestCode == 110) {
            if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                ProjectResult projectResult = (ProjectResult) bundle.getSerializable("KEY_BEAN");
                if (projectResult != null) {
                    mProjectResult = projectResult;
                    tv_project.setText(mProjectResult.names);
                    // projectJson is the field submit checks to decide that services were chosen.
                    mAppointBean.projectJson = mProjectResult.projectJson;
                }
            }
        }  else if (requestCode == 120) {
            // A cancelled result leaves the previous customer selection unchanged.
            if(resultCode == Activity.RESULT_OK){
                Bundle bundle2 = data.getExtras();
                if(bundle2 != null){
                    AtUserBean resultBean = (AtUserBean)bundle2.getSerializable("KEY_BEAN");
                    if(resultBean != null){
                        // the last selected customer is used
                        for(AtUserVO vo : resultBean.atList){
                            String name = vo.name;
                            mAtUser = vo;
                        }
                        // This returns without changes only when nothing has ever been picked.
                        if(mAtUser == null) return;
                        // The label joins the name and arg0 with four spaces, and the id becomes
                        // the consumerId that submit requires to be nonzero.
                        setNames(mAtUser.name + "    " + mAtUser.arg0);
                        mAppointBean.consumerId = mAtUser.id;
                    }
                }
            }
        }
    }

    /**
     * Posts the add-appointment event first, then finishes the host activity, which closes this
     * form.
     */
    public void respAddpoint() {
        EventBusDispatch.sendAddAppointmentOk();
        getBaseActivity().finish();
    }

}
