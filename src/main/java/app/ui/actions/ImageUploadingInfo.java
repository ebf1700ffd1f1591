/*
 * Describes one image upload: the target URL, a maximum dimension, a temporary file Uri that may
 * be null or reassigned, and a notifier that receives a result map. Because tempFileUri is
 * mutable, reassigning it changes equals and hashCode, so an instance must not serve as a hash key
 * while that field may still change.
 */
package app.ui.actions;

import android.net.Uri;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ImageUploadingInfo {

    public final String url;

    public final int maxDimen;

    /**
     * Not null-checked and not final; it may be null at construction and replaced later.
     */
    public Uri tempFileUri;

    // Notifies the corresponding callback
    public final Function1<Map<String, ?>, Unit> notifier;

    public ImageUploadingInfo(String url, int maxDimen, Uri uri, Function1<? super Map<String, ? extends Object>, Unit> notifier) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(notifier, "notifier");
        this.url = url;
        this.maxDimen = maxDimen;
        this.tempFileUri = uri;
        // The double cast narrows the wildcard function type to the field's type; the notifier
        // object itself is unchanged.
        this.notifier = (Function1<Map<String, ?>, Unit>) (Function1) notifier;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImageUploadingInfo)) {
            return false;
        }
        ImageUploadingInfo imageUploadingInfo = (ImageUploadingInfo) other;
        if (!Intrinsics.areEqual(this.url, imageUploadingInfo.url)) {
            return false;
        }
        if (this.maxDimen != imageUploadingInfo.maxDimen) {
            return false;
        }
        if (!Intrinsics.areEqual(this.tempFileUri, imageUploadingInfo.tempFileUri)) {
            return false;
        }
        // The notifier is compared with its own equals, so a function object that does not
        // override equals matches only itself.
        return Intrinsics.areEqual(this.notifier, imageUploadingInfo.notifier);
    }

    @Override
    public int hashCode() {
        // maxDimen enters the hash as its raw int value; a null tempFileUri contributes 0 on the
        // next line.
        int iHashCode = ((this.url.hashCode() * 31) + this.maxDimen) * 31;
        Uri uri = this.tempFileUri;
        return ((iHashCode + (uri == null ? 0 : uri.hashCode())) * 31) + this.notifier.hashCode();
    }

    @Override
    public String toString() {
        return "ImageUploadingInfo(url=" + this.url + ", maxDimen=" + this.maxDimen + ", tempFileUri=" + this.tempFileUri + ", notifier=" + this.notifier + ')';
    }
}
