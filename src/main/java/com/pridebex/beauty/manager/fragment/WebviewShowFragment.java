/*
 * Hosts a WebView that shows either a remote page or a caller-supplied HTML fragment, both handed
 * in through newInstance arguments. onCreate reads the two strings back into fields. initView
 * wires the title bar, configures the WebView and loads the URL with extra request headers when
 * one is given. loadData renders the HTML fragment when one is given. webView is only assigned in
 * initView, so initView must run before loadData or respBannerInfo is called with a non-empty
 * fragment. If both strings are non-empty, both loads go to the same WebView.
 */
package com.pridebex.beauty.manager.fragment;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示html字符串
 */
public class WebviewShowFragment extends BaseFragment{

    /**
     * Assigned in initView and null until then.
     */
    private WebView webView;

    private String infoH5;
    private String url;

    /**
     * Stores both strings under the keys "url" and "infoH5", which onCreate reads back. Either may
     * be null or empty, and each later load is skipped when its string is empty.
     */
    public static WebviewShowFragment newInstance(String url, String infoH5) {
        WebviewShowFragment fragment = new WebviewShowFragment();
        Bundle args = new Bundle();
        args.putString("url",url);
        args.putString("infoH5",infoH5);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was created without newInstance. Both fields then
        // stay null and nothing is loaded.
        Bundle arguments = getArguments();
        if (arguments != null) {
            infoH5 = arguments.getString("infoH5");
            url = arguments.getString("url");
        }
    }

    /**
     * Labels the back control with the host activity's toolbar title, and makes a tap act like the
     * system back key.
     */
    protected void initTitleBar(View view) {
        TextView tv_backpress = Views.find(view, R.id.tv_backpress);
        tv_backpress.setText(getBaseActivity().getToolbarTitle());
        tv_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getBaseActivity().onBackPressed();
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching, then hands the layout to the base class as its container
        // argument. The view returned is whatever the base class builds from it.
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.fragment_webview_common, container, false);
        return super.onCreateView(inflater, contentView, savedInstanceState);
    }

    @Override
    protected void initView(View contentView) {
        initTitleBar(contentView);

        webView = (WebView) contentView.findViewById(R.id.webView);
        WebSettings wSet = webView.getSettings();
        // Single-column layout plus overview mode fit the page to the screen width. Zoom gestures
        // stay on while the on-screen zoom buttons are hidden.
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wSet.setJavaScriptEnabled(true);
        wSet.setSupportZoom(true);
        wSet.setBuiltInZoomControls(false);// 设置显示缩放按钮
        wSet.setAllowFileAccess(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setSavePassword(false);
        wSet.setDefaultTextEncodingName("utf-8");//设置编码格式

        wSet.setAppCacheEnabled(true);//是否使用缓存
        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);      // 根据cache-control决定是否从网络上取数据。
        wSet.setDomStorageEnabled(true);       // 开启 DOM storage API 功能

        // Mixed-content mode exists only from API 21, so older devices keep their default
        // handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Cancelling the handler stops the load on any certificate error instead of proceeding.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书错误时不继续加载
            }
        });


        // The extra headers are attached only to this request made through loadUrl.
        if (!TextUtils.isEmpty(url)) {
            Map<String,String> extraHeaders = new HashMap<>();
            extraHeaders.put("username", "sampleuser");
            extraHeaders.put("idCode", "0000000000000000000000");

            webView.loadUrl(url, extraHeaders);
        }
    }

    @Override
    public void loadData() {
        // A null or empty fragment leaves the WebView untouched.
        if (!TextUtils.isEmpty(infoH5)) {
            respBannerInfo(infoH5);
        }
    }



    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){

        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Methods marked JavascriptInterface are called by page script on a background thread. Each
     * one therefore posts its work to the UI thread before touching the activity.
     */
    public class JSHook {
        @JavascriptInterface
        public void completeFn() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 关闭界面
                    getActivity().finish();
                }
            });
        }

        @JavascriptInterface
        public void showAndroid() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast("showAndroid");
                    getBaseActivity().setToolBarTitle("改变标题showAndroid");
                }
            });
        }
    }


    /**
     * Wraps the fragment in a full-width div that hides horizontal overflow and caps every image
     * at the container width, centred as a block, so wide content does not scroll sideways. With a
     * null base URL, relative links in the fragment resolve against about:blank. The utf-8
     * encoding matches the default text encoding set in initView.
     */
    public void respBannerInfo(String infoH5) {
        String baseUrl = null;
        String mimeType = "text/html";
        String encoding = "utf-8";
        String historyUrl = null;

        infoH5 = "<div style='overflow-x: hidden;width: 100%'>"
                + "<style>img{max-width:100%;display:block;margin:0 auto;}</style>"
                + infoH5 + "</div>";

        webView.loadDataWithBaseURL(baseUrl, infoH5, mimeType, encoding, historyUrl);
    }

}
