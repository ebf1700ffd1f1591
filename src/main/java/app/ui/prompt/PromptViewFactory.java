/*
 * Turns a PromptView variant into the Android View that displays it.
 */
package app.ui.prompt;

import android.view.View;

/**
 * PromptViewの種別に応じてViewを取得するインターフェース。
 */
public interface PromptViewFactory {

    View createView(PromptView promptView);
}
