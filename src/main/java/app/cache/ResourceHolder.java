package app.cache;

import android.content.res.Resources;

/**
 * Resourcesの参照を保持する。
 *
 * @property resources アプリのリソース。
 */
public final class ResourceHolder {

    /**
     * アプリのリソース。
     */
    public static Resources resources;
}
