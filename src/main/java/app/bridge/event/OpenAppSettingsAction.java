/*
 * When invoked, opens the system application-details settings screen for this app. It builds an
 * APPLICATION_DETAILS_SETTINGS intent whose data is a 'package' URI made from the activity's own
 * package name.
 */
package app.bridge.event;

import android.content.Intent;
import android.net.Uri;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class OpenAppSettingsAction extends Lambda implements Function0 {
    public final AppActivityBase activity;

    @Override
    public Object invoke() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", this.activity.getPackageName(), null));
        this.activity.startActivity(intent);
        return Unit.INSTANCE;
    }

    public OpenAppSettingsAction(AppActivityBase activity) {
        super(0);
        this.activity = activity;
    }
}
