package app.ui.actions;

import k.h_2;
import k.l.b.a;
import k.l.c.j_2;

/**
 * One dialog button: its title, its style and the action to run.
 */
public final class MessageDialogActionItem {
    public final a<h_2> run;
    public final ButtonStyle style;
    public final String title;

    /**
     * Argument order is title, style, run, unlike the field declaration order.
     */
    public MessageDialogActionItem(String title, ButtonStyle style, a<h_2> run) {
        j_2.e(title, "title");
        j_2.e(style, "style");
        j_2.e(run, "run");
        this.title = title;
        this.style = style;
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
        if (!j_2.a(this.title, messageDialogActionItem.title)) {
            return false;
        }
        if (this.style != messageDialogActionItem.style) {
            return false;
        }
        // run takes part in equality, so title and style alone do not identify an item.
        return j_2.a(this.run, messageDialogActionItem.run);
    }

    @Override
    public int hashCode() {
        return (((this.title.hashCode() * 31) + this.style.hashCode()) * 31) + this.run.hashCode();
    }

    @Override
    public String toString() {
        return "MessageDialogActionItem(title=" + this.title + ", style=" + this.style + ", run=" + this.run + ')';
    }
}
