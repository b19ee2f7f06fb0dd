/*
 * Shows a paged friend list with pull-to-refresh and load-more, plus two routes to a friend search
 * page: the title-bar add button and the options-menu item. Both the refresh and load-more actions
 * store the page number given by RefreshRecyclerView and ask the appointer for that page with 30
 * rows. respListData then replaces the adapter data for page 1 or appends otherwise, and it
 * decides whether another page exists by comparing the row count with the page size. mPage is
 * shared between request and response, so each response is handled according to the most recently
 * requested page. A row click opens a chat by the row's id.
 */
package com.pridebex.beauty.manager.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.MsgFriendListAppointer;
import com.pridebex.beauty.manager.model.UserMessageVo;
import com.pridebex.beauty.manager.utils.ImageDisplayUtil;

import java.util.List;

/** 好友 列表
 */
public class MsgFriendListFragment extends BaseFragment {
    /**
     * Built when the fragment is constructed and bound to this fragment.
     */
    private MsgFriendListAppointer appointer = new MsgFriendListAppointer(this);

    public static MsgFriendListFragment newInstance() {
        MsgFriendListFragment fragment = new MsgFriendListFragment();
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

        // Opens the same search page as the menu's action_complete item.
        Views.find(view, R.id.tv_bar_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPageDispatch.beginMsgFriendSearchActivity(getBaseActivity());
            }
        });
    }


    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * The last requested page; respListData uses it to choose between replacing and appending.
     */
    private int mPage;
    /**
     * Both the request size and the test for whether a full page came back.
     */
    private int mPageSize = 30;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fragment_msg_friend_list, container, false);
        return super.onCreateView(inflater, v, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = view.findViewById(R.id.rrv_refresh_recycleview);
        // Every list setup below goes to the inner RecyclerView of the refresh widget.
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                // The page number comes from the widget; respListData treats 1 as the first page.
                mPage = page;
                appointer.messagesList(mPage, mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.messagesList(mPage, mPageSize);
            }
        });

        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        RecyclerView.ItemDecoration itemDecoration = mBaseAdapter.getItemDecoration();
        mRecyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getBaseActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter(getBaseActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder viewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.item_msg_friend_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        UserMessageVo usermessagevo = (UserMessageVo) item;
                        holder.setText(R.id.tv_date, usermessagevo.time);
                        // The title slot shows the phone number and the content slot shows the
                        // name.
                        holder.setText(R.id.tv_title, usermessagevo.phone);
                        holder.setText(R.id.tv_content, usermessagevo.name);
                        View tvtalk = holder.getView(R.id.tv_talk);
                        // Hidden on every bind, so the talk button never shows even though its
                        // clicks are registered.
                        tvtalk.setVisibility(View.GONE);
                        ImageDisplayUtil.displayAvatarFormUrl(usermessagevo.avatar, (ImageView) holder.getView(R.id.cimg_head));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View v, int position) {
                        UserMessageVo data = (UserMessageVo) getData(position);
                        // The chat page is opened with the friend's id.
                        AppPageDispatch.beginChatMsgListActivity(getBaseActivity(), data.id);
                    }
                });
                viewHolder.setItemChildViewClickListener(R.id.tv_talk,R.id.cimg_head);
                return viewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                // Every position is its own view type, so holders are not reused across rows.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int px1 = getResources().getDimensionPixelSize(R.dimen.view_margin_1dp);
                outRect.set(0, 0, 0,px1);
            }
        };

    }

    @Override
    public void loadData() {
        // loadData sends no request itself; requests are sent only from the refresh and load-more
        // actions set in initView.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(List<UserMessageVo> muList) {
        // The paging state is ended before the null check, so it is cleared even when no list
        // arrives.
        mRefreshRecyclerView.endPage();
        // A null list leaves both the data and the more-pages state unchanged.
        if (muList == null) {
            return;
        }

        if (mPage == 1) {
            mBaseAdapter.setData(muList);
        } else {
            mBaseAdapter.addItems(muList);
        }

        // With 30 rows, showNextMore(mPage) lets load-more ask for the next page; with 12 rows, or
        // 0 rows on page 1, showNoMore stops paging. A final page of exactly 30 rows needs one
        // more request, which returns fewer rows.
        if (muList.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_add, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only action_complete is handled here, and the base result is returned either way.
        if (item.getItemId() == R.id.action_complete) {
            AppPageDispatch.beginMsgFriendSearchActivity(getBaseActivity());
        }
        return super.onOptionsItemSelected(item);
    }
}
