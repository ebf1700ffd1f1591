/*
 * Hosts one inner web page fragment inside a popup container whose size, touch handling and
 * showing and dismissing animations come from the popup transition config carried in the
 * "instruction" argument. onCreate builds the inner page, either from a registered factory or as a
 * toolbar or multi-tab web fragment. onCreateView inflates and sizes the container and schedules
 * the showing animation for the first pre-draw. onViewCreated then places the inner fragment into
 * that container through the child fragment manager. Activation changes and the event sender are
 * forwarded to the inner fragment; popupContainer exists from onCreateView to onDestroyView,
 * innerPage from onCreate to onDestroy.
 */
package app.popup.web;

import android.content.Context;
import android.graphics.Insets;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.log.AppLog;
import app.network.DisplayUtils;
import app.config2.AppSettings;
import app.cache.PopupFragmentFactory;
import app.navigation.NavigationInstruction;
import app.navigation.NavigationTargetParameter;
import app.navigation.NavigationTransitionStyle;
import app.navigation.PopupTransitionConfig;
import app.url.event.URLEventSender;
import io.weltavik.android.app.sytadex.R;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class PopupWebFragment extends AppFragmentBase {

    public static final int DEFAULT_VALUE;
    /**
     * Set in onCreateView from the inflated layout and cleared in onDestroyView; the animation
     * code checks it for null because it is absent whenever no view exists.
     */
    public ViewGroup popupContainer;
    /**
     * Built in onCreate only when an instruction argument exists; while it is null, onViewCreated
     * adds nothing and the forwarding methods do nothing.
     */
    public InnerPage innerPage;
    public final String logTag = PopupWebFragment.class.getSimpleName();

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Pairs the hosted fragment with the tag used when it is placed through the child fragment
     * manager.
     */
    public static final class InnerPage {
        public final AppFragmentBase fragment;
        public final String tag;

        public InnerPage(AppFragmentBase fragment, String tag) {
            Intrinsics.checkNotNullParameter(fragment, "fragment");
            Intrinsics.checkNotNullParameter(tag, "tag");
            this.fragment = fragment;
            this.tag = tag;
        }
    }

    @Override
    public URLEventSender getEventSender() {
        // Delegates to the inner fragment, so events go through the hosted web page; null before
        // onCreate builds it or after onDestroy clears it.
        return innerPage == null ? null : innerPage.fragment.getEventSender();
    }

    @Override
    public NavigationTransitionStyle getPageState() {
        // Null when the arguments hold no instruction or the instruction has no parameter;
        // otherwise the parameter's transition, popup or not.
        NavigationInstruction instruction = getInstruction();
        NavigationTargetParameter parameter = instruction == null ? null : instruction.parameter;
        return parameter == null ? null : parameter.transition;
    }

    @Override
    public void onBecomeActive() {
        super.onBecomeActive();
        if (innerPage != null) {
            innerPage.fragment.onBecomeActive();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationInstruction instruction = getInstruction();
        if (instruction != null) {
            // a registered factory may supply the inner fragment and its tag.
            PopupFragmentFactory factory = AppSettings.popupFragmentFactory;
            Pair<?, ?> webFragmentAndTag;
            if (factory == null) {
                webFragmentAndTag = null;
            } else {
                webFragmentAndTag = factory.create(instruction);
            }
            // With no factory, or a factory returning null, the default depends on the tabs: an
            // empty innerTabs list gives a single ToolbarFragment, any tabs a MultiWebFragment.
            if (webFragmentAndTag == null) {
                AppWebViewFragmentBase webFragment;
                if (instruction.parameter.innerTabs.isEmpty()) {
                    webFragment = ToolbarFragment.newInstance(instruction);
                } else {
                    webFragment = MultiWebFragment.newInstance(instruction);
                }
                String url = instruction.jsonParams.optString("url", "");
                // The tag embeds the page url, so a url "page.html" gives
                // "popup_web_fragment_page.html", and a missing url gives the bare prefix.
                String webFragmentTag = "popup_web_fragment_" + url;
                webFragmentAndTag = new Pair<>(webFragment, webFragmentTag);
            }

            // A factory result must hold an AppWebViewFragmentBase first and a String second, or
            // these casts throw ClassCastException.
            AppWebViewFragmentBase webFragment = (AppWebViewFragmentBase) webFragmentAndTag.getFirst();
            String webFragmentTag = (String) webFragmentAndTag.getSecond();
            innerPage = new InnerPage(webFragment, webFragmentTag);
        }
    }

    @Override
    public void onBecomeInactive() {
        super.onBecomeInactive();
        if (innerPage != null) {
            innerPage.fragment.onBecomeInactive();
        }
    }

    @Override
    public void onAccessoryViewsChanged() {
        // Plays the dismissing animation chosen by popup.dismissingTo on the container; without a
        // popup config only a log line is written.
        PopupTransitionConfig popup = this.getPopupConfig();
        Animation animation;
        if (popup == null) {
            Intrinsics.checkNotNullExpressionValue(logTag, "logTag");
            animation = null;
            AppLog.log(logTag, "loadDismissingAnim(): no popup config found.", null, false, 12);
        } else {
            int animId;
            // Ordinals 0 to 5 each select one out animation; any other ordinal throws
            // NoWhenBranchMatchedException.
            switch (popup.dismissingTo.ordinal()) {
                case 0:
                    animId = R.anim.esp_base_anim_translate_out_to_left;
                    break;
                case 1:
                    animId = R.anim.esp_base_anim_translate_out_to_right;
                    break;
                case 2:
                    animId = R.anim.esp_base_anim_scale_up_to_outer_space;
                    break;
                case 3:
                    animId = R.anim.esp_base_anim_scale_down_from_center;
                    break;
                case 4:
                    animId = R.anim.esp_base_anim_translate_out_to_top;
                    break;
                case 5:
                    animId = R.anim.esp_base_anim_translate_out_to_bottom;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            animation = AnimationUtils.loadAnimation(requireContext(), animId);
        }
        // Nothing is started once onDestroyView has cleared the container.
        if (animation != null && popupContainer != null) {
            popupContainer.startAnimation(animation);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // Inflated without attaching, since the fragment framework attaches the returned root
        // itself.
        View fragmentRootView = inflater.inflate(R.layout.esp_base_popup_container_fragment, container, /* attachToRoot */ false);
        popupContainer = fragmentRootView.findViewById(R.id.popup_web_fragment_container_view);

        PopupTransitionConfig popup = this.getPopupConfig();
        if (popup != null) {
            // A popup config needs a non-null parent, whose display gives the screen size before
            // API 30.
            Intrinsics.checkNotNull(container);
            Size defaultSize = null;
            // Sizing runs only when at least one requested dimension is nonzero; with both zero
            // the container keeps the size from its layout.
            if (popup.viewSize.getWidth() != 0 || popup.viewSize.getHeight() != 0) {
                WindowMetrics windowMetrics;
                int screenContentWidthPx;
                int screenContentHeightPx;
                // From API 30 the usable area is the window bounds minus status and navigation bar
                // insets, counted even while the bars are hidden; earlier versions use the display
                // size as is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    windowMetrics = requireContext().getSystemService(WindowManager.class).getCurrentWindowMetrics();
                    Intrinsics.checkNotNullExpressionValue(windowMetrics, "windowMgr.currentWindowMetrics");
                    Insets windowInsets = windowMetrics.getWindowInsets().getInsetsIgnoringVisibility(
                            WindowInsets.Type.navigationBars() | WindowInsets.Type.statusBars()
                    );
                    Intrinsics.checkNotNullExpressionValue(windowInsets, "windowMetrics.windowInsets.getInsetsIgnoringVisibility(\n                WindowInsets.Type.navigationBars() or WindowInsets.Type.statusBars()\n            )");
                    screenContentWidthPx = windowMetrics.getBounds().width() - windowInsets.left - windowInsets.right;
                    screenContentHeightPx = windowMetrics.getBounds().height() - windowInsets.top - windowInsets.bottom;
                } else {
                    Point size = new Point(0, 0);
                    container.getDisplay().getSize(size);
                    screenContentWidthPx = size.x;
                    screenContentHeightPx = size.y;
                }
                Context context = requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");

                // Margins of 60dp across and 140dp down set the largest popup; each positive
                // requested dp size is first raised to the 120dp minimum and then capped by that
                // largest size, so with a 960px cap a request converting to 600px stays 600px.
                float smallerMarginWidth = DisplayUtils.dpToPx(60.0f, context);
                float smallerMarginHeight = DisplayUtils.dpToPx(140.0f, context);

                float preWidth = screenContentWidthPx - smallerMarginWidth;
                float preHeight = screenContentHeightPx - smallerMarginHeight;

                float minShortestEdge = DisplayUtils.dpToPx(120.0f, context);
                int arg = popup.viewSize.getWidth();
                // A zero or negative dimension keeps the largest size on that side, so width and
                // height are limited independently.
                if (arg > 0) {
                    float minWidth = Math.max(DisplayUtils.dpToPx(arg, context), minShortestEdge);
                    preWidth = Math.min(minWidth, preWidth);
                }
                arg = popup.viewSize.getHeight();
                if (arg > 0) {
                    float minHeight = Math.max(DisplayUtils.dpToPx(arg, context), minShortestEdge);
                    preHeight = Math.min(minHeight, preHeight);
                }

                // The float pixel sizes are truncated toward zero here.
                defaultSize = new Size((int) preWidth, (int) preHeight);
            }

            if (defaultSize != null) {
                // apply the computed popup size to the container.
                Intrinsics.checkNotNull(popupContainer);
                ViewGroup.LayoutParams lp = popupContainer.getLayoutParams();
                lp.width = defaultSize.getWidth();
                lp.height = defaultSize.getHeight();
                popupContainer.setLayoutParams(lp);
            }

            // Touches anywhere on the root view go to a listener built from the popup config and
            // this fragment.
            fragmentRootView.setOnTouchListener(new TouchPerformClickListener(popup, this));
        }

        // start the showing animation on the first pre-draw, then unregister.
        ViewTreeObserver.OnPreDrawListener startShowingAnimWhenLayoutInflated = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                PopupTransitionConfig popup = PopupWebFragment.this.getPopupConfig();
                Animation animation;
                if (popup == null) {
                    Intrinsics.checkNotNullExpressionValue(logTag, "logTag");
                    animation = null;
                    AppLog.log(logTag, "loadShowingAnim(): no popup config found.", null, false, 12);
                } else {
                    int animId;
                    // Same ordinal scheme as the dismissing switch, mapped to the matching in
                    // animations; other ordinals throw.
                    switch (popup.showingFrom.ordinal()) {
                        case 0:
                            animId = R.anim.esp_base_anim_translate_in_from_left;
                            break;
                        case 1:
                            animId = R.anim.esp_base_anim_translate_in_from_right;
                            break;
                        case 2:
                            animId = R.anim.esp_base_anim_scale_up_to_center;
                            break;
                        case 3:
                            animId = R.anim.esp_base_anim_scale_down_from_outer_space;
                            break;
                        case 4:
                            animId = R.anim.esp_base_anim_translate_in_from_top;
                            break;
                        case 5:
                            animId = R.anim.esp_base_anim_translate_in_from_bottom;
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    animation = AnimationUtils.loadAnimation(PopupWebFragment.this.requireContext(), animId);
                }
                if (animation != null && PopupWebFragment.this.popupContainer != null) {
                    PopupWebFragment.this.popupContainer.startAnimation(animation);
                }

                // remove myself
                if (PopupWebFragment.this.popupContainer != null) {
                    ViewTreeObserver viewTreeObserver = PopupWebFragment.this.popupContainer.getViewTreeObserver();
                    if (viewTreeObserver != null) {
                        viewTreeObserver.removeOnPreDrawListener(this);
                    }
                }
                // Returning false cancels this draw pass, so the first frame actually drawn
                // already has the animation running.
                return false;
            }
        };
        // The layout must contain popup_web_fragment_container_view, or this check throws before
        // the listener is registered.
        Intrinsics.checkNotNull(popupContainer);
        popupContainer.getViewTreeObserver().addOnPreDrawListener(startShowingAnimWhenLayoutInflated);

        return fragmentRootView;
    }

    /**
     * Gives a config only when the transition is the Popup style; any other style, or no
     * instruction or parameter, yields null, which turns off sizing, touch handling and both
     * animations.
     */
    public final PopupTransitionConfig getPopupConfig() {
        NavigationInstruction instruction = getInstruction();
        NavigationTargetParameter parameter;
        NavigationTransitionStyle pageState;
        if (instruction == null) {
            pageState = null;
        } else {
            parameter = instruction.parameter;
            pageState = parameter == null ? null : parameter.transition;
        }
        NavigationTransitionStyle.Popup popupTransitionStyle;
        if (pageState instanceof NavigationTransitionStyle.Popup) {
            popupTransitionStyle = (NavigationTransitionStyle.Popup) pageState;
        } else {
            popupTransitionStyle = null;
        }
        return popupTransitionStyle == null ? null : popupTransitionStyle.config;
    }

    public final NavigationInstruction getInstruction() {
        Bundle arguments = getArguments();
        // The instruction travels as a Parcelable under the "instruction" key, the same key
        // WebPagerAdapter sets on each page.
        return arguments == null ? null : arguments.getParcelable("instruction");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // When onCreate found no instruction there is nothing to host, so the container stays
        // empty.
        if (this.innerPage == null) {
            Intrinsics.checkNotNullExpressionValue(logTag, "logTag");
            AppLog.log(logTag, "onViewCreated(): No inner fg existed, return.", null, false, 12);
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Intrinsics.checkNotNull(this.innerPage);
        // Replace rather than add, so the container holds only this inner page under its tag
        // afterwards.
        transaction.replace(R.id.popup_web_fragment_container_view, this.innerPage.fragment, this.innerPage.tag);
        // commit is asynchronous; the inner fragment attaches after this method has returned.
        transaction.commit();
    }

    @Override
    public ViewGroup getContainerView() {
        return popupContainer;
    }

    @Override
    public void setTitle(String title) {
        // The title is accepted and ignored; the popup shows none.
        Intrinsics.checkNotNullParameter(title, "title");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 不再使用的話，需清除.
        innerPage = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the container makes the dismissing animation and the pre-draw listener skip a
        // view that is gone.
        popupContainer = null;
    }
}
