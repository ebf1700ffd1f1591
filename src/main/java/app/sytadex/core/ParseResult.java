/*
 * Represents a parse outcome as either a Value holding a string or the shared Empty singleton.
 */
package app.sytadex.core;

import java.util.Objects;

public abstract class ParseResult {
  public ParseResult() {}

  public static final class Value extends ParseResult {
    public final String content;

    public Value(String content) {
      super();
      this.content = content;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof Value)) {
        return false;
      }
      Value other = (Value) o;
      // Values are equal when their content strings are equal, including both being null.
      if (!Objects.equals(content, other.content)) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      return content.hashCode();
    }

    @Override
    public String toString() {
      return "Value(content=" + content + ")";
    }
  }

  public static final class Empty extends ParseResult {
    /**
     * Empty keeps Object's identity equality, so only the same instance compares equal; INSTANCE
     * gives the one shared value.
     */
    public static final Empty INSTANCE = new Empty();

    public Empty() {
      super();
    }
  }
}
