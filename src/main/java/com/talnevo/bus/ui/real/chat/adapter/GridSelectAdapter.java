/*
 * Drives an image-picking grid that shows the chosen image URLs followed by one extra add cell.
 * The add cell is hidden once the limit from setMaxPosition is reached. Set the limit before the
 * grid draws: with the default of 0 and a non-null list, getCount returns 1 however many images
 * there are. Callers swap the list with notifyData, which also refreshes the grid.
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

public class GridSelectAdapter extends BaseAdapter {

    /**
     * Null gives an empty grid with no add cell, since getCount returns 0.
     */
    private ArrayList<String> listUrls;
    private LayoutInflater inflater;
    private Context mContext;
    private final int screnWidth;
    private int mMaxPosition;

    public GridSelectAdapter(Context mContext, ArrayList<String> listUrls) {
        this.listUrls = listUrls;
        inflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        screnWidth = DensityUtil.getScreenWidth();
    }



    @Override
    public int getCount() {
        if(listUrls==null){
            return 0;
        }
        // one extra cell for the "add image" button
        return listUrls.size()<mMaxPosition?listUrls.size()+1:mMaxPosition + 1;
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
        final ViewHolder holder = new ViewHolder();
        View convertView = inflater.inflate(R.layout.item_image,
                viewGroup, false);
        holder.image = convertView.findViewById(R.id.imageView);
        // Square side for four columns: on a 1080-px screen, (1080 - 48) / 4 = 258 pixels.
        int width = (screnWidth - 16 * 3) / 4;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                width, width);
        holder.image.setLayoutParams(lp);

        // The cell just past the last image is the add cell. It is visible only while fewer images
        // than the limit are chosen.
        if (position == getListSize()) {
            if (getListSize() < mMaxPosition) {
                holder.image.setImageResource(R.mipmap.icon_addimage);
                holder.image.setVisibility(View.VISIBLE);
            } else {
                holder.image.setImageResource(R.mipmap.icon_addimage);
                holder.image.setVisibility(View.GONE);
            }

        } else {
            String url=listUrls.get(position);
            GlideUtils.displayImage(mContext,holder.image,url);
        }

        return convertView;
    }

    public int getListSize() {
        return listUrls == null ? 0 : listUrls.size();
    }

    /**
     * Stores the passed list itself and redraws, so later edits to that same list appear on the
     * next refresh.
     */
    public void notifyData(ArrayList<String> listUrls) {
        this.listUrls = listUrls;
        this.notifyDataSetChanged();
    }

    public class ViewHolder {
        public ImageView image;
    }
}
