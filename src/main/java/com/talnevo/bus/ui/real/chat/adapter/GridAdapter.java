/*
 * Supplies a read-only grid of images from a list of URLs, each cell a square sized from the
 * screen width and loaded through Glide. Inflated cells keep a ViewHolder in their tag so recycled
 * cells skip the view lookup.
 */
package com.talnevo.bus.ui.real.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cr.framework.utils.DensityUtil;
import com.cr.framework.utils.glide.GlideUtils;
import com.talnevo.bus.R;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {

    /**
     * This may be null; getCount, getItem and getListSize all treat null as empty.
     */
    private ArrayList<String> listUrls;
    private LayoutInflater inflater;
    private Context mContext;
    private final int screnWidth;
    /**
     * It is stored and returned by getMaxPosition only; getCount and getView do not read it.
     */
    private int mMaxPosition;

    public GridAdapter(Context mContext, ArrayList<String> listUrls) {
        this.listUrls = listUrls;
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        screnWidth = DensityUtil.getScreenWidth();
    }

    @Override
    public int getCount() {
        return listUrls == null ? 0 : listUrls.size();
    }

    public void setMaxPosition(int maxPosition){
        this.mMaxPosition=maxPosition;
    }

    public int getMaxPosition() {
        return mMaxPosition;
    }

    @Override
    public String getItem(int i) {
        if (listUrls == null) {
            return null;
        }
        return listUrls.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_image,
                    viewGroup, false);
            holder.image = view.findViewById(R.id.imageView);
            // Square side in pixels for three columns: on a 1080-px screen, (1080 - 48) / 3 = 344.
            // It is set only on first inflation, since recycled cells keep their layout params.
            int width = (screnWidth - 16 * 3) / 3;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    width, width);
            holder.image.setLayoutParams(lp);
            view.setTag(holder);
        }else{
            // For a recycled cell, the holder stored in the tag is reused instead of searching the
            // view again.
            holder = (ViewHolder)view.getTag();
        }
        String url=listUrls.get(position);
        GlideUtils.displayImage(mContext,holder.image,url);
        return view;
    }

    public int getListSize() {
        return listUrls == null ? 0 : listUrls.size();
    }

    public class ViewHolder {
        public ImageView image;
    }
}
