/*
 * Value object pairing a JavaScript snippet with an optional result callback. Equality and hashing
 * cover both fields, so two pending evaluations with the same script and the same callback object
 * compare equal.
 */
package app.webview.client;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class DelayableJsEvent {
    public final Function1<String, Unit> callback;
    public final String js;

    public DelayableJsEvent(String js, Function1<? super String, Unit> callback) {
        Intrinsics.checkNotNullParameter(js, "js");
        this.js = js;
        // Unchecked cast narrowing the wildcard type; the callback may be null.
        this.callback = (Function1<String, Unit>) callback;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DelayableJsEvent)) {
            return false;
        }
        if (!Intrinsics.areEqual(js, ((DelayableJsEvent) obj).js)) {
            return false;
        }
        // Callbacks compare by their own equals, so two events with the same js but distinct
        // callback objects can differ.
        if (!Intrinsics.areEqual(callback, ((DelayableJsEvent) obj).callback)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Example: js "a" (hash 97) with no callback hashes to 97*31 = 3007.
        int hashCode = js.hashCode() * 31;
        Function1<String, Unit> callback = this.callback;
        return hashCode + (callback == null ? 0 : callback.hashCode());
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EleWebViewDelayableJSEvent(js=");
        sb.append(js);
        sb.append(", callback=");
        sb.append(callback);
        sb.append(')');
        return sb.toString();
    }

    }
