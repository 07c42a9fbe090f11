/*
 * Shows the users who liked an item as a single line: "赞 " followed by their nicknames in the name
 * colour, separated by full-width commas.
 */
package com.talnevo.bus.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import com.talnevo.bus.model.UserInfo;

import java.util.List;

/**
 * 动态下的点赞人列表：显示 "赞 " 加点赞人的昵称，以逗号分隔。
 */
public class PraiseListView extends AppCompatTextView {

    public PraiseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDatas(List<UserInfo> users) {
        // Each call rebuilds the whole text. A null or empty list leaves just "赞 ". Users A and B
        // give "赞 A，B" with only A and B coloured, and a null nickname adds an empty name that
        // still gets its comma.
        SpannableStringBuilder builder = new SpannableStringBuilder("赞 ");
        for (int i = 0; users != null && i < users.size(); i++) {
            if (i > 0) {
                builder.append("，");
            }
            String name = users.get(i).nickName == null ? "" : users.get(i).nickName;
            int start = builder.length();
            builder.append(name);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3F5A8A")), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(builder);
    }
}
