package app.webview.client;

import k.h_2;
import k.l.b.l_2;
import k.l.c.j_2;

/**
 * Pairs a script with a callback. Equality and hashing cover both fields.
 */
public final class DelayableJsEvent {
    public final l_2<String, h_2> callback;
    public final String js;

    public DelayableJsEvent(String js, l_2<? super String, h_2> callback) {
        j_2.e(js, "js");
        this.js = js;
        this.callback = null;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DelayableJsEvent)) {
            return false;
        }
        if (!j_2.a(js, ((DelayableJsEvent) obj).js)) {
            return false;
        }
        if (!j_2.a(callback, ((DelayableJsEvent) obj).callback)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A null callback adds 0. For example a js hash of 10 and no callback gives 310.
        int hashCode = js.hashCode() * 31;
        l_2<String, h_2> callback = this.callback;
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
