/*
 * Hosts one root scan fragment and connects it to incoming intents and to the configured printer
 * and scanner services. A "url" extra, whether from the launching intent or a new one, becomes a
 * LoadUrlAction queued on the root fragment. The scan listener is registered with ListenerRegistry
 * in onCreate and removed in onDestroy. It passes scanned content to the printer service and shows
 * message events in one dialog at a time. The scanner handler is started in onCreate; onResume
 * then initialises the printer and resumes the handler, and onPause releases and stops them in the
 * same order.
 */
package io.weltavik.android.app.sytadex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.FragmentManager;

import io.weltavik.android.app.sytadex.R;

import java.util.List;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import app.log.AppLog;

import app.config.AppConfig;
import app.sytadex.core.ListenerRegistry;
import app.sytadex.core.ServiceHandler;
import app.sytadex.core.ServiceHandlerRegistry;
import app.sytadex.core.ServiceLifecycle;
import app.sytadex.core.ServiceRegistry;
import app.sytadex.core.ShopConfigManager;
import scanner.ScanFragmentBase;

public final class MainActivity extends AppActivityBase {

    public static final int defaultFlag = 0;

    /**
     * Tag for the debug log that the scan listener writes.
     */
    public final String logTag2 = MainActivity.class.getSimpleName();

    /**
     * The dialog currently shown for a message event, or null; kept so the next message can
     * dismiss it first.
     */
    public AlertDialog scanDialog;

    /**
     * Created along with the activity; onCreate places it in the container under the tag
     * "root_fragment".
     */
    public final ScanFragmentBase rootFragment = new ScanFragmentBase();

    /**
     * Set in the constructor to the main container id and the main layout, and returned by the
     * overrides below.
     */
    public final int containerViewId;

    public final int layoutResId;

    /**
     * Queues a URL load only when the intent carries a non-null "url" extra; intents without
     * extras or without that key are ignored.
     */
    public final void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            String url = extras.getString("url");
            if (url != null) {
                // The URL is loaded once the root fragment runs its pending actions
                LoadUrlAction action = new LoadUrlAction(url, this);
                rootFragment.pendingActions.add(action);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        ScanFragmentBase fragment = rootFragment;
        String tag = "root_fragment";

        this.closeAllPages(null);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // commitAllowingStateLoss lets the replacement go through even if the activity state was
        // already saved, at the cost of it being missing on restore.
        fragmentManager.beginTransaction()
                .replace(this.getContainerViewId(), fragment, tag)
                .commitAllowingStateLoss();


        this.handleFragmentChange(fragment);
        Intent intent = this.getIntent();
        if (intent != null) {
            // Handles the launching intent, such as the one SplashActivity builds from its own
            // extras.
            this.handleIntent(intent);
        }

        ListenerRegistry.removeListener(this.scanListener);
        // Register the listener unless it is already in the list
        ListenerRegistry.Listener listener = this.scanListener;
        List<ListenerRegistry.Listener> listeners = ListenerRegistry.listeners;
        if (listeners.contains(listener)) {
            // Only logs; the list is left unchanged.
            Log.d(ListenerRegistry.TAG, listener + " has been registered");
        } else {
            listeners.add(listener);
        }

        String primaryHandlerId = ShopConfigManager.INSTANCE.getConfig().scannerServiceId;
        // With no scanner service id configured, no handler is started.
        if (primaryHandlerId == null) {
            return;
        }
        // An unknown id yields no handler, and nothing is started.
        ServiceHandler handler = ServiceHandlerRegistry.INSTANCE.getHandler(primaryHandlerId);
        if (handler != null) {
            handler.onStart(this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The ids are read from the current config on every call rather than remembered from
        // onResume.
        AppConfig config = ShopConfigManager.INSTANCE.getConfig();
        String primaryServiceId = config.printerServiceId;
        if (primaryServiceId != null) {
            ServiceLifecycle primaryService = ServiceRegistry.INSTANCE.getService(primaryServiceId);
            if (primaryService != null) {
                // Releases the printer service that onResume initialised.
                primaryService.release(this);
            }
        }
        String primaryHandlerId = config.scannerServiceId;
        if (primaryHandlerId != null) {
            ServiceHandler handler = ServiceHandlerRegistry.INSTANCE.getHandler(primaryHandlerId);
            if (handler != null) {
                // Stops the scanner handler that onResume resumes.
                handler.onStop(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConfig config = ShopConfigManager.INSTANCE.getConfig();
        String primaryServiceId = config.printerServiceId;
        if (primaryServiceId != null) {
            ServiceLifecycle primaryService = ServiceRegistry.INSTANCE.getService(primaryServiceId);
            if (primaryService != null) {
                // The printer service is initialised again on every resume, pairing with the
                // release in onPause.
                primaryService.init(this);
            }
        }


        String primaryHandlerId = config.scannerServiceId;
        if (primaryHandlerId != null) {
            ServiceHandler handler = ServiceHandlerRegistry.INSTANCE.getHandler(primaryHandlerId);
            if (handler != null) {
                handler.onResume(this);
            }
        }
    }

    public MainActivity() {
        containerViewId = R.id.main_activity_container;
        layoutResId = R.layout.activity_main;
    }

    @Override
    public int getContainerViewId() {
        return containerViewId;
    }

    @Override
    public int getLayoutResId() {
        return layoutResId;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in onCreate, so registry events stop reaching a destroyed
        // activity.
        ListenerRegistry.removeListener(this.scanListener);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A null intent is ignored; otherwise its "url" extra is queued in the same way as the
        // launching intent's.
        if (intent == null) {
            return;
        }
        handleIntent(intent);
    }

    /**
     * Reacts to registry scan events. Scanned content goes to the printer service's remove method,
     * print-XML events are only logged, and a message event replaces any open dialog with a new
     * one. Other event types are ignored.
     */
    public final ListenerRegistry.Listener scanListener = new ListenerRegistry.Listener() {
        @Override
        public void onEvent(ListenerRegistry.ScanEvent event) {
            if (event instanceof ListenerRegistry.ScanEvent.ScannedEvent) {
                String content = ((ListenerRegistry.ScanEvent.ScannedEvent) event).content;
                String printerServiceId = ShopConfigManager.INSTANCE.getConfig().printerServiceId;
                if (printerServiceId != null) {
                    ServiceLifecycle primaryService = ServiceRegistry.INSTANCE.getService(printerServiceId);
                    if (primaryService != null) {
                        primaryService.remove(content);
                    }
                }
            } else if (event instanceof ListenerRegistry.ScanEvent.PrintXmlEvent) {
                // Mask 12 sets bits 4 and 8, so AppLog.log replaces the null level with DEBUG and
                // showStack with false.
                AppLog.log(MainActivity.this.logTag2, "notifyScannedContent(): " + null, null, false, 12);
            } else if (event instanceof ListenerRegistry.ScanEvent.ShowMessageEvent) {
                ListenerRegistry.ScanEvent.ShowMessageEvent message = (ListenerRegistry.ScanEvent.ShowMessageEvent) event;
                AppCompatDialog dialog = MainActivity.this.scanDialog;
                if (dialog != null) {
                    // Dismisses the previous message dialog so that only one is on screen.
                    dialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                // Not cancelable, so pressing back or touching outside does not close it; the next
                // message event dismisses it.
                builder.setMessage(message.message).setCancelable(false);
                AlertDialog newDialog = builder.create();
                MainActivity.this.scanDialog = newDialog;
                newDialog.show();
            }
        }

    };


}
