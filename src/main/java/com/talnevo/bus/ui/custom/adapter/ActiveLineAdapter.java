/*
 * Binds each active line item into an item_active_line row and opens that line's detail screen
 * when the row is tapped.
 */
package com.talnevo.bus.ui.custom.adapter;

import android.content.Context;
import android.view.View;

import com.cr.framework.utils.glide.GlideUtils;
import com.cr.framework.widget.recyclerview.CommonAdapter;
import com.cr.framework.widget.recyclerview.base.ViewHolder;
import com.talnevo.bus.R;
import com.talnevo.bus.model.ActiveLineListItem;
import com.talnevo.bus.utils.LaunchUtils;

public class ActiveLineAdapter extends CommonAdapter<ActiveLineListItem> {

    public ActiveLineAdapter(Context context) {
        super(context);
    }

    @Override
    protected void convert(ViewHolder holder, final ActiveLineListItem item, int position) {
        holder.setText(R.id.active_name, item.name);
        holder.setText(R.id.time, item.startDate);
        // The introduction is set as HTML text, not plain text.
        holder.setHtmlText(R.id.active_content, item.introduce);
        // Loads the logo into the row's image view and passes the launcher icon as the default
        // image.
        GlideUtils.displayImage(mContext, holder.getView(R.id.image_view),
                item.logo, R.mipmap.ic_launcher);
        // The listener captures the item being bound, so a recycled row opens the item it was last
        // bound to.
        holder.setOnClickListener(R.id.layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchUtils.launchActiveLineDetail(mContext, item.id);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_active_line;
    }
}
