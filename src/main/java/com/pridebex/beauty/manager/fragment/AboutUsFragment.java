/*
 * Shows the about text: loadData asks AboutUsAppointer, which was given this fragment when the
 * field was initialized, to fetch the info. respAboutInfo takes the result and renders its content
 * as HTML into the one TextView found in initView, which must have run first.
 */
package com.pridebex.beauty.manager.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.AboutUsAppointer;
import com.pridebex.beauty.manager.model.AboutInfoVo;

/**
 * 关于我们
 */
public class AboutUsFragment extends BaseFragment {
    private AboutUsAppointer appointer = new AboutUsAppointer(this);
    private TextView tv_content;

    public static AboutUsFragment newInstance() {
        return new AboutUsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_about_us, container, false);
        // The inflated layout is passed to super.onCreateView in the container position, so the
        // base class receives this fragment's own view tree.
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        tv_content = Views.find(rootView, R.id.tv_content);
    }

    @Override
    public void loadData() {
        appointer.getAboutInfo();
    }

    /**
     * The content is HTML from the server (plain text shows as it is).
     */
    public void respAboutInfo(AboutInfoVo vo) {
        // A null response or empty content leaves the view unchanged rather than clearing it.
        if (vo == null || TextUtils.isEmpty(vo.content)) {
            return;
        }
        // Tags become styled spans; links are not clickable, since no movement method is set on
        // the TextView.
        tv_content.setText(Html.fromHtml(vo.content));
    }
}
