/*
 * Supplies a ViewPager2 with one GuideFragment per image resource id, so the page count equals the
 * array length. Each page created gets its image through the "imageResId" argument and a weak
 * reference to the shared listener. For example, three ids give three pages, and position 1 shows
 * imageResIds[1].
 */
package app.guide.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.guide.fragment.GuideActionListener;
import app.guide.fragment.GuideFragment;

import java.lang.ref.WeakReference;

public final class GuidePagerAdapter extends FragmentStateAdapter {
    public final int[] imageResIds;
    public final GuideActionListener listener;

    @Override
    public Fragment createFragment(int position) {
        // An out-of-range position throws here, but the pager only asks for positions below
        // getItemCount.
        int imageResId = this.imageResIds[position];
        GuideActionListener listener = this.listener;
        GuideFragment fragment = new GuideFragment();
        // Every page gets its own weak reference to the same listener, so no page keeps that
        // listener alive.
        fragment.listenerRef = new WeakReference<>(listener);
        Bundle bundle = new Bundle();
        bundle.putInt("imageResId", imageResId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return this.imageResIds.length;
    }

    public GuidePagerAdapter(FragmentActivity fragmentActivity, int[] guideImageResIds, GuideActionListener guideFragmentActionListener) {
        super(fragmentActivity.getSupportFragmentManager(), fragmentActivity.getLifecycle());
        this.imageResIds = guideImageResIds;
        this.listener = guideFragmentActionListener;
    }
}
