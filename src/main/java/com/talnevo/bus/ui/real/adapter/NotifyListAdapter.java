/*
 * Shows notice rows with a title, HTML content, a time and a jump action. Content without an img
 * marker is set at once. Content with one goes through the handler to a background thread, which
 * parses the HTML and fetches each image. The finished text then returns through the handler to
 * the main thread, where it is shown and its links are made tappable.
 */
package com.talnevo.bus.ui.real.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.talnevo.bus.R;
import com.talnevo.bus.model.NotifyInfo;
import com.talnevo.bus.utils.LaunchUtils;
import com.talnevo.bus.utils.Utils;

public class NotifyListAdapter extends CommonAdapter<NotifyInfo> {

    private final int notifyType;

    public NotifyListAdapter(Context context,int notifyType) {
        super(context);
        this.notifyType = notifyType;
    }

    @Override
    protected void convert(final ViewHolder holder, final NotifyInfo notifyInfo, int position) {
        if (!TextUtils.isEmpty(notifyInfo.title)) {
            holder.setText(R.id.title, notifyInfo.title);
            holder.setVisible(R.id.title,true);
        }else {
            holder.setVisible(R.id.title,false);
        }
        // Content starts hidden; setHtmlText or the handler fills it in and shows it afterwards.
        holder.setVisible(R.id.content,false);
        if (!TextUtils.isEmpty(notifyInfo.content)) {
            // A plain substring test picks the path, so any content containing img is parsed on a
            // background thread.
            if(notifyInfo.content.contains("img")){
                Message msg = Message.obtain();
                // 258 starts loading for a holder and its notice; 257 carries the holder and the
                // finished Spanned back to the main thread.
                msg.what = 258;
                msg.obj = Pair.create(holder, notifyInfo);
                mHandler.sendMessage(msg);
            }else {
                holder.setHtmlText(R.id.content,notifyInfo.content);
                holder.setVisible(R.id.content,true);
            }
        } else {
            holder.setVisible(R.id.content,false);
        }
        // Notices without a url open the in-app detail screen. Notices with one open a web view
        // titled with the notice title.
        holder.setOnClickListener(R.id.jump, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(notifyInfo.url)) {
                    LaunchUtils.launchNotifyDetail(mContext,notifyInfo);
                } else {
                    LaunchUtils.launchWebView(mContext,notifyInfo.title,notifyInfo.url);
                }
            }
        });
        holder.setText(R.id.time,notifyInfo.createTime);
    }

    /**
     * Built on the looper of the thread that creates the adapter. Returning false lets Handler's
     * own handleMessage run too, and that does nothing by default.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 257) {
                Pair<ViewHolder, Spanned> loaded = (Pair<ViewHolder, Spanned>) msg.obj;
                ViewHolder holderChoose = loaded.first;
                ((TextView) holderChoose.getView(R.id.content)).setText(loaded.second);
                holderChoose.getView(R.id.content).setClickable(true);
                ((TextView) holderChoose.getView(R.id.content)).setMovementMethod(LinkMovementMethod.getInstance());
                holderChoose.setVisible(R.id.content, true);
            } else if (msg.what == 258) {
                Pair<ViewHolder, NotifyInfo> asked = (Pair<ViewHolder, NotifyInfo>) msg.obj;
                bindData(asked.first, asked.second);
            }
            return false;
        }
    });

    private void bindData(final ViewHolder holderChoose, final NotifyInfo notifyInfoChoose) {
        new Thread(new Runnable() {
            // Obtained on the calling thread when the Runnable is built, then filled and sent from
            // the worker thread.
            Message msg = Message.obtain();

            @Override
            public void run() {

                // ImageGetter用于Html.fromHtml()中对&ltimg /&gt标签的处理
                Html.ImageGetter imgGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable = null;
                        drawable = Utils.getImageFromNetwork(source);
                        if (drawable != null) {
                            drawable.setBounds(0, 0,
                                    drawable.getIntrinsicWidth(),
                                    drawable.getIntrinsicHeight());
                        } else if (drawable == null) {
                            return null;
                        }
                        return drawable;
                    }
                };

                Spanned spanned = Html.fromHtml(notifyInfoChoose.content,imgGetter, null);

                msg.what = 257; // 加载完就将文字显示
                msg.obj = Pair.create(holderChoose, spanned);

                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            }
        }).start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.notify_list_item;
    }
}
