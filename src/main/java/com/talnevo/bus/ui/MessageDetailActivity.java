/*
 * Shows one message's title, date and body, all taken from the serialized bean in the launching
 * intent. Body text without markup is set as is, text containing '<' is rendered with
 * Html.fromHtml on the main thread, and text containing "img" is rendered on a background thread
 * so that images can be fetched while it is parsed. The finished Spanned comes back through
 * mHandler, which also makes the links in it tappable.
 */
package com.talnevo.bus.ui;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.BindView;

import com.talnevo.bus.R;
import com.talnevo.bus.base.HeadActivity;
import com.talnevo.bus.model.MessageClassifyBean;
import com.talnevo.bus.utils.Utils;

public class MessageDetailActivity extends HeadActivity {


    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.content)
    TextView content;
    private MessageClassifyBean messageClassifyBean;
    Drawable drawable = null;

    @Override
    public void initData() {
        // The cast expects a MessageClassifyBean under "message_detail". When the extra is absent,
        // the bean is null and configView leaves the views unchanged.
        messageClassifyBean = (MessageClassifyBean) this.getIntent().getSerializableExtra("message_detail");
        setTitle("消息详情");
    }

    @Override
    public void configView() {
        if (messageClassifyBean != null) {
            title.setText(messageClassifyBean.getTitle() != null ? messageClassifyBean.getTitle() : "消息标题");
            // A non-null creation time is formatted through Utils.transDate. Null fields show
            // placeholder text instead.
            time.setText(messageClassifyBean.getCreationTime() != null ? Utils.transDate(messageClassifyBean.getCreationTime()) : "消息时间");

            // The test is a plain substring match, so any content containing "img" takes the
            // background path, for example "<p><img src=...></p>".
            if (messageClassifyBean.getContent() != null && messageClassifyBean.getContent().contains("img")) {
                // A message with no obj is posted instead of calling bindData directly, so the
                // worker starts only after configView has returned and the handler's queue runs
                // it.
                Message msg = Message.obtain();
                msg.what = 0x101;
                mHandler.sendMessage(msg);
            } else {
                if (messageClassifyBean.getContent() != null && messageClassifyBean.getContent().contains("<")) {
                    //格式化显示内容格式
                    content.setText(Html.fromHtml(messageClassifyBean.getContent()));
                } else {
                    content.setText(messageClassifyBean.getContent() != null ? messageClassifyBean.getContent() : "消息内容");
                }
            }
        }
    }

    @Override
    public void requestData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.message_detail_activity;
    }


    /**
     * Message 0x101 comes twice: first with no obj, which starts bindData, then from the worker
     * with the rendered text in obj, whether or not any image loaded.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0x101) {
                if (msg.obj == null) {
                    bindData();
                    return false;
                }
                // A non-null obj is the rendered span from the worker; setClickable and
                // LinkMovementMethod are what let taps on its links be handled.
                if (messageClassifyBean.getContent() != null) {
                    //格式化显示内容格式
                    content.setText((CharSequence) msg.obj);
                    content.setClickable(true);
                    content.setMovementMethod(LinkMovementMethod.getInstance());
                }

            }
            return false;
        }
    });

    private void bindData() {
        //获取html图片
        new Thread(new Runnable() {
            // Obtained when the Runnable is built, then filled and sent once at the end of run.
            Message msg = Message.obtain();

            @Override
            public void run() {
                Html.ImageGetter imgGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        // Html.fromHtml calls this on the worker thread for each img source, so
                        // the network fetch blocks only the worker. Bounds are set to the
                        // intrinsic size because a drawable with empty bounds draws nothing.
                        drawable = Utils.getImageFromNetwork(source);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        } else {
                            if (drawable == null) {
                                return null;
                            }
                        }
                        return drawable;
                    }
                };
                //格式化显示内容格式
                Spanned span = Html.fromHtml(messageClassifyBean.getContent(), imgGetter,
                        null);
                msg.what = 0x101;
                // what 0x101 with a non-null obj tells the handler to display this span rather
                // than start another worker.
                msg.obj = span;
                //子线程中没有弹出渲染为Activity以上的，所以子线程更新，需要加一个handler
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }
}
