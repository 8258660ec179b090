/*
 * Shows the help title and text on a page with one title and one body, whose back arrow closes the
 * activity. Subclasses call showPage again after super.onCreate, which sets the layout anew and so
 * replaces the help content with their own.
 */
package com.branozo.mobileshop.activity.aboutUs;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.branozo.mobileshop.R;
import com.branozo.mobileshop.activity.base.BaseActivity;

/**
 * 帮助：标题、返回和帮助说明。
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(getString(R.string.help_title), getString(R.string.help_text));
    }

    /**
     * 标题 + 一段文字的页面，关于我们和联系客服也用它。
     */
    protected void showPage(String title, String content) {
        // The layout is set on each call, so a second call starts from a fresh page before its
        // texts are filled.
        setContentView(R.layout.activity_text_page);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
