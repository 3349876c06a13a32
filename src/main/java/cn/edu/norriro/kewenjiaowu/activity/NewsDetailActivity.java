/*
 * Shows one news article in a WebView. The title and relative href come from the extras set by
 * MainActivity's news click, and the href is appended to a fixed site prefix.
 */
package cn.edu.norriro.kewenjiaowu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import cn.edu.norriro.kewenjiaowu.R;

public class NewsDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        //获取 intent
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        // A missing href extra is concatenated as the text "null".
        String href = "http://news.example/" + intent.getStringExtra("href");
        //获取 toolbar
        Toolbar toolbar = findViewById(R.id.news_detail_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);
        toolbar.setNavigationOnClickListener(v -> finish());
        toolbar.setTitle(title);
        //获取 webView
        WebView webView = findViewById(R.id.news_detail_web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(href);
    }
}
