/*
 * Reads the serialized state from the launching intent and hands it to showState; showImages then
 * fills a pager with one photo fragment per image and opens it on the given page. Subclasses
 * change where the images come from by overriding showState and reusing showImages.
 */
package core.pelviria.course_card.image_viewer;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;

import core.pelviria.R;
import core.pelviria.quick_tour.PhotoViewerFragment;
import core.pelviria.utils.HackyViewPager;
import core.pelviria.utils.PelviriaActivity;

import java.io.Serializable;
import java.util.List;

/**
 * Pages over a list of images (extra "state", an ImageViewerState), starting at its position;
 * each page can be zoomed.
 */
public class Activity_ImageViewer extends PelviriaActivity {

    public static class ImageViewerState implements Serializable {
        final List<ImageItem> items;
        final int position;

        public ImageViewerState(List<ImageItem> items, int position) {
            this.items = items;
            this.position = position;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);
        setupActionBar();
        // The "state" extra must be present and of the type showState expects, or the cast there
        // fails.
        showState(getIntent().getSerializableExtra("state"));
    }

    protected void showState(Serializable extra) {
        ImageViewerState state = (ImageViewerState) extra;
        showImages(state.items, state.position);
    }

    protected void showImages(final List<ImageItem> items, int position) {
        HackyViewPager pager = (HackyViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                // The adapter builds a fresh fragment for each page and passes the image location
                // only through the "url" argument.
                Fragment fragment = new PhotoViewerFragment();
                Bundle args = new Bundle();
                args.putString("url", items.get(i).getUrl());
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return items.size();
            }
        });
        // This is set after the adapter, so the position refers to the new list of pages.
        pager.setCurrentItem(position);
    }
}
