/*
 * Collects the optional settings for a navigation target as read, each left null when unset, and
 * build resolves them into a complete NavigationTargetParameter. For each setting, build takes the
 * supplied value when present and otherwise the matching value from
 * NavigationDefaults.DEFAULT_PARAM. RawNavigationRule.build calls build when it turns a raw rule
 * into a NavigationRule. equals and hashCode treat null as a value of its own, so two raw params
 * that build to the same result may still differ here.
 */
package app.navigation;

import app.ui.actions.Language;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class RawNavigationTargetParam {

    public final String title;
    public final Map<Language, String> titleI18n;
    public final Boolean disposable;
    public final Boolean loginRequired;
    public final NavigationTransitionStyle transition;
    public final StatusBarStyle statusBarStyle;
    public final Boolean refreshable;
    public final ScrollingConfig scrollingConfig;
    /**
     * The reactions are keyed by toolbar location; a null or empty map means the default reactions
     * are used.
     */
    public final Map<ToolbarLocation, ToolbarVisibility> barReactions;
    public final List<InnerTabConfig> innerTabs;

    public RawNavigationTargetParam(String title, Map<Language, String> titleI18n, Boolean disposable,
                                    Boolean loginRequired, NavigationTransitionStyle transition, StatusBarStyle statusBarStyle,
                                    Boolean refreshable, ScrollingConfig scrollingConfig,
                                    Map<ToolbarLocation, ? extends ToolbarVisibility> barReactions, List<InnerTabConfig> innerTabs) {
        // No field is null-checked; null anywhere means that setting was not given.
        this.title = title;
        this.titleI18n = titleI18n;
        this.disposable = disposable;
        this.loginRequired = loginRequired;
        this.transition = transition;
        this.statusBarStyle = statusBarStyle;
        this.refreshable = refreshable;
        this.scrollingConfig = scrollingConfig;
        // The wildcard-typed map is kept through a raw cast; because ToolbarVisibility is an enum,
        // every value is of that type anyway.
        this.barReactions = (Map)barReactions;
        this.innerTabs = innerTabs;
    }

    /**
     * Missing or empty values are taken from {@link NavigationDefaults#DEFAULT_PARAM}.
     */
    public final NavigationTargetParameter build() {
        String title;
        // Only null falls back here: an empty title string is kept as given.
        if(this.title != null) {
            title = this.title;
        }
        else {
            title = NavigationDefaults.DEFAULT_PARAM.title;
        }

        Map titleI18n;
        // For the two maps and the tab list, an empty collection counts as unset too, so both an
        // empty map and null yield the default.
        if(this.titleI18n != null && !this.titleI18n.isEmpty()) {
            titleI18n = this.titleI18n;
        }
        else {
            titleI18n = NavigationDefaults.DEFAULT_PARAM.titleI18n;
        }

        boolean disposable;
        // The boxed flags keep three states: an explicit false stays false even if the default is
        // true, and only null takes the default.
        if(this.disposable != null) {
            disposable = this.disposable.booleanValue();
        }
        else {
            disposable = NavigationDefaults.DEFAULT_PARAM.disposable;
        }

        boolean loginRequired;
        if(this.loginRequired != null) {
            loginRequired = this.loginRequired.booleanValue();
        }
        else {
            loginRequired = NavigationDefaults.DEFAULT_PARAM.loginRequired;
        }

        NavigationTransitionStyle transition;
        if(this.transition != null) {
            transition = this.transition;
        }
        else {
            transition = NavigationDefaults.DEFAULT_PARAM.transition;
        }

        StatusBarStyle statusBarStyle;
        if(this.statusBarStyle != null) {
            statusBarStyle = this.statusBarStyle;
        }
        else {
            statusBarStyle = NavigationDefaults.DEFAULT_PARAM.statusBarStyle;
        }

        boolean refreshable;
        if(this.refreshable != null) {
            refreshable = this.refreshable.booleanValue();
        }
        else {
            refreshable = NavigationDefaults.DEFAULT_PARAM.refreshable;
        }

        ScrollingConfig scrollingConfig;
        if(this.scrollingConfig != null) {
            // When a scrolling config is present it is taken whole; its parts are not merged with
            // the default's.
            scrollingConfig = this.scrollingConfig;
        }
        else {
            scrollingConfig = NavigationDefaults.DEFAULT_PARAM.scrollingConfig;
        }

        Map barReactions;
        // A map with any entry replaces the default reactions entirely rather than being merged
        // entry by entry with them.
        if(this.barReactions != null && !this.barReactions.isEmpty()) {
            barReactions = this.barReactions;
        }
        else {
            barReactions = NavigationDefaults.DEFAULT_PARAM.barReactions;
        }

        List innerTabs;
        // Likewise, a non-empty tab list replaces the default list as a whole.
        if(this.innerTabs != null && !this.innerTabs.isEmpty()) {
            innerTabs = this.innerTabs;
        }
        else {
            innerTabs = NavigationDefaults.DEFAULT_PARAM.innerTabs;
        }

        // Each call returns a new parameter object; collections supplied here are passed on as the
        // same objects, not copied.
        return new NavigationTargetParameter(title, titleI18n, disposable, loginRequired, transition,
            statusBarStyle, refreshable, scrollingConfig, barReactions, innerTabs);
    }


    public boolean equals(Object obj) {
        if(this != obj) {
            if(!(obj instanceof RawNavigationTargetParam)) {
                return false;
            }
            // statusBarStyle is compared by reference as an enum constant; the other fields go
            // through the null-tolerant areEqual, so two nulls match.
            if(!Intrinsics.areEqual(this.title, ((RawNavigationTargetParam)obj).title) || !Intrinsics.areEqual(this.titleI18n, ((RawNavigationTargetParam)obj).titleI18n) || !Intrinsics.areEqual(this.disposable, ((RawNavigationTargetParam)obj).disposable) || !Intrinsics.areEqual(this.loginRequired, ((RawNavigationTargetParam)obj).loginRequired) || !Intrinsics.areEqual(this.transition, ((RawNavigationTargetParam)obj).transition) || this.statusBarStyle != ((RawNavigationTargetParam)obj).statusBarStyle || !Intrinsics.areEqual(this.refreshable, ((RawNavigationTargetParam)obj).refreshable) || !Intrinsics.areEqual(this.scrollingConfig, ((RawNavigationTargetParam)obj).scrollingConfig) || !Intrinsics.areEqual(this.barReactions, ((RawNavigationTargetParam)obj).barReactions) || !Intrinsics.areEqual(this.innerTabs, ((RawNavigationTargetParam)obj).innerTabs)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Folds the ten fields in declaration order with the multiplier 31 and counts a null field as
     * 0. With every field null the result is 0, because each step multiplies 0 by 31 and adds 0.
     */
    public int hashCode() {
        String title = this.title;
        int fieldHash;
        if(title == null) {
            fieldHash = 0;
        }
        else {
            fieldHash = title.hashCode();
        }

        int result = fieldHash * 31;
        Map titleI18n = this.titleI18n;
        if(titleI18n == null) {
            fieldHash = 0;
        }
        else {
            fieldHash = titleI18n.hashCode();
        }

        result = (result + fieldHash) * 31;
        Boolean disposable = this.disposable;
        if(disposable == null) {
            fieldHash = 0;
        }
        else {
            fieldHash = disposable.hashCode();
        }

        result = (result + fieldHash) * 31;
        Boolean loginRequired = this.loginRequired;
        if(loginRequired == null) {
            fieldHash = 0;
        }
        else {
            fieldHash = loginRequired.hashCode();
        }

        result = (result + fieldHash) * 31;
        NavigationTransitionStyle transition = this.transition;
        if(transition == null) {
            fieldHash = 0;
        }
        else {
            fieldHash = transition.hashCode();
        }

        result = (result + fieldHash) * 31;
        StatusBarStyle statusBarStyle = this.statusBarStyle;
        if(statusBarStyle == null) {
            fieldHash = 0;
        }
        else {
            fieldHash = statusBarStyle.hashCode();
        }

        result = (result + fieldHash) * 31;
        Boolean refreshable = this.refreshable;
        if(refreshable == null) {
            fieldHash = 0;
        }
        else {
            fieldHash = refreshable.hashCode();
        }

        result = (result + fieldHash) * 31;
        ScrollingConfig scrollingConfig = this.scrollingConfig;
        if(scrollingConfig == null) {
            fieldHash = 0;
        }
        else {
            fieldHash = scrollingConfig.hashCode();
        }

        result = (result + fieldHash) * 31;
        Map barReactions = this.barReactions;
        if(barReactions == null) {
            fieldHash = 0;
        }
        else {
            fieldHash = barReactions.hashCode();
        }

        result = (result + fieldHash) * 31;
        List innerTabs = this.innerTabs;
        // The last field is added without a further multiply, which keeps the usual ((a*31 + b)*31
        // + ...) shape.
        fieldHash = 0;
        if(innerTabs != null) {
            fieldHash = innerTabs.hashCode();
        }

        return result + fieldHash;
    }

    public String toString() {
        // Nulls are printed literally, which shows which settings were left unset.
        return new StringBuilder("RawNavigationTargetParam(title=").append(this.title).append(", titleI18n=")
            .append(this.titleI18n).append(", disposable=").append(this.disposable).append(", ")
            .append("loginRequired=").append(this.loginRequired).append(", transition=").append(this.transition)
            .append(", statusBarStyle=").append(this.statusBarStyle).append(", refreshable=")
            .append(this.refreshable).append(", scrollingConfig=").append(this.scrollingConfig)
            .append(", barReactions=").append(this.barReactions).append(", innerTabs=")
            .append(this.innerTabs).append(')').toString();
    }

}
