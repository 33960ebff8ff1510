/*
 * Static helpers for the Robolectric tests: waiting on the main looper, counting log lines by
 * substring and writing private static fields.
 */
package support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

public class Helpers {
    /** Runs the main looper until the condition holds, for background threads that post to it. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            // At most 1000 rounds of a 10 ms sleep and a looper drain, about ten seconds, before
            // the test fails.
            assertTrue("timed out", i < 1000);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static long logCount(String text) {
        // Counts this test's log entries whose message contains the text; an entry matching twice
        // still counts once.
        return ShadowLog.getLogs().stream().filter(log -> log.msg.contains(text)).count();
    }

    /** Static state outlives a test within Robolectric's sandbox; each test starts a new process. */
    public static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        // getDeclaredField finds only fields declared on owner itself; set(null, …) needs the
        // field to be static.
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
