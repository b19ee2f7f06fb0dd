/*
 * Lets a user edit a client's institution details: allergy, label, recommendation, VIP number and
 * parking requirement. onCreate reads the client id and type from the host activity's intent.
 * loadData asks the appointer for the current record, and respConsumerInfo fills the five edit
 * boxes from it. The menu's complete action runs submit, which copies the boxes into mBean and
 * sends them with the id and type. respEditInfo opens the client detail page for the same id.
 */
package com.pridebex.beauty.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.ClientEditInstituAppointer;
import com.pridebex.beauty.manager.model.ConsumerInfoVo;

public class ClientEditInstituFragment extends BaseFragment {

    private ClientEditInstituAppointer appointer = new ClientEditInstituAppointer(this);
    private EditText et_allergy;
    private EditText et_label;
    private EditText et_recommend;
    private EditText et_vip;
    private EditText et_parkrequire;

    public static ClientEditInstituFragment newInstance() {
        return new ClientEditInstituFragment();
    }

    private int mId ;
    private int mType;
    /**
     * One bean is reused for every submit, and each submit overwrites all five of its fields from
     * the edit boxes.
     */
    private ConsumerInfoVo.ConsumerInstitutionInfoVoBean mBean = new ConsumerInfoVo.ConsumerInstitutionInfoVoBean();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Both extras fall back to 0 when the intent lacks them, so the load and edit requests
        // would then go out with id 0.
        mId = getBaseActivity().getIntent().getIntExtra("key_id", 0);
        mType = getBaseActivity().getIntent().getIntExtra("key_type", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_client_edit_institu, container, false);
        // The inflated layout is passed to the base class as its container, and the view the base
        // returns is what the fragment shows.
        View view = super.onCreateView(inflater, (ViewGroup) inflate, savedInstanceState);
        return view;
    }

    @Override
    protected void initView(View rootView) {
        et_allergy = Views.find(rootView, R.id.et_allergy);
        et_label = Views.find(rootView, R.id.et_label);
        et_recommend = Views.find(rootView, R.id.et_recommend);
        et_vip = Views.find(rootView, R.id.et_vip);
        et_parkrequire = Views.find(rootView, R.id.et_parkrequire);
    }

    @Override
    public void loadData() {
        appointer.user_findConsumerInfo(mId);
    }

    
    public void respConsumerInfo(ConsumerInfoVo consumerInfoVo) {
        // A null response or a missing institution block leaves the edit boxes as they were rather
        // than clearing them.
        if (consumerInfoVo == null) {
            return;
        }

        ConsumerInfoVo.ConsumerInstitutionInfoVoBean infoVo = consumerInfoVo.consumerInstitutionInfoVo;
        if (infoVo == null) {
            return;
        }

        et_allergy.setText(infoVo.allergy);
        et_label.setText(infoVo.label);
        et_recommend.setText(infoVo.recommend);
        et_vip.setText(infoVo.vipNo);
        et_parkrequire.setText(infoVo.parkRequire);
    }

    
    public void respEditInfo() {
        // Nothing in this class calls it; it opens the client detail page using the id read in
        // onCreate.
        AppPageDispatch.beginClinetDetailActivity(getBaseActivity(),mId);
    }


    public void submit() {
        mBean.allergy = et_allergy.getText().toString();
        mBean.label = et_label.getText().toString();
        mBean.recommend = et_recommend.getText().toString();
        mBean.vipNo = et_vip.getText().toString();
        mBean.parkRequire = et_parkrequire.getText().toString();
        appointer.user_editConsumerInfo(mId,mType,mBean);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_complete, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_complete:
                submit();
                break;
        }
        // The base result is returned even after submit runs, so this method does not itself
        // report the complete action as consumed.
        return super.onOptionsItemSelected(item);

    }
}
