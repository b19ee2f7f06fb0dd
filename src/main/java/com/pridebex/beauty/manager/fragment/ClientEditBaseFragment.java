/*
 * Edits a client's eleven basic profile fields. Six of them are typed in. Constellation, nation,
 * marriage and birth are each picked from a center list built from a string array, and address is
 * picked in a city list activity whose result returns here. loadData and respConsumerInfo fill all
 * eleven fields. The complete menu item copies every field's text into mBean and sends it with the
 * id and type read in onCreate, and respEditInfo opens the client detail screen.
 */
package com.pridebex.beauty.manager.fragment;

import android.app.Activity;
import android.content.Intent;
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
import com.pridebex.beauty.manager.fragment.appointer.ClientEditBaseAppointer;
import com.pridebex.beauty.manager.model.ConsumerInfoVo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class ClientEditBaseFragment extends BaseFragment {
    private EditText et_idCode;
    private EditText et_wx;
    private EditText et_qq;
    private TextView et_xingzuo;
    private TextView et_address;
    private TextView et_nation;
    private EditText et_job;
    private EditText et_salary;
    private TextView et_marry;
    private TextView et_birth;
    private EditText et_hobby;
    private int mId;
    private int mType;
    /**
     * Reused across submits; submit overwrites all eleven fields each time.
     */
    private ConsumerInfoVo.ConsumerBaseInfoVoBean mBean = new ConsumerInfoVo.ConsumerBaseInfoVoBean();
    private ClientEditBaseAppointer appointer = new ClientEditBaseAppointer(this);
    public static ClientEditBaseFragment newInstance() {
        return new ClientEditBaseFragment();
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
        return super.onCreateView(inflater, (ViewGroup) inflater.inflate(R.layout.fragment_client_edit_base,container,false), savedInstanceState);
    }

    @Override
    protected void initView(View parentView) {
        et_idCode = Views.find(parentView, R.id.et_idCode);
        et_wx = Views.find(parentView, R.id.et_wx);
        et_qq = Views.find(parentView, R.id.et_qq);
        // These picker-filled fields are TextViews, so they change only through the choose methods
        // or the city result.
        et_xingzuo = Views.find(parentView, R.id.et_xingzuo);
        et_address = Views.find(parentView, R.id.et_address);
        et_nation = Views.find(parentView, R.id.et_nation);
        et_job = Views.find(parentView, R.id.et_job);
        et_salary = Views.find(parentView, R.id.et_salary);
        et_marry = Views.find(parentView, R.id.et_marry);
        et_birth = Views.find(parentView, R.id.et_birth);
        et_hobby = Views.find(parentView, R.id.et_hobby);
        et_xingzuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseXingzuo();
            }
        });
        // Address cannot be typed; tapping starts the city list for a result with request code
        // 100, which onActivityResult matches.
        Views.find(parentView, R.id.et_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the fragment routes the result to this fragment's onActivityResult and
                // not to the activity's.
                AppPageDispatch.beginChinaCityListActivity(ClientEditBaseFragment.this,100,"");
            }
        });
        et_nation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseNation();
            }
        });
        et_marry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseMarry();
            }
        });
        et_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseBirth();
            }
        });
    }

    @Override
    public void loadData() {
        appointer.user_findConsumerInfo(mId);
    }

    public void respConsumerInfo(ConsumerInfoVo bean){
        if(bean == null){
            return;
        }
        // A null reply, or one without base info, leaves every field as it is.
        ConsumerInfoVo.ConsumerBaseInfoVoBean consumerBaseInfoVo = bean.consumerBaseInfoVo;
        if(consumerBaseInfoVo == null){
            return;
        }
        et_idCode.setText(consumerBaseInfoVo.idCode);
        et_wx.setText(consumerBaseInfoVo.wx);
        et_qq.setText(consumerBaseInfoVo.qq);
        et_xingzuo.setText(consumerBaseInfoVo.xingzuo);
        et_address.setText(consumerBaseInfoVo.address);
        et_nation.setText(consumerBaseInfoVo.nation);
        et_job.setText(consumerBaseInfoVo.job);
        et_salary.setText(consumerBaseInfoVo.salary);
        et_marry.setText(consumerBaseInfoVo.marry);
        et_birth.setText(consumerBaseInfoVo.birth);
        et_hobby.setText(consumerBaseInfoVo.hobby);
    }
    public void respEditInfo(){
        AppPageDispatch.beginClinetDetailActivity(getBaseActivity(),mId);
    }
    public void submit(){
        // Reads the current text of every view, picker-filled ones included, so whatever is shown
        // is what gets sent.
        mBean.idCode = et_idCode.getText().toString();
        mBean.wx = et_wx.getText().toString();
        mBean.qq = et_qq.getText().toString();
        mBean.xingzuo = et_xingzuo.getText().toString();
        mBean.address = et_address.getText().toString();
        mBean.nation = et_nation.getText().toString();
        mBean.job = et_job.getText().toString();
        mBean.salary = et_salary.getText().toString();
        mBean.marry = et_marry.getText().toString();
        mBean.birth = et_birth.getText().toString();
        mBean.hobby = et_hobby.getText().toString();
        // Sends the id and type read in onCreate with the bean just filled.
        appointer.user_editConsumerInfo(mId,mType,mBean);
    }

    public void chooseXingzuo(){
        // The options come from star_array; only the chosen text is kept, not its position, and
        // submit reads that text back from the view.
        String[] stringArray = getResources().getStringArray(R.array.star_array);
        new XPopup.Builder(getContext())
                .asCenterList("请选择", stringArray,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                et_xingzuo.setText(text);
                            }
                        })
                .show();
    }
    public void chooseNation(){
        // Same popup pattern, built from nation_array and writing into the nation field.
        String[] data = getResources().getStringArray(R.array.nation_array);
        new XPopup.Builder(getContext())
                .asCenterList("请选择", data,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                et_nation.setText(text);
                            }
                        })
                .show();
    }
    public void chooseMarry(){
        // Same popup pattern, built from marry_array and writing into the marriage field.
        String[] data = getResources().getStringArray(R.array.marry_array);
        new XPopup.Builder(getContext())
                .asCenterList("请选择", data,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                et_marry.setText(text);
                            }
                        })
                .show();
    }
    public void chooseBirth(){
        // Same popup pattern, built from birth_array and writing into the birth field.
        String[] data = getResources().getStringArray(R.array.birth_array);
        new XPopup.Builder(getContext())
                .asCenterList("请选择", data,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                et_birth.setText(text);
                            }
                        })
                .show();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 100 is handled; a cancelled pick leaves the address
        // unchanged.
        if(requestCode == 100 && resultCode == Activity.RESULT_OK){
            Bundle bundle = data.getExtras();
            // With no extras the address is left unchanged.
            if(bundle == null){
                return;
            }
            // The full key_name string becomes the address text as it is, for example "A,B,C" is
            // shown as "A,B,C".
            String result = bundle.getString("key_name");
            String[] items = result.split(",");//按","拆分
            String first = items[0];
            String second = items[1];
            String third = items[2];
            et_address.setText(result);
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_complete, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the complete item submits; the result of super is returned in every case.
        if (item.getItemId() == R.id.action_complete){
            submit();
        }
        return super.onOptionsItemSelected(item);
    }
}
