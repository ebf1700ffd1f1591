/*
 * Pages a GuideActivity through three images using its previous, next and close buttons. The
 * helpers advance the main looper, find the fragment of the current pager page by its tag, and
 * read which drawable resource that page's ImageView was created from. The test checks that
 * previous does nothing on the first page, that next stops on the last page, and that close
 * finishes the activity. It also tracks the activity's currentPageIndex and lastPageShown fields
 * along the way.
 */
package jp.alverex.android.esptoolkit.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.weltavik.android.app.sytadex.R;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    private static View page(GuideActivity activity) {
        // Advancing two seconds of looper time lets page changes and fragment creation settle
        // before the view is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The pager's fragments are found under the tag "f" plus their position. If no fragment or
        // view exists yet, this throws instead of returning null.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("f" + activity.pager.getCurrentItem());
        return fragment.requireView();
    }

    private static int image(GuideActivity activity) {
        ImageView view = page(activity).findViewById(R.id.fragmentGuideImageView);
        // The shadow remembers the resource id the drawable was loaded from, so it can be compared
        // directly with R.drawable values.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void click(GuideActivity activity, int buttonId) {
        page(activity).findViewById(buttonId).performClick();
        // The second call idles again so the page change caused by the click has settled before
        // the caller reads any state.
        page(activity);
    }

    /** Shows one page per image; next and previous stop at the ends; close finishes. */
    @Test
    public void pagesThroughImagesAndCloses() {
        int[] images = {R.drawable.tab_home, R.drawable.tab_cart, R.drawable.tab_account};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class)
                .putExtra("guide_activity_image_res_ids", images)
                .putExtra("guide_activity_close_button_title", "Done");
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, intent).setup().get();

        assertEquals(0, activity.pager.getCurrentItem());
        assertEquals(R.drawable.tab_home, image(activity));
        assertEquals("Done", activity.closeButton.getText().toString());

        click(activity, R.id.fragmentGuidePreviousButton);
        assertEquals(0, activity.pager.getCurrentItem());

        click(activity, R.id.fragmentGuideNextButton);
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals(R.drawable.tab_cart, image(activity));
        // currentPageIndex runs one ahead of the pager: item 1 gives 2 here, and item 2 later
        // gives 3.
        assertEquals(2, activity.currentPageIndex);
        assertFalse(activity.lastPageShown);

        click(activity, R.id.fragmentGuideNextButton);
        assertEquals(R.drawable.tab_account, image(activity));
        // lastPageShown only turns true once the third image is on screen.
        assertTrue(activity.lastPageShown);
        // A next click on the last page leaves the pager on item 2 but still raises
        // currentPageIndex to 3.
        click(activity, R.id.fragmentGuideNextButton);
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals(3, activity.currentPageIndex);

        click(activity, R.id.fragmentGuidePreviousButton);
        assertEquals(1, activity.pager.getCurrentItem());
        assertEquals(R.drawable.tab_cart, image(activity));

        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
