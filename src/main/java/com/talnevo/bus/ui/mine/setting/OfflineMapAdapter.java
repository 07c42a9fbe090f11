/*
 * Feeds the offline map city list and, as an Indexer, tells the side section bar where each
 * letter's rows begin. init maps each upper-cased first letter to its first row. getView draws the
 * name, a state label and a section header whenever a row's letter differs from the row above.
 * Clicking a not-downloaded row sets it to state 1 and passes its position and name to the
 * registered listener. refresh rebuilds the index from the list held since construction and
 * redraws.
 */
package com.talnevo.bus.ui.mine.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnevo.bus.R;
import com.talnevo.bus.model.RegionInfo;
import com.talnevo.bus.widget.cityindex.Indexer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 离线地图列表
 */
public class OfflineMapAdapter extends BaseAdapter implements Indexer {
    private List<RegionInfo> mCitys;
    private Context mContext;
    private final LayoutInflater mInflate;
    /**
     * Because the list is sorted, the first row seen for each letter is where that section starts.
     * For rows "#", A, A, B the map is {"#":0, "A":1, "B":3}.
     */
    private HashMap<String, Integer> indexMap = new HashMap<>();
    private final ArrayList<String> downloadCitys;
    private OnDownLoadClickListener stateOnCLickListener;


    public OfflineMapAdapter(Context context, List<RegionInfo> citys) {
        mCitys = citys;
        mContext = context;
        mInflate = LayoutInflater.from(mContext);
        downloadCitys = new ArrayList<>();
        init();
    }


    /**
     * Rows with null or empty sortLetters are skipped. Only the first row for each letter is kept,
     * because of the containsKey check.
     */
    private void init() {
        indexMap.clear();
        for (int i = 0; i < mCitys.size(); i++) {
            String letter = mCitys.get(i).sortLetters;
            if (letter == null || "".equals(letter)) {
                continue;
            }


            String index = letter.toUpperCase().substring(0, 1);
            if (!indexMap.containsKey(index)) {
                indexMap.put(index, i);
            }
        }
    }

    @Override
    public int getCount() {
        return mCitys.size();
    }

    @Override
    public Object getItem(int i) {
        return mCitys.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Row views are recycled: a new view is inflated only when none is passed in, and its
        // holder is then reused through the tag.
        if (view == null) {
            view = mInflate.inflate(R.layout.offline_list_item, viewGroup, false);
            holder = new ViewHolder();
            holder.tvName = view.findViewById(R.id.tvName);
            holder.tvSection = view.findViewById(R.id.tvSection);
            holder.state = view.findViewById(R.id.state);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final RegionInfo city = mCitys.get(i);
        holder.tvName.setText(city.areaName);
        // States 1, 2 and 3 clear the click listener, so a recycled view cannot keep the download
        // action from another row. Any other value is treated as not downloaded.
        if (city.state == 2) {
            holder.state.setText("已下载");
            holder.state.setOnClickListener(null);
        } else if (city.state == 1) {
            holder.state.setText(city.progress  + "%");
            holder.state.setOnClickListener(null);
        } else if (city.state == 3) {
            holder.state.setText("等待中");
            holder.state.setOnClickListener(null);
        } else {
            holder.state.setText("未下载");
            holder.state.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (stateOnCLickListener != null) {
                        // Without a listener the click does nothing. The state is set first so the
                        // row switches to showing its stored progress as a percent before the
                        // download starts.
                        city.state = 1;
                        notifyDataSetChanged();
                        stateOnCLickListener.onCLick(i, city.areaName);
                    }
                }
            });

        }

        // sortLetters must be non-null and non-empty for every row here, unlike init, which skips
        // such rows. A header appears on row 0 and wherever the first letter changes.
        char section = city.sortLetters.toUpperCase().charAt(0);
        if (i == 0) {
            setIndex(holder.tvSection, String.valueOf(section));
        } else {
            char lastSection = mCitys.get(i - 1).sortLetters.toUpperCase().charAt(0);
            if (section != lastSection) {
                setIndex(holder.tvSection, String.valueOf(section));
            } else {
                holder.tvSection.setVisibility(View.GONE);
            }
        }
        return view;
    }

    private void setIndex(TextView textView, String section) {
        textView.setVisibility(View.VISIBLE);
        // The "#" section given to the current city is shown as the 当前城市 label instead of the
        // symbol.
        if ("#".equals(section)) {
            textView.setText("当前城市");
        } else {
            textView.setText(section);
        }
    }

    /**
     * The lookup needs an exact key match, so callers must pass the same upper-cased single
     * character that init stored. It returns -1 when no row has that letter.
     */
    @Override
    public int getStartPositionOfSection(String section) {
        if (indexMap.containsKey(section)) {
            return indexMap.get(section);
        }
        return -1;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvSection;
        TextView state;
    }

    public interface OnDownLoadClickListener {
        void onCLick(int position, String name);
    }

    public void setStateOnCLickListener(OnDownLoadClickListener listener) {
        stateOnCLickListener = listener;
    }

    /**
     * The index is recomputed because states and sections may have changed; the passed list itself
     * is not stored.
     */
    public void refresh(List<RegionInfo> mCitys) {
        init();
        notifyDataSetChanged();
    }
}
