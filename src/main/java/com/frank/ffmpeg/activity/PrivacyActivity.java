/*
 * Shows a bundled HTML page inside a WebView under a top bar with a back button: the privacy
 * policy for type 0 and the user agreement for any other type. Each time a page finishes loading,
 * two page functions are called, one with the company name string and one with the app name
 * string.
 */
package com.frank.ffmpeg.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import meij.regis.zhao.R;

/**
 * 隐私政策与用户协议界面
 */
public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    void onViewClick(View v) {

    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * type 0 隐私政策  其他 用户协议
     */
    public static void start(Context context, int type) {
        // Callers choose the page through the type extra, which initView reads.
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }


    @Override
    int getLayoutId() {
        return R.layout.privacy_ui;
    }

    @Override
    protected void initView() {

        topBar.addLeftImageButton(R.mipmap.black_back_icon, R.id.qmui_topbar_item_left_back).setOnClickListener(v -> onBackClick(v));

        // JavaScript must be on for the setCompany and textModify calls made after loading.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override  // 页面加载完成
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 注入JavaScript代码，设置公司名与应用名
                webView.evaluateJavascript("setCompany('"+getString(R.string.companyname)+"')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
                // Both calls ignore their returned values.
                webView.evaluateJavascript("textModify('"+ getString(R.string.app_name)+"')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                    }
                });
            }
        });

        Intent intent = getIntent();
        // A missing extra defaults to 0, so the privacy policy is shown.
        int type = intent.getIntExtra("type", 0);
        if (type == 0) {
            topBar.setTitle("隐私政策");
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        } else {
            topBar.setTitle("用户协议");
            webView.loadUrl("file:///android_asset/user_agreement.html");
        }
    }


    @Override
    void onFileSelected(String file) {

    }
}
