/*
 * Collects a feedback text and submits it through the appointer once it is non-empty. If the field
 * is empty, a toast prompts the user and nothing is sent. respAddUserFeedback closes the host
 * activity, and loadData fetches nothing.
 */
package com.pridebex.beauty.manager.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.R;
import com.pridebex.beauty.manager.fragment.appointer.FeedbackAppointer;

/**
 * 意见反馈
 */
public class FeedbackFragment extends BaseFragment {
    /**
     * Built with this fragment; its user_submitAdvice sends the entered text.
     */
    private FeedbackAppointer appointer=new FeedbackAppointer(this);
    private EditText et_subject;


    public static FeedbackFragment newInstance() {
        FeedbackFragment fragment = new FeedbackFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_feedback, container, false);
        return super.onCreateView(inflater, view, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {
        et_subject = (EditText)rootView.findViewById(R.id.et_subject);

        Views.find(rootView, R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String subject = et_subject.getText().toString();
                // TextUtils.isEmpty only rejects a zero-length string, so text made only of spaces
                // is still submitted.
                if(TextUtils.isEmpty(subject)){
                    showToast("简要描述您要反馈的问题和意见，并留下您的联系方式");
                    return;
                }else{
                    //提交
                    appointer.user_submitAdvice(subject);
                }
            }
        });
    }

    /**
     * This screen has nothing to load.
     */
    @Override
    public void loadData() {

    }

    /**
     * Closes the whole host activity, not just this fragment.
     */
    public void respAddUserFeedback() {
        getBaseActivity().finish();
    }
}
