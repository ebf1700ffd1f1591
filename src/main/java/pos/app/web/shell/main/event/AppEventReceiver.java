/*
 * Dispatches URL events from the web layer to native actions, choosing the action from the text
 * before the first slash of the raw URL and reading its parameters by name. Each action replies at
 * once through the supplied callback, hands work to another component, or declines. process
 * returns a ReceiverResult saying whether the event was handled and whether a reply was triggered.
 * Receipt printing is posted to the activity's main handler as an XmlEventTask. Scanning registers
 * a ScanEventProcessor in FactoryRegistry under a fixed key that the opened ScannerFragment
 * receives, and ReceiptRefreshCallback runs once the scan finishes. Shop and auth changes go
 * through ShopConfigManager and the app's shared preferences.
 */
package pos.app.web.shell.main.event;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import app.sytadex.core.FactoryRegistry;
import app.sytadex.core.ShopConfigManager;
import app.config.AuthInfo;
import app.config.ShopConfig;
import scanner.ScannerFragment;

import webapp.base.sdk.app.AppUtils;
import app.inapp.notification.InAppNotificationRegistry;
import app.inapp.notification.NotificationListener;
import app.ui.host.ActivityHolder;
import app.ui.actions.LifecycleEventReceiver;
import app.navigation.NavigationTransitionStyle;
import app.log.AppLog;
import app.url.event.ReceiverResult;
import app.url.event.URLEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps no state beyond the holder used to reach the current activity and the id reported to the
 * event system; onAttach and onDetach do nothing.
 */
public final class AppEventReceiver implements LifecycleEventReceiver {
    /**
     * Every action reads the current activity through this holder, and ReceiptRefreshCallback also
     * reads it to close pages after a scan.
     */
    public final ActivityHolder coordinator;

    public final String receiverId;

    public AppEventReceiver(ActivityHolder activityHolder, String str) {
        this.coordinator = activityHolder;
        this.receiverId = str;
    }

    @Override
    public String getReceiverId() {
        return this.receiverId;
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onAttach() {
    }

    @Override
    public boolean canHandle(URLEvent uRLEvent) {
        // Matching is left entirely to AppUtils.matchesReceiver; process does not check the
        // receiver again, and it declines any action name it does not know.
        return AppUtils.matchesReceiver(this, uRLEvent);
    }

    /**
     * Parameters come from jsonParameter when it is present, otherwise from the parameter map. A
     * value of the wrong type counts as missing. The result's handled flag starts true and is
     * cleared on every path that declines the action; its triggeredFeedback is set only where a
     * reply is sent now, or for a scan whose requireCallback is true.
     */
    @Override
    public ReceiverResult process(URLEvent uRLEvent, Function1<? super Map<String, ? extends Object>, Unit> function1) {
        boolean triggeredFeedback = false;
        // handled starts true so that the print-receipt, set-shop and successful scan paths, which
        // only break, report success; each declining path sets it false before breaking.
        boolean handled = true;
        String str;
        try {
            // The action name is the text before the first slash, so "scan/camera" gives "scan"
            // and "print-receipt" stays whole; an empty split result is answered as neither
            // handled nor replied.
            str = CollectionsKt.first(StringsKt.split(uRLEvent.rawUrl, new String[]{"/"}, false, 0));
        } catch (NoSuchElementException e2) {
            return new ReceiverResult(false, false);
        }
        // Each hash case is paired with an equals check, so a name that only shares a hash with a
        // case reaches that case's handled = false line.
        switch (str.hashCode()) {
            case -2115761384:
                if (str.equals("print-receipt")) {
                    Object obj = null;
                    JSONObject jSONObject = uRLEvent.jsonParameter;
                    if (jSONObject != null) {
                        Object opt = jSONObject.opt("content");
                        if (opt instanceof String) {
                            obj = opt;
                        }
                    } else {
                        Object obj2 = uRLEvent.parameter.get("content");
                        if (obj2 instanceof String) {
                            obj = obj2;
                        }
                    }
                    // Missing or non-string content leaves this null, and the event is declined.
                    String str2 = (String) obj;
                    if (str2 != null) {
                        // Printing happens later on the main thread; triggeredFeedback stays false
                        // because nothing is sent back through function1.
                        this.coordinator.getActivity().mainHandler.post(new XmlEventTask(str2));
                        break;
                    }
                }
                handled = false;
                break;
            case -908435507:
                if (str.equals("request-permission")) {
                    AppActivityBase b2 = this.coordinator.getActivity();
                    JSONObject jSONObject2 = uRLEvent.jsonParameter;
                    // A non-string target counts as absent, so in that case the log below prints
                    // null.
                    String str3 = (String) (jSONObject2 != null ? jSONObject2.opt("target") instanceof String ? jSONObject2.opt("target") : null : uRLEvent.parameter.get("target") instanceof String ? ((String) uRLEvent.parameter.get("target")) : null);
                    if (Intrinsics.areEqual(str3, "location")) {
                        String[] strArr = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
                        boolean z3 = false;
                        // Below API 23 there are no runtime permissions, so location counts as
                        // granted and status 0 is reported. No permission dialog is shown on this
                        // path; it only reports the current state.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int length = strArr.length;
                            int i2 = 0;
                            String str4;
                            while (true) {
                                if (i2 >= length) {
                                    str4 = null;
                                    break;
                                }
                                str4 = strArr[i2];
                                // Stops at the first permission that is not granted. str4 stays
                                // null only when both are granted.
                                if (b2.checkSelfPermission(str4) != PackageManager.PERMISSION_GRANTED) {
                                    break;
                                }
                                i2++;
                            }
                            if (str4 == null) {
                                z3 = true;
                            }
                        } else {
                            z3 = true;
                        }
                        // status is 0 when every permission is already granted, 1 otherwise
                        function1.invoke(MapsKt.mapOf(new Pair<>("status", Integer.valueOf(z3 ? 0 : 1))));
                        triggeredFeedback = true;
                        break;
                    } else {
                        // Any target other than location is logged and declined with no reply.
                        AppLog.log("AppEventReceiver", Intrinsics.stringPlus("failed to handle permission request. required=", str3), null, false, 12);
                    }
                }
                handled = false;
                break;
            case 3524221:
                if (str.equals("scan")) {
                    JSONObject jSONObject3 = uRLEvent.jsonParameter;
                    Pair<Boolean, Boolean> pair = null;
                    String str6 = (String) (jSONObject3 != null ? jSONObject3.opt("device") instanceof String ? jSONObject3.opt("device") : null : uRLEvent.parameter.get("device") instanceof String ? ((String) uRLEvent.parameter.get("device")) : null);
                    // A missing device and any device other than camera both decline without a
                    // reply; only camera opens the scanner.
                    if (str6 == null) {
                        AppLog.log("AppEventReceiver", "handleScanEvent(): no device specified.", null, false, 12);
                        pair = new Pair<>(Boolean.FALSE, Boolean.FALSE);
                    } else if (!Intrinsics.areEqual(str6, "camera")) {
                        AppLog.log("AppEventReceiver", Intrinsics.stringPlus("handleScanEvent(): unsupported scanning device: ", str6), null, false, 12);
                        pair = new Pair<>(Boolean.FALSE, Boolean.FALSE);
                    } else {
                        JSONObject jSONObject4 = uRLEvent.jsonParameter;
                        Boolean requireCallback = (Boolean) (jSONObject4 != null ? jSONObject4.opt("requireCallback") instanceof Boolean ? jSONObject4.opt("requireCallback") : null : uRLEvent.parameter.get("requireCallback") instanceof Boolean ? ((Boolean) uRLEvent.parameter.get("requireCallback")) : null);
                        // A missing or non-boolean requireCallback reads as false. The value only
                        // sets the result's triggeredFeedback; ScanEventProcessor calls function1
                        // when the scan ends whatever this is.
                        boolean booleanValue = requireCallback != null ? requireCallback.booleanValue() : false;
                        JSONObject jSONObject5 = uRLEvent.jsonParameter;
                        String str7 = (String) (jSONObject5 != null ? jSONObject5.opt("message") instanceof String ? jSONObject5.opt("message") : null : uRLEvent.parameter.get("message") instanceof String ? ((String) uRLEvent.parameter.get("message")) : null);
                        if (str7 == null) {
                            // An absent message reaches the scanner as an empty string under
                            // MESSAGE.
                            str7 = "";
                        }
                        // The processor keeps function1 so the scan result can be replied to after
                        // process has returned; ReceiptRefreshCallback then closes pages.
                        ScanEventProcessor scanEventProcessor = new ScanEventProcessor("scan_event_processor", function1, new ReceiptRefreshCallback(this));
                        FactoryRegistry factoryRegistry = FactoryRegistry.INSTANCE;
                        // Locked on the same FactoryRegistry instance that ScanEventProcessor
                        // locks when it removes this key. The key is the fixed string also passed
                        // to the fragment as PROCESSOR_KEY.
                        synchronized (factoryRegistry) {
                            FactoryRegistry.entries.put("scan_event_processor", scanEventProcessor);
                        }
                        ScannerFragment scannerFragment = new ScannerFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("MESSAGE", str7);
                        bundle.putString("PROCESSOR_KEY", "scan_event_processor");
                        scannerFragment.setArguments(bundle);
                        // The scanner opens as a modal page, tagged with a fixed prefix.
                        this.coordinator.getActivity().navigate(scannerFragment, "scanner_from_event_", new NavigationTransitionStyle.Modal(true));
                        pair = new Pair<>(Boolean.TRUE, Boolean.valueOf(booleanValue));
                    }
                    // The pair holds handled first and triggeredFeedback second. For example, a
                    // camera scan with requireCallback true gives (true, true), and a missing
                    // device gives (false, false).
                    handled = pair.getFirst().booleanValue();
                    triggeredFeedback = pair.getSecond().booleanValue();
                    break;
                }
                handled = false;
                break;
            case 1369353601:
                if (str.equals("set-shop")) {
                    JSONObject jSONObject6 = uRLEvent.jsonParameter;
                    // set-shop needs both appId and shopId as strings. If either is missing,
                    // nothing is saved and the event is declined; on success it is handled with no
                    // reply.
                    String str8 = (String) (jSONObject6 != null ? jSONObject6.opt("appId") instanceof String ? jSONObject6.opt("appId") : null : uRLEvent.parameter.get("appId") instanceof String ? ((String) uRLEvent.parameter.get("appId")) : null);
                    if (str8 != null) {
                        JSONObject jSONObject7 = uRLEvent.jsonParameter;
                        String str9 = (String) (jSONObject7 != null ? jSONObject7.opt("shopId") instanceof String ? jSONObject7.opt("shopId") : null : uRLEvent.parameter.get("shopId") instanceof String ? ((String) uRLEvent.parameter.get("shopId")) : null);
                        if (!(str9 == null)) {
                            ShopConfigManager.INSTANCE.saveShopConfig(new ShopConfig(str8, str9), this.coordinator.getActivity());
                            break;
                        }
                    }
                    handled = false;
                    break;
                }
                handled = false;
                break;
            case 1384774543:
                if (str.equals("auth-changed")) {
                    JSONObject jSONObject8 = uRLEvent.jsonParameter;
                    // Both token and elepayAccount must be strings for anything to be stored. This
                    // action's result has handled false in every branch, because control reaches
                    // the handled = false line after the updates.
                    String str10 = (String) (jSONObject8 != null ? jSONObject8.opt("token") instanceof String ? jSONObject8.opt("token") : null : uRLEvent.parameter.get("token") instanceof String ? ((String) uRLEvent.parameter.get("token")) : null);
                    if (!(str10 == null)) {
                        JSONObject jSONObject9 = uRLEvent.jsonParameter;
                        String str11 = (String) (jSONObject9 != null ? jSONObject9.opt("elepayAccount") instanceof String ? jSONObject9.opt("elepayAccount") : null : uRLEvent.parameter.get("elepayAccount") instanceof String ? ((String) uRLEvent.parameter.get("elepayAccount")) : null);
                        if (!(str11 == null)) {
                            ShopConfigManager shopConfigManager = ShopConfigManager.INSTANCE;
                            AuthInfo authInfo = new AuthInfo(str10, str11);
                            Context b3 = this.coordinator.getActivity();
                            // The new auth info is kept in ShopConfigManager's static field and
                            // persisted to the sytadex_pref file under USER_TOKEN and ACCOUNT_ID,
                            // each through its own editor and apply, then applied as request
                            // headers.
                            ShopConfigManager.emptyAuthConfig = authInfo;
                            b3.getSharedPreferences("sytadex_pref", Context.MODE_PRIVATE).edit().putString("USER_TOKEN", authInfo.userToken).apply();
                            b3.getSharedPreferences("sytadex_pref", Context.MODE_PRIVATE).edit().putString("ACCOUNT_ID", authInfo.accountId).apply();
                            shopConfigManager.applyAuthHeaders(authInfo);
                            // An empty token clears the saved shop by saving empty appId and
                            // shopId, then asks each live notification listener to attach to the
                            // current activity.
                            if (str10.length() == 0) {
                                shopConfigManager.saveShopConfig(new ShopConfig("", ""), this.coordinator.getActivity());
                                InAppNotificationRegistry inAppNotificationRegistry = InAppNotificationRegistry.INSTANCE;
                                AppActivityBase base = this.coordinator.getActivity();
                                // Notify every registered listener and drop the ones that were garbage collected.
                                ArrayList<Integer> staleIndexes = new ArrayList<>();
                                Iterator iterator = InAppNotificationRegistry.listeners.iterator();
                                int i2 = 0;
                                while (iterator.hasNext()) {
                                    int i3 = i2 + 1;
                                    // A listener whose weak reference was cleared yields null
                                    // here.
                                    NotificationListener notificationListener = (NotificationListener) ((WeakReference) iterator.next()).get();
                                    String logTag = InAppNotificationRegistry.TAG;
                                    AppLog.log(logTag, "dispatch(): processor=" + notificationListener + ", index=" + i2, null, false, 12);
                                    if (notificationListener == null) {
                                        // Only the position is recorded, because removing entries
                                        // while iterating would shift the positions of later ones.
                                        staleIndexes.add(Integer.valueOf(i2));
                                    } else {
                                        notificationListener.attachTo(base);
                                    }
                                    i2 = i3;
                                }
                                // The recorded indexes are positions in the list as it stood
                                // during dispatch; removing the last first keeps the others valid.
                                for (Iterator iterator1 = CollectionsKt.reversed(staleIndexes).iterator(); iterator1.hasNext();) {
                                    int intValue = ((Number) iterator1.next()).intValue();
                                    InAppNotificationRegistry.listeners.remove(intValue);
                                }
                            }
                        }
                    }
                    handled = false;
                    break;
                }
                handled = false;
                break;
            case 1402913280:
                if (str.equals("check-availability")) {
                    JSONObject jSONObject10 = uRLEvent.jsonParameter;
                    // query must be a JSONArray; a plain string or other value counts as absent.
                    JSONArray jSONArray = (JSONArray) (jSONObject10 != null ? jSONObject10.opt("query") instanceof JSONArray ? jSONObject10.opt("query") : null : uRLEvent.parameter.get("query") instanceof JSONArray ? ((JSONArray) uRLEvent.parameter.get("query")) : null);
                    // An absent or empty query is declined without a reply.
                    if (jSONArray != null && jSONArray.length() > 0) {
                        LinkedHashMap<String, Boolean> linkedHashMap = new LinkedHashMap<>();
                        int length2 = jSONArray.length();
                        if (length2 > 0) {
                            int i4 = 0;
                            do {
                                // Items become keys in query order, each starting at false, so
                                // duplicates collapse: ["camera","scanner","camera"] gives
                                // {camera=false, scanner=false}.
                                String optString = jSONArray.optString(i4, "");
                                linkedHashMap.put(optString, Boolean.FALSE);
                                i4++;
                            } while (i4 < length2);
                        }
                        AppActivityBase b4 = this.coordinator.getActivity();
                        // Replacing the value of an existing key while iterating keySet is not a
                        // structural change, so the iterator stays valid and the reply keeps query
                        // order.
                        for (Iterator iterator2 = linkedHashMap.keySet().iterator(); iterator2.hasNext();) {
                            String str14 = (String) iterator2.next();
                            boolean z4;
                            switch (str14.hashCode()) {
                                case -1367751899:
                                    if (str14.equals("camera")) {
                                        PackageManager packageManager = b4.getPackageManager();
                                        // If there is no package manager, camera is reported as
                                        // unavailable.
                                        z4 = packageManager == null ? false : packageManager.hasSystemFeature("android.hardware.camera");
                                        break;
                                    }
                                    AppLog.log("AppEventReceiver", Intrinsics.stringPlus("checkAvailability(): unsupported checking target: ", str14), null, false, 12);
                                    z4 = false;
                                    break;
                                case 1364558010:
                                    if (str14.equals("systemNotification")) {
                                        // NotificationManagerCompat reads the notification
                                        // setting, through the notification app-op below API 24.
                                        z4 = NotificationManagerCompat.from(b4).areNotificationsEnabled();
                                        break;
                                    } else {
                                        AppLog.log("AppEventReceiver", Intrinsics.stringPlus("checkAvailability(): unsupported checking target: ", str14), null, false, 12);
                                        z4 = false;
                                        break;
                                    }
                                case 1910961662:
                                    if (str14.equals("scanner")) {
                                        String str15 = Build.BOARD;
                                        // scanner is true only when Build.BOARD contains K2_MINI,
                                        // matched case-sensitively because ignoreCase is false.
                                        z4 = StringsKt.contains(str15, "K2_MINI", false);
                                        break;
                                    }
                                    AppLog.log("AppEventReceiver", Intrinsics.stringPlus("checkAvailability(): unsupported checking target: ", str14), null, false, 12);
                                    z4 = false;
                                    break;
                                default:
                                    // Unknown targets stay in the reply as false, so every query
                                    // item gets an answer.
                                    AppLog.log("AppEventReceiver", Intrinsics.stringPlus("checkAvailability(): unsupported checking target: ", str14), null, false, 12);
                                    z4 = false;
                                    break;
                            }
                            linkedHashMap.put(str14, Boolean.valueOf(z4));
                        }
                        AppLog.log("AppEventReceiver", Intrinsics.stringPlus("res: ", linkedHashMap), null, false, 12);
                        // The whole map is the reply, for example {camera=true, scanner=false},
                        // and the event counts as handled with feedback.
                        function1.invoke(linkedHashMap);
                        triggeredFeedback = true;
                        break;
                    }
                }
                handled = false;
                break;
            default:
                handled = false;
                break;
        }
        return new ReceiverResult(handled, triggeredFeedback);
    }
}
