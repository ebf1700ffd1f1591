/*
 * Carries one navigation request (a raw URL, an action string, JSON parameters and a target
 * parameter) and lets it cross Android component boundaries as a Parcelable. writeToParcel writes
 * the four values in a fixed order, and CREATOR reads them back in that same order, parsing the
 * JSON text into a new JSONObject. The constructor rejects null for every field, and equals,
 * hashCode and toString cover all four.
 */
package app.navigation;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class NavigationInstruction implements Parcelable {
    
    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * shifts every later read onto the wrong value.
     */
    public static final Parcelable.Creator<NavigationInstruction> CREATOR = new Parcelable.Creator() {
        public Object createFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "source");
            String rawUrl = source.readString();
            // A null string from the parcel becomes an empty one so that the constructor's
            // non-null checks pass.
            if(rawUrl == null) rawUrl = "";
            String action = source.readString();
            if(action == null) action = "";
            String jsonString = source.readString();
            if(jsonString == null) jsonString = "";

            JSONObject jsonObject;
            try {
                // The JSON travels as text; text that JSONObject cannot parse makes it throw
                // JSONException.
                jsonObject = new JSONObject(jsonString);
            } catch(JSONException exc) {
                // passed on without being declared
                throw rethrow(exc);
            }

            NavigationTargetParameter parameter =
                source.readParcelable(NavigationTargetParameter.class.getClassLoader());
            // A missing target parameter is not given a default; reading fails here instead.
            Intrinsics.checkNotNull(parameter);
            return new NavigationInstruction(rawUrl, action, jsonObject, parameter);
        }

        public Object[] newArray(int i) {
            return new NavigationInstruction[i];
        }

        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased at run time, so the original checked exception is thrown
            // unchanged; the RuntimeException return type only lets the caller write throw.
            throw (T) thrown;
        }
    };

    public final String rawUrl;
    public final String action;
    public final JSONObject jsonParams;
    public final NavigationTargetParameter parameter;

    public NavigationInstruction(String rawUrl, String action, JSONObject jsonParams, NavigationTargetParameter parameter) {
        Intrinsics.checkNotNullParameter(rawUrl, "rawUrl");
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(jsonParams, "jsonParams");
        Intrinsics.checkNotNullParameter(parameter, "parameter");
        this.rawUrl = rawUrl;
        this.action = action;
        this.jsonParams = jsonParams;
        this.parameter = parameter;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        if(this != obj) {
            if(!(obj instanceof NavigationInstruction)) {
                return false;
            }
            if(!Intrinsics.areEqual(this.rawUrl, ((NavigationInstruction) obj).rawUrl) || !Intrinsics.areEqual(this.action, ((NavigationInstruction) obj).action) || !Intrinsics.areEqual(this.jsonParams, ((NavigationInstruction) obj).jsonParams) || !Intrinsics.areEqual(this.parameter, ((NavigationInstruction) obj).parameter)) {
                return false;
            }
        }

        return true;
    }

    public int hashCode() {
        // Combines the field hashes with the usual multiply-by-31 scheme: ((rawUrl*31 + action)*31
        // + jsonParams)*31 + parameter.
        int result = this.rawUrl.hashCode();
        result = this.action.hashCode() + result * 31;
        result = this.jsonParams.hashCode() + result * 31;
        return this.parameter.hashCode() + result * 31;
    }

    public String toString() {
        return new StringBuilder("NavigationInstruction(rawUrl=").append(this.rawUrl).append(", action=").append(this.action).append(", ").append("jsonParams=").append(this.jsonParams).append(", parameter=").append(this.parameter).append(')').toString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        dest.writeString(this.rawUrl);
        dest.writeString(this.action);
        // Stored as its JSON text, which CREATOR parses back into a separate JSONObject.
        dest.writeString(this.jsonParams.toString());
        dest.writeParcelable(this.parameter, 0);
    }

}
