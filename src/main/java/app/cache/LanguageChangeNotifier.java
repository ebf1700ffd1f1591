/*
 * Broadcasts a language change to every listener still reachable through
 * ResourceManager.observers, wrapping the new key in a LanguageSetting. Afterwards it removes the
 * weak references whose listeners were collected. Listeners must not add or remove observers
 * during the callback, because the list is still being iterated.
 */
package app.cache;

import app.ui.actions.Language;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import kotlin.collections.CollectionsKt;

/**
 * 言語設定の変更を登録済みのリスナーに通知し、解放済みのリスナーを取り除く。
 */
public final class LanguageChangeNotifier implements Runnable {
    public final Language newKey;

    public LanguageChangeNotifier(Language newKey) {
        this.newKey = newKey;
    }

    @Override
    public final void run() {
        Language newKey = this.newKey;
        UiSetting.LanguageSetting newValue = new UiSetting.LanguageSetting(newKey);
        ArrayList<Integer> removal = new ArrayList<>();
        Iterator i = ResourceManager.observers.iterator();
        int index = 0;
        while (i.hasNext()) {
            Object obj = i.next();
            int index2 = index + 1;
            // Guards the counter against overflowing past Integer.MAX_VALUE; an overflow throws
            // instead of wrapping.
            if (index >= 0) {
                SettingListener listener = (SettingListener) ((WeakReference) obj).get();
                if (listener == null) {
                    removal.add(Integer.valueOf(index));
                } else {
                    listener.onSettingChanged(newValue);
                }
                index = index2;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
        if (!removal.isEmpty()) {
            // Removes from the highest index down so that earlier removals do not shift later
            // ones: with dead entries at 1 and 3, index 3 goes first, then 1.
            for (Number intValue : CollectionsKt.reversed(removal)) {
                ResourceManager.observers.remove(intValue.intValue());
            }
        }
    }
}
