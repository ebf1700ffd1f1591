/*
 * Shows a swipeable series of guide pages built from image resource ids passed in the launching
 * intent, with a close button whose background, tint and title the caller may override. onCreate
 * finishes the activity at once when the extras or the id array are missing. Otherwise it styles
 * and wires the close button, then gives the pager an adapter holding the ids and the shared
 * PageNavigator, plus a page-change callback. PageNavigator moves the pager one page back or
 * forward for actions coming from the pages, clamped to the first and last page.
 */
package jp.alverex.android.esptoolkit.ui.activity;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.guide.fragment.GuideActionListener;
import app.guide.ui.GuideCloseListener;
import app.guide.ui.GuidePagerAdapter;

import io.weltavik.android.app.sytadex.R;

import org.jetbrains.annotations.Nullable;

public final class GuideActivity extends AppCompatActivity {

    public int currentPageIndex = 1;
    public boolean lastPageShown;
    public final PageNavigator pageControlListener = new PageNavigator();
    public ViewPager2 pager;
    public Button closeButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }

        int[] imageResIds = extras.getIntArray("guide_activity_image_res_ids");
        if (imageResIds == null) {
            finish();
            return;
        }

        // Bundle.getInt yields 0 for an absent key, so 0 for the resource id or the tint, like an
        // empty title below, means the layout's own look is kept.
        int closeButtonResId = extras.getInt("guide_activity_close_button_res_id");
        int closeButtonTintColor = extras.getInt("guide_activity_close_button_tint");
        CharSequence closeButtonTitle = extras.getString("guide_activity_close_button_title", "");
        View view = findViewById(R.id.activityGuideCloseButton);
        closeButton = (Button) view;
        if (closeButtonResId != 0) {
            closeButton.setBackgroundResource(closeButtonResId);
        }

        if (closeButtonTintColor != 0) {
            closeButton.setBackgroundTintList(ColorStateList.valueOf(closeButtonTintColor));
        }

        if (closeButtonTitle.length() > 0) {
            closeButton.setText(closeButtonTitle);
        }

        closeButton.setOnClickListener(new GuideCloseListener(this));
        view = findViewById(R.id.activityGuideViewPager);
        pager = (ViewPager2) view;

        pager.setAdapter(new GuidePagerAdapter(this, imageResIds, pageControlListener));

        pager.registerOnPageChangeCallback(new PageChangeListener(imageResIds, this));
    }

    /**
     * Handed to the adapter so page views can step the pager; each move is animated and stays
     * within 0 to itemCount - 1, e.g. previous on page 0 stays on 0.
     */
    final class PageNavigator implements GuideActionListener {
        PageNavigator() {

        }

        @Override
        public void onPrevious() {
            final int targetItem = Math.max(GuideActivity.this.pager.getCurrentItem() - 1, 0);
            GuideActivity.this.pager.setCurrentItem(targetItem, true);
        }

        @Override
        public void onNext() {
            int nextItem = GuideActivity.this.pager.getCurrentItem() + 1;

            RecyclerView.Adapter<?> adapter = GuideActivity.this.pager.getAdapter();

            // Never move past the last page
            final int targetItem = Math.min(nextItem, adapter.getItemCount() - 1);
            GuideActivity.this.pager.setCurrentItem(targetItem, true);
        }
    }

    /**
     * Key strings that callers put in the intent; onCreate reads the same literals directly, so a
     * renamed key must change in both places.
     */
    public static enum GuideExtraKey {
        IMAGE_RESOURCE_IDS("guide_activity_image_res_ids"),
        CLOSE_BUTTON_IMAGE_RES_ID("guide_activity_close_button_res_id"),
        CLOSE_BUTTON_TINT_COLOR("guide_activity_close_button_tint"),
        CLOSE_BUTTON_TITLE("guide_activity_close_button_title");

        public final String key;

        GuideExtraKey(String tag) {
            this.key = tag;
        }
    }
}
