/*
 * Lists users grouped under letter headers in an expandable list, filters them by a search box and
 * hands the chosen users back to the calling activity as a result. onCreate seeds mAtUserMap,
 * keyed by user id, from the "KEY_BEAN" extra, and the check-box listener adds or removes entries
 * there. submit() returns every entry in that map, while tapping a row returns only that row's
 * user. loadData and the search action both go through the appointer, and respListData rebuilds
 * the adapter from each list it receives. The letter side bar jumps to the matching group and
 * shows the touched letter in a popup until the finger lifts.
 */
package com.pridebex.beauty.manager.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.ScreenUtils;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.OldConsumerListAppointer;
import com.pridebex.beauty.manager.model.AtUserBean;
import com.pridebex.beauty.manager.model.AtUserVO;
import com.pridebex.beauty.manager.widget.exlistview.AssortPinyinAtUserList;
import com.pridebex.beauty.manager.widget.exlistview.CommontAssortView;
import com.pridebex.beauty.manager.widget.exlistview.LanguageComparator_CN;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OldConsumerListFragment extends BaseFragment  {

    private OldConsumerListAppointer appointer=new OldConsumerListAppointer(this);
    private ExpandableListView eListView;
    private CommontAssortView assortView;
    private AssortExListPinyinAdapter adapter=null;
    /**
     * Kept as one instance: each response clears and refills it, so the adapter is always built
     * from this list.
     */
    private List<AtUserVO> datas=new ArrayList<>();;
    private String invite_number="0";
    private PopupWindow popupWindow;//点击弹出
    private EditText set_titlebar_name;
    /**
     * Keyed by user id, so checking the same user twice keeps one entry. A HashMap keeps no
     * insertion order, so setResultData returns users in hash order rather than in the order they
     * were picked.
     */
    private Map<Integer,AtUserVO> mAtUserMap=new HashMap<>();
    private int mid;
    private AtUserBean mAtUserBean;

    public static OldConsumerListFragment newInstance(){
        OldConsumerListFragment fragment=new OldConsumerListFragment();
        return  fragment;
    }

    public void submit() {
        setResultData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the intent has no "key_id" extra.
        mid=getBaseActivity().getIntent().getIntExtra("key_id", 0);
        mAtUserBean= (AtUserBean) getActivity().getIntent().getSerializableExtra("KEY_BEAN");
        // A missing bean or a bean with a null list leaves the selection empty.
        if(mAtUserBean!=null && mAtUserBean.atList!=null){
            for(AtUserVO atUserVO:mAtUserBean.atList){
                mAtUserMap.put(atUserVO.id,atUserVO);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.fragment_old_consumer_list,container,false);
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        eListView = Views.find(view, R.id.winners_listview);
        assortView = Views.find(view, R.id.assort);
        eListView.setGroupIndicator(null);
        eListView.setChildIndicator(null);
        eListView.setDivider(null);
        initListener();

        set_titlebar_name= Views.find(view, R.id.set_titlebar_name);
        set_titlebar_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction",actionId+"");
                // A keyboard's Enter comes here on key down and again on key up: only the down acts.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) return true;
                // A hardware Enter key usually reports IME_ACTION_UNSPECIFIED, so accepting that
                // value lets the physical key start a search as well as the keyboard's send or
                // search button.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_SEARCH  || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    //点击搜索要做的操作
                    String str= set_titlebar_name.getText().toString();
                    showProgress();
                    hideSoftKeyboard();
                    // Sends the raw text, so an empty box sends "" rather than the null that
                    // loadData sends.
                    appointer.oldConsumerList(str);
                    return true;
                }
                // Returning false leaves any other editor action to the default handling.
                return false;
            }
        });

    }

    @Override
    public void loadData(){
        // The first load passes null instead of a search string.
        appointer.oldConsumerList(null);
    }

    /**
     * Ignores the checked selection in mAtUserMap and returns a one-item list under the same
     * "KEY_BEAN" key that onCreate reads, then closes the activity.
     */
    public void setResultSingleData(AtUserVO atUserVO){
        AtUserBean atUserBean=new AtUserBean();

        atUserBean.atList=new ArrayList<>();
        atUserBean.atList.add(atUserVO);
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", atUserBean);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Copies every value in mAtUserMap into a new list. An empty selection still finishes with
     * RESULT_OK and an empty list.
     */
    public void setResultData(){
        AtUserBean atUserBean=new AtUserBean();
        atUserBean.atList=new ArrayList<>();

        for (Integer key: mAtUserMap.keySet()){
            atUserBean.atList.add(mAtUserMap.get(key));
        }
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", atUserBean);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();

    }

    private void initListener(){
        // The popup view is inflated once in the listener's initializer and reused for every
        // touch.
        assortView.setOnTouchAssortListener(new CommontAssortView.OnTouchAssortListener() {
            TextView text;
            View layoutView;
            {
                layoutView = LayoutInflater.from(getContext()).inflate(R.layout.assort_alert_dialog_menu_layout, null);
                text = (TextView) layoutView.findViewById(R.id.content);
            }

            @Override
            public void onTouchAssortListener(String str) {
                // indexOfKey gives -1 when no adapter exists yet or the touched letter has no
                // group; in that case the list does not scroll and only the popup updates.
                int position=-1;
                if(adapter!=null){
                    position = adapter.getAssort().getHashList().indexOfKey(str);
                }
                if (position != -1) {
                    eListView.setSelectedGroup(position);
                }
                // The popup is created on the first touch of a gesture, and later moves only
                // change its text. onTouchAssortUP dismisses it and resets the field to null, so
                // the next gesture creates a new one.
                if (popupWindow != null) { // 如果不为空说明已经存在
                    text.setText(str);
                } else {
                    // Sized at one sixth of each screen side, so a 1080x1920 screen gives a
                    // 180x320 popup. The false argument means it does not take focus.
                    popupWindow = new PopupWindow(layoutView, ScreenUtils.getScreenW(getActivity())/6,ScreenUtils.getScreenH(getActivity())/6, false);
                    popupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                text.setText(str);
            }

            @Override
            public void onTouchAssortUP() {
                if (popupWindow != null)
                    popupWindow.dismiss();
                popupWindow = null;
            }
        });
    }

    /**
     * A null or empty list still installs an adapter with no groups, which clears any rows left
     * from an earlier search.
     */
    private void showList(List<AtUserVO> datas){
        if (datas == null || datas.size()==0) {
            adapter = new AssortExListPinyinAdapter(getContext(), null);
            eListView.setAdapter(adapter);
        }else {
            adapter = new AssortExListPinyinAdapter(getContext(), datas);
            eListView.setAdapter(adapter);
            // Every group is expanded, so with three letters groups 0, 1 and 2 all open and every
            // user is shown at once.
            int groupCount = adapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                eListView.expandGroup(i);
            }
        }

    }

    private void initHeaderView(){
        final int winCount=eListView.getHeaderViewsCount();
        if(winCount>0){

        }
    }

    /**
     * A null response shows the empty state and does not touch the current list. An empty list
     * goes through showList and clears it.
     */
    public void respListData(List<AtUserVO> atUserList){
        if(atUserList==null){
            visibleNoData();
        }else{
            datas.clear();
            datas.addAll(atUserList);
            showList(datas);
        }
    }

    private View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the AtUserVO that getChildView stored on the row container.
            AtUserVO tag=(AtUserVO)v.getTag();
            setResultSingleData(tag);
        }
    };


    /**
     * Adds the user on check and removes the entry for that id on uncheck, so the map always
     * matches the current check states.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener =new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AtUserVO atUserVO=(AtUserVO)buttonView.getTag();
            if(isChecked){
                mAtUserMap.put(atUserVO.id,atUserVO);
            }else{
                mAtUserMap.remove(atUserVO.id);
            }
        }
    };

    /**
     * Groups come from the hash list of the AssortPinyinAtUserList instance: group and child
     * positions are indexes into its key list and into each key's value list. The fragment reads
     * getAssort() so the side bar can find a group's position from its letter.
     */
    public class AssortExListPinyinAdapter extends BaseExpandableListAdapter{

        private LayoutInflater inflater;
        private Context context;
        private List<AtUserVO> strList;
        private AssortPinyinAtUserList assort =new AssortPinyinAtUserList();
        private LanguageComparator_CN cnSort=new LanguageComparator_CN();;
        public AssortExListPinyinAdapter(Context context, List<AtUserVO> strList) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.strList=strList;
            if(strList==null){
                strList=new ArrayList<>();
            }else{
                sort();
            }
        }

        /**
         * Adds each user to the hash list, then sorts only the group keys with
         * LanguageComparator_CN. The order of users inside a group is left as it was added.
         */
        private void sort(){
            for(AtUserVO str : strList) {
                assort.getHashList().add(str);
            }
            assort.getHashList().sortKeyComparator(cnSort);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are plain positions, so the same id repeats in every group.
            return childPosition;
        }
        @Override
        public AtUserVO getChild(int groupPosition, int childPosition) {
            return assort.getHashList().getValueIndex(groupPosition, childPosition);
        }
        @Override
        public int getChildrenCount(int groupPosition) {
            return assort.getHashList().getValueListIndex(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return assort.getHashList().getValueListIndex(groupPosition);
        }
        @Override
        public int getGroupCount() {
            return assort.getHashList().size();
        }
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // Reuses the recycled view and inflates only when none is given. Making the header
            // clickable means the header view handles the tap itself, so the list's own group
            // click does not collapse the group.
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.assort_item_list_group, null);
                convertView.setClickable(true);
            }
            TextView tvTitle = (TextView) convertView.findViewById(R.id.name);
            // The header text comes from getFirstChar applied to the group's first user name.
            // Adding "" turns that result into a String.
            tvTitle.setText(assort.getFirstChar(assort.getHashList().getValueIndex(groupPosition, 0).name) + "");
            return convertView;
        }
        @Override
        public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.item_head_ait_user_list, null);
            }
            // Each view is bound again on every call, because a recycled view still shows the
            // previous user's data.
            AtUserVO atUserVO=assort.getHashList().getValueIndex(groupPosition, childPosition);
            TextView name = (TextView) convertView.findViewById(R.id.tv_name);
            name.setText(atUserVO.name);

            ImageView head= Views.find(convertView,R.id.cimg_head);

            TextView tv_level = (TextView) convertView.findViewById(R.id.tv_level);
            tv_level.setText(atUserVO.arg0);

            TextView tv_name_area = (TextView) convertView.findViewById(R.id.tv_name_area);
            // Joined with three spaces; string concatenation prints "null" for a missing field.
            tv_name_area.setText(atUserVO.arg1+"   "+atUserVO.arg2);


            // Storing the user on the container lets the one shared onClickListener tell which row
            // was tapped. Rebinding a recycled row replaces the tag.
            View container=Views.find(convertView,R.id.ll_all);
            container.setTag(atUserVO);
            container.setOnClickListener(onClickListener);

            name.setText(assort.getHashList().getValueIndex(groupPosition, childPosition).name);
            return convertView;
        }
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
        public AssortPinyinAtUserList getAssort() {
            return assort;
        }
    }



}
