/*
 * Hosts app pages (AppFragmentBase) in one FragmentContainerView and keeps a back stack in which
 * modal and popup navigations open nested stacks, recorded in stackRootTags so pages can be closed
 * relative to the stack they belong to. navigate commits each page with style-specific animations
 * under a unique tag. The close methods pop the back stack, update that bookkeeping and may post a
 * URL load to the main thread afterwards. handleFragmentChange moves the active state between
 * pages and sets currentFragment. Result contracts are queued in launch order and removed once a
 * callback marks them delivered, and queued pendingActions run on the next onResume.
 */
package jp.alverex.android.espwebappbase.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.log.AppLog;
import app.url.event.URLEventSender;
import app.navigation.NavigationTransitionStyle;
import app.web.callback.ActivityResultListener;
import app.web.callback.BackStackChangeListener;
import app.web.callback.BooleanResultListener;
import app.web.callback.IntentResultContract;
import app.web.callback.LoadUrlTask;
import app.web.callback.ResultContract;
import app.web.callback.TakePictureContract;
import app.popup.web.AppFragmentBase;

import io.weltavik.android.app.sytadex.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class AppActivityBase extends AppCompatActivity {

    public final int layoutResId = R.layout.esp_app_base_activity;
    public final int containerViewResId = R.id.appActivityBaseContainerView;

    /**
     * Looks the container up only on first use, since findViewById cannot find it before
     * setContentView runs in onCreate.
     */
    public final Lazy containerView$delegate;
    /**
     * Main-thread handler used to post the redirect URL load after a pop, so it runs after the
     * current call returns.
     */
    public final Handler mainHandler;

    public final String logTag = "AppActivityBase";
    /**
     * Tags of back-stack entries opened with Modal or Popup style, oldest first; the last one is
     * the root of the stack the user is in. navigate appends,
     * updateStackRootTagsOnClosingCurrentFragment drops the last when its entry is popped, and
     * closeAllPages clears it.
     */
    public final List<String> stackRootTags;

    /**
     * Assigned only in handleFragmentChange and only with a non-null page; nothing here resets it
     * to null.
     */
    public AppFragmentBase currentFragment;
    /**
     * Every dialog is shown under this one tag.
     */
    public final String dialogFragmentTag = "dialog_fragment_in_showing";

    /**
     * Registered in onCreate and removed in onDestroy, so it only hears changes while the activity
     * exists.
     */
    public final FragmentManager.OnBackStackChangedListener backStackListener;

    public final ActivityResultLauncher<Intent> startActivityLauncher;
    public final ActivityResultLauncher<Uri> takePictureLauncher;
    /**
     * Contracts awaiting results, in launch order; invokeContractCallback removes the delivered
     * ones.
     */
    public final List<ResultContract<?, ?>> contracts;

    /**
     * Actions deferred until the next onResume, which runs and clears them while holding
     * pendingActionsLock.
     */
    public final List<Function0<Unit>> pendingActions;
    public final Object pendingActionsLock = new Object();

    /**
     * Overridable layout; onCreate inflates whatever this returns.
     */
    public int getLayoutResId() {
        return this.layoutResId;
    }

    /**
     * The view with this id must be a FragmentContainerView or onCreate throws; navigate and the
     * lazy container lookup also use it.
     */
    public int getContainerViewId() {
        return this.containerViewResId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayoutResId());
        ViewGroup containerView = (ViewGroup) this.findViewById(this.getContainerViewId());
        // The instanceof test also fails when no view has the id, so a missing container throws
        // here too.
        if (!(containerView instanceof FragmentContainerView)) {
            throw new IllegalStateException("Please set the containerViewResId to an instance fo FragmentContainerView");
        }
        this.getSupportFragmentManager().addOnBackStackChangedListener(this.backStackListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        fragmentManager.removeOnBackStackChangedListener(this.backStackListener);
    }

    @Override
    public void onNewIntent(@Nullable Intent intent) {
        super.onNewIntent(intent);
        // A null intent leaves getIntent() returning the previous one.
        if (intent != null) {
            this.setIntent(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each queued action runs in insertion order under the lock, and the list is cleared only
        // after all of them have run.
        synchronized (this.pendingActionsLock) {
            if (this.pendingActions.isEmpty()) {
                return;
            }

            Iterator<Function0<Unit>> iterator = this.pendingActions.iterator();

            while (iterator.hasNext()) {
                Function0<Unit> action = iterator.next();
                action.invoke();
            }

            this.pendingActions.clear();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Goes through onBackPressed so the stack-root bookkeeping also runs for the up button.
        this.onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Must run before the pop: it compares the top back-stack entry, which still belongs to
        // the page being closed, with the last root tag.
        this.updateStackRootTagsOnClosingCurrentFragment();
        super.onBackPressed();
    }

    // Default-argument bridge: closes only the top page; the default bit drops the redirect URL
    public static void closePages$default(AppActivityBase activity, String redirectUrl, int mask, Object unused) {
        int defaultMask = mask & 1;
        // Same bookkeeping as onBackPressed, since closePages itself never touches stackRootTags.
        activity.updateStackRootTagsOnClosingCurrentFragment();
        activity.closePages(1, defaultMask != 0 ? null : redirectUrl);
    }

    /**
     * Pops count back-stack entries; count must not exceed the back-stack size. With 5 entries and
     * count 3, the entry at index 5 - 3 = 2 is found and popped inclusively, removing indexes 2, 3
     * and 4 in one step. Non-positive counts are only logged.
     */
    public final void closePages(int count, String redirectUrl) {
        if (count <= 0) {
            AppLog.log(this.logTag, "closePages(): ignore for invalid cout:" + count + ", url=" + redirectUrl, null, false, 12);
            return;
        }

        AppFragmentBase fragment = this.currentFragment;
        if (fragment != null) {
            // The current page is notified before any entry is popped.
            fragment.onAccessoryViewsChanged();
        }

        if (count == 1) {
            this.getSupportFragmentManager().popBackStackImmediate();
        } else {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            int entryId = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - count).getId();
            fragmentManager = this.getSupportFragmentManager();
            if (entryId < 0) {
                throw new IllegalArgumentException("Bad id: " + entryId);
            }
            fragmentManager.popBackStackImmediate(entryId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // Posted rather than run inline so the URL loads after the pops; a null or empty URL loads
        // nothing.
        if (!(redirectUrl == null || redirectUrl.length() == 0)) {
            this.mainHandler.post(new LoadUrlTask(this, redirectUrl));
        }
    }

    /**
     * Closes pages within the current modal or popup stack and never pops that stack's root entry.
     * currentRootCount counts entries from the root to the top, and relative mode turns count into
     * how many pages to keep. Example: 6 entries with the root at index 2 give currentRootCount 4;
     * relative count 1 becomes 4 - 1 = 3 and pops indexes 3 to 5, leaving the root; a plain count
     * of 4 fails 4 < 4 and returns false. Also returns false when no such stack is open.
     */
    public final boolean closeRelativePages(int count, boolean relative, @Nullable String redirectUrl) {
        int entryCount = this.getSupportFragmentManager().getBackStackEntryCount();

        if (count > 0 && entryCount != 0) {
            String rootTag = CollectionsKt.lastOrNull(this.stackRootTags);
            if (rootTag == null) {
                return false;
            }

            // Search the back stack from the top for the entry that opened the current stack
            Iterator<Integer> indexes = RangesKt.downTo(entryCount - 1, 0).iterator();
            Integer rootStackIndex = null;
            while (indexes.hasNext()) {
                Integer index = indexes.next();
                if (Intrinsics.areEqual(this.getSupportFragmentManager().getBackStackEntryAt(index).getName(), rootTag)) {
                    rootStackIndex = index;
                    break;
                }
            }

            if (rootStackIndex == null) {
                return false;
            }

            int currentRootCount = entryCount - rootStackIndex;
            if (relative) {
                count = currentRootCount - count;
            }

            if (!(1 <= count && count < currentRootCount)) {
                String message = "target count: " + count + " is larger than current stack count: " + currentRootCount + ".";
                AppLog.log(this.logTag, "closePages(): " + message, null, false, 12);
                return false;
            }

            this.closePages(count, redirectUrl);
            return true;
        } else {
            AppLog.log(this.logTag, "closePages(): invalid count or no fg in back stack.", null, false, 12);
            return false;
        }
    }

    /**
     * Clears the stack roots before popping every entry; with an empty back stack closePages gets
     * 0, only logs, and the redirect URL is not loaded.
     */
    public final void closeAllPages(@Nullable String redirectUrl) {
        String message = "closeAllPages(): current fragment count: " + this.getSupportFragmentManager().getBackStackEntryCount()
                + ". stackRootTags is cleared. redirectUlr=" + redirectUrl;
        AppLog.log(this.logTag, message, null, false, 12);
        this.stackRootTags.clear();
        this.closePages(this.getSupportFragmentManager().getBackStackEntryCount(), redirectUrl);
    }

    /**
     * The contract is queued before launching; only IntentResultContract and TakePictureContract
     * start a launcher, and other types are only queued.
     */
    public final <Input, Result> void launchContract(@NotNull ResultContract<Input, Result> contract) {
        this.contracts.add(contract);
        if (contract instanceof IntentResultContract) {
            this.startActivityLauncher.launch(((IntentResultContract) contract).input);
        } else if (contract instanceof TakePictureContract) {
            this.takePictureLauncher.launch(((TakePictureContract) contract).input);
        }

    }

    /**
     * Hands each queued contract to callback in order and removes the ones whose delivered flag is
     * set afterwards. With delivered contracts at indexes 0 and 2, index 2 is removed before 0.
     */
    public final void invokeContractCallback(Function1<? super ResultContract<?, ?>, Unit> callback) {
        List<Integer> removeTargetIndexes = new ArrayList<>();
        int index = 0;
        Iterator<ResultContract<?, ?>> iterator = this.contracts.iterator();

        while (iterator.hasNext()) {
            ResultContract<?, ?> contract = iterator.next();
            int currentIndex = index;
            index += 1;
            // currentIndex turns negative only if the count overflows int.
            if (currentIndex < 0) {
                CollectionsKt.throwIndexOverflow();
            }

            callback.invoke(contract);
            if (contract.delivered) {
                removeTargetIndexes.add(currentIndex);
            }
        }

        // Remove from the end so the remaining indexes stay valid
        Iterator<Integer> reversedIndexes = CollectionsKt.asReversed(removeTargetIndexes).iterator();

        while (reversedIndexes.hasNext()) {
            // Unboxing to int selects List.remove(int), removing by position rather than by an
            // equal Integer object.
            int targetIndex = reversedIndexes.next();
            this.contracts.remove(targetIndex);
        }

    }

    /**
     * Commits fragment under tagPrefix plus a random UUID, so every tag is unique and serves as
     * both the fragment tag and the back-stack name. The first page (no fragments yet) replaces
     * without animation or back-stack entry; later pages go on the back stack with animations
     * chosen by transition.
     */
    public final void navigate(@NotNull AppFragmentBase fragment, @NotNull String tagPrefix, @NotNull NavigationTransitionStyle transition) {
        Collection<?> fragments = this.getSupportFragmentManager().getFragments();
        boolean addToBackStack;
        AppActivityBase.TransitionAnimations transitionAnimations;
        boolean replace;
        if (fragments.size() == 0) {
            transitionAnimations = new AppActivityBase.TransitionAnimations(0, 0, 0, 0);
            replace = true;
            addToBackStack = false;
        } else {
            if (transition instanceof NavigationTransitionStyle.None) {
                transitionAnimations = new AppActivityBase.TransitionAnimations(R.anim.esp_base_anim_push, R.anim.esp_base_anim_push_out, R.anim.esp_base_anim_pop, R.anim.esp_base_anim_pop_in);
            } else if (transition instanceof NavigationTransitionStyle.Modal) {
                transitionAnimations = new AppActivityBase.TransitionAnimations(R.anim.esp_base_anim_push_bottom_in, R.anim.esp_base_anim_dim_out, R.anim.esp_base_anim_pop_bottom_out, R.anim.esp_base_anim_dim_in);
            } else if (transition instanceof NavigationTransitionStyle.Push) {
                transitionAnimations = new AppActivityBase.TransitionAnimations(R.anim.esp_base_anim_fade_in, R.anim.esp_base_anim_fade_out, R.anim.esp_base_anim_fade_out, R.anim.esp_base_anim_fade_in);
            } else {
                if (!(transition instanceof NavigationTransitionStyle.Popup)) {
                    throw new NoWhenBranchMatchedException();
                }

                // Popup pages are added over the current page, which stays in place, so there is
                // no exit or pop-enter animation (0 means none).
                transitionAnimations = new AppActivityBase.TransitionAnimations(R.anim.esp_base_anim_dim_in, 0, R.anim.esp_base_anim_dim_out, 0);
            }

            replace = !(transition instanceof NavigationTransitionStyle.Popup);
            addToBackStack = true;
        }

        UUID uuid = UUID.randomUUID();
        String tag = tagPrefix + uuid;
        // Modal and Popup tags become stack roots, matched later against back-stack entry names by
        // the close methods.
        if (!(transition instanceof NavigationTransitionStyle.Modal) && !(transition instanceof NavigationTransitionStyle.Popup)) {
            AppLog.log(this.logTag, "navigate(): Nothing special to do for other transitions", null, false, 12);
        } else {
            this.stackRootTags.add(tag);
            String message = "updated stackRootTags for " + transition + ": " + this.stackRootTags.size();
            AppLog.log(this.logTag, "navigate(): " + message, null, false, 12);
        }

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(transitionAnimations.enterAnim, transitionAnimations.exitAnim,
                transitionAnimations.popEnterAnim, transitionAnimations.popExitAnim);
        int containerViewId = this.getContainerViewId();
        if (replace) {
            transaction.replace(containerViewId, fragment, tag);
        } else {
            transaction.add(containerViewId, fragment, tag);
        }

        if (addToBackStack) {
            if (!transaction.isAddToBackStackAllowed()) {
                throw new IllegalStateException("This FragmentTransaction is not allowed to be added to the back stack.");
            }

            transaction.addToBackStack(tag);
        }

        transaction.commit();
        // The first page adds no back-stack entry, so no back-stack change reports it and it is
        // activated here directly; pages put on the back stack are not activated by this method.
        if (!addToBackStack) {
            this.handleFragmentChange(fragment);
        }

    }

    public final void showDialogFragment(@NotNull DialogFragment dialogFragment) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        dialogFragment.show(fragmentManager, this.dialogFragmentTag);
    }

    /**
     * Drops the last stack root when the top back-stack entry, about to be popped, is that root;
     * e.g. roots [A, B] with the top entry named B leave [A]. A Modal page with closeable false is
     * left alone, but only this bookkeeping is skipped; the caller still pops as it decides.
     */
    public final void updateStackRootTagsOnClosingCurrentFragment() {
        AppFragmentBase fragment = this.currentFragment;
        NavigationTransitionStyle pageState = fragment == null ? null : fragment.getPageState();
        NavigationTransitionStyle.Modal modal = null;
        if (pageState instanceof NavigationTransitionStyle.Modal) {
            modal = (NavigationTransitionStyle.Modal) pageState;
        }

        // True only for a Modal page whose closeable flag is false; no current page, or any other
        // style, yields null or true and falls through.
        if (Intrinsics.areEqual(modal == null ? null : Boolean.valueOf(modal.closeable), Boolean.FALSE)) {
            String message = "ignore for non-closable fg: " + this.currentFragment;
            AppLog.log(this.logTag, "updateStackRootTagsOnClosingCurrentFragment(): " + message, null, false, 12);
            return;
        }

        String rootTag = CollectionsKt.lastOrNull(this.stackRootTags);
        if (rootTag != null && this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            String topEntryName = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
            if (Intrinsics.areEqual(topEntryName, rootTag)) {
                CollectionsKt.removeLast(this.stackRootTags);
                String message = "The target is the root of the current stack. After updating, stackRootTags.count=" + this.stackRootTags.size();
                AppLog.log(this.logTag, "updateStackRootTagsOnClosingCurrentFragment(): " + message, null, false, 12);
            }
        }
    }

    /**
     * The previous page is made inactive before the new one becomes active. A null argument still
     * deactivates the previous page but leaves currentFragment pointing at it.
     */
    public final void handleFragmentChange(AppFragmentBase fragment) {
        AppLog.log(this.logTag, "handleFragmetChange(): before change. current=" + this.currentFragment, null, false, 12);
        AppFragmentBase previousFragment = this.currentFragment;
        if (previousFragment != null) {
            previousFragment.onBecomeInactive();
        }

        if (fragment != null) {
            this.currentFragment = fragment;
            fragment.onBecomeActive();
        }

        AppLog.log(this.logTag, "handleFragmetChange(): current fragment=" + fragment, null, false, 12);
        AppLog.log(this.logTag, "handleFragmetChange(): stackRootTags.count=" + this.stackRootTags.size(), null, false, 12);
    }

    @Nullable
    public final URLEventSender getCurrentEventSender() {
        AppFragmentBase fragment = this.currentFragment;
        return fragment == null ? null : fragment.getEventSender();
    }

    /**
     * The launchers are registered during construction because registerForActivityResult must be
     * called before the activity reaches STARTED.
     */
    public AppActivityBase() {
        this.containerView$delegate = LazyKt.lazy(new Function0<ViewGroup>() {
            @Override
            public ViewGroup invoke() {
                return (ViewGroup) AppActivityBase.this.findViewById(AppActivityBase.this.getContainerViewId());
            }
        });
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.stackRootTags = new ArrayList<>();
        this.backStackListener = new BackStackChangeListener(this);
        this.startActivityLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultListener(this));
        this.takePictureLauncher = this.registerForActivityResult(new ActivityResultContracts.TakePicture(), new BooleanResultListener(this));
        this.contracts = new ArrayList<>();
        this.pendingActions = new ArrayList<>();
    }

    // Pop animations are given exit first, then enter
    public static final class TransitionAnimations {
        public final int enterAnim;
        public final int exitAnim;
        public final int popExitAnim;
        public final int popEnterAnim;

        /**
         * navigate passes these fields by name to setCustomAnimations, whose order is enter, exit,
         * popEnter, popExit, so the constructor's order does not leak into that call.
         */
        public TransitionAnimations(int enterAnim, int exitAnim, int popExitAnim, int popEnterAnim) {
            this.enterAnim = enterAnim;
            this.exitAnim = exitAnim;
            this.popExitAnim = popExitAnim;
            this.popEnterAnim = popEnterAnim;
        }
    }
}
