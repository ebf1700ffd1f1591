/*
 * Supplies the list of lifecycle event receivers for a given activity holder.
 */
package app.cache;

import app.ui.actions.LifecycleEventReceiver;
import app.ui.host.ActivityHolder;

import java.util.List;

public interface CategoryProvider {
    List<LifecycleEventReceiver> provideCategories(ActivityHolder activityHolder);
}
