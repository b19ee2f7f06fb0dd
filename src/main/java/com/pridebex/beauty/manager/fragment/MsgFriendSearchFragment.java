/*
 * Shows a searchable list of NewFriendVo entries and opens a chat for the one tapped. The search
 * box stores the typed text in msearch and then calls showSwipeRefresh. The refresh and load-more
 * actions set up in initView send msearch, the page number and a page size of 30 to
 * MsgFriendSearchAppointer. Results come back through respListData, which replaces the rows for
 * page 1, appends later pages and decides whether another page may exist. mPage is the state
 * shared between a request and its response.
 */
package com.pridebex.beauty.manager.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.utils.LogUtil;
import com.telvivo.base.lib.utils.Views;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.pridebex.beauty.manager.AppPageDispatch;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.MsgFriendSearchAppointer;
import com.pridebex.beauty.manager.model.NewFriendVo;
import com.pridebex.beauty.manager.utils.ImageDisplayUtil;

import java.util.List;

public class MsgFriendSearchFragment extends BaseFragment {

    /**
     * Created when the field is initialized, with this fragment as its argument; every list
     * request in this class goes through it.
     */
    private MsgFriendSearchAppointer appointer = new MsgFriendSearchAppointer(this);
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;
    private int mPage;
    /**
     * Also the full-page threshold in respListData: a response of exactly this many items means
     * another page may follow.
     */
    private int mPageSize = 30;            //每次请求的数据
    private long mTime;
    private int infoType;
    /**
     * Last submitted search text. It is null until the first search, and it is sent unchanged with
     * every later refresh or load-more request, including ones the user starts by pulling.
     */
    private String msearch;

    public static MsgFriendSearchFragment newInstance() {
        return new MsgFriendSearchFragment();
    }

    /**
     * Labels the back button with the activity's toolbar title, hides the right bar button and
     * makes the search field a phone-number entry that starts a search from the keyboard.
     */
    protected void initTitleBar(View view) {
        TextView et_title = (TextView) Views.find(view, R.id.tv_backpress);
        et_title.setText(getBaseActivity().getToolbarTitle());
        et_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
        TextView tv_bar_right = (TextView) Views.find(view, R.id.tv_bar_right);
        tv_bar_right.setVisibility(View.INVISIBLE);

        EditText et_search = (EditText) Views.find(view, R.id.et_search);
        et_search.setHint("输入搜索");
        // Uses the phone keypad, matching the phone number that each result row shows as its
        // title.
        et_search.setInputType(InputType.TYPE_CLASS_PHONE);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.D("onEditorAction", actionId + "");
                // A keyboard's Enter comes here on key down and again on key up: only the down acts.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) return true;
                // 判断是否是发送、回车、搜索或未指定的动作
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        )
                {
                    //开始搜索
                    String searchText = et_search.getText().toString();
                    // The keyboard is hidden before the search starts so it does not cover the
                    // list while it refreshes.
                    hideSoftKeyboard();
                    beginSearch(searchText);
                    // Returning true marks the action as handled, so the editor does not also run
                    // its default behaviour for it.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Records the query before calling showSwipeRefresh, so any refresh action that follows sends
     * the new text rather than the previous one.
     */
    private void beginSearch(String searchText) {
        msearch = searchText;
        mRefreshRecyclerView.showSwipeRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without attaching (false) and passed to BaseFragment as the container argument;
        // the view returned is the one the base class gives back.
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_msg_friend_search, container, false);
        return super.onCreateView(inflater, viewGroup, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        initTitleBar(view);
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();

        // Child views of rows cannot take focus, so the list keeps focus itself. Turning off
        // clipToPadding lets rows draw inside the list's padding.
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);

        // Both actions store the page they were given before requesting it, because respListData
        // reads mPage to choose between replacing and appending.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.allConsumers(msearch,mPage,mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.allConsumers(msearch,mPage,mPageSize);
            }
        });
        // The adapter has to exist before it is set on the list and before its item decoration is
        // read.
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    /**
     * @explain 初始化Adapter
     */
    public void initAdapter() {
        // Rows are built from item_msg_friend_list. Every item is cast to NewFriendVo in both bind
        // and onItemClick, so the adapter may only hold that type.
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(getBaseActivity())
                        .inflate(R.layout.item_msg_friend_list, parent, false), new BaseViewHolder.Callbacks2() {
                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        NewFriendVo data = (NewFriendVo) item;
                        holder.setText(R.id.tv_title, data.phone);
                        holder.setText(R.id.tv_content, data.nickname);
                        // Search rows carry no date, so the shared row layout's date view is
                        // hidden.
                        holder.getView(R.id.tv_date).setVisibility(View.GONE);
                        ImageDisplayUtil.displayAvatarFormUrl(data.avatar, (ImageView) holder.getView(R.id.cimg_head));
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        NewFriendVo data = (NewFriendVo) getData(position);
                        // Opens the chat list for the tapped entry, keyed by its baseId.
                        AppPageDispatch.beginChatMsgListActivity(getBaseActivity(), data.baseId);
                    }
                });

                holder.setItemChildViewClickListener(R.id.tv_talk);
                return holder;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a bottom gap of view_margin_1dp under every row, which serves as the
                // divider between rows.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.view_margin_1dp));
            }

            @Override
            public int getItemViewType(int position) {
                // Returning the position gives each row its own view type, so getViewHolder
                // receives a different viewType for each row; it does not read that argument.
                return position;
            }
        };
    }

    @Override
    public void loadData() {
        // The first load only shows the refresh indicator; msearch is still null at this point
        // unless a search has already been submitted.
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Handles the appointer's result for the page held in mPage. endPage is called on every
     * response, including null, and a null list then leaves the current rows unchanged.
     */
    public void respListData(List<NewFriendVo> listItem) {
        mRefreshRecyclerView.endPage();
        if (listItem == null) {
            return;
        }
        if (mPage == 1) {
            mBaseAdapter.setData(listItem);
        } else {
            mBaseAdapter.addItems(listItem);
        }
        // With mPageSize 30, a response of 30 items calls showNextMore(mPage). A response of 12
        // items, or 0 from an empty page, calls showNoMore. If the last page holds exactly 30
        // items, one more short request is needed before showNoMore is reached.
        if (listItem.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }
    }

}
