/*
 * Shows a paged list of reminders, each of which can be marked finished after a confirmation
 * dialog. The widget's refresh and load-more actions record the page they receive and ask the
 * appointer for that page with size 30. respListData replaces the list for page 1 and appends for
 * later pages, then tells the widget whether more may follow. Tapping an unfinished row opens a
 * dialog whose confirm sends the row's position and item to the appointer, and respRemind marks
 * that row finished and redraws it.
 */
package com.pridebex.beauty.manager.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivo.base.lib.base.BaseAdapter;
import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.base.BaseViewHolder;
import com.telvivo.base.lib.widget.RefreshRecyclerView;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.AgendaAppointer;
import com.pridebex.beauty.manager.model.RemindVo;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.List;

public class AgendaFragment extends BaseFragment {
    private AgendaAppointer appointer = new AgendaAppointer(this);
    private BaseAdapter mBaseAdapter;
    private RecyclerView mRecyclerView;
    private RefreshRecyclerView mRefreshRecyclerView;
    /**
     * Page most recently requested; respListData reads it to tell a first page from a later one.
     */
    private int mPage;
    private int mPageSize = 30;

    public static AgendaFragment newInstance() {
        AgendaFragment fragment = new AgendaFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.libbase_fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, (ViewGroup) view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        mRecyclerView.setClipToPadding(false);
        // Refresh and load-more do the same thing; the widget supplies the page number.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.remindList(mPage,mPageSize);
            }
        });
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.remindList(mPage,mPageSize);
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        // The layout manager is set after the adapter, so the list lays out as a vertical list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
    }

    public void initAdapter() {
        mBaseAdapter = new BaseAdapter<Object>(getBaseActivity()) {

            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = new BaseViewHolder(LayoutInflater.from(getBaseActivity()).inflate(R.layout.item_agenda_list, parent, false), new BaseViewHolder.Callbacks2() {

                    @Override
                    public void bind(BaseViewHolder holder, Object item) {
                        // Items are cast to RemindVo, so the adapter may only hold RemindVo
                        // objects.
                        RemindVo remindVo = (RemindVo) item;
                        holder.setText(R.id.tv_client, remindVo.content);
                        TextView textView = ((TextView) holder.getView(R.id.tv_flag));
                        // The selected state of tv_flag marks a finished item (isFinish 1); every
                        // other value leaves it unselected.
                        textView.setSelected(remindVo.isFinish == 1);
                    }

                    @Override
                    public void onItemClick(BaseViewHolder holder, View view, int position) {
                        RemindVo data = (RemindVo) getData(position);
                        // Only items with isFinish 0 open the dialog; finished items, or any other
                        // value, ignore the tap.
                        if (data.isFinish == 0) {
                            editRemindDialog(position, data);
                        }

                    }

                });
                // Registers ll_all as a clickable child of the row.
                baseViewHolder.setItemChildViewClickListener(R.id.ll_all);
                return baseViewHolder;
            }

            @Override
            protected void getItemOffsets(final Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int colum = getResources().getDimensionPixelSize(R.dimen.view_margin_1dp);
                outRect.set(0, 0, 0, colum);
            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so holders are never shared between
                // positions.
                return position;
            }
        };
    }

    /**
     * Position and item are both passed through to the appointer so that the confirmed change can
     * later be applied to the same row.
     */
    public void editRemindDialog(int position, RemindVo bean) {
        new XPopup.Builder(getContext())
                .asConfirm("温馨提示", "确认该事项已完成!",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                appointer.editRemind(position, bean);
                            }
                        }
                     ).show();
    }


    /**
     * Hands the RemindVo back to the host activity under KEY_BEAN with RESULT_OK and closes that
     * activity.
     */
    public void respResult(RemindVo o) {
        Intent intent = new Intent();
        intent.putExtra("KEY_BEAN", o);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void loadData() {
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void respListData(List<RemindVo> o) {
        // The loading state ends before the null check, so a failed load still stops the spinner.
        mRefreshRecyclerView.endPage();
        if (o == null) {
            return;
        }
        if (mPage == 1) {
            mBaseAdapter.setData(o);
        } else {
            mBaseAdapter.addItems(o);
        }
        // A page holding fewer (or more) items than 30 ends paging; exactly 30 lets the widget
        // offer page mPage + 1.
        if (o.size() != mPageSize) {
            mRefreshRecyclerView.showNoMore();
        } else {
            mRefreshRecyclerView.showNextMore(mPage);
        }

    }

    /**
     * Sets isFinish on the given object and redraws only the row at position, so position must
     * still index that same item in the adapter.
     */
    public void respRemind(int position, RemindVo remindVo) {
        remindVo.isFinish = 1;
        mBaseAdapter.notifyItemChanged(position);
    }

}
