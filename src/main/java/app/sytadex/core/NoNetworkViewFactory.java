/*
 * Builds the no-network prompt view by inflating R.layout.no_network against the prompt's parent
 * layout and filling its text view with the msgNetworkDown string from ResourceHolder.
 */
package app.sytadex.core;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cache.ResourceHolder;
import app.ui.prompt.PromptView;
import app.ui.prompt.PromptViewFactory;
import io.weltavik.android.app.sytadex.R;

public final class NoNetworkViewFactory implements PromptViewFactory {
  public static final NoNetworkViewFactory INSTANCE = new NoNetworkViewFactory();

  @Override
  public View createView(PromptView target) {
    // The cast throws ClassCastException when the target is any other kind of PromptView.
    RelativeLayout parent = ((PromptView.NoNetworkPrompt) target).parent;
    // attachToRoot is false: the parent supplies layout parameters only, and the caller adds the
    // view.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.no_network, parent, false);
    TextView noNetworkPromptTextView = (TextView) view.findViewById(R.id.noNetworkPromptTextView);
    Resources resources = ResourceHolder.resources;
    // Resources must be set before this runs; otherwise the already inflated view is dropped and
    // the call fails.
    if (resources == null) {
      throw new IllegalStateException("Not inited yet.");
    }
    String message = resources.getString(R.string.msgNetworkDown);
    noNetworkPromptTextView.setText(message);
    return view;
  }
}
