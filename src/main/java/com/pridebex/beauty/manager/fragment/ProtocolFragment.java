/*
 * Shows one of two bundled HTML documents in a WebView: the user agreement when the "key_type"
 * extra is 1, and the privacy policy for any other value. The same value picks the title-bar text
 * in initTitleBar and the toolbar title and asset file in loadData. A helper is also included that
 * reads a whole stream into a string.
 */
package com.pridebex.beauty.manager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.telvivo.base.lib.base.BaseFragment;
import com.telvivo.base.lib.utils.Views;
import com.pridebex.beauty.manager.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ProtocolFragment extends BaseFragment {

    private int mType;
    private String tvProtocol="";
    private TextView tv_info;
    private WebView webView;


    public static ProtocolFragment newInstance(){
        ProtocolFragment fragment=new ProtocolFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1, the user agreement, when the intent has no "key_type" extra.
        mType=getBaseActivity().getIntent().getIntExtra("key_type",1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root=inflater.inflate(R.layout.fragment_protocol,container,false);
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    protected void initTitleBar(View view) {
        TextView title= Views.find(view,R.id.tv_backpress);
        // Only the value 1 gives the agreement title; any other value, such as 2 or 0, gives the
        // policy title.
        title.setText(mType==1?"用户协议":"隐私政策");

        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getBaseActivity().onBackPressed();
            }
        });
    }

    @Override
    protected void initView(View view) {
        webView = Views.find(view, R.id.webView);
        WebSettings settings = webView.getSettings();
        // SINGLE_COLUMN lays the page out to fit the screen width, and overview mode below starts
        // zoomed out to the full page width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    @Override
    public void loadData(){
        if (mType==1){
            getBaseActivity().setToolBarTitle("用户协议");
            webView.loadUrl("file:///android_asset/" + "user_agree.html");
        }else{
            getBaseActivity().setToolBarTitle("隐私协议");
            webView.loadUrl("file:///android_asset/" + "secret_agree.html");
        }
    }

    /**
     * Reads 2048 bytes at a time until read returns -1, then decodes all the bytes at once. A
     * 5000-byte stream is read as 2048, 2048 and 904 bytes. Decoding once at the end means a
     * multi-byte character split across two chunks is still decoded correctly.
     */
    private String inputStreamToString(InputStream is,String charsetName) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int i = -1;
        byte[] buf = new byte[2048];
        while ((i = is.read(buf, 0, buf.length)) != -1) {
            baos.write(buf, 0, i);
        }
        return new String(baos.toByteArray(),charsetName);
    }
}
