/*
 * Concrete event handler that turns 'ui' and 'login' actions into fragment navigation and 'outer'
 * actions into an external VIEW intent, declining every other action. For navigation it may
 * replace the instruction's transition with one parsed from the 'transition-style' JSON object. It
 * then runs a FragmentNavigationTask on the main thread, either directly or by posting to it.
 */
package app.bridge.event;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.cache.UiConfigParser;
import app.network.ActionRunnable;
import app.navigation.NavigationInstruction;
import app.navigation.NavigationTargetParameter;
import app.navigation.NavigationTransitionStyle;
import app.ui.host.ActivityHolder;

import jp.alverex.android.espwebappbase.ui.activity.AppActivityBase;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class InstructionEventHandler extends BaseEventHandler {

    /**
     * Also read by BaseEventHandler's redirect path, which casts this handler to reach the
     * activity's current event sender.
     */
    public final ActivityHolder coordinator;
    public final String receiverId;

    public InstructionEventHandler(ActivityHolder coordinator, String receiverId) {
        super(coordinator);
        Intrinsics.checkNotNullParameter(coordinator, "coordinator");
        Intrinsics.checkNotNullParameter(receiverId, "receiverId");
        this.coordinator = coordinator;
        this.receiverId = receiverId;
    }

    @Override
    public String getReceiverId() {
        return this.receiverId;
    }

    @Override
    public boolean handleAction(String action, NavigationInstruction instruction) {
        NavigationInstruction resolved = instruction;
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(instruction, "instruction");
        // Switching on hashCode and then checking equals keeps each case exact, even if another
        // string shares the hash.
        switch (action.hashCode()) {
            case 3732:
                // 'ui' and 'login' both fall through to the navigation code after the switch.
                if (!action.equals("ui")) {
                    return false;
                }
                break;
            case 103149417:
                if (!action.equals("login")) {
                    return false;
                }
                break;
            case 106111099:
                if (action.equals("outer")) {
                    String url = instruction.jsonParams.optString("url");
                    // Empty or unparsable links are consumed as handled without opening anything.
                    if (url.isEmpty()) {
                        return true;
                    }
                    Uri uri;
                    try {
                        uri = Uri.parse(url);
                    } catch (Exception e) {
                        return true;
                    }

                    // A VIEW intent in the BROWSABLE category lets an outside app open the link.
                    // A link that no app accepts still counts as handled.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(uri);
                    try {
                        this.coordinator.getActivity().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        return true;
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }

        Intrinsics.checkNotNullParameter(instruction, "instruction");
        AppActivityBase activity = this.coordinator.getActivity();
        // Only a present 'transition-style' object that parses to a non-null style changes the
        // instruction; every other parameter field is copied unchanged into the new
        // NavigationTargetParameter.
        JSONObject transitionJson = instruction.jsonParams.optJSONObject("transition-style");
        if (transitionJson != null) {
            NavigationTransitionStyle transition = UiConfigParser.INSTANCE.parseTransition(transitionJson, null);
            if (transition != null) {
                NavigationTargetParameter parameter = instruction.parameter;
                NavigationTargetParameter updated = new NavigationTargetParameter(parameter.title, parameter.titleI18n,
                        parameter.disposable, parameter.loginRequired, transition, parameter.statusBarStyle,
                        parameter.refreshable, parameter.scrollingConfig, parameter.barReactions, parameter.innerTabs);
                resolved = new NavigationInstruction(instruction.rawUrl, instruction.action, instruction.jsonParams,
                        updated);
            }
        }

        // The original instruction goes along with the resolved one, because the task uses both.
        FragmentNavigationTask task = new FragmentNavigationTask(instruction, resolved, this, activity);
        Intrinsics.checkNotNullParameter(task, "block");
        // Navigation must happen on the main thread
        if (Build.VERSION.SDK_INT >= 23 ? Looper.getMainLooper().isCurrentThread()
                : Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
            task.invoke();
        } else {
            // Posting wraps the task in ActionRunnable; handleAction still returns true at once,
            // before the posted navigation has run.
            new Handler(Looper.getMainLooper()).post(new ActionRunnable(task));
        }

        return true;
    }
}
