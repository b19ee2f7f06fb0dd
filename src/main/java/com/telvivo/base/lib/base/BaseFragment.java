/*
 * Fragment base that stays registered on the default EventBus from onCreate to onDestroy, runs
 * initView and then loadData whenever its view is created, and handles LOGIN events through an
 * overridable hook. Toast, progress and keyboard helpers forward to the host BaseActivity when one
 * is attached. The loading and no-data messages are TextViews made on first use and added to the
 * content root. They are switched between VISIBLE and GONE, so after any call at most one of them
 * shows.
 */
package com.telvivo.base.lib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telvivo.base.lib.eventbus.EventBusSend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 基类：子类自己 inflate 布局，交给 onCreateView 的第二个参数；
 * 加载中 / 暂无数据 的状态视图加在这个根布局里。
 */
public abstract class BaseFragment extends Fragment {

    private ViewGroup mRootView;
    private TextView mLoadingView;
    private TextView mNoDataView;

    protected abstract void initView(View rootView);

    public abstract void loadData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check avoids EventBus's exception on double registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because registration lasts until onDestroy, events also arrive while the fragment has no
        // view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * view 是子类 inflate 好的内容根布局，返回它作为本 Fragment 的视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup view, Bundle savedInstanceState) {
        // The cast to View selects the overload below instead of recursing into this method.
        return onCreateView(inflater, (View) view, savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, View view, Bundle savedInstanceState) {
        // A root that is not a ViewGroup gets no state views, since addStateView needs a parent to
        // add to.
        mRootView = view instanceof ViewGroup ? (ViewGroup) view : null;
        // Old state views belong to the previous root, so they are dropped here and created again
        // on demand.
        mLoadingView = null;
        mNoDataView = null;
        // initView runs before loadData so views are bound before any data arrives.
        initView(view);
        loadData();
        return view;
    }

    public BaseActivity getBaseActivity() {
        // Null when detached; a host that is not a BaseActivity throws ClassCastException.
        return (BaseActivity) getActivity();
    }

    /**
     * 登录成功事件
     */
    protected void onLogin() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountEvent(EventBusSend.EventAccount event) {
        // Only LOGIN is handled here; LOGOUT is left to BaseActivity.
        if (EventBusSend.EventAccount.LOGIN.equals(event.getType())) onLogin();
    }

    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showToast(String text, int duration) {
        Context context = getContext();
        if (context == null || text == null) return;
        Toast.makeText(context, text, duration).show();
    }

    public void showToastCustomWrong(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public void showProgress() {
        // A detached fragment does nothing here.
        if (getBaseActivity() != null) getBaseActivity().showProgress();
    }

    public void dismissProgress() {
        if (getBaseActivity() != null) getBaseActivity().dismissProgerss();
    }

    protected void hideSoftKeyboard() {
        if (getBaseActivity() != null) getBaseActivity().hideSoftKeybord();
    }

    public void visibleLoading() {
        setVisible(mNoDataView, false);
        // Made once per root and reused on later calls.
        if (mLoadingView == null) mLoadingView = addStateView("加载中...");
        setVisible(mLoadingView, true);
    }

    public void inVisibleLoading() {
        setVisible(mLoadingView, false);
    }

    public void visibleNoData() {
        setVisible(mLoadingView, false);
        if (mNoDataView == null) mNoDataView = addStateView("暂无数据");
        setVisible(mNoDataView, true);
    }

    public void inVisibleAll() {
        setVisible(mLoadingView, false);
        setVisible(mNoDataView, false);
    }

    private void setVisible(View v, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden message takes no layout space.
        if (v != null) v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * LinearLayout 根布局放在最上方，其他根布局铺满并居中显示在内容之上
     */
    private TextView addStateView(String text) {
        if (mRootView == null) return null;
        TextView tv = new TextView(mRootView.getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // 16 dp in pixels, e.g. 32 px at density 2.0.
        int pad = (int) (16 * tv.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        // In a LinearLayout the message goes in at index 0 at full width and pushes the content
        // down; other roots get it at full size, added after the existing children.
        if (mRootView instanceof LinearLayout) {
            mRootView.addView(tv, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            mRootView.addView(tv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return tv;
    }
}
