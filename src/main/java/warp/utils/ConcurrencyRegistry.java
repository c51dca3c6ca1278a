/*
 * Holds four process-wide static executors (single-thread, cached, fixed and scheduled) with
 * static wrappers to submit work to each, query their shutdown state, or run a batch of Callables
 * and wait for all of them. All four pools are created when the class loads and are shared by
 * every caller. No method here shuts them down. The scheduled helpers take their delays and
 * periods in seconds.
 */
package warp.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ConcurrencyRegistry
{
    /**
     * Read once at class load, so the pool sizes below stay fixed for the life of the process.
     */
    static private final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    /**
     * The fixed and scheduled pools use twice the core count, for example 8 threads on a 4-core
     * device.
     */
    static private final int MAX_NUMBER_OF_THREADS = NUMBER_OF_CORES * 2;

    /**
     * Tasks submitted here run one at a time, in submission order.
     */
    static private final ExecutorService single = Executors.newSingleThreadExecutor();

    /**
     * Creates threads on demand and reuses idle ones, with no upper bound on the thread count.
     */
    static private final ExecutorService cached = Executors.newCachedThreadPool();

    static private final ExecutorService fixed = Executors.newFixedThreadPool(MAX_NUMBER_OF_THREADS);

    static private final ScheduledExecutorService scheduled = Executors.newScheduledThreadPool(MAX_NUMBER_OF_THREADS);

    /*
        SCHEDULED POOL
    */

    static public Future SubmitScheduled(Runnable r)
    {
        return scheduled.submit(r);
    }

    static public Future SubmitScheduled(Callable c)
    {
        return scheduled.submit(c);
    }

    /**
     * The delay is counted in seconds from submission.
     */
    static public ScheduledFuture SubmitScheduledWithDelay(Runnable r, int delay)
    {
        return scheduled.schedule(r, delay, TimeUnit.SECONDS);
    }

    static public ScheduledFuture SubmitScheduledWithDelay(Callable c, int delay)
    {
        return scheduled.schedule(c, delay, TimeUnit.SECONDS);
    }

    /**
     * Starts are spaced period seconds apart, measured start to start, after the first delay. If
     * one run throws, the executor suppresses all later runs.
     */
    static public ScheduledFuture SubmitScheduledAtFixedRate(Runnable r, long delay, long period)
    {
        return scheduled.scheduleAtFixedRate(r, delay, period, TimeUnit.SECONDS);
    }

    /**
     * The spacing is measured from the end of one run to the start of the next, so a slow run
     * pushes back every run after it.
     */
    static public ScheduledFuture SubmitScheduledWithFixedDelay(Runnable r, long init_delay, long delay)
    {
        return scheduled.scheduleWithFixedDelay(r, init_delay, delay, TimeUnit.SECONDS);
    }

    static public boolean isScheduledShutdown()
    {
        return scheduled.isShutdown();
    }

    static public boolean isScheduledTerminated()
    {
        return scheduled.isTerminated();
    }


    /*
        FIXED POOL
     */

    static public Future SubmitFixed(Runnable r)
    {
        return fixed.submit(r);
    }

    static public Future SubmitFixed(Callable c)
    {
        return fixed.submit(c);
    }

    /**
     * execute returns nothing, so the caller tracks completion through the RunnableFuture it
     * passed in.
     */
    static public void ExecuteFixed(RunnableFuture f)
    {
        fixed.execute(f);
    }

    static public boolean isFixedShutdown()
    {
        return fixed.isShutdown();
    }

    static public boolean isFixedTerminated()
    {
        return fixed.isTerminated();
    }

    /**
     * Wraps each Callable in a FutureTask, starts all of them on the fixed pool, then blocks until
     * each one finishes. Failures and cancellations are swallowed here and only resurface when the
     * caller calls get on the returned futures. The futures come back in task order, and an empty
     * list returns at once.
     */
    static public <T> List<Future<T>> InvokeAllFixed(ArrayList<Callable<T>> tasks) throws Exception
    {
        if (tasks == null)
            throw new NullPointerException();

        List<Future<T>> futures = new ArrayList<Future<T>>(tasks.size());
        boolean done = false;

        try
        {
            for (Callable<T> t : tasks)
            {
                // Creating the FutureTask here, instead of calling submit, puts the handle in the
                // list before execution, so the finally block can reach every started task.
                RunnableFuture<T> f = new FutureTask<T>(t);
                futures.add(f);
                ConcurrencyRegistry.ExecuteFixed(f);
            }
            for (Future<T> f : futures)
            {
                if (!f.isDone()) {
                    try {
                        // The result is discarded because only completion matters here.
                        // InterruptedException is not caught, so it escapes and triggers the
                        // cancel path.
                        f.get();
                    }
                    catch (CancellationException ignore) { }
                    catch (ExecutionException ignore) { }
                }
            }
            done = true;
            return futures;
        }
        finally
        {
            // done stays false only when an exception escaped, such as an interrupt while waiting
            // or a rejection from execute. In that case every task is cancelled with interruption,
            // and tasks that already finished are unaffected.
            if (!done)
                for (Future<T> f : futures)
                    f.cancel(true);
        }
    }

    /**
     * Waits on the fixed executor object's monitor. It returns only after another thread calls
     * notify or notifyAll on that same object, after a spurious wakeup, or by throwing on
     * interrupt.
     */
    static public void WaitFixed() throws Exception
    {
        synchronized (fixed) {
            fixed.wait();
        }
    }

    /*
         CACHED POOL
     */

    static public Future SubmitCached(Runnable r)
    {
        return cached.submit(r);
    }

    static public Future SubmitCached(Callable c)
    {
        return cached.submit(c);
    }

    static public void ExecuteCached(RunnableFuture f)
    {
        cached.execute(f);
    }

    static public boolean isCachedShutdown()
    {
        return cached.isShutdown();
    }

    static public boolean isCachedTerminated()
    {
        return cached.isTerminated();
    }

    /**
     * Same steps as InvokeAllFixed, but on the unbounded cached pool, so every task can run on its
     * own thread at once.
     */
    static public <T> List<Future<T>> InvokeAllCached(ArrayList<Callable<T>> tasks) throws Exception
    {
        if (tasks == null)
            throw new NullPointerException();

        List<Future<T>> futures = new ArrayList<Future<T>>(tasks.size());
        boolean done = false;

        try
        {
            for (Callable<T> t : tasks)
            {
                RunnableFuture<T> f = new FutureTask<T>(t);
                futures.add(f);
                ConcurrencyRegistry.ExecuteCached(f);
            }
            for (Future<T> f : futures)
            {
                if (!f.isDone()) {
                    try {
                        f.get();
                    }
                    catch (CancellationException ignore) { }
                    catch (ExecutionException ignore) { }
                }
            }
            done = true;
            return futures;
        }
        finally
        {
            if (!done)
                for (Future<T> f : futures)
                    f.cancel(true);
        }
    }

    /*
        SINGLE THREAD POOL
    */
    static public Future SubmitSingle(Runnable r)
    {
        return single.submit(r);
    }

    static public Future SubmitSingle(Callable c)
    {
        return single.submit(c);
    }

    static public boolean isSingleShutdown()
    {
        return single.isShutdown();
    }

    static public boolean isSingleTerminated()
    {
        return single.isTerminated();
    }

    static public void ExecuteSingle(RunnableFuture f)
    {
        single.execute(f);
    }

    /**
     * Tasks run strictly one after another in list order. This method must not be called from a
     * task running on the single executor, because that task would wait on tasks queued behind
     * itself.
     */
    static public <T> List<Future<T>> InvokeAllSingle(ArrayList<Callable<T>> tasks) throws Exception
    {
        if (tasks == null)
            throw new NullPointerException();

        List<Future<T>> futures = new ArrayList<Future<T>>(tasks.size());
        boolean done = false;

        try
        {
            for (Callable<T> t : tasks)
            {
                RunnableFuture<T> f = new FutureTask<T>(t);
                futures.add(f);
                ConcurrencyRegistry.ExecuteSingle(f);
            }
            for (Future<T> f : futures)
            {
                if (!f.isDone()) {
                    try {
                        f.get();
                    }
                    catch (CancellationException ignore) { }
                    catch (ExecutionException ignore) { }
                }
            }
            done = true;
            return futures;
        }
        finally
        {
            if (!done)
                for (Future<T> f : futures)
                    f.cancel(true);
        }
    }

}
