package jp.alverex.android.esptoolkit.ui.activity;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Keeps GuideActivity's page state in step with the pager: currentPageIndex counts pages from 1,
 * and lastPageShown becomes true once the last image has been selected.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final int[] imageResIds;
    public final GuideActivity activity;

    public PageChangeListener(int[] imageResIds, GuideActivity activity) {
        this.imageResIds = imageResIds;
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        this.activity.currentPageIndex = position + 1;
        if (position == this.imageResIds.length - 1) {
            this.activity.lastPageShown = true;
        }
    }
}
