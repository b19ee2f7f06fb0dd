/*
 * Edits a client's hair, face and skin entries. onCreate reads the client id and type from the
 * host activity's intent. loadData asks the appointer for the client's info, and respConsumerInfo
 * fills the three fields from it. The complete menu item copies the field texts into mBean and
 * sends them with the id and type, and respEditInfo opens the client detail screen.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.ClientEditAccessAppointer;
import com.pridebex.beauty.manager.model.ConsumerInfoVo;

public class ClientEditAccessFragment extends BaseFragment {
    private EditText et_hair;
    private EditText et_face;
    private EditText et_skin;
    private int mId;
    private int mType;
    /**
     * One bean is reused for every submit; each submit overwrites all three of its fields.
     */
    private ConsumerInfoVo.ConsumerAccessInfoVoBean mBean = new ConsumerInfoVo.ConsumerAccessInfoVoBean();
    private ClientEditAccessAppointer appointer = new ClientEditAccessAppointer(this);
    public static ClientEditAccessFragment newInstance() {
        return new ClientEditAccessFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the complete item never appears.
        setHasOptionsMenu(true);
        // Both extras default to 0 when the intent lacks them.
        mId = getBaseActivity().getIntent().getIntExtra("key_id",0);
        mType = getBaseActivity().getIntent().getIntExtra("key_type",0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_client_edit_access,container,false), savedInstanceState);
    }

    @Override
    protected void initView(View parentView) {
        et_hair = Views.find(parentView,R.id.et_hair);
        et_face = Views.find(parentView,R.id.et_face);
        et_skin = Views.find(parentView,R.id.et_skin);
    }

    @Override
    public void loadData() {
        appointer.user_findConsumerInfo(mId);
    }

    public void respConsumerInfo(ConsumerInfoVo bean){
        // A null reply, or one without access info, leaves the fields as they are.
        if(bean == null){
            return;
        }
        ConsumerInfoVo.ConsumerAccessInfoVoBean accessInfoVoBean = bean.consumerAccessInfoVo;
        if(accessInfoVoBean == null){
            return;
        }
        et_hair.setText(accessInfoVoBean.hairType);
        et_face.setText(accessInfoVoBean.faceType);
        et_skin.setText(accessInfoVoBean.skinType);
    }
    public void respEditInfo(){
        AppPageDispatch.beginClinetDetailActivity(getBaseActivity(),mId);
    }
    public void submit(){
        mBean.hairType = et_hair.getText().toString();
        mBean.faceType = et_face.getText().toString();
        mBean.skinType = et_skin.getText().toString();
        // Sends the id and type read in onCreate together with the bean just filled.
        appointer.user_editConsumerInfo(mId,mType,mBean);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_complete, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the complete item submits; every item, including complete, still returns the result
        // of super.
        if (item.getItemId() == R.id.action_complete){
            submit();
        }
        return super.onOptionsItemSelected(item);
    }
}
