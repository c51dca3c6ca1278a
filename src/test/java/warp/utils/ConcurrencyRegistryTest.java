/*
 * Plain JUnit tests of ConcurrencyRegistry, with no Robolectric. The first test runs four tasks,
 * each of which sleeps 50 ms and records how many tasks are running at once. It checks that
 * InvokeAllSingle never ran two tasks together and that each future holds its own task's index.
 * The second test checks that WaitFixed keeps a thread blocked until the thread is interrupted,
 * and then throws InterruptedException.
 */
package warp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ConcurrencyRegistryTest {

    @Test
    public void invokeAllSingleRunsOneTaskAtATime() throws Exception {
        AtomicInteger running = new AtomicInteger();
        AtomicInteger most = new AtomicInteger();
        ArrayList<Callable<Integer>> tasks = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            final int n = i;
            tasks.add(() -> {
                // The variable most keeps the highest number of tasks seen running together; any
                // overlap during the 50 ms sleep would raise it to 2 or more.
                most.accumulateAndGet(running.incrementAndGet(), Math::max);
                Thread.sleep(50);
                running.decrementAndGet();
                return n;
            });
        }
        List<Future<Integer>> futures = ConcurrencyRegistry.InvokeAllSingle(tasks);
        assertEquals(1, most.get());
        for (int i = 0; i < 4; i++) {
            // Future i must hold i, so the results come back in the order of the task list.
            assertEquals(i, (int) futures.get(i).get());
        }
    }

    @Test
    public void waitFixedWaitsUntilInterrupted() throws Exception {
        AtomicReference<Exception> thrown = new AtomicReference<>();
        Thread waiter = new Thread(() -> {
            try {
                ConcurrencyRegistry.WaitFixed();
            } catch (Exception e) {
                thrown.set(e);
            }
        });
        waiter.start();
        // This waits at most 200 ms; a thread still alive afterwards means WaitFixed had not
        // returned.
        waiter.join(200);
        assertTrue(waiter.isAlive());
        waiter.interrupt();
        waiter.join();
        // The interrupt must come out of WaitFixed as an InterruptedException; if WaitFixed
        // returned normally or threw something else, this fails.
        assertTrue(thrown.get() instanceof InterruptedException);
    }
}
