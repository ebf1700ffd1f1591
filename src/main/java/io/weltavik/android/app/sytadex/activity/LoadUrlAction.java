/*
 * Deferred task that routes the stored URL through UrlRouter, using the event sender of the
 * activity's root fragment; MainActivity queues it on that fragment's pending actions. If the
 * sender is still null when the task runs, requireNonNull throws a NullPointerException.
 */
package io.weltavik.android.app.sytadex.activity;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.router.dispatch.UrlRouter;

public final class LoadUrlAction extends Lambda implements Function0 {
    public final String url;
    public final MainActivity activity;

    @Override
    public Object invoke() {
        UrlRouter.instance.route(
                this.url,
                Objects.requireNonNull(this.activity.rootFragment.getEventSender()),
                null);
        return Unit.INSTANCE;
    }

    public LoadUrlAction(String url, MainActivity activity) {
        super(0);
        this.url = url;
        this.activity = activity;
    }
    }
