/*
 * Shows one health-log entry. onCreate reads two int ids from the host activity's intent, and
 * loadData passes them to the appointer to fetch the entry. respDetail takes the fetched result,
 * keeps it in a field, and fills the doctor, hospital and record text views. When the result
 * carries a check-info string, respDetail parses it as JSON to show its text and a three-column
 * grid of images split out of one joined string. The record row reads the stored result when
 * clicked, so clicking it does nothing until a non-null result has been received.
 */
package com.pridebex.beauty.manager.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.GridSpacingItemDecoration;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.HealthLogDetailAppointer;
import com.pridebex.beauty.manager.model.UserVoiceDetailMapVo;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 健康日志 详情
 */
public class HealthLogDetailFragment extends BaseFragment {
    /**
     * Built when the fragment is constructed and bound to this fragment, so it exists before any
     * lifecycle call.
     */
    private HealthLogDetailAppointer appointer = new HealthLogDetailAppointer(this);

    public static HealthLogDetailFragment newInstance() {
        HealthLogDetailFragment fragment = new HealthLogDetailFragment();
        return fragment;
    }


    protected void initTitleBar(View view) {
        TextView tvBackPress = Views.find(view, R.id.tv_backpress);
        tvBackPress.setText(getBaseActivity().getToolbarTitle());

        tvBackPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
    }

    private TextView tv_doctordescription;
    private TextView tv_doctor;
    private TextView tv_hospital;
    private LinearLayout ll_record;
    private TextView tv_description;
    private TextView tv_name_custom;
    private TextView tv_doctoradvice;
    private TextView tv_medicine;
    private RecyclerView fixview_recyc;
    private LinearLayout ll_check_info;
    private TextView tv_check_info;
    /**
     * Read from the intent extra "key_id"; it defaults to 0 when the extra is absent.
     */
    private int mid;
    /**
     * Read from the intent extra "key_type", not from a doctor-specific key; it also defaults to 0
     * when absent.
     */
    private int mDoctorId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids come from the activity's intent rather than from fragment arguments, which is
        // why newInstance takes no parameters.
        mid = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        mDoctorId = getBaseActivity().getIntent().getIntExtra("key_type", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_health_log_detail, container, false);
        return super.onCreateView(inflater, v, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        // The back label shows the activity's toolbar title, and clicking it runs the activity's
        // back handling.
        initTitleBar(view);
        tv_doctordescription = Views.find(view, R.id.tv_doctordescription);
        tv_doctor = Views.find(view, R.id.tv_doctor);
        tv_hospital = Views.find(view, R.id.tv_hospital);
        ll_record = Views.find(view, R.id.ll_record);
        tv_description = Views.find(view, R.id.tv_description);
        tv_name_custom = Views.find(view, R.id.tv_name_custom);
        tv_doctoradvice = Views.find(view, R.id.tv_doctoradvice);
        tv_medicine = Views.find(view, R.id.tv_medicine);
        fixview_recyc = Views.find(view, R.id.fixview_recyc);

        ll_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a click before respDetail has stored a result, or against a
                // result whose detailMap is missing.
                if (mUserVoiceDetailMapVo!=null && mUserVoiceDetailMapVo.detailMap != null){
                    AppPageDispatch.beginRecordDetailActivity(getBaseActivity(), mUserVoiceDetailMapVo.detailMap.voiceMessageId);
                }
            }
        });
        ll_check_info = Views.find(view, R.id.ll_check_info);
        tv_check_info = Views.find(view, R.id.tv_check_info);
        // Hidden from the start; only respDetail shows it, and only when checkInfo is non-empty.
        ll_check_info.setVisibility(View.GONE);

    }

    @Override
    public void loadData() {
        // The doctor id is passed first and the entry id second.
        appointer.appB_findUserVoiceDetailMap(mDoctorId, mid);
    }
    /**
     * Assigned only in respDetail, and only with a non-null result; the record-row click reads it.
     */
    private UserVoiceDetailMapVo mUserVoiceDetailMapVo;

    public void respDetail(UserVoiceDetailMapVo detailMapVo) {
        // A null result leaves every view and the stored result unchanged.
        if (detailMapVo == null) {
            return;
        }
        mUserVoiceDetailMapVo = detailMapVo;
        UserVoiceDetailMapVo.UserInfoMapBean userInfoMap = detailMapVo.userInfoMap;
        UserVoiceDetailMapVo.DetailMapBean detailMap = mUserVoiceDetailMapVo.detailMap;
        if (userInfoMap != null) {
            // Set inside the userInfoMap branch, so the date stays unset when userInfoMap is null,
            // even if detailMap is present.
            tv_doctordescription.setText(detailMap != null ? detailMap.audioCreateTime : null);
            // Joined with two spaces; a null field prints as "null" through string concatenation,
            // for example name "A", level null and department "B" give "A  null  B".
            tv_doctor.setText(userInfoMap.doctorName + "  " + userInfoMap.level + "  " + userInfoMap.depaName);
            tv_hospital.setText(userInfoMap.instName);
        }

        if (detailMap != null) {
            tv_name_custom.setText(detailMap.customerName);
            tv_description.setText(detailMap.description);
            tv_doctoradvice.setText(detailMap.doctorAdvice);
            tv_medicine.setText(detailMap.medicine);
            String checkInfo = detailMap.checkInfo;
            // A null or empty string hides the panel again, which also clears a panel left over
            // from an earlier result.
            if (TextUtils.isEmpty(checkInfo)) {
                ll_check_info.setVisibility(View.GONE);
            } else {
                ll_check_info.setVisibility(View.VISIBLE);
                try {
                    JSONObject jsonObject = new JSONObject(checkInfo);
                    // getString throws JSONException when a key is missing; a missing "content"
                    // skips the text, and a missing "img" happens after the text is already set.
                    String content = jsonObject.getString("content");
                    String img = jsonObject.getString("img");
                    tv_check_info.setText(content);
                    if (TextUtils.isEmpty(img)) {
                        // Returning here exits all of respDetail; it is safe only because the
                        // image grid is the last step.
                        return;
                    }

                    // The separator is used as a regex, but all its characters are literal.
                    // "a.jpg#%#@#%#b.jpg" gives two URLs, while a string made only of separators
                    // gives an empty array, because trailing empty strings are dropped.
                    String[] split = img.split("#%#@#%#");
                    if (split == null || split.length == 0) {
                        return;
                    }
                    // A fixed-size list view over the array; it is handed to the adapter and to
                    // the photo viewer.
                    List<String> imgUrls = Arrays.asList(split);
                    setCardsMine(fixview_recyc, imgUrls);
                } catch (JSONException e) {
                    // A parse failure is only logged, and the panel stays visible with whatever
                    // text was set before the failure.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a new adapter on each call. Each item's string is loaded as a network image, and a
     * click opens the photo viewer with the clicked position and the whole URL list.
     */
    private void setCardsMine(RecyclerView mRecyclerView, final List<String> models) {
        BaseAdapter adapter = new BaseAdapter(getContext()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getContext())
                        .inflate(R.layout.item_healthlog_img, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        holder.setNetImage(R.id.img_icon, item.toString());
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        AppPageDispatch.beginPhotoViewActivity(getContext(), position,models);
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_title);
                return viewHolder;
            }
        };

        mRecyclerView.setAdapter(adapter);
        // Grid setup runs after the adapter is attached; setItemGridlayMgr adds spacing and the
        // layout manager only the first time.
        setItemGridlayMgr(mRecyclerView, 3);

        // Data is set last, once the adapter and layout manager are in place.
        adapter.setData(models);
    }

    /**竖向列表*/
    public void setItemGridlayMgr(RecyclerView mRecyclerView, int column) {
        // The same 10dp dimension is used as the gap between grid cells.
        int px10 = getResources().getDimensionPixelSize(R.dimen.view_margin_10dp);
        try {
            // With no decoration yet, this lookup either returns null or throws an index
            // exception, and both the if body and the catch then add the spacing and a vertical
            // grid of column columns. Once a decoration sits at index 0, a repeat call changes
            // nothing, so spacing does not stack across refreshes.
            if(mRecyclerView.getItemDecorationAt(0) == null){
                mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(column, px10, false));
                GridLayoutManager layoutManager = new GridLayoutManager(getContext(), column,
                        GridLayoutManager.VERTICAL, false);
                mRecyclerView.setLayoutManager(layoutManager);
            }
        }catch (Exception e) {
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(column, px10, false));
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), column,
                    GridLayoutManager.VERTICAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
        }
    }
}
