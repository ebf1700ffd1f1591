package app.sytadex.core;

import app.cache.CategoryProvider;
import pos.app.web.shell.main.event.AppEventReceiver;
import app.ui.actions.LifecycleEventReceiver;
import app.ui.host.ActivityHolder;

import java.util.List;
import java.util.UUID;

import kotlin.collections.CollectionsKt;

/**
 * Supplies one AppEventReceiver bound to the given coordinator, in a one-element list,
 * each time categories are requested.
 */
public final class EventReceiverProvider implements CategoryProvider {
    @Override
    public List<LifecycleEventReceiver> provideCategories(ActivityHolder coordinator) {
        // Unique per provider instance and per call
        String uniqueId = Integer.toHexString(System.identityHashCode(this)) + "#" + UUID.randomUUID();
        return CollectionsKt.<LifecycleEventReceiver>listOf(new AppEventReceiver(coordinator, "app_event_receiver_" + uniqueId));
    }
}
