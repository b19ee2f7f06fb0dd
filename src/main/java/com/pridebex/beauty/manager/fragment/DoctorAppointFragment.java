/*
 * Searches doctor appointments and returns the one the user taps to the calling activity. The
 * title bar's search field stores its text in msearch and shows the swipe refresh. The refresh and
 * load-more actions each record the page and ask the appointer for it, passing the current search
 * text and a page size of 30. respListData replaces or appends adapter data for each page and sets
 * the paging footer. Tapping a row sends that item back as the activity result and finishes.
 */
package com.pridebex.beauty.manager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.DoctorAppointAppointer;
import com.pridebex.beauty.manager.model.DoctorAppointVo;

import java.util.List;

public class DoctorAppointFragment extends BaseFragment {

    private DoctorAppointAppointer appointer = new DoctorAppointAppointer(this);

    private int mPage;
    /**
     * This is the page size for each request, and respListData compares reply sizes with it to
     * decide whether another page may exist.
     */
    private int mPageSize = 30;

    private RefreshRecyclerView mRefreshRecyclerView;

    private RecyclerView mRecyclerView;

    private BaseAdapter mBaseAdapter;

    private long mTime;
    /**
     * Starts as null, so the first load from loadData requests the list with no search text.
     */
    private String msearch;
    private int infoType;

    public static DoctorAppointFragment newInstance() {
        return new DoctorAppointFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    protected void initTitleBar(View rootView) {
        TextView backPressView = Views.find(rootView, R.id.tv_backpress);
        // The back control's text is cleared; both it and the right-hand cancel text only trigger
        // the activity's back handling.
        backPressView.setText("");
        backPressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
        TextView tv_bar_right = Views.find(rootView, R.id.tv_bar_right);
        tv_bar_right.setVisibility(View.VISIBLE);
        tv_bar_right.setText("取消");
        tv_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
        EditText et_search = Views.find(rootView, R.id.et_search);
        et_search.setHint("输入搜索");
        // The phone input type brings up a phone keypad for the search field.
        et_search.setInputType(InputType.TYPE_CLASS_PHONE);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", actionId + "");
                // A keyboard's Enter comes here on key down and again on key up: only the down acts.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) return true;
                // Send, search and the plain action codes all start a search, and any other action
                // returns false so the system handles it.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL) {
                    String searchText = et_search.getText().toString();
                    // The keyboard is hidden before the search starts the list refresh.
                    hideSoftKeyboard();
                    beginSearch(searchText);
                    return true;
                }
                return false;
            }
        });
    }

    private void beginSearch(String searchText) {
        // Both paging actions read msearch when they run, so the query is stored before the
        // refresh is shown.
        msearch = searchText;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_doctor_appoint_search, container, false);
        View view = super.onCreateView(inflater, (ViewGroup) inflate, savedInstanceState);
        return view;
    }


    @Override
    protected void initView(View rootView) {
        initTitleBar(rootView);
        mRefreshRecyclerView = rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        int dp15 = getResources().getDimensionPixelSize(R.dimen.view_margin_15dp);
        mRecyclerView.setPadding(dp15,dp15,dp15,dp15);
        // Blocking descendant focus stops the row children from taking focus.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // With clipping to padding turned off, rows scroll through the 15 dp padding instead of
        // being cut off at its edge.
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {

            @Override
            public void onAction(int page) {
                // mPage is set before the request so that respListData can tell whether a reply
                // belongs to the first page.
                mPage = page;
                appointer.app_doctorAppoinmentList(msearch, mPage, mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {


            @Override
            public void onAction(final int page) {
                mPage = page;
                appointer.app_doctorAppoinmentList(msearch, mPage, mPageSize);
            }
        });
        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));

    }


    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {


            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_jiuzhen_jiedai, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, final Object bean) {
                        DoctorAppointVo doctorAppointVo = (DoctorAppointVo) bean;
                        // Each row shows the nickname with the appointment date in parentheses,
                        // and the name with the department in parentheses.
                        holder.setText(R.id.tv_info, doctorAppointVo.nickname + "(" + doctorAppointVo.appointmentDate + ")");
                        holder.setText(R.id.tv_name, doctorAppointVo.name + "(" + doctorAppointVo.departName + ")");
                    }
                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        DoctorAppointVo item = (DoctorAppointVo) getData(position);
                        // A tap on a row returns that row's item to the caller at once.
                        respResult(item);
                    }

                });

                baseViewHolder.setItemChildViewClickListener(R.id.tv_talk);

                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {



                // Every row gets a 15 dp gap below it and no gap on its other sides.
                outRect.set(0, 0, 0,getResources().getDimensionPixelSize(R.dimen.view_margin_15dp));

            }

            @Override
            public int getItemViewType(int position) {
                // Each position reports its own view type, so a holder is never reused for a
                // different position.
                return position;
            }

        };

    }



    @Override
    public void loadData() {
        // The first load goes through the swipe refresh, just as a search does.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    
    public void respListData(List<DoctorAppointVo> list) {
        // endPage runs before the null check, so it is called for every reply, including a null
        // one.
        mRefreshRecyclerView.endPage();
        if (list == null) {
            return;
        }

        // Page 1 replaces the adapter data, and later pages are appended to it.
        if (mPage == 1) {
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }

        // A short page ends paging. On page 2, 30 items make the footer offer page 3, while 12
        // items show no more. A final page of exactly 30 still offers one more load.
        if (list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

    }


    public void respResult(DoctorAppointVo doctorAppointVo) {
        Intent intent = new Intent();
        // putExtra with this object compiles only if DoctorAppointVo is Serializable or
        // Parcelable. The result carries the item under "KEY_BEAN" with RESULT_OK before the
        // activity finishes.
        intent.putExtra("KEY_BEAN",doctorAppointVo);
        getActivity().setResult(Activity.RESULT_OK,intent);
        getActivity().finish();
    }



}
