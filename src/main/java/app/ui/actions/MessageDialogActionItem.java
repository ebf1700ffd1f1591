/*
 * One dialog button: its title, a ButtonStyle and a no-argument callback, with value-based equals,
 * hashCode and toString.
 */
package app.ui.actions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class MessageDialogActionItem {
    public final Function0<Unit> run;
    public final ButtonStyle style;
    public final String title;

    public MessageDialogActionItem(String title, ButtonStyle style, Function0<Unit> run) {
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(style, "style");
        Intrinsics.checkNotNullParameter(run, "run");
        this.title = title;
        this.style = style;
        // The callback is stored as given; all three fields are non-null once the checks above
        // pass.
        this.run = run;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MessageDialogActionItem)) {
            return false;
        }
        MessageDialogActionItem messageDialogActionItem = (MessageDialogActionItem) other;
        if (!Intrinsics.areEqual(this.title, messageDialogActionItem.title)) {
            return false;
        }
        // ButtonStyle is an enum, so identity comparison is exact.
        if (this.style != messageDialogActionItem.style) {
            return false;
        }
        // The callback's own equals decides, so for a function object without an equals override,
        // two items match only when they share it.
        return Intrinsics.areEqual(this.run, messageDialogActionItem.run);
    }

    @Override
    public int hashCode() {
        // Folds title, style and callback with multiplier 31.
        return (((this.title.hashCode() * 31) + this.style.hashCode()) * 31) + this.run.hashCode();
    }

    @Override
    public String toString() {
        return "MessageDialogActionItem(title=" + this.title + ", style=" + this.style + ", run=" + this.run + ')';
    }
}
