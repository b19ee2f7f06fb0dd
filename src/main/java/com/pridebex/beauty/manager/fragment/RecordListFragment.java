/*
 * Lists voice records page by page, with search and deletion of several records at once. The
 * RefreshRecyclerView's refresh and load-more actions both store the page in mPage and ask the
 * appointer for that page with the current searchKey; respListData replaces the rows on page 1,
 * appends them otherwise, and decides whether more pages exist. Searching, first load and a
 * finished delete only set state and call showSwipeRefresh, so the refresh action makes the
 * request. isEdit is read by row binding and row clicks: it shows the check boxes and turns taps
 * into toggles of each record's isCheck, and beginDelete joins the checked ids into one string.
 */
package com.pridebex.beauty.manager.fragment;

import android.graphics.Rect;
import android.os.Bundle;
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
import com.telvivo.base.lib.utils.DateUtil;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.RecordListAppointer;
import com.pridebex.beauty.manager.model.RespVoiceRecordVo;
import com.pridebex.beauty.manager.model.UserVoiceRecordVo;
import com.luck.picture.lib.tools.DateUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.List;

/**
 * 录音列表
 */
public class RecordListFragment extends BaseFragment {
    private RecordListAppointer appointer = new RecordListAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private int infoType;
    /**
     * A response with any count other than 30 ends paging.
     */
    private int mPageSize = 30;
    /**
     * Page last requested; respListData checks it against 1 to replace or append.
     */
    private int mPage;
    private TextView tv_bar_right;
    private TextView tv_delete;
    private boolean isEdit;
    /**
     * Null until the first search; it is sent as it is with every page request.
     */
    private String searchKey;

    public static RecordListFragment newInstance() {
        return new RecordListFragment();
    }

    protected void initTitleBar(View inflate) {
        TextView tv_backpress = Views.find(inflate, R.id.tv_backpress);
        tv_backpress.setText("");
        tv_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
        EditText et_search = Views.find(inflate, R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", actionId + "");
                // A keyboard's Enter comes here on key down and again on key up: only the down acts.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) return true;
                // Send, search and unspecified actions all hide the keyboard and search with the
                // field's current text; any other action returns false, so default handling
                // applies.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:
                    case KeyEvent.KEYCODE_ENTER:
                    case EditorInfo.IME_ACTION_SEARCH:
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                        String searchText = et_search.getText().toString();
                        hideSoftKeyboard();
                        beginSearch(searchText);
                        return true;
                }
                return false;
            }
        });

        tv_bar_right = Views.find(inflate, R.id.tv_bar_right);
        tv_bar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickEdit();
            }
        });

        tv_delete = Views.find(inflate, R.id.tv_delete);
        tv_delete.setVisibility(View.GONE);
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion goes through a confirm dialog; beginDelete runs only when the user
                // confirms.
                new XPopup.Builder(getContext())
                        .asConfirm("温馨提示", "确认删除已选中的记录!",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                beginDelete();
                            }
                        })
                        .show();
            }
        });

    }

    private void beginSearch(String searchKey) {
        // Stored before the refresh, so the refresh action's request carries the new key.
        this.searchKey = searchKey;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_record_list, container, false);
        return super.onCreateView(inflater, (ViewGroup) inflate, savedInstanceState);
    }

    @Override
    protected void initView(View inflate) {
        initTitleBar(inflate);
        mRefreshRecyclerView = inflate.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // 15dp padding on every side; with clipToPadding off, rows scroll into the padding.
        int padding = getResources().getDimensionPixelSize(R.dimen.view_margin_15dp);
        mRecyclerView.setPadding(padding, padding, padding, padding);
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more send the same request and differ only in the page they get.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.appB_findUserVoiceRecordList(searchKey, mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.appB_findUserVoiceRecordList(searchKey, mPage, mPageSize);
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
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.item_record_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder baseViewHolder, Object data) {
                        UserVoiceRecordVo userVoiceRecordVo = (UserVoiceRecordVo) data;
                        // The check box is shown only in edit mode.
                        baseViewHolder.getView(R.id.tv_check).setVisibility(isEdit ? View.VISIBLE : View.GONE);
                        TextView view = (TextView) baseViewHolder.getView(R.id.tv_check);
                        if (isEdit) {
                            view.setSelected(userVoiceRecordVo.isCheck);
                        } else {
                            view.setSelected(false);
                            // Outside edit mode, binding also clears the check on the record
                            // itself.
                            userVoiceRecordVo.isCheck = false;
                        }
                        baseViewHolder.setText(R.id.tv_name, userVoiceRecordVo.customerName);
                        baseViewHolder.setText(R.id.tv_phone, userVoiceRecordVo.phone);
                        // createTime must be non-null; only values longer than 10 characters are
                        // cut to their first 10, and shorter ones leave tv_date as it was.
                        if (userVoiceRecordVo.createTime.length() > 10)
                            baseViewHolder.setText(R.id.tv_date, userVoiceRecordVo.createTime.substring(0, 10));
                        baseViewHolder.setText(R.id.tv_time, DateUtils.formatDurationTime(DateUtil.isLong(userVoiceRecordVo.duration)));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        UserVoiceRecordVo data = (UserVoiceRecordVo) getData(position);
                        // In edit mode the check toggles in place without a rebind; otherwise the
                        // detail screen opens with the record's voiceMessageId.
                        if (isEdit) {
                            data.isCheck = !data.isCheck;
                            ((TextView) holder.getView(R.id.tv_check)).setSelected(data.isCheck);
                        } else {
                            AppPageDispatch.beginRecordDetailActivity(getBaseActivity(), data.voiceMessageId);
                        }
                    }
                });
                // Taps on both the check box and the main area reach onItemClick.
                baseViewHolder.setItemChildViewClickListener(R.id.tv_check, R.id.ll_main);
                return baseViewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_15dp));
            }
        };
    }

    @Override
    public void loadData() {
        // First load goes through the refresh action rather than calling the appointer directly.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(RespVoiceRecordVo listDatas) {
        // Runs before the null check, so the paging state ends even when no data came back.
        mRefreshRecyclerView.endPage();
        if (listDatas == null) return;
        if (mPage == 1) {
            mBaseAdapter.setData(listDatas.list);
        } else {
            mBaseAdapter.addItems(listDatas.list);
        }
        // For example, 30 items call showNextMore(mPage), while 12 items call showNoMore.
        // listDatas.list must be non-null.
        if (listDatas.list.size() != mPageSize) mRefreshRecyclerView.showNoMore();
        else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    public void beginDelete() {
        List data = mBaseAdapter.getData();
        if (data == null) return;
        // With records 3 and 7 checked the buffer builds "3,7,", and the trailing comma is cut to
        // give "3,7". With nothing checked, no request is sent.
        StringBuffer mids = new StringBuffer();
        for (Object datum : data) {
            UserVoiceRecordVo voiceRecordVo = (UserVoiceRecordVo) datum;
            if (voiceRecordVo.isCheck) {
                mids.append(voiceRecordVo.voiceMessageId + ",");
            }
        }
        if (mids.length() == 0) return;
        mids.deleteCharAt(mids.length() - 1);
        String id = mids.toString();
        appointer.addB_deleteUserVoiceRecord(id);
    }

    /**
     * Toggles between edit and normal mode. The full rebind shows or hides the check boxes; leaving
     * clears every row's check.
     */
    public void clickEdit() {
        if (isEdit) {
            isEdit = false;
            tv_bar_right.setText("编辑");
            tv_delete.setVisibility(View.GONE);
            // Rows off screen are not rebound, so their checks are cleared here.
            for (int i = 0; i < mBaseAdapter.getItemCount(); i++) ((UserVoiceRecordVo) mBaseAdapter.getData(i)).isCheck = false;
        } else {
            isEdit = true;
            tv_bar_right.setText("取消");
            tv_delete.setVisibility(View.VISIBLE);
        }
        mBaseAdapter.notifyDataSetChanged();
    }


    public void respDelete() {
        // clickEdit toggles, so from edit mode this returns to normal mode and clears every check
        // before the list reloads from page one.
        clickEdit();
        mRefreshRecyclerView.showSwipeRefresh();
    }
}
