/*
 * Event value holding the raw URL, the name and the parameter map. The constructor also pulls a
 * JSONObject stored under the RouterConfig.format key into jsonParameter, leaving it null for any
 * other value or a missing key. Equality and hashing use rawUrl, name and parameter only;
 * jsonParameter is derived from parameter.
 */
package app.url.event;

import java.util.Map;

import app.common.AppDataUtils;
import app.router.dispatch.RouterConfig;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class URLEvent {
    public final String rawUrl;
    public final String name;
    public final Map<String, Object> parameter;
    public final JSONObject jsonParameter;

    public URLEvent(String rawUrl, String name, Map<String, ? extends Object> parameter) {
        Object obj;
        Intrinsics.checkNotNullParameter(rawUrl, "rawUrl");
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(parameter, "parameter");
        this.rawUrl = rawUrl;
        this.name = name;
        // The given map is stored by reference under an unchecked cast, so later changes to it
        // show through parameter.
        this.parameter = (Map<String, Object>) parameter;
        if (parameter.get(RouterConfig.format) instanceof JSONObject) {
            obj = parameter.get(RouterConfig.format);
        } else {
            obj = null;
        }
        this.jsonParameter = (JSONObject) obj;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof URLEvent)) {
            return false;
        }
        URLEvent other = (URLEvent) o;
        if (!Intrinsics.areEqual(this.rawUrl, other.rawUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, other.name)) {
            return false;
        }
        return Intrinsics.areEqual(this.parameter, other.parameter);
    }

    @Override
    public int hashCode() {
        // Adds the parameter map's hash to a combination of name with rawUrl's hash, so it covers
        // the same three fields that equals compares.
        return this.parameter.hashCode() + AppDataUtils.hashCombine(this.name, this.rawUrl.hashCode() * 31, 31);
    }

    @Override
    public String toString() {
        return AppDataUtils.newBuilder("URLEvent(rawUrl=").append(this.rawUrl).append(", name=").append(this.name)
                .append(", parameter=").append(this.parameter).append(')').toString();
    }
}
