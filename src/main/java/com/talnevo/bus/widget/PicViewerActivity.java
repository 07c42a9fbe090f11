/*
 * Shows a full-screen pager of the images whose paths come from the launching intent, with a
 * "current/total" label. Each page is a plain ImageView that Glide fills and that closes the
 * screen when tapped. initData must run before configView, because both the adapter and the label
 * read mImages.
 */
package com.talnevo.bus.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talnevo.bus.R;
import com.talnevo.bus.base.BaseActivity;

import java.util.ArrayList;

/**
 * 大图浏览：左右滑动查看 extra big_image 中的图片（网络地址或本地路径），从
 * big_image_current_index 开始，点图片关闭。
 */
public class PicViewerActivity extends BaseActivity {
    private ArrayList<String> mImages;
    private TextView indexView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pic_viewer;
    }

    @Override
    public void initData() {
        mImages = getIntent().getStringArrayListExtra("big_image");
        // A missing extra becomes an empty list, so the pager has no pages and the label stays
        // blank.
        if (mImages == null) {
            mImages = new ArrayList<>();
        }
    }

    @Override
    public void configView() {
        ViewPager pager = findViewById(R.id.pic_viewpager);
        indexView = findViewById(R.id.pic_index);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                // Glide.with(activity) ties the load to this activity's lifecycle.
                Glide.with(PicViewerActivity.this).load(mImages.get(position)).into(imageView);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // This pairs with the addView in instantiateItem, so the pager keeps only the
                // pages near the current one attached.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // ViewPager clamps the requested index to the page range. With 3 images and an index of 5,
        // it opens on page 2.
        pager.setCurrentItem(getIntent().getIntExtra("big_image_current_index", 0), false);
        // Reading back getCurrentItem uses the clamped page. The explicit call is needed because
        // no page change is reported when the pager stays on page 0. In the example above the
        // label reads "3/3".
        showIndex(pager.getCurrentItem());
    }

    @Override
    public void requestData() {
    }

    private void showIndex(int position) {
        // position is zero-based, so page 0 of 4 shows "1/4".
        indexView.setText(mImages.isEmpty() ? "" : (position + 1) + "/" + mImages.size());
    }
}
