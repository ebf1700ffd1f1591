/*
 * Kinds of prompt view to display. NoNetworkPrompt is a value defined entirely by the parent
 * layout it is given, which determines its equality, hash and printed form.
 */
package app.ui.prompt;

import android.widget.RelativeLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * 表示するプロンプトViewの種別。
 */
public abstract class PromptView {

    /**
     * ネットワークに接続されていないことを表示するView。
     */
    public static final class NoNetworkPrompt extends PromptView {

        /**
         * 親となるView。
         */
        public final RelativeLayout parent;

        public NoNetworkPrompt(RelativeLayout parent) {
            this.parent = parent;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof NoNetworkPrompt)) return false;
            NoNetworkPrompt noNetworkPromptView = (NoNetworkPrompt) other;
            // Two prompts built with the same parent layout are equal, and their hash follows that
            // layout too.
            return Intrinsics.areEqual(this.parent, noNetworkPromptView.parent);
        }

        @Override
        public int hashCode() {
            // Throws NullPointerException when parent is null, although equals accepts a null
            // parent.
            return this.parent.hashCode();
        }

        @Override
        public String toString() {
            return "NoNetworkPromptView(parent=" + this.parent + ')';
        }
    }
}
