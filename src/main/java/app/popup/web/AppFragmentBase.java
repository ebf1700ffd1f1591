/*
 * Base fragment tying page lifecycle, back-press blocking, setting updates and toolbar accessory
 * items together. onViewCreated registers it as a weakly held SettingListener and notifies
 * ViewLifecycleListeners. For a non-closeable modal page it also installs a back-press callback
 * that only logs, so Back is swallowed; onBecomeActive, onBecomeInactive and onDestroyView toggle
 * or remove that callback. showAccessoryViews stores configs and schedules a menu rebuild on the
 * main thread. onCreateOptionsMenu builds one item per config, and onOptionsItemSelected maps a
 * tapped item back through the same derived id, handing its TAP action to handleAction.
 */
package app.popup.web;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.cache.ResourceManager;
import app.cache.ResourceSource;
import app.cache.SettingListener;
import app.cache.UiSetting;
import app.log.AppLog;
import app.navigation.NavigationTransitionStyle;
import app.theme.ThemeColor;
import app.theme.ThemeColors;
import app.ui.actions.AccessoryActionConfig;
import app.ui.actions.AccessoryActionEvent;
import app.ui.actions.GestureType;
import app.ui.actions.Language;
import app.url.event.URLEventSender;
import kotlin.collections.CollectionsKt;
import ui.textdrawable.LetterTileDrawable;

public abstract class AppFragmentBase extends Fragment implements SettingListener {
    /**
     * While enabled, it consumes each back press the activity dispatcher routes to it and only
     * logs, so the page cannot be left with Back. It starts enabled, but it only receives presses
     * after onViewCreated adds it to the dispatcher.
     */
    public final class BackPressInterceptor extends OnBackPressedCallback {
        BackPressInterceptor(boolean enabled) {
            super(enabled);
        }

        @Override
        public void handleOnBackPressed() {
            String message = "handleOnbackPressed(): intercepted. " + AppFragmentBase.this;
            AppLog.log(tag, message, null, false, 12);
        }
    }

    public final String tag = "AppFragmentBase";

    /**
     * Listeners told about view creation and destruction. onDestroy clears them, and the fragment
     * lifecycle runs it after onDestroyView, so the destroy notification still reaches them.
     */
    public final List<ViewLifecycleListener> observers = new ArrayList<>();

    public final BackPressInterceptor backPressCallback = new BackPressInterceptor(true);

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Re-enables the back-press interceptor only for a modal page whose closeable flag is false;
     * any other page state leaves it as it is, for example disabled after an earlier
     * onBecomeInactive.
     */
    public void onBecomeActive() {
        NavigationTransitionStyle transitionStyle = getPageState();
        boolean nonCloseable = transitionStyle instanceof NavigationTransitionStyle.Modal
                && !((NavigationTransitionStyle.Modal) transitionStyle).closeable;
        if (nonCloseable) {
            backPressCallback.setEnabled(true);
        }
    }

    public void onBecomeInactive() {
        backPressCallback.setEnabled(false);
    }

    /**
     * When false, onCreateAnimation returns a zero-length animation instead of loading the
     * requested resource.
     */
    public boolean animationEnabled = true;

    public abstract void setTitle(@NotNull String title);

    public void onFontSizeChanged() {}

    public boolean handleAction(@NotNull AccessoryActionEvent action) {
        return false;
    }

    public void onLanguageChanged(@NotNull Language newLanguageKey) {}

    public void applyThemeColor(ThemeColor newThemeColor) {}

    public abstract URLEventSender getEventSender();

    @Nullable
    public abstract ViewGroup getContainerView();

    @NotNull
    public abstract NavigationTransitionStyle getPageState();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu is not called, so accessory items would
        // never reach the menu.
        setHasOptionsMenu(true);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation;
        // nextAnim is 0 when no animation resource was requested. In that case, as when animations
        // are disabled, a ZeroDurationAnimation set to 0 ms is returned, so the transition ends at
        // once.
        if (animationEnabled && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(requireActivity(), nextAnim);
        } else {
            animation = new ZeroDurationAnimation();
            animation.setDuration(0L);
        }
        return animation;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        // register this fragment as a resettable resource observer unless it already is
        WeakReference<SettingListener> registered = null;
        // Compares referents with equals and skips cleared references, so a view recreated after
        // onDestroyView adds no second entry for the same fragment. The list holds WeakReferences,
        // so registration does not keep the fragment alive.
        for (WeakReference<SettingListener> ref : ResourceManager.observers) {
            SettingListener observer = ref.get();
            if (observer != null && observer.equals(this)) {
                registered = ref;
                break;
            }
        }
        if (registered != null) {
            AppLog.log("ResourceManager", "registerResettableResourceObserver: already registered: " + this,
                    null, false, 12);
        } else {
            ResourceManager.observers.add(new WeakReference<>(this));
        }

        // Runs after registration, so listeners see a fragment that already receives setting
        // changes.
        for (ViewLifecycleListener l : observers) {
            l.onViewCreated(this);
        }

        NavigationTransitionStyle pageState = getPageState();
        // Only a modal page that is not closeable gets the interceptor. Passing the activity as
        // lifecycle owner ties the callback to the activity's lifecycle, and onDestroyView also
        // removes it explicitly.
        if (pageState instanceof NavigationTransitionStyle.Modal
                && !(((NavigationTransitionStyle.Modal) pageState).closeable)) {
            backPressCallback.setEnabled(true);
            requireActivity().getOnBackPressedDispatcher().addCallback(requireActivity(), backPressCallback);
            String detail = "non-closeable modal. fg=" + this + " install backPressInterceptor to " + requireActivity() + ".";
            String message = "onViewCreated(): " + detail;
            AppLog.log(tag, message, null, false, 12);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        observers.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are told first, then the interceptor is disabled and detached from the
        // dispatcher, so Back works again once the view is gone.
        for (ViewLifecycleListener l : observers) {
            l.onViewDestroyed(this);
        }
        backPressCallback.setEnabled(false);
        backPressCallback.remove();
        String message = "onDestroyView(): remove backPressInterceptor. " + this;
        AppLog.log(tag, message, null, false, 12);
    }

    /**
     * Language changes go to onLanguageChanged, font-size changes to onFontSizeChanged, and theme
     * changes to applyThemeColor with null rather than a color. Other setting kinds are ignored.
     */
    @Override
    public final void onSettingChanged(@NotNull UiSetting resource) {
        if (resource instanceof UiSetting.LanguageSetting) {
            UiSetting.LanguageSetting languageSetting = (UiSetting.LanguageSetting) resource;
            this.onLanguageChanged(languageSetting.languageKey);
        } else if (resource instanceof UiSetting.FontSizeSetting) {
            this.onFontSizeChanged();
        } else if (resource instanceof UiSetting.ThemeSetting) {
            this.applyThemeColor(null);
        }
    }

    /**
     * May be called from any thread because the rebuild is posted to the main looper; the new list
     * is read when onCreateOptionsMenu next runs.
     */
    public void showAccessoryViews(@NotNull List<AccessoryActionConfig> configs) {
        AppLog.log(tag, "showAccessoryViews(): " + this + ", configs.count=" + configs.size(), null, false, 12);
        accessoryConfigs = configs;
        mainHandler.post(new InvalidateOptionsMenuTask(this));
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts as an empty list so the menu code can iterate before any showAccessoryViews call.
     */
    public List<AccessoryActionConfig> accessoryConfigs;
    {
        accessoryConfigs = CollectionsKt.emptyList();
    }

    public void onAccessoryViewsChanged() {}

    @Override
    public void onCreateOptionsMenu(@NotNull Menu menu, @NotNull MenuInflater inflater) {
        // Clearing first keeps repeated rebuilds from stacking duplicate items.
        menu.clear();
        AppLog.log(tag, "showAccessoryItemsToMenu(): " + this + ", configs.count=" + accessoryConfigs.size(), null, false, 12);

        for (AccessoryActionConfig config : accessoryConfigs) {
            // the item id is derived from the config's name and title
            MenuItem item = menu.add(0, config.name.hashCode() << config.title.hashCode() + 2, 0, config.title);

            Drawable icon;
            // IMAGE and FONTICON produce an icon. TEXT and any other type continue to the next
            // config without one, so only those two reach setIcon.
            switch (config.assetsType) {
                case IMAGE: {
                    Resources resources = this.getResources();
                    Activity activity = this.requireActivity();
                    String defType = "drawable";
                    String defPackage = activity.getPackageName();
                    // Looks up a drawable named config.name among this app's drawable resources. A
                    // name with no such resource gives identifier 0, for which getDrawable throws
                    // Resources.NotFoundException.
                    icon = resources.getDrawable(resources.getIdentifier(config.name, defType, defPackage), activity.getTheme());
                    break;
                }
                case FONTICON: {
                    // The extra entry counts only when it is a String; any other value, or a
                    // missing key, falls back to the bundled ionicons path.
                    Object nameValue = config.extra.get("font-icon-name");
                    String filename = nameValue instanceof String ? (String) nameValue : null;
                    if (filename == null) {
                        filename = "fonts/ionicons.ttf";
                    }

                    Locale locale = Locale.getDefault();
                    // Lowercasing is used only to match the aliases, and the source is still built
                    // from the original filename. Each listed spelling of font-awesome or ion-icon
                    // gives a FileSource; every other value, including the default path, gives an
                    // AssetSource.
                    String lowerName = filename.toLowerCase(locale);
                    ResourceSource iconSrc;
                    switch (lowerName) {
                        case "font-awesome":
                        case "font_awesome":
                        case "fontawesome":
                            iconSrc = new ResourceSource.FileSource(filename);
                            break;
                        default:
                            iconSrc = new ResourceSource.AssetSource(filename);
                            break;
                        case "ion-icon":
                        case "ion_icon":
                        case "ioncion":
                            iconSrc = new ResourceSource.FileSource(filename);
                    }

                    Object indexValue = config.extra.get("font-icon-index");
                    String indexStr = indexValue instanceof String ? (String) indexValue : null;
                    // Without an index string the tile just shows the title on a fully transparent
                    // background. With one, FontIconConfigurer first sets the size, color and
                    // typeface, and the index string becomes the tile text.
                    if (indexStr == null) {
                        LetterTileDrawable.Builder builder = new LetterTileDrawable.Builder();
                        icon = builder.setTextAndColor(config.title, Color.argb(0, 0, 0, 0));
                    } else {
                        FontIconConfigurer configurer = new FontIconConfigurer(this, iconSrc);
                        LetterTileDrawable.Builder builder = new LetterTileDrawable.Builder();
                        configurer.invoke(builder);
                        icon = builder.setTextAndColor(indexStr, Color.argb(0, 0, 0, 0));
                    }
                    break;
                }
                case TEXT: {
                    SpannableString text = new SpannableString(config.title);
                    // The whole title is colored with the current theme's content color as one
                    // span.
                    int textColor = (int) ThemeColors.current.widgetThemeColor.content;
                    text.setSpan(new ForegroundColorSpan(textColor), 0, text.length(), 0);
                    item.setTitle(text);
                    // The continue skips the icon assignment below.
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
                    continue;
                }
                // Other asset types keep a plain title item with the default show-as-action
                // setting.
                default:
                    continue;
            }

            // Icon items are always shown on the bar, without text.
            item.setIcon(icon);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        int targetId = item.getItemId();
        // Returning false leaves the item to other handlers.
        if (accessoryConfigs.isEmpty()) {
            return false;
        }

        AccessoryActionConfig event = null;
        for (AccessoryActionConfig config : accessoryConfigs) {
            // Must mirror the id formula in onCreateOptionsMenu; the first config whose derived id
            // matches wins.
            if (config.name.hashCode() << config.title.hashCode() + 2 == targetId) {
                event = config;
                break;
            }
        }

        // Only the TAP action is used. True is returned once it is handed to handleAction,
        // whatever handleAction reports; false is returned when no config matches or the match has
        // no TAP action.
        if (event != null) {
            AccessoryActionEvent action = event.actions.get(GestureType.TAP);
            if (action != null) {
                this.handleAction(action);
                return true;
            }
        }

        return false;
    }

    /**
     * Called from onViewCreated and onDestroyView, with the fragment itself as the argument.
     */
    public interface ViewLifecycleListener {
        void onViewDestroyed(AppFragmentBase fragment);

        void onViewCreated(AppFragmentBase fragment);
    }
}
