package jp.alverex.android.esptoolkit.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.weltavik.android.app.sytadex.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The progress bar and message view are only looked up in onFinishInflate, so setMessage must not
 * run before inflation finishes.
 */
public final class HorizontalLoadingIndicator extends LinearLayout {

    /**
     * The view tag of the indicator that show-loading adds, by which hide-loading finds it.
     */
    public static final String TAG = "esptoolkit_loading_indicator";

    public ProgressBar progressBar;
    public TextView messageView;

    public HorizontalLoadingIndicator(@NotNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        View view = findViewById(R.id.esptoolkit_loading_indicator_progress_bar);
        progressBar = (ProgressBar) view;
        view = findViewById(R.id.esptoolkit_loading_indicator_message_view);
        messageView = (TextView) view;
    }

    public final void setMessage(@Nullable String message) {
        if (message != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            // A null message leaves the view GONE, so it takes no space in the row.
            messageView.setVisibility(View.GONE);
        }
    }
}
