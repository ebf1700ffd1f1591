/*
 * Builds a bottom-tab screen from the configured category list: tabData mirrors
 * RouteConfigManager.config.categories, rebuildTabFragments makes one child fragment per entry,
 * and createTabs makes one bar item per entry, so index i means the same tab in all three.
 * switchTab swaps the child shown in the main container, moves the active/inactive state and
 * highlights the matching bar item. onCreate builds the children and binds event receivers to
 * UrlRouter. onCreateView creates the bar and both containers, whose getters throw before then.
 * Config changes arrive through refresh and rebuild everything at once, or wait for onResume when
 * the fragment is not resumed.
 */
package app.popup.web;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.Size;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.cache.CategoryProvider;
import app.cache.PreferencesHolder;
import app.cache.RouteConfigManager;
import app.cache.Refreshable;
import app.cache.ResourceManager;
import app.cache.SettingListener;
import app.cache.WebViewCache;
import app.config2.AppSettings;
import app.bridge.event.BridgeEventHandler;
import app.bridge.event.InstructionEventHandler;
import app.log.AppLog;
import app.navigation.DecorationPosition;
import app.navigation.NavigationTransitionStyle;
import app.navigation.UICategory;
import app.router.dispatch.UrlRouter;
import app.theme.ThemeColor;
import app.theme.ThemeColors;
import app.theme.WidgetThemeColor;
import app.ui.actions.AccessoryActionConfig;
import app.ui.actions.LifecycleEventReceiver;
import app.ui.actions.Language;
import app.ui.host.ActivityHolderImpl;
import app.ui.host.SelectionListener;
import app.url.event.URLEventSender;
import ui.bottomtabbar.BottomTabBar;
import ui.bottomtabbar.BottomTabBarItem;
import ui.bottomtabbar.BottomTabBarItemConfiguration;
import ui.bottomtabbar.BottomTabBarItemDecoration;
import ui.bottomtabbar.BottomTabBarItemStateConfig;
import ui.bottomtabbar.BottomTabBarItemStyle;
import ui.bottomtabbar.ItemState;
import ui.bottomtabbar.LayoutPosition;
import ui.bottomtabbar.OnTabSelectedListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 複数のタブのFragmentを管理します。
 * ボトムバーを表示し、ユーザーの選択したタブを表示します。
 */
public class BottomBarFragment extends AppFragmentBase implements SettingListener, SelectionListener, Refreshable {

    /**
     * Mutable copy of the categories taken when the fragment is constructed; refreshTabs later
     * replaces its contents in place, so the list object itself never changes.
     */
    public final List<UICategory> tabData = CollectionsKt.toMutableList(RouteConfigManager.config.categories);
    /**
     * Parallel to tabData: entry i is the child fragment for category i, rebuilt whenever tabData
     * changes.
     */
    public final List<AppFragmentBase> tabFragments = new ArrayList<>();
    /**
     * Starts at FIRST_TAB_INDEX (0); refreshTabs resets it only when the number of tabs changes.
     */
    public int selectedIndex = FIRST_TAB_INDEX;

    public final String logTag = BottomBarFragment.class.getSimpleName();
    public BottomTabBar bottomBar;
    public ViewGroup containerView;

    public final OnTabSelectedListener tabClickListener = new OnTabSelectedListener()
    {
        @Override
        public void onTabSelected(BottomTabBarItem item, int index) {

            // A true result from shouldIgnoreTabSelection means "do not switch". With the default
            // false, every tap goes to switchTab without forcibly, so tapping the current tab only
            // logs.
            boolean ignore = shouldIgnoreTabSelection(item, tabData.get(index));

            // Taps on the bar never pass forcibly=true.
            if (!ignore) {
                switchTab(index, false);
            }
        }
    };

    /**
     * Throws an uninitialized-property exception if read before onCreateView has assigned
     * containerView.
     */
    @Override
    public ViewGroup getContainerView() {
        ViewGroup it = containerView;
        if (it == null) {
            Intrinsics.throwUninitializedPropertyAccessException("containerView");
            throw null;
        }
        return it;
    }

    /**
     * タブを切り替えずにコンテンツのユーザビリティを下げるような操作はブロックして下さい。
     *
     * @return タブ切り替えを受け付ける場合はfalse、受け付けない場合はtrue
     */
    public boolean shouldBlockTabSwitch() {
        // Hook for subclasses. When it returns true, switchTab returns before the login check and
        // before any fragment change, even with forcibly=true.
        return false;
    }

    /**
     * タブ操作時に、タブの切り替えを行うかどうかを返します。
     *
     * @param tabItemView タブ操作元のViewです。
     * @param data タブの情報
     * @return タブを切り替えない場合はtrue、切り替える場合はfalse(デフォルト)
     */
    public boolean shouldIgnoreTabSelection(BottomTabBarItem tabItemView, UICategory data) {
        // Both arguments must be non-null; a null throws here before the hook decides anything.
        Intrinsics.checkNotNullParameter(tabItemView, "tabItemView");
        Intrinsics.checkNotNullParameter(data, "data");
        return false;
    }

    @Override
    public void onSelected(int index) {
        // Same non-forced path as a tap, so selecting the already shown tab only logs.
        switchTab(index, false);
    }

    @Override
    public void onLanguageChanged(Language newLanguageKey) {
        Intrinsics.checkNotNullParameter(newLanguageKey, "newLanguageKey");
        // The language change is posted to mainHandler instead of being applied inside the caller,
        // so the bar updates in a later message.
        mainHandler.post(new ApplyLanguageTask(this, newLanguageKey));
    }

    @Override
    public void applyThemeColor(ThemeColor newThemeColor) {
        Intrinsics.checkNotNullParameter(newThemeColor, "newThemeColor");
        // Posted the same way, so the theme change is applied after this call returns.
        mainHandler.post(new ApplyStyleTask(this, newThemeColor));
    }

    //region lifecycle methods

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the view exists because onViewCreated immediately calls switchTab, which
        // reads tabFragments by index.
        rebuildTabFragments();

        // Suffix that makes the receiver tags differ between fragment instances: identity hash in
        // hex, '#', then the fragment id in hex. For example, hash 0x1a2b3c and id 3 give
        // "1a2b3c#3".
        String tagSuffix = Integer.toHexString(System.identityHashCode(this)) +
                "#" +
                Integer.toHexString(getId());

        // Both tags get the same per-instance suffix, so two BottomBarFragment instances register
        // receivers under different names.
        String bridgeEventTag = "BottomBarFragment_event_receiver_";
        String uiEventTag = "BottomBarFragment_ui_event_receiver";

        bridgeEventTag += tagSuffix;
        uiEventTag += tagSuffix;

        FragmentActivity activity = this.getActivity();

        // The holder exists only when the host activity is an AppActivityBase; a null activity or
        // any other type leaves it null and ends in the exception below.
        ActivityHolderImpl holder = null;
        if (activity instanceof AppActivityBase) {
            holder = new ActivityHolderImpl((AppActivityBase) activity, null);
        }

        if (holder == null) {
            throw new IllegalStateException(
                    StringsKt.trimMargin(WebFragment.class.getSimpleName() + " \n                " +
                            "should be embedded inside " + AppActivityBase.class.getSimpleName(), "|")
            );
        }

        // The two fixed receivers come first; receivers from the navigator are appended after
        // them.
        List<LifecycleEventReceiver> handlers = CollectionsKt.listOf(new LifecycleEventReceiver[]{new BridgeEventHandler(bridgeEventTag, holder),
                new InstructionEventHandler(holder, uiEventTag)});

        this.eventReceivers.addAll(handlers);

        List navEventReceivers = null;
        // The navigator is optional: no navigator, or one that returns null, adds no receivers.
        CategoryProvider navigator = AppSettings.navigator;

        if (navigator != null) {
            navEventReceivers = navigator.provideCategories(holder);
        }

        if (navEventReceivers == null) {
            navEventReceivers = CollectionsKt.emptyList();
        }

        this.eventReceivers.addAll(navEventReceivers);

        // connect to router
        for (LifecycleEventReceiver handler : eventReceivers) {
            // Each receiver is attached and then bound to the router with this fragment's
            // eventSender; onDestroy unbinds the same list with the same sender.
            // RouteConfigManager.INSTANCE.addListener then registers this fragment for the refresh
            // calls.
            handler.onAttach();
            UrlRouter.instance.bindEventReceiver(handler, this.eventSender);
        }

        // config が更新されたら通知が来る
        RouteConfigManager.INSTANCE.addListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Intrinsics.checkNotNullParameter(inflater, "inflater");

        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // itself.
        View ret = inflater.inflate(
                io.weltavik.android.app.sytadex.R.layout.esp_base_bottom_bar_fragment,
                container,
                false);

        View containerFragmentContainer = ret.findViewById(
                io.weltavik.android.app.sytadex.R.id.containerFragmentMainContainer
        );

        Intrinsics.checkNotNullExpressionValue(containerFragmentContainer, "ret.findViewById(R.id.containerFragmentMainContainer)");
        // Target of every tab replace in switchTab. The local variable named containerView just
        // below is the bar's own container and shadows this field.
        this.containerView = (ViewGroup) containerFragmentContainer;

        // The bar goes into its own container. Tab content uses containerFragmentMainContainer,
        // which switchTab also targets.
        FrameLayout containerView = ret.findViewById(io.weltavik.android.app.sytadex.R.id.containerFragmentBottomBarContainer);

        Context context = requireContext();

        final BottomTabBar bottomBar1 = new BottomTabBar(context);

        Context context2 = requireContext();

        Intrinsics.checkNotNullExpressionValue(context2, "requireContext()");

        // 60 dp converted to pixels and truncated; at density 2.0 that is 120 px, at 2.75 it is
        // 165 px.
        int height = (int) TypedValue.applyDimension(
             TypedValue.COMPLEX_UNIT_DIP,
                      60.0f,
                            context2.getResources().getDisplayMetrics()
        );

        bottomBar1.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));

        // The theme background is held as a number and cast to an int ARGB color for the drawable.
        bottomBar1.setBackground(new ColorDrawable(
                (int)
                        ThemeColors.current.widgetThemeColor.background)
        );

        // The listener is set before setup, so items created by setup already report taps.
        bottomBar1.setActionListener(tabClickListener);
        this.bottomBar = bottomBar1;

        // createTabs reads tabData, so bar item order matches tabData and tabFragments.
        List<BottomTabBarItemConfiguration> items = this.createTabs(ThemeColors.current.widgetThemeColor);
        this.getBottomBar().setup(items);

        // Only now is the bar on screen; its height is the 60 dp computed above.
        containerView.addView(this.getBottomBar());


        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (LifecycleEventReceiver handler : eventReceivers) {
            // Unbinds with the same eventSender used for binding in onCreate.
            UrlRouter.instance.unbindEventReceiver(handler, this.eventSender);
        }

        // Removes this fragment from RouteConfigManager.listeners directly; onCreate registered it
        // through addListener.
        RouteConfigManager.listeners.remove(this);
    }

    /**
     * プログラムからタブを選択する処理です。
     *
     * @param index 選択するタブのインデックス
     * @param forcibly すでに選択されている場合も強制的に選択するか
     */
    public final void switchTab(int index, boolean forcibly) {
        // index が範囲外の場合は切り替え処理されない
        if (index < 0 || index >= tabData.size()) {
            // An empty tabData, or an index such as -1, makes every call a no-op, even when
            // forced.
            return;
        }
        // すでに選択済みのタブが選択されようとした場合
        if (!forcibly && index == selectedIndex) {
            // Only reached without forcibly; forced calls re-run the whole switch for the current
            // tab.
            AppLog.log(logTag, "switchTab(): already selected " + index, null, false, 12);
            return;
        }
        // タブ切り替えをブロックしている間は無視
        if (shouldBlockTabSwitch()) {
            return;
        }

        // タブが選択可能かの判定
        //
        // loginの成否。
        // ログインを必要とするタブの場合、ログイン認証がなされてるかどうかを判定する。
        // 認証がされていなければ後続の処理を実行しない。

        UICategory target = tabData.get(index);

        // login の要否を判定して必要な場合はログイン
        if (target.targetParameter.loginRequired) {
            // A missing preferences object, an absent key or a stored null all give an empty
            // token, which counts as a guest.
            SharedPreferences preferences = PreferencesHolder.prefs;
            String token;
            if (preferences != null) {
                token = preferences.getString("AUTH_TOKEN", "");
                if (token == null) {
                    token = "";
                }
            } else {
                token = "";
            }
            boolean isGuest = token.length() == 0;
            AppLog.log("LoginChecker", "guest state: " + isGuest, null, false, 12);

            if (isGuest) {
                // With an empty loginUrl nothing is routed, but the method still returns below
                // without switching.
                String loginUrl = RouteConfigManager.config.defaultSettings.loginUrl;
                if (!Intrinsics.areEqual(loginUrl, "")) {
                    // The payload is the JSON text {"url": loginUrl}, URL-encoded and appended to
                    // "login/", so the router receives a single path segment.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("url", loginUrl);
                    } catch (JSONException e) {
                        // rethrow lets the checked JSONException escape without a throws clause;
                        // the throw keyword is there only so the compiler sees the branch end.
                        throw rethrow(e);
                    }
                    String encoded = AppLog.urlEncode(object.toString());
                    UrlRouter.instance.route("login/" + encoded, this.eventSender, null);
                }

                // A guest never reaches the fragment change, whether or not a login route was
                // sent.
                return;
            }
        }

        int size = tabFragments.size();
        // The outgoing child is told it is inactive before the replacement happens. On a forced
        // switch to the same index, that same fragment goes inactive and then active again.
        int previousIndex = this.selectedIndex;
        if (previousIndex >= 0 && previousIndex <= size) {
            tabFragments.get(previousIndex).onBecomeInactive();
        }

        // Assumes tabFragments was rebuilt for the current tabData, so index points at the
        // matching child.
        AppFragmentBase nextFragment = tabFragments.get(index);

        // 表示前のタブのFragmentにはナビゲーションをさせない
        ContainerFragmentBase webViewFragment = nextFragment instanceof ContainerFragmentBase
                ? (ContainerFragmentBase) nextFragment
                : null;
        if (webViewFragment != null) {
            webViewFragment.isNavigable = false;
        }

        // One string serves as both the fragment tag and the back stack entry name; for index 2 it
        // is "root_tab_2".
        String tabTag = "root_tab_" + index;

        FragmentManager fragmentManager = getChildFragmentManager();
        // commit() only schedules the transaction, so onBecomeActive below runs before the child's
        // view is attached. Every switch adds a back stack entry, which refreshTabs clears in one
        // pop.
        fragmentManager.beginTransaction()
                .replace(io.weltavik.android.app.sytadex.R.id.containerFragmentMainContainer, nextFragment, tabTag)
                .addToBackStack(tabTag)
                .commit();

        AppLog.log(logTag, "switchTab(): index=" + index + ", forcibly=" + forcibly + ", call onBeomeActive", null, false, 12);
        nextFragment.onBecomeActive();
        // Updated only after the replace has been scheduled; all early returns above leave the
        // previous selection.
        selectedIndex = index;

        // hightlight tab
        BottomTabBar tabBar = getBottomBar();
        // Exactly one item, the one at index, ends up selected; every other item is cleared.
        if (index >= 0 && index <= tabBar.tabs.size()) {
            int i = 0;
            for (BottomTabBarItem tab : tabBar.tabs) {
                tab.setSelection(i == index);
                i++;
            }
        }
    }

    /**
     * Produces one bar configuration per entry in tabData, each with a NORMAL and a SELECTED state
     * and an optional decoration, in tabData order.
     */
    public final List<BottomTabBarItemConfiguration> createTabs(WidgetThemeColor colors) {

        // The language is read once per call, so every item in one build uses the same language.
        Language language = ResourceManager.INSTANCE.currentLanguage();

        Iterable<UICategory> categories = this.tabData;
        ArrayList<BottomTabBarItemConfiguration> destination = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(categories, 10));

        for (UICategory category : categories) {

            // Unselected items draw both title and image in disabledContent; selected items below
            // use tint instead.
            BottomTabBarItemStyle normalState = new BottomTabBarItemStyle(
                    category.titleSize,
                    (int) colors.disabledContent,
                    category.imageSize,
                    (int) colors.disabledContent
            );

            // A missing translation for the current language falls back to the plain title.
            String title = category.targetParameter.titleI18n.get(language);
            if (title == null) {
                title = category.targetParameter.title;
            }

            // The image is not loaded here: ImageLoadAction runs when the bar asks for it and
            // reports a Drawable through its callback.
            BottomTabBarItemStateConfig normal = new BottomTabBarItemStateConfig(
                    title,
                    normalState,
                    new ImageLoadAction(this, category.image)
            );

            BottomTabBarItemStyle selectedState = new BottomTabBarItemStyle(
                    category.titleSize,
                    (int) colors.tint,
                    category.imageSize,
                    (int) colors.tint
            );

            String title2 = category.targetParameter.titleI18n.get(language);
            if (title2 == null) {
                title2 = category.targetParameter.title;
            }

            BottomTabBarItemStateConfig selected = new BottomTabBarItemStateConfig(title2,
                    selectedState,
                    new ImageLoadAction(this, category.selectedImage)
            );

            // Stays null when the category has no decorationPosition, and the item then has no
            // decoration.
            BottomTabBarItemDecoration decoration = null;
            DecorationPosition decorationPosition = category.decorationPosition;

            if (decorationPosition != null) {
                Context context = requireContext();

                int offset;
                LayoutPosition layoutPosition;

                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");


                // Chosen by ordinal: 0 is top-left moved 4 dp right, 1 is top-right moved 4 dp
                // left (negative x), 2 and 3 are bottom corners with no offset, and 4 is
                // unspecified. At density 3.0 the offset is 12 px for case 0 and -12 px for case
                // 1.
                switch (decorationPosition.ordinal()) {
                    case 0:
                        Context context2 = context;
                        Intrinsics.checkNotNullParameter(context2, "context");

                        offset = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                4.0F,
                                        context2.getResources().getDisplayMetrics()
                        );

                        layoutPosition = new LayoutPosition.TopLeft(new Point(offset, 0));
                        break;
                    case 1:
                        Context context3 = context;
                        Intrinsics.checkNotNullParameter(context3, "context");

                        int inset = (int) TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                4.0F,
                                        context3.getResources().getDisplayMetrics()
                        );

                        offset = -inset;

                        layoutPosition = new LayoutPosition.TopRight(new Point(offset, 0));
                        break;
                    case 2:
                        layoutPosition = new LayoutPosition.BottomLeft(new Point());
                        break;
                    case 3:
                        layoutPosition = new LayoutPosition.BottomRight(new Point());
                        break;
                    case 4:
                        layoutPosition = LayoutPosition.Unspecified.instance;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }

                // The decoration is a dot: an oval filled with highlightBg, at least 6 dp in each
                // direction, starting invisible.
                View view = new View(this.getContext());
                Context context4 = view.getContext();

                Intrinsics.checkNotNullExpressionValue(context4, "context");

                Intrinsics.checkNotNullParameter(context4, "context");

                int minimumWidth = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                                6.0F,
                                        context4.getResources().getDisplayMetrics()
                );

                view.setMinimumWidth(minimumWidth);

                Context context5 = view.getContext();

                Intrinsics.checkNotNullExpressionValue(context5, "context");

                Intrinsics.checkNotNullParameter(context5, "context");

                int minimumHeight = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        6.0F,
                        context5.getResources().getDisplayMetrics()
                );

                view.setMinimumHeight(minimumHeight);
                ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
                shapeDrawable.getPaint().setColor((int) ThemeColors.current.widgetThemeColor.highlightBg);
                view.setBackground(shapeDrawable);
                view.setVisibility(View.INVISIBLE);


                Context context6 = this.requireContext();
                Intrinsics.checkNotNullExpressionValue(context6, "requireContext()");

                Intrinsics.checkNotNullParameter(context6, "context");

                // The decoration is placed with an 8 dp by 8 dp size, larger than the dot's 6 dp
                // minimum. At density 2.0 that gives 16 by 16 px.
                int width = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                                8.0F, context6.getResources().getDisplayMetrics()
                );
                Context context7 = this.requireContext();
                Intrinsics.checkNotNullExpressionValue(context7, "requireContext()");

                Intrinsics.checkNotNullParameter(context7, "context");

                int height = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                                8.0F, context7.getResources().getDisplayMetrics()
                );

                decoration = new BottomTabBarItemDecoration(
                        view,
                        new Size(width, height),
                        layoutPosition
                );
            }

            // The bar looks up the appearance for each ItemState in this map.
            Pair normalEntry = new Pair<>(ItemState.NORMAL, normal);
            Pair selectedEntry = new Pair<>(ItemState.SELECTED, selected);

            Map map = MapsKt.mapOf(new Pair[]{normalEntry, selectedEntry});

            destination.add(new BottomTabBarItemConfiguration(
                    map,
                            decoration
            ));
        }

        return destination;
    }

    public final void refreshTabs() {
        // Only the count is compared: going from 4 tabs to 3 resets the selection to 0, while 4 to
        // 4 keeps the selected index even if the categories changed.
        int oldTabSize = tabData.size();
        int newTabSize = RouteConfigManager.config.categories.size();

        if (oldTabSize != newTabSize) {
            this.selectedIndex = FIRST_TAB_INDEX;
        }

        // Must run before tabData is cleared, since it drops the cached WebViews keyed by the old
        // categories' URLs.
        for (UICategory category : tabData) {
            WebViewCache.cache.remove(category.url);
        }

        this.tabData.clear();
        this.tabData.addAll(RouteConfigManager.config.categories);

        FragmentManager fragmentManager = this.getChildFragmentManager();
        // Pops every entry of the child back stack, including the first, so no fragment from the
        // old tab list stays in the container.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        // Children are rebuilt before the forced switch below, which indexes into the new list.
        // The bar gets new configs from the new tabData, and the forced switch then shows the
        // selected tab even though selectedIndex did not change.
        this.rebuildTabFragments();


        this.getBottomBar().setConfigs(this.createTabs(ThemeColors.current.widgetThemeColor));
        // re-display the current tab if any
        switchTab(selectedIndex, true);
    }

    @Override
    public void refresh() {
        AppLog.log(logTag, "onUIConfigChang(): isResumed=" + isResumed(), null, false, 12);

        // When the fragment is not resumed, the refresh is not dropped: it is queued and run by onResume.
        if (isResumed()) {
            // Each call made while not resumed queues one more entry, so two refreshes during a
            // pause make refreshTabs run twice in onResume.
            refreshTabs();
        } else {
            pendingActions.add(() -> {
                refreshTabs();
                return Unit.INSTANCE;
            });
        }
    }

    /**
     * Filled by refresh while the fragment is not resumed; drained and cleared by onResume.
     */
    public final List<Function0<Unit>> pendingActions = new ArrayList<>();
    /**
     * Filled once in onCreate, then bound to UrlRouter there and unbound in onDestroy.
     */
    public final List<LifecycleEventReceiver> eventReceivers = new ArrayList<>();

    /**
     * Sender passed to UrlRouter when binding receivers and when routing the login request; it has
     * no feedback callback.
     */
    public final URLEventSender eventSender = new URLEventSender() {
        // Identity hash of a fresh Object, '#', then the fragment id in hex, to tell this sender
        // apart from others.
        public final String senderId = new StringBuilder("espwebappbase.bottomBarVC.internalSender")
                .append(Integer.toHexString(System.identityHashCode(new Object()))).append('#')
                .append(Integer.toHexString(BottomBarFragment.this.getId())).toString();

        @Override
        public Object getSenderId() {
            return senderId;
        }

        @Override
        public Function2<String, Map<String, ?>, Unit> getFeedback() {
            // No feedback function is offered, so nothing is returned to this sender.
            return null;
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        AppLog.log(logTag, "onResume: apply pending actions. count=" + pendingActions.size(), null, false, 12);
        // Actions run in the order they were queued; the list is cleared only after all have run.
        for (Function0<Unit> action : pendingActions) {
            action.invoke();
        }

        pendingActions.clear();
    }

    public final BottomTabBar getBottomBar() {
        // Throws an uninitialized-property exception before onCreateView has created the bar.
        BottomTabBar it = bottomBar;
        if (it == null) {
            Intrinsics.throwUninitializedPropertyAccessException("bottomBar");
            throw null;
        }
        return it;
    }

    public final AppFragmentBase getCurrentFragment() {
        // getEventSender, showAccessoryViews and setTitle all delegate to the child at
        // selectedIndex.
        return tabFragments.get(selectedIndex);
    }

    @Override
    public NavigationTransitionStyle getPageState() {
        return null;
    }

    @Override
    public void onBecomeActive() {
        super.onBecomeActive();
        // Passes the active state down only when selectedIndex is inside tabFragments.
        int size = tabFragments.size();
        int childIndex = selectedIndex;
        if (childIndex >= 0 && childIndex < size) {
            AppLog.log(logTag, "onBecomeActive(): pass to child " + selectedIndex, null, false, 12);
            tabFragments.get(selectedIndex).onBecomeActive();
        }
    }

    @Override
    public void onBecomeInactive() {
        super.onBecomeInactive();

        int size = tabFragments.size();
        int selectedIndex = this.selectedIndex;

        // Same bounds check as onBecomeActive before the state is passed to the selected child.
        if (0 <= selectedIndex && size > selectedIndex) {
            tabFragments.get(selectedIndex).onBecomeInactive();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Forced because selectedIndex already equals the initial 0; a non-forced call would only
        // log "already selected" and show nothing.
        switchTab(this.selectedIndex, true);
    }

    @Override
    public URLEventSender getEventSender() {
        // Returns the current child's sender, not this fragment's own eventSender field.
        return this.getCurrentFragment().getEventSender();
    }

    @Override
    public void showAccessoryViews(List<AccessoryActionConfig> configs) {
        Intrinsics.checkNotNullParameter(configs, "configs");
        this.getCurrentFragment().showAccessoryViews(configs);
    }

    @Override
    public void setTitle(String value) {
        // The argument is named value, but the null check reports it as "title".
        Intrinsics.checkNotNullParameter(value, "title");
        this.getCurrentFragment().setTitle(value);
    }

    public final void rebuildTabFragments() {
        // Cleared first, so after the loop tabFragments has exactly one child per tabData entry.
        // Categories with no innerTabs get a ToolbarFragment, the rest a MultiWebFragment, both
        // built from cat.toEvent().
        this.tabFragments.clear();

        Iterable categories = this.tabData;

        Iterator iterator;
        int index = 0;

        for (iterator = categories.iterator(); iterator.hasNext(); ++index) {
            Object item = iterator.next();

            // The index becomes negative only after int overflow, that is, after more than
            // Integer.MAX_VALUE entries.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            UICategory cat = (UICategory) item;

            ContainerFragmentBase next;
            if (cat.targetParameter.innerTabs.isEmpty()) {

                AppLog.log(logTag, "generateFgFromCat(): create topbarfg for: " + cat.url, null, false, 12);

                next = ToolbarFragment.newInstance(cat.toEvent());

            } else {
                next = MultiWebFragment.newInstance(cat.toEvent());
            }

            this.tabFragments.add(next);
        }

    }

    // 検査例外をそのまま再送出する
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T makes the compiler treat any Throwable as unchecked, so the
        // original exception is thrown unchanged.
        throw (T) thrown;
    }

    static {
        // The first tab index is 0, used for the initial selection and for resets in refreshTabs.
        FIRST_TAB_INDEX = 0;
    }

    public static final int FIRST_TAB_INDEX;
}
