/*
 * Shows one message from the notify_info extra. Content without the substring img is parsed as
 * HTML on the main thread; otherwise a background thread parses it with an image getter that
 * downloads each image, and the result is posted back to the UI thread.
 */
package com.talnevo.bus.ui.real;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.talnevo.bus.R;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.NotifyInfo;
import com.talnevo.bus.utils.Utils;

/**
 * 消息详情（extra notify_info）：标题、时间和 HTML 内容；含图片的内容在子线程取图后再显示。
 */
public class NotifyDetailActivity extends HeadActivity {

    @Override
    public int getLayoutId() {
        return R.layout.message_detail_activity;
    }

    @Override
    public void configView() {
        setTitle("消息详情");
        final NotifyInfo notifyInfo = (NotifyInfo) getIntent().getSerializableExtra("notify_info");
        if (notifyInfo == null) {
            showEmptyView("消息不存在");
            return;
        }
        ((TextView) findViewById(R.id.title)).setText(notifyInfo.title);
        ((TextView) findViewById(R.id.time)).setText(notifyInfo.createTime);
        final TextView content = findViewById(R.id.content);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        if (notifyInfo.content == null) {
            return;
        }
        // This is a plain substring test: any content mentioning img, even in ordinary text, takes
        // the slower threaded path.
        if (!notifyInfo.content.contains("img")) {
            content.setText(Html.fromHtml(notifyInfo.content));
            return;
        }
        // Images are fetched over the network, so the HTML is built off the main thread.
        new Thread(() -> {
            final Spanned spanned = Html.fromHtml(notifyInfo.content, source -> {
                Drawable drawable = Utils.getImageFromNetwork(source);
                if (drawable != null) {
                    // Html draws an image only within its bounds, so each one is sized to its
                    // intrinsic width and height.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                }
                return drawable;
            }, null);
            // Views may only be changed on the main thread.
            runOnUiThread(() -> content.setText(spanned));
        }).start();
    }

    @Override
    public void requestData() {
    }
}
