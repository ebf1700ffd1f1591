/*
 * Builds a three-part layout: optional top and bottom bars around a main content area, each a
 * FrameLayout from one inflated layout, filled by subclass factory methods. onCreateView stores
 * the containers and sets viewCreated. onViewCreated then hands each attached view to the matching
 * hook. onDestroyView clears viewCreated, so getTopBarView returns null afterwards. The container
 * getters throw UninitializedPropertyAccessException when read before onCreateView assigns the
 * fields.
 */
package app.popup.web;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.theme.ThemeColor;
import app.theme.ThemeColors;
import io.weltavik.android.app.sytadex.R;
import kotlin.UninitializedPropertyAccessException;

public abstract class ContainerFragmentBase extends AppFragmentBase {

    @Override
    @NotNull
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.esp_base_bar_associated_fragment, container, false);

        // Each container field is assigned before its getter is called, because the getters throw
        // while the field is null.
        topBarContainer = ret.findViewById(R.id.containerFragmentTopBarContainer);
        View barView = this.createTopBar(inflater, this.getTopBarContainer());
        // Bars are optional: a null from the factory leaves that container empty, which
        // onViewCreated detects through the child count.
        if (barView != null) {
            this.getTopBarContainer().addView(barView);
        }

        bottomBarContainer = ret.findViewById(R.id.containerFragmentBottomBarContainer);
        barView = this.createBottomBar(inflater, this.getBottomBarContainer());
        if (barView != null) {
            this.getBottomBarContainer().addView(barView);
        }

        contentContainer = ret.findViewById(R.id.containerFragmentMainContainer);
        View content = this.createContent(inflater, this.getContentContainer());
        // Content is required, so it always becomes child 0 of the content container.
        this.getContentContainer().addView(content);
        // Uses the theme background color that is current at creation time.
        ret.setBackground(new ColorDrawable((int) ThemeColors.current.widgetThemeColor.background));
        // Set last, so getTopBarView reports no bar while the view is still being built.
        viewCreated = true;
        return ret;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // The superclass call registers for settings and installs the back-press interceptor
        // before the hooks run. The hooks then run in the order top bar, content, bottom bar.
        super.onViewCreated(view, savedInstanceState);
        View topBar = this.getTopBarView();
        if (topBar != null) {
            this.onTopBarAttached(topBar);
        }
        View content = this.getContentContainer().getChildAt(0);
        this.onContentAttached(content);
        View bottomBar = null;
        if (viewCreated && this.getBottomBarContainer().getChildCount() > 0) {
            bottomBar = this.getBottomBarContainer().getChildAt(0);
        }
        if (bottomBar != null) {
            this.onBottomBarAttached(bottomBar);
        }
    }

    @Override
    public void applyThemeColor(ThemeColor newThemeColor) {
        // Posts the background task without a color; AppWebViewFragmentBase overrides this to pass
        // the new color.
        mainHandler.post(new ApplyBackgroundTask(this, null));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the superclass call, so listeners notified in
        // AppFragmentBase.onDestroyView still see viewCreated true. The container fields keep
        // their old views.
        viewCreated = false;
    }

    public abstract void onBottomBarAttached(@NotNull View view);

    public abstract void onContentAttached(@NotNull View view);

    public abstract void onTopBarAttached(@NotNull View view);

    @Nullable
    public abstract View createBottomBar(@NotNull LayoutInflater inflater, @NotNull FrameLayout parent);

    @NotNull
    public abstract View createContent(@NotNull LayoutInflater inflater, @NotNull FrameLayout parent);

    @Nullable
    public abstract View createTopBar(@NotNull LayoutInflater inflater, @NotNull FrameLayout parent);

    @NotNull
    public final FrameLayout getTopBarContainer() {
        FrameLayout container = this.topBarContainer;
        if (container != null) {
            return container;
        } else {
            throw new UninitializedPropertyAccessException("lateinit property topBarContainer has not been initialized");
        }
    }

    @NotNull
    public final FrameLayout getBottomBarContainer() {
        FrameLayout container = this.bottomBarContainer;
        if (container != null) {
            return container;
        } else {
            throw new UninitializedPropertyAccessException("lateinit property bottomBarContainer has not been initialized");
        }
    }

    @NotNull
    public final FrameLayout getContentContainer() {
        FrameLayout container = this.contentContainer;
        if (container != null) {
            return container;
        } else {
            throw new UninitializedPropertyAccessException("lateinit property contentContainer has not been initialized");
        }
    }

    @Nullable
    public final View getTopBarView() {
        // Returns the first child of the top bar container, or null when the view is not created
        // or no bar was added.
        return this.viewCreated && this.getTopBarContainer().getChildCount() > 0 ? this.getTopBarContainer().getChildAt(0) : null;
    }

    public FrameLayout topBarContainer;
    public FrameLayout bottomBarContainer;
    public FrameLayout contentContainer;
    public boolean viewCreated;
    /**
     * Read by AppWebViewFragmentBase.getNavigationIcon; false hides the icon.
     */
    public boolean isNavigable = true;

    public static final int DEFAULT_CONTAINER_FLAGS = 0;

}
