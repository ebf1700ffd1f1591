package app.bridge.event;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.inapp.notification.InAppNotification;
import app.inapp.notification.InAppNotificationAction;
import app.inapp.notification.NotificationClickListener;
import app.inapp.notification.NotificationLevelMapping;
import app.inapp.notification.NotificationRange;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.material.snackbar.SnackbarManager;

import io.weltavik.android.app.sytadex.R;

import java.util.Objects;

import k.Unit;
import k.l.b.Function0;
import k.l.c.Intrinsics;
import k.l.c.Lambda;

/**
 * Shows an InAppNotification. Global becomes a Toast. Constrained becomes a Snackbar placed under
 * the nearest suitable ancestor of the container.
 */
public final class UploadNotificationAction extends Lambda implements Function0 {
    public UploadNotificationAction(InAppNotification notification) {
        super(0);
        this.notification = notification;
    }

    public final InAppNotification notification;

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        InAppNotification notification = this.notification;
        Intrinsics.e(notification, "notification");
        NotificationRange notificationrange = notification.broadcastRange;
        // 1 is Toast.LENGTH_LONG and 0 is Toast.LENGTH_SHORT.
        int toastDuration = 1;
        if (notificationrange instanceof NotificationRange.Global) {
            NotificationRange.Global global = (NotificationRange.Global) notificationrange;
            Objects.requireNonNull(global);
            // ERROR shows a long toast, every other level a short one
            switch (NotificationLevelMapping.LEVEL_SWITCH_MAP[notification.level.ordinal()]) {
                case 1:
                    break;
                default:
                    toastDuration = 0;
                    break;
            }
            Toast.makeText(null, notification.message, toastDuration).show();
        } else if (notificationrange instanceof NotificationRange.Constrained) {
            View view = ((NotificationRange.Constrained) notificationrange).container;
            // Snackbar durations are -2 for LENGTH_INDEFINITE, -1 for LENGTH_SHORT and 0 for
            // LENGTH_LONG.
            int duration;
            if (notification.action != null) {
                // indefinite while an action is offered
                duration = -2;
            } else {
                // Without an action, ERROR stays up for LENGTH_LONG and every other level for
                // LENGTH_SHORT.
                switch (NotificationLevelMapping.LEVEL_SWITCH_MAP[notification.level.ordinal()]) {
                    case 1:
                        duration = 0;
                        break;
                    default:
                        duration = -1;
                        break;
                }
            }
            String notificationMessage = notification.message;
            ViewGroup viewGroup = null;
            // Walk up the hierarchy for a CoordinatorLayout or the content frame
            while (true) {
                if (view instanceof CoordinatorLayout) {
                    viewGroup = (ViewGroup) view;
                    break;
                }
                if (view instanceof FrameLayout) {
                    // android.R.id.content
                    if (view.getId() == 16908290) {
                        viewGroup = (FrameLayout) view;
                        break;
                    }
                    // A plain FrameLayout is kept as a fallback while the walk continues upward.
                    // The walk stops at the first CoordinatorLayout or content frame; without one,
                    // the highest FrameLayout seen is used.
                    viewGroup = (FrameLayout) view;
                }
                if (view != null) {
                    ViewParent parent = view.getParent();
                    // A parent that is not a View, as at the root of the hierarchy, ends the walk.
                    if (!(parent instanceof View)) {
                        parent = null;
                    }
                    view = (View) parent;
                } else {
                    view = null;
                }
                if (view == null) {
                    break;
                }
            }

            // A null viewGroup means no CoordinatorLayout or FrameLayout exists from the container
            // upward, and the exception below is thrown.
            if (viewGroup != null) {
                Context groupContext = viewGroup.getContext();
                LayoutInflater inflater = LayoutInflater.from(groupContext);
                // The mtrl layout is used only when both styled attributes resolve. A result of -1
                // means an attribute is missing, which selects the design layout.
                TypedArray attributes = groupContext.obtainStyledAttributes(Snackbar.r);
                int resourceId = attributes.getResourceId(0, -1);
                int resourceId1 = attributes.getResourceId(1, -1);
                // Both ids are read before recycling, and the TypedArray must not be touched after
                // this call.
                attributes.recycle();
                SnackbarContentLayout contentLayout = (SnackbarContentLayout) inflater.inflate(resourceId != -1 && resourceId1 != -1
                        ? R.layout.mtrl_layout_snackbar_include
                        : R.layout.design_layout_snackbar_include, viewGroup, false);
                Snackbar snackbar = new Snackbar(groupContext, viewGroup, contentLayout, contentLayout);
                SnackbarContentLayout messageLayout = (SnackbarContentLayout) snackbar.f.getChildAt(0);
                messageLayout.getMessageView().setText(notificationMessage);
                snackbar.h = duration;
                InAppNotificationAction inappnotificationaction = notification.action;
                if (inappnotificationaction != null) {
                    String inappnotificationtitle = inappnotificationaction.title;
                    NotificationClickListener notificationListener = new NotificationClickListener(notification);
                    SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) snackbar.f.getChildAt(0);
                    TextView actionView = snackbarContentLayout.getActionView();
                    // An empty title hides the button and clears its listener. The duration stays
                    // -2, so the Snackbar remains up with no way to trigger the action.
                    if (!TextUtils.isEmpty(inappnotificationtitle)) {
                        snackbar.t = true;
                        actionView.setVisibility(View.VISIBLE);
                        actionView.setText(inappnotificationtitle);
                        actionView.setOnClickListener(new g.c.a.a.y.o(snackbar, notificationListener));
                    } else {
                        actionView.setVisibility(View.GONE);
                        actionView.setOnClickListener(null);
                        snackbar.t = false;
                    }

                    // The colour is applied even when the button is hidden. The int cast keeps the
                    // low 32 bits, so 0xFF00FF00L becomes opaque green.
                    int color = (int) notification.action.titleColorValue;
                    SnackbarContentLayout snackbarContentLayout2 = (SnackbarContentLayout) snackbar.f.getChildAt(0);
                    snackbarContentLayout2.getActionView().setTextColor(color);
                }
                SnackbarManager manager = SnackbarManager.b();
                int shownDuration = snackbar.i();
                SnackbarManager.Callback callback = snackbar.q;
                synchronized (manager.b) {
                    if (manager.c(callback)) {
                        SnackbarManager.SnackbarRecord current = manager.d;
                        current.b = shownDuration;
                        manager.c.removeCallbacksAndMessages(current);
                        manager.g(manager.d);
                    } else {
                        if (manager.d(callback)) {
                            manager.e.b = shownDuration;
                        } else {
                            manager.e = new SnackbarManager.SnackbarRecord(shownDuration, callback);
                        }
                        SnackbarManager.SnackbarRecord current = manager.d;
                        if (current == null || !manager.a(current, 4)) {
                            manager.d = null;
                            manager.h();
                        }
                    }
                }
            } else {
                // Reached when the walk found no host at all. The Constrained container must live
                // inside a CoordinatorLayout or FrameLayout.
                throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
            }
        }
        return Unit.INSTANCE;
    }
}
