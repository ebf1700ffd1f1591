package ui.bottomtabbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.DisplayUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * One tab of a BottomTabBar: an image above a title, styled by the configuration's state config
 * for NORMAL or SELECTED, with an optional decoration view placed on the tab. A click is passed,
 * debounced, to actionListener.
 */
public final class BottomTabBarItem extends FrameLayout {
    /**
     * Clicks on the same tab within this time after the first one are dropped.
     */
    public static final long CLICK_DEBOUNCE_MILLIS = 500L;

    public final ImageView imageView;
    public final TextView titleView;
    public TabActionListener actionListener;
    public BottomTabBarItemConfiguration configuration;
    public boolean selection;
    /**
     * The image provider whose result may still be shown; results of a former state are dropped.
     */
    public Function1<Function1<? super Drawable, Unit>, Unit> shownImageProvider;
    public View decorationView;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BottomTabBarItem(Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        content.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0f));
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMaxLines(1);
        content.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0f));
        addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
        setOnClickListener(new DebouncedClickListener(new TabClickListener(this), CLICK_DEBOUNCE_MILLIS));
    }

    public final TabActionListener getActionListener() {
        return actionListener;
    }

    public final void setActionListener(TabActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public final boolean getSelection() {
        return selection;
    }

    /**
     * Takes the styles and decoration of the configuration and shows the current state with them.
     */
    public final void setConfiguration(BottomTabBarItemConfiguration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        this.configuration = configuration;
        applyDecoration(configuration.decoration);
        applyState();
    }

    /**
     * Shows the SELECTED state config when true, otherwise the NORMAL one.
     */
    public final void setSelection(boolean selected) {
        this.selection = selected;
        setSelected(selected);
        applyState();
    }

    public final void applyState() {
        BottomTabBarItemConfiguration configuration = this.configuration;
        if (configuration == null) {
            return;
        }
        BottomTabBarItemStateConfig state = configuration.styles.get(selection ? ItemState.SELECTED : ItemState.NORMAL);
        if (state == null) {
            return;
        }
        BottomTabBarItemStyle style = state.style;
        titleView.setText(state.title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.titleSize);
        titleView.setTextColor(style.titleColor);

        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = toPixels(style.imageSize.getWidth());
        lp.height = toPixels(style.imageSize.getHeight());
        imageView.setLayoutParams(lp);
        if (style.imageTemplateColor != null) {
            imageView.setColorFilter(style.imageTemplateColor, PorterDuff.Mode.SRC_IN);
        } else {
            imageView.clearColorFilter();
        }

        final Function1<Function1<? super Drawable, Unit>, Unit> provider = state.imageProvider;
        if (provider == shownImageProvider) {
            return;
        }
        shownImageProvider = provider;
        imageView.setImageDrawable(null);
        // The provider may answer at once or later from another thread.
        provider.invoke(new Function1<Drawable, Unit>() {
            @Override
            public Unit invoke(final Drawable drawable) {
                Runnable show = new Runnable() {
                    @Override
                    public void run() {
                        if (shownImageProvider == provider) {
                            imageView.setImageDrawable(drawable);
                        }
                    }
                };
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    show.run();
                } else {
                    mainHandler.post(show);
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Replaces the decoration view. It is laid out at its size in the corner its position names,
     * moved by the position's offset; Unspecified leaves it at the top start.
     */
    public final void applyDecoration(BottomTabBarItemDecoration decoration) {
        if (decorationView != null && (decoration == null || decoration.view != decorationView)) {
            removeView(decorationView);
            decorationView = null;
        }
        if (decoration == null) {
            return;
        }
        View view = decoration.view;
        Size size = decoration.size;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size.getWidth(), size.getHeight());
        LayoutPosition position = decoration.layoutPosition;
        android.graphics.Point offset = null;
        if (position instanceof LayoutPosition.TopLeft) {
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            offset = ((LayoutPosition.TopLeft) position).offset;
        } else if (position instanceof LayoutPosition.TopRight) {
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
            offset = ((LayoutPosition.TopRight) position).offset;
        } else if (position instanceof LayoutPosition.BottomLeft) {
            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
            offset = ((LayoutPosition.BottomLeft) position).offset;
        } else if (position instanceof LayoutPosition.BottomRight) {
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            offset = ((LayoutPosition.BottomRight) position).offset;
        }
        if (offset != null) {
            view.setTranslationX(offset.x);
            view.setTranslationY(offset.y);
        }
        if (view.getParent() instanceof ViewGroup && view.getParent() != this) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getParent() == this) {
            view.setLayoutParams(lp);
        } else {
            addView(view, lp);
        }
        decorationView = view;
    }

    /**
     * A positive image edge is in dp; zero and the negative layout constants (WRAP_CONTENT,
     * MATCH_PARENT) are kept as they are.
     */
    public final int toPixels(int dp) {
        if (dp <= 0) {
            return dp;
        }
        return (int) DisplayUtils.dpToPx(dp, getContext());
    }
}
