package app.result;

import k.l.c.f_2;

/**
 * Both subclasses pass null, and the constructor ignores its argument.
 */
public abstract class Outcome {
    public Outcome(f_2 marker) {
    }

    public static final class Success extends Outcome {
        public final Integer value;

        public Success(Integer value) {
            super(null);
            this.value = value;
        }
    }

    public static final class Empty extends Outcome {
        /**
         * Shared instance; Empty carries no state.
         */
        public static final Empty INSTANCE;
        static {
            INSTANCE = new Empty();
        }

        public Empty() {
            super(null);
        }
    }
}
