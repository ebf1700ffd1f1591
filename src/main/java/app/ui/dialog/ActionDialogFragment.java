/*
 * Builds its dialog in onCreateDialog from three public fields that newInstance fills: a vertical
 * column of borderless buttons, one per entry of actionItems, becomes the AlertDialog's custom
 * view. The title and message are added only when they are non-empty. Each button's listener
 * invokes the item's run function and then dismisses.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.theme.ThemeColors;
import app.theme.WidgetThemeColor;
import app.ui.actions.ButtonStyle;
import app.ui.actions.MessageDialogActionItem;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog with a title, a message and one button per action item, top to bottom in the items'
 * order. A chosen button runs its item's action and dismisses the dialog. HIGHLIGHT buttons are
 * bold, CANCEL buttons take the theme's disabled content colour, NORMAL ones its content colour.
 */
public class ActionDialogFragment extends DialogFragment {
    public String title = "";
    public String message = "";
    /**
     * With these empty defaults, an instance made without newInstance shows a dialog with no
     * title, message or buttons.
     */
    public List<MessageDialogActionItem> actionItems = new ArrayList<>();

    public static ActionDialogFragment newInstance(String title, String message, List<MessageDialogActionItem> items) {
        ActionDialogFragment fragment = new ActionDialogFragment();
        fragment.title = title;
        fragment.message = message;
        // The list is stored as given, not copied.
        fragment.actionItems = items;
        return fragment;
    }

    @NotNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LinearLayout buttons = new LinearLayout(requireContext());
        buttons.setOrientation(LinearLayout.VERTICAL);
        WidgetThemeColor colors = ThemeColors.current.widgetThemeColor;
        for (MessageDialogActionItem item : actionItems) {
            Button button = new Button(requireContext(), null, android.R.attr.borderlessButtonStyle);
            button.setText(item.title);
            // Keeps each title as written even where the button style would capitalise it.
            button.setAllCaps(false);
            button.setTextColor((int) (item.style == ButtonStyle.CANCEL ? colors.disabledContent : colors.content));
            if (item.style == ButtonStyle.HIGHLIGHT) {
                button.setTypeface(button.getTypeface(), Typeface.BOLD);
            }
            button.setOnClickListener((View view) -> {
                // The item's action runs before dismiss is called, so it runs while the dialog is
                // still showing.
                item.run.invoke();
                dismiss();
            });
            buttons.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setView(buttons);
        // An empty title or message is left unset, so the dialog gets no empty title or message
        // area.
        if (!title.isEmpty()) {
            builder.setTitle(title);
        }
        if (!message.isEmpty()) {
            builder.setMessage(message);
        }
        return builder.create();
    }
}
