/*
 * Supplies ViewPager2 with one web page fragment per inner tab of a navigation instruction, using
 * the host fragment's child fragment manager and lifecycle. Each page receives a new instruction
 * built from its tab url while sharing the parent's navigation parameter, and a weak reference to
 * each created page is recorded by position.
 */
package app.popup.web;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.navigation.InnerTabConfig;
import app.navigation.NavigationInstruction;
import kotlin.jvm.internal.Intrinsics;

public final class WebPagerAdapter extends FragmentStateAdapter {

    /**
     * The parent instruction's inner tabs; page count and order follow this list exactly.
     */
    public final List<InnerTabConfig> items;
    public final NavigationInstruction instruction;
    /**
     * Weak references to the created page fragments, keyed by position.
     */
    public final SparseArray<WeakReference<AppWebViewFragmentBase>> fragmentRefs;

    /**
     * Pages are held by the host's child fragment manager and follow its lifecycle, so they are
     * kept and restored along with the host.
     */
    public WebPagerAdapter(NavigationInstruction uiInstruction, Fragment hostFragment) {
        super(hostFragment.getChildFragmentManager(), hostFragment.getLifecycle());
        Intrinsics.checkNotNullParameter(uiInstruction, "uiInstruction");
        Intrinsics.checkNotNullParameter(hostFragment, "hostFragment");
        instruction = uiInstruction;
        items = uiInstruction.parameter.innerTabs;
        fragmentRefs = new SparseArray<>(/* initialCapacity */ uiInstruction.parameter.innerTabs.size());
    }

    @Override
    public Fragment createFragment(int position) {
        InnerTabConfig config = items.get(position);
        // The id reuses the tab url, so two tabs with the same url produce instructions with the
        // same id.
        String uniqueId = config.url;

        // new instruction
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put("url", config.url);
        } catch (JSONException ex) {
            throw sneakyThrow(ex);
        }

        // The parent's parameter is passed on unchanged, so every page sees the same transition
        // and inner tabs as the host.
        NavigationInstruction instruction = new NavigationInstruction(uniqueId, "ui", jsonParams, this.instruction.parameter);
        Intrinsics.checkNotNullParameter(instruction, "uiInstruction");
        Fragment appWebviewFragment = new WebFragment();
        Bundle fragmentArgs = new Bundle();
        // 傳 UI Params.
        fragmentArgs.putParcelable("instruction", instruction);
        appWebviewFragment.setArguments(fragmentArgs);

        // Weak references let pages be collected once ViewPager2 drops them; a later call for the
        // same position overwrites the entry.
        fragmentRefs.put(position, new WeakReference<>((AppWebViewFragmentBase) appWebviewFragment));

        return appWebviewFragment;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns this cast into a no-op, letting the checked JSONException leave
        // createFragment undeclared; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
