/*
 * A small result type: Success carries an Integer that may be null, and Empty has one shared
 * INSTANCE for the case with no value.
 */
package app.result;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Outcome {
    public Outcome(DefaultConstructorMarker marker) {
    }

    public static final class Success extends Outcome {
        public final Integer value;

        public Success(Integer value) {
            super(null);
            this.value = value;
        }
    }

    public static final class Empty extends Outcome {
        public static final Empty INSTANCE;
        static {
            INSTANCE = new Empty();
        }

        public Empty() {
            super(null);
        }
    }
}
