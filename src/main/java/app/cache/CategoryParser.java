/*
 * Adapts UiConfigParser.parseCategory into a one-argument Kotlin function object that turns one
 * category JSON object into a UICategory, or into null. invoke casts its argument to JSONObject
 * and the bound receiver to UiConfigParser. It then reads the url, the images, the image size, the
 * title size and colors, the decoration and the page target, using the parser's helpers for each.
 * An empty or absent url yields null, and so does a JSONException thrown by any helper.
 */
package app.cache;

import android.util.Size;

import app.navigation.DecorationPosition;
import app.navigation.NavigationTargetParameter;
import app.navigation.RawNavigationTargetParam;
import app.navigation.UICategory;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryParser extends FunctionReferenceImpl implements Function1 {
    /**
     * Arity 1 with the given parser bound as receiver, so invoke can read it back from
     * this.receiver.
     */
    public CategoryParser(UiConfigParser uiConfigParser) {
        super(1, uiConfigParser, UiConfigParser.class, "parseCategory", "parseCategory(Lorg/json/JSONObject;)Ljp/alverex/android/espwebappbase/data/uiconfig/UICategory;", 0);
    }

    @Override
    public Object invoke(Object o) {
        RawNavigationTargetParam navigationTargetParam;
        JSONObject jsonConfig = (JSONObject) o;
        UiConfigParser uiConfigParser = (UiConfigParser) this.receiver;
        try {
            String url = jsonConfig.optString("url");
            // optString returns an empty string for a missing key, so a category without a url is
            // dropped as null.
            if (!(url.length() == 0)) {
                String image = jsonConfig.optString("image");
                String selectedImage = jsonConfig.optString("selected-image");
                String imageSize = jsonConfig.optString("image-size");
                // (-2, -2) is the fallback size handed to parseSize when the image-size text is
                // absent or not usable.
                Size parseSize = uiConfigParser.parseSize(imageSize, new Size(-2, -2));
                // A missing or non-numeric title-size falls back to 12.0.
                double optDouble = jsonConfig.optDouble("title-size", 12.0d);
                Integer num = null;
                // Colors are parsed only when their key exists; otherwise they stay null rather
                // than defaulting.
                Integer titleColor = jsonConfig.has("title-color") ? uiConfigParser.parseColor(jsonConfig.optString("title-color", "")) : null;
                if (jsonConfig.has("selected-title-color")) {
                    num = uiConfigParser.parseColor(jsonConfig.optString("selected-title-color", ""));
                }
                Integer selectedTitleColor = num;
                DecorationPosition parseDecoration = uiConfigParser.parseDecoration(jsonConfig);
                navigationTargetParam = uiConfigParser.parsePage(jsonConfig, null);
                // The raw page parameter from parsePage is turned into the final
                // NavigationTargetParameter before it goes into the category.
                NavigationTargetParameter build = navigationTargetParam.build();
                return new UICategory(url, image, selectedImage, parseSize, (float) optDouble, titleColor, selectedTitleColor, parseDecoration, build);
            }
        } catch (JSONException ignored) {
        }
        return null;
    }
}
