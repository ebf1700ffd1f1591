/*
 * Keeps a static, shared list of Listener callbacks and the ScanEvent kinds they receive: a scan,
 * printable XML, or a message to show. removeListener finds a listener by reference identity
 * rather than equals, removes only the first match, and logs at debug level when it is absent. The
 * list is a plain ArrayList, and removal here takes no lock.
 */
package app.sytadex.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class ListenerRegistry {
  /**
   * Events delivered to Listener.onEvent. ScannedEvent has no fields, so any two instances of it
   * compare equal.
   */
  public abstract static class ScanEvent {
    public ScanEvent() {}

    public static final class ScannedEvent extends ScanEvent {
      /**
       * The scanned content; nothing creates this event, so it stays null.
       */
      public final String content;

      @Override
      public boolean equals(Object o) {
        if (this == o) {
          return true;
        }
        if (!(o instanceof ScannedEvent)) {
          return false;
        }
        return true;
      }

      @Override
      public int hashCode() {
        throw null;
      }

      @Override
      public String toString() {
        return "Scanned(content=null)";
      }

      protected ScannedEvent() {
        super();
        this.content = null;
      }
    }

    public static final class PrintXmlEvent extends ScanEvent {
      public final String xmlContent;

      public PrintXmlEvent(String xmlContent) {
        super();
        this.xmlContent = xmlContent;
      }

      @Override
      public boolean equals(Object o) {
        if (this == o) {
          return true;
        }
        if (!(o instanceof PrintXmlEvent)) {
          return false;
        }
        PrintXmlEvent other = (PrintXmlEvent) o;
        // Compared through Objects.equals, so two PrintXmlEvents whose xmlContent is null are
        // equal.
        if (!Objects.equals(xmlContent, other.xmlContent)) {
          return false;
        }
        return true;
      }

      @Override
      public int hashCode() {
        return xmlContent.hashCode();
      }

      @Override
      public String toString() {
        return "PrintXml(xmlContent=" + xmlContent + ")";
      }
    }

    public static final class ShowMessageEvent extends ScanEvent {
      public final String message;

      @Override
      public boolean equals(Object o) {
        if (this == o) {
          return true;
        }
        if (!(o instanceof ShowMessageEvent)) {
          return false;
        }
        // Equality depends only on message, and a null message matches another null message.
        return Objects.equals(message, ((ShowMessageEvent) o).message);
      }

      @Override
      public int hashCode() {
        return Objects.hashCode(message);
      }

      @Override
      public String toString() {
        // isCancellable is printed as a fixed false; the class holds no such field.
        return "ShowMessage(message=" + message + ", isCancellable=false)";
      }

      /**
       * The class is final, so this protected constructor can be called only from code in this
       * package.
       */
      protected ShowMessageEvent(String message) {
        super();
        this.message = message;
      }
    }
  }

  public interface Listener {
    void onEvent(ScanEvent event);
  }

  /**
   * Tag passed to Log.d when removeListener finds no match.
   */
  public static final String TAG = "e";

  public static final List<Listener> listeners = new ArrayList<>();

  /**
   * Walks the list counting positions until the exact reference turns up, then removes by that
   * position.
   */
  public static void removeListener(Listener listener) {
    // Find the index of the listener by identity
    Iterator<Listener> iterator = listeners.iterator();
    int index = 0;
    while (true) {
      if (!iterator.hasNext()) {
        // Running off the end without a match sets the sentinel -1, which the check below treats
        // as "not registered".
        index = -1;
        break;
      }
      // Reference comparison: a different Listener object that is equal by equals() is not
      // removed.
      if (iterator.next() == listener) {
        break;
      }
      index++;
    }
    if (index == -1) {
      Log.d(TAG, "No such listener: " + listener);
      return;
    }
    // Removes by position, e.g. for [a, b, c] and listener b the index is 1, leaving [a, c]; a
    // listener added twice loses only its first entry.
    listeners.remove(index);
  }
}
