/*
 * Shows a web page in a ProgressWebView, launched through start with the URL and an optional title
 * as extras. onCreate closes at once when there is no URL and hides the title bar when there is no
 * title. Otherwise it styles the toolbar with the title_color and background_color extras, which
 * neither start overload sets. Back presses walk the page history before leaving.
 */
package com.privevia.assemble.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.privevia.assemble.R;
import com.privevia.assemble.webview.ProgressWebView;

public class H5WebviewActivity extends BaseActivity {
    private String url;
    private ProgressWebView webView;
    private View titleBar;
    private String title;
    private String titleColor, backgroundColor;

    public static void start(Context context, String url,String title) {
        Intent i = new Intent(context, H5WebviewActivity.class);
        i.putExtra("web_url", url);
        i.putExtra("title", title);
        context.startActivity(i);
    }

    /**
     * With no title extra, the title bar is hidden.
     */
    public static void start(Context context, String url) {
        Intent i = new Intent(context, H5WebviewActivity.class);
        i.putExtra("web_url", url);
        context.startActivity(i);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_activity_webview);
        webView = (ProgressWebView) findViewById(R.id.progressWebview);
        titleBar = findViewById(R.id.layout_title_bar);

        Intent intent = getIntent();
        if (intent == null) {
            this.finish();
            return;
        }
        url = intent.getStringExtra("web_url");
        title = intent.getStringExtra("title");
        titleColor = intent.getStringExtra("title_color");
        backgroundColor = intent.getStringExtra("background_color");
        // A null URL and an empty URL both finish the activity before anything loads.
        if (TextUtils.isEmpty(url)) {
            this.finish();
            return;
        }

        if(TextUtils.isEmpty(title)) {
            titleBar.setVisibility(View.GONE);
        }else {
            titleBar.setVisibility(View.VISIBLE);
            // Colors go through Color.parseColor only when they are non-empty, and a malformed
            // value throws there.
            setupToolbarWithStyle(title,titleColor,backgroundColor, false);
        }
        webView.loadUrl(url);
    }


    //生命周期
    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    //若webview可返回则返回，否则退出当前页
    @Override
    public void onBackPressed() {
        // History is checked first, so Back steps through visited pages and closes the activity
        // only on the first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
