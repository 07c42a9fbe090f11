/*
 * Displays one web page whose title and address come from the key_title and key_url extras. The
 * pageError flag, reset by onPageStarted and set by onPageError, decides in onPageFinished whether
 * the content view or the error view is shown. Links the web view hands out, including downloads,
 * are opened by the system, and lifecycle events, activity results and back presses are forwarded
 * to AdvancedWebView.
 */
package com.talnevo.bus.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import butterknife.BindView;

import com.cr.framework.utils.ToastUtils;
import com.talnevo.bus.R;
import com.talnevo.bus.base.HeadActivity;

import im.delight.android.webview.AdvancedWebView;

/**
 * 网页页面：标题取 extra key_title，加载 extra key_url（本地 asset 页面或服务器地址）；
 * 加载失败显示错误页，点击重试。
 */
public class WebViewActivity extends HeadActivity implements AdvancedWebView.Listener {
    @BindView(R.id.webview)
    AdvancedWebView mWebView;
    /**
     * True from an error until the next page starts loading.
     */
    private boolean pageError;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void configView() {
        setTitle(getIntent().getStringExtra("key_title"));
        mWebView.setListener(this, this);
    }

    @Override
    public void requestData() {
        String url = getIntent().getStringExtra("key_url");
        // Without an address, nothing is loaded and the error view is shown directly.
        if (url == null) {
            showErrorView("页面地址为空");
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        pageError = false;
    }

    @Override
    public void onPageFinished(String url) {
        // A failed page still reports finished; its error view stays.
        if (!pageError) {
            showContentView();
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        pageError = true;
        showErrorView("页面加载失败，点击重试");
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
                                    String contentDisposition, String userAgent) {
        // Downloads are not handled in the page; the URL goes down the same external-view path as
        // other external links.
        onExternalPageRequest(url);
    }

    @Override
    public void onExternalPageRequest(String url) {
        // tel:, mailto: and downloads go to the system.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // Thrown when no installed app handles the URI's scheme.
            ToastUtils.showToast(mContext, "无法打开该链接");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets AdvancedWebView receive results for requests it started itself.
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mWebView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Steps back through the pages opened inside the web view before leaving the screen.
        if (mWebView.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
