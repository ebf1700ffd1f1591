/*
 * Shows one guide page. It inflates the page layout, sets the image from the "imageResId"
 * argument, and gives the previous and next buttons click listeners that call back through
 * listenerRef. Both the arguments and listenerRef must be set before the view is created, as
 * GuidePagerAdapter does.
 */
package app.guide.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import io.weltavik.android.app.sytadex.R;

import java.lang.ref.WeakReference;

public final class GuideFragment extends Fragment {
    public static final int placeholderId = 0;

    /**
     * Held weakly so the page does not keep the listener alive; if the reference is null or
     * cleared, the buttons do nothing.
     */
    public WeakReference<GuideActionListener> listenerRef;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        ImageView imageView = view.findViewById(R.id.fragmentGuideImageView);
        Bundle arguments = this.getArguments();
        // Requires an arguments bundle holding an "imageResId" int; if no arguments were set,
        // getArguments returns null and this line throws.
        imageView.setImageResource(arguments.getInt("imageResId"));

        Button previousButton = view.findViewById(R.id.fragmentGuidePreviousButton);

        previousButton.setOnClickListener(new PreviousClickListener(this));
        Button nextButton = view.findViewById(R.id.fragmentGuideNextButton);

        nextButton.setOnClickListener(new NextClickListener(this));
        return view;
    }
}
