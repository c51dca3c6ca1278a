package testutil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import server.StandIns;

/** Test helpers: the stand-in servers, and waiting for background work that answers on the main thread. */
public final class Await {
    private Await() {
    }

    /** Starts both stand-in servers once per JVM; call before any class reads its host. */
    public static void servers() {
        try {
            // Exceptions are wrapped as unchecked so @BeforeClass methods need not declare them.
            StandIns.start();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void until(BooleanSupplier condition) {
        // The deadline is ten seconds of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling on every pass runs whatever background threads have posted before the
            // condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline test, so one that holds on the last
            // pass still passes.
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                // The pause gives background threads time to finish their work.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
