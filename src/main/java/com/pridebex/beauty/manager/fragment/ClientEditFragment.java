/*
 * Edits a client's remark and source channel. onCreate reads the client id and type from the host
 * activity's intent. loadData asks the appointer for the client's info, and respConsumerInfo fills
 * the remark from the institution info and the channel from the base info. The channel is picked
 * from a fixed list of three options. The complete menu item sends the id, type, remark and
 * channel text straight to the appointer without a bean, and respEditInfo opens the client detail
 * screen.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.ClientEditAppointer;
import com.pridebex.beauty.manager.model.ConsumerInfoVo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class ClientEditFragment extends BaseFragment {
    private TextView tv_channel;
    private EditText et_remark;
    private int mId;
    private int mType;
    private ClientEditAppointer appointer = new ClientEditAppointer(this);
    public static ClientEditFragment newInstance() {
        return new ClientEditFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the complete menu item to be created.
        setHasOptionsMenu(true);
        // Both extras default to 0 when the intent lacks them.
        mId = getBaseActivity().getIntent().getIntExtra("key_id",0);
        mType = getBaseActivity().getIntent().getIntExtra("key_type",0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_client_edit,container,false), savedInstanceState);
    }

    @Override
    protected void initView(View parentView) {
        et_remark = Views.find(parentView,R.id.et_remark);
        tv_channel = Views.find(parentView,R.id.tv_channel);
        // The whole rl_channel row is the tap target, not only the channel text.
        Views.find(parentView,R.id.rl_channel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseChannel();
            }
        });
    }
    public void chooseChannel(){
        // The three choices are fixed in code; picking one only sets the displayed text, which is
        // later read back when the form is sent.
        new XPopup.Builder(getContext())
                .asCenterList("请选择", new String[]{"线下自然流量", "线上推广流量", "会员转介绍"},
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                tv_channel.setText(text);
                            }
                        })
                .show();
    }
    @Override
    public void loadData() {
        appointer.user_findConsumerInfo(mId);
    }

    public void respConsumerInfo(ConsumerInfoVo bean){
        if(bean == null){
            return;
        }
        ConsumerInfoVo.ConsumerInstitutionInfoVoBean consumerInstitutionInfoVo = bean.consumerInstitutionInfoVo;
        // If the institution info is null, the method returns before the channel is set, so the
        // channel stays blank even when base info is present.
        if(consumerInstitutionInfoVo == null){
            return;
        }
        et_remark.setText(consumerInstitutionInfoVo.remark);
        ConsumerInfoVo.ConsumerBaseInfoVoBean consumerBaseInfoVo = bean.consumerBaseInfoVo;
        // The remark is already filled at this point, so a missing base info affects only the
        // channel.
        if(consumerBaseInfoVo == null){
            return;
        }
        tv_channel.setText(consumerBaseInfoVo.channel);
    }
    public void respEditInfo(){
        AppPageDispatch.beginClinetDetailActivity(getBaseActivity(),mId);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_complete, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_complete){
            // Sends the displayed texts; if no channel was loaded or picked, the channel is
            // whatever the view holds, possibly empty.
            appointer.user_editConsumerInfo(mId,mType,et_remark.getText().toString(),tv_channel.getText().toString());
        }
        return super.onOptionsItemSelected(item);
    }
}
