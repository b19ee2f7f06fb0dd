/*
 * Shows a paged list of birthday reminders for the id from its arguments. Both the refresh action
 * and the load-more action store the requested page in mPage and call birthdayRemind(mId, page,
 * 30). respListData reads mPage to decide between replacing the rows (page 1) and appending them
 * (later pages). It then shows either a no-more footer or a next-page footer, depending on whether
 * a full page came back. loadData only calls showSwipeRefresh on the list widget.
 */
package com.pridebex.beauty.manager.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.BirthdayListAppointer;
import com.pridebex.beauty.manager.model.BirthdayRemindVo;

import java.util.List;

public class BirthdayListFragment extends BaseFragment {

    private BirthdayListAppointer appointer = new BirthdayListAppointer(this);
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * Page of the latest request. respListData reads it when the response arrives, so it has to
     * still match the page that response belongs to.
     */
    private int mPage;
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Used both as the request size and as the test for whether another page may exist.
     */
    private int mPageSize = 30;
    private long mTime;
    private int mId;

    public static BirthdayListFragment newInstance(int id) {
        BirthdayListFragment fragment = new BirthdayListFragment();
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getInt("id", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {

        mRefreshRecyclerView = rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        // Blocks the list's descendants from taking focus.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Turning off clipping lets rows draw into the list's padding while they scroll.
        mRecyclerView.setClipToPadding(false);
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.birthdayRemind(mId, mPage, mPageSize);
            }
        });

        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.birthdayRemind(mId, mPage, mPageSize);
            }
        });

        // Must run before setAdapter and addItemDecoration, because both read mBaseAdapter.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {
            @Override
            public int getItemViewType(int position) {
                // Returning the position makes every row a distinct view type, so view holders are
                // not reused between positions.
                return position;
            }

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_birthday_list, parent, false);

                BaseViewHolder baseViewHolder = new BaseViewHolder(view, new BaseViewHolder.Callbacks2() {
                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        BirthdayRemindVo remindVo = (BirthdayRemindVo) getData(position);
                    }

                    @Override
                    public void bind(BaseViewHolder holder, Object obj) {
                        BirthdayRemindVo vo = (BirthdayRemindVo) obj;
                        // The client name comes from cunstomerName and the time text straight from
                        // birthdate, with no formatting.
                        holder.setText(R.id.tv_client, vo.cunstomerName);
                        holder.setText(R.id.tv_time, vo.birthdate);
                    }
                });
                baseViewHolder.setItemChildViewClickListener(R.id.tv_content);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap below every row and no other offset.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
            }
        };
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(List<BirthdayRemindVo> list) {
        // Called before the null check, so the paging state ends even when no list arrives; a null
        // list then leaves the rows unchanged.
        mRefreshRecyclerView.endPage();
        if (list == null) return;
        // Page 1 replaces all rows, so a refresh drops earlier pages; any other page appends to
        // them.
        if (mPage == 1) {
            mBaseAdapter.setData(list);
        } else {
            mBaseAdapter.addItems(list);
        }
        // With 30 per page, 30 results call showNextMore(mPage), while 12 results call showNoMore.
        // A final page of exactly 30 still offers more, and the next request's shorter result then
        // ends it.
        if (list.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

}
