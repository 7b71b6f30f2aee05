/*
 * Pages through photo files full screen. The intent's MediaObjects list of paths feeds a ViewPager
 * adapter that builds one ImageView per page on demand and removes it when the pager drops that
 * page. The pager then jumps to the intent's Position. Images load through the shared ImageLoader
 * with ChoosePhotos' display options.
 */
package com.dormetor.photovault;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * Shows the photos of the extra MediaObjects one page each, opening at the extra Position.
 */
public class FullScreenImage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_image);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // The caller must supply MediaObjects, since getCount reads the size of this list.
        final ArrayList<String> photosPaths = getIntent().getStringArrayListExtra("MediaObjects");

        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photosPaths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is its ImageView, so identity is the whole test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(FullScreenImage.this);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.getInstance().displayImage("file://" + photosPaths.get(position), imageView, ChoosePhotos.options);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Set after the adapter so the index has pages to land on; Position 1 of three opens the
        // second page.
        pager.setCurrentItem(getIntent().getIntExtra("Position", 0));
    }
}
