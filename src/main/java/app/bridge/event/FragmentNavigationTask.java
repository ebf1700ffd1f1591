/*
 * Picks the fragment and tag for a navigation instruction and hands them to the activity's
 * navigate. A popup transition on the request gets a PopupWebFragment carrying that instruction as
 * its 'instruction' argument. Otherwise AppSettings.fragmentProvider is asked first. A null
 * provider or null result falls back to a ToolbarFragment, or to a MultiWebFragment when innerTabs
 * is not empty.
 */
package app.bridge.event;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.cache.NavigationFragmentProvider;
import app.config2.AppSettings;
import app.navigation.NavigationInstruction;
import app.navigation.NavigationTransitionStyle;
import app.popup.web.AppFragmentBase;
import app.popup.web.AppWebViewFragmentBase;
import app.popup.web.MultiWebFragment;
import app.popup.web.PopupWebFragment;
import app.popup.web.ToolbarFragment;

import java.util.Objects;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FragmentNavigationTask extends Lambda implements Function0 {
    public final NavigationInstruction requestInstruction;
    /**
     * Copy of the request that may carry a transition replaced by InstructionEventHandler; it
     * feeds the provider and the final navigate call.
     */
    public final NavigationInstruction resolvedInstruction;
    public final BaseEventHandler handler;
    public final AppActivityBase activity;

    @Override
    public Object invoke() {
        String url = this.requestInstruction.jsonParams.optString("url", "");
        NavigationInstruction instruction = this.requestInstruction;
        Pair pair;
        // The popup decision reads the request's transition, while navigate below uses the
        // resolved one.
        if (instruction.parameter.transition instanceof NavigationTransitionStyle.Popup) {
            Intrinsics.checkNotNullParameter(instruction, "uiInstruction");
            Fragment fragment = new PopupWebFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("instruction", instruction);
            fragment.setArguments(bundle);
            String tag = Intrinsics.stringPlus("pop_fg_container_", url);
            pair = new Pair<>(fragment, tag);
        } else {
            Objects.requireNonNull(AppSettings.INSTANCE);
            NavigationFragmentProvider provider = AppSettings.fragmentProvider;
            pair = provider == null ? null : provider.provideFragment(this.resolvedInstruction);
            if (pair == null) {
                NavigationInstruction request = this.requestInstruction;
                AppWebViewFragmentBase webFragment = request.parameter.innerTabs.isEmpty()
                        ? ToolbarFragment.newInstance(request) : MultiWebFragment.newInstance(request);
                String tag = Intrinsics.stringPlus("web_fragment_", url);
                pair = new Pair<>(webFragment, tag);
            }
        }

        // Whatever the provider returns must be an AppFragmentBase and a String, or these casts
        // throw ClassCastException.
        AppFragmentBase fragment = (AppFragmentBase) pair.getFirst();
        String tag = (String) pair.getSecond();
        this.activity.navigate(fragment, tag, this.resolvedInstruction.parameter.transition);
        return Unit.INSTANCE;
    }

    public FragmentNavigationTask(NavigationInstruction requestInstruction, NavigationInstruction resolvedInstruction,
            BaseEventHandler handler, AppActivityBase activity) {
        super(0);
        this.requestInstruction = requestInstruction;
        this.resolvedInstruction = resolvedInstruction;
        this.handler = handler;
        this.activity = activity;
    }
}
