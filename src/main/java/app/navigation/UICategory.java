/*
 * Holds one category entry of the UI configuration: its url, the image names for the normal and
 * selected states, the image and title sizes, optional title colours, an optional decoration
 * position and a navigation target parameter. Instances are value objects compared field by field,
 * and they can cross Android Parcels, where writeToParcel and UICategoryCreator.createFromParcel
 * must keep the same field order. toEvent turns the category into a NavigationInstruction of kind
 * "ui" that carries the url as its only JSON parameter.
 */
package app.navigation;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Size;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * A category of the UI configuration.
 *
 * @property url The url of the category.
 * @property image The image of the non-selected category.
 * @property selectedImage The image of the selected category.
 * @property imageSize The image size.
 * @property titleSize The size of the category title text.
 * @property titleColor The title text color, or null.
 * @property selectedTitleColor The selected title text color, or null.
 * @property decorationPosition The decoration position, or null.
 * @property targetParameter The navigation target parameter of the category.
 */
public final class UICategory implements Parcelable {

    public final String url;

    public final String image;

    public final String selectedImage;

    public final Size imageSize;

    public final float titleSize;

    public final Integer titleColor;

    public final Integer selectedTitleColor;

    public final DecorationPosition decorationPosition;

    public final NavigationTargetParameter targetParameter;

    /**
     * url, image, selectedImage, imageSize and targetParameter must be non-null and fail fast
     * otherwise; the two colours and the decoration position may be null.
     */
    public UICategory(
            String url,
            String image,
            String selectedImage,
            Size imageSize,
            float titleSize,
            Integer titleColor,
            Integer selectedTitleColor,
            DecorationPosition decorationPosition,
            NavigationTargetParameter targetParameter
    ) {
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(image, "image");
        Intrinsics.checkNotNullParameter(selectedImage, "selectedImage");
        Intrinsics.checkNotNullParameter(imageSize, "imageSize");
        Intrinsics.checkNotNullParameter(targetParameter, "targetParameter");
        this.url = url;
        this.image = image;
        this.selectedImage = selectedImage;
        this.imageSize = imageSize;
        this.titleSize = titleSize;
        this.titleColor = titleColor;
        this.selectedTitleColor = selectedTitleColor;
        this.decorationPosition = decorationPosition;
        this.targetParameter = targetParameter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof UICategory))
            return false;

        UICategory category = (UICategory) o;
        if (!Intrinsics.areEqual(url, category.url))
            return false;
        if (!Intrinsics.areEqual(image, category.image))
            return false;
        if (!Intrinsics.areEqual(selectedImage, category.selectedImage))
            return false;
        if (!Intrinsics.areEqual(imageSize, category.imageSize))
            return false;
        // Both floats are boxed, so the comparison follows Float.equals, which matches the
        // floatToIntBits term in hashCode: NaN equals NaN, while 0.0f and -0.0f differ.
        if (!Intrinsics.areEqual((Object) titleSize, (Object) category.titleSize))
            return false;
        if (!Intrinsics.areEqual(titleColor, category.titleColor))
            return false;
        if (!Intrinsics.areEqual(selectedTitleColor, category.selectedTitleColor))
            return false;
        if (decorationPosition != category.decorationPosition)
            return false;
        if (!Intrinsics.areEqual(targetParameter, category.targetParameter))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual 31 multiplier in the same order as equals, and each
        // null optional field contributes 0.
        int hash = url.hashCode();
        hash = 31 * hash + image.hashCode();
        hash = 31 * hash + selectedImage.hashCode();
        hash = 31 * hash + imageSize.hashCode();
        hash = 31 * hash + java.lang.Float.floatToIntBits(titleSize);
        hash = 31 * hash + ((titleColor == null) ? 0 : titleColor.hashCode());
        hash = 31 * hash + ((selectedTitleColor == null) ? 0 : selectedTitleColor.hashCode());
        hash = 31 * hash + ((decorationPosition == null) ? 0 : decorationPosition.hashCode());
        hash = 31 * hash + targetParameter.hashCode();
        return hash;
    }

    @Override
    public String toString() {
        return "UICategory("
                + "url=" + url
                + ", image=" + image
                + ", selectedImage=" + selectedImage
                + ", imageSize=" + imageSize
                + ", titleSize=" + titleSize
                + ", titleColor=" + titleColor
                + ", selectedTitleColor=" + selectedTitleColor
                + ", decorationPosition=" + decorationPosition
                + ", targetParameter=" + targetParameter
                + ')';
    }

    /**
     * Static object to follow Android parcelable implementation.
     */
    public static final UICategoryCreator CREATOR = new UICategoryCreator(null);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeString(url);
        dest.writeString(image);
        dest.writeString(selectedImage);
        dest.writeSize(imageSize);
        dest.writeFloat(titleSize);
        // Nullable colours travel as strings: String.valueOf turns null into "null" and a colour
        // such as -16777216 into "-16777216", which createFromParcel parses back.
        dest.writeString(String.valueOf(titleColor));
        dest.writeString(String.valueOf(selectedTitleColor));
        // A missing position is written as the literal "null", so the reader can tell it apart
        // from an enum constant name.
        dest.writeString(decorationPosition != null ? decorationPosition.name() : "null");
        // The target parameter goes last, and the caller's flags are passed through.
        dest.writeParcelable(targetParameter, flags);
    }

    /**
     * Helper class to transform Parcels to UICategory
     */
    public static final class UICategoryCreator implements Creator<UICategory> {

        public UICategoryCreator(DefaultConstructorMarker marker) {
        }

        @Override
        public UICategory createFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "source");
            String url = source.readString();
            // Each required string is checked because readString may return null; a null here
            // throws before it can reach the constructor.
            Intrinsics.checkNotNull(url);
            String image = source.readString();
            Intrinsics.checkNotNull(image);
            String selectedImage = source.readString();
            Intrinsics.checkNotNull(selectedImage);
            // readSize reads back the width and height that writeSize stored.
            Size imageSize = source.readSize();
            Intrinsics.checkNotNullExpressionValue(imageSize, "source.readSize()");
            float titleSize = source.readFloat();
            String displayColor = source.readString();
            // toIntOrNull returns null for the "null" marker, so an absent colour round-trips as
            // null; any text that is not an int also becomes null.
            Integer titleColor = displayColor == null ? null : StringsKt.toIntOrNull(displayColor);
            String selectedDisplayColor = source.readString();
            Integer selectedTitleColor = selectedDisplayColor == null ? null : StringsKt.toIntOrNull(selectedDisplayColor);
            String position = source.readString();
            // Maps the "null" marker back to null; any other string goes through valueOf, which
            // throws IllegalArgumentException if it names no constant.
            DecorationPosition decorationPosition = position == null || Intrinsics.areEqual(position, "null") ? null : DecorationPosition.valueOf(position);
            // Reads with this class's loader so that the parcelled parameter type can be found.
            NavigationTargetParameter targetParameter = source.readParcelable(NavigationTargetParameter.class.getClassLoader());
            Intrinsics.checkNotNull(targetParameter);

            return new UICategory(url, image, selectedImage, imageSize, titleSize, titleColor, selectedTitleColor, decorationPosition, targetParameter);
        }

        @Override
        public UICategory[] newArray(int size) {
            return new UICategory[size];
        }
    }

    /**
     * Transforms a UICategory into a NavigationInstruction.
     */
    public NavigationInstruction toEvent() {
        try {
            JSONObject parameters = new JSONObject();

            // The category's url is both the first argument of the instruction and the single
            // entry in its JSON parameters.
            parameters.put("url", url);

            return new NavigationInstruction(url, "ui", parameters, targetParameter);
        } catch (JSONException e) {
            // put declares the checked JSONException, which rethrowUnchecked throws on unchanged;
            // the throw keyword only tells the compiler that the method ends here.
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Rethrows a checked exception without wrapping it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception propagates
        // unwrapped and the method never returns normally.
        throw (T) thrown;
    }
}
