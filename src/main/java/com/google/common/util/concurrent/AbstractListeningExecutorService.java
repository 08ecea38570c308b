/*
 * Implements the bulk and submit methods of an executor service on top of the subclass's execute.
 * Each Runnable or Callable is wrapped in a ListenableFutureTask, handed to execute, and returned
 * as the future. invokeAll starts every task and waits on each in turn, cancelling all tasks if
 * waiting is cut short. invokeAny delegates to MoreExecutors.invokeAnyImpl, passing whether a
 * deadline applies and its length in nanoseconds.
 */
package com.google.common.util.concurrent;

import com.google.common.annotations.Beta;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

@Beta
public abstract class AbstractListeningExecutorService implements ListeningExecutorService {
    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection) throws InterruptedException {
        // A null collection ends up at throw null, which raises a NullPointerException.
        if (collection != null) {
            List<Future<T>> arrayList = new ArrayList<Future<T>>(collection.size());
            try {
                for (Callable<T> callable : collection) {
                    // The task is added to the list before execute, so if execute throws, the
                    // catch below still cancels it.
                    ListenableFutureTask<T> task = ListenableFutureTask.create(callable);
                    arrayList.add(task);
                    execute(task);
                }
                for (Future<T> future : arrayList) {
                    // Blocks on each unfinished task in list order; finished ones are skipped.
                    if (!future.isDone()) {
                        try {
                            future.get();
                        } catch (CancellationException | ExecutionException unused) {
                        }
                    }
                }
                return arrayList;
            } catch (Throwable t) {
                for (Future<T> future : arrayList) {
                    future.cancel(true);
                }
                throw t;
            }
        } else {
            throw null;
        }
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> collection)
            throws InterruptedException, ExecutionException {
        try {
            // The untimed call passes false and 0, so a TimeoutException is not expected and is
            // turned into an AssertionError.
            return MoreExecutors.invokeAnyImpl(this, collection, false, 0);
        } catch (TimeoutException e) {
            throw new AssertionError();
        }
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> collection, long j, TimeUnit timeUnit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return MoreExecutors.invokeAnyImpl(this, collection, true, timeUnit.toNanos(j));
    }

    @Override
    public ListenableFuture<?> submit(Runnable runnable) {
        ListenableFutureTask<Void> task = ListenableFutureTask.create(runnable, null);
        execute(task);
        return task;
    }

    @Override
    public <T> ListenableFuture<T> submit(Runnable runnable, T t) {
        ListenableFutureTask<T> task = ListenableFutureTask.create(runnable, t);
        execute(task);
        return task;
    }

    @Override
    public <T> ListenableFuture<T> submit(Callable<T> callable) {
        ListenableFutureTask<T> task = ListenableFutureTask.create(callable);
        execute(task);
        return task;
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> collection, long timeout, TimeUnit unit)
            throws InterruptedException {
        if (collection == null || unit == null) {
            throw null;
        }
        // The budget is converted once to nanoseconds and then reduced by measured elapsed time.
        long nanos = unit.toNanos(timeout);
        List<Future<T>> arrayList = new ArrayList<Future<T>>(collection.size());
        // Every way out except finishing all tasks in time cancels the tasks
        boolean done = false;
        try {
            for (Callable<T> callable : collection) {
                // All tasks are created before any runs, so the list is complete even if time runs
                // out during submission.
                arrayList.add(ListenableFutureTask.create(callable));
            }
            long lastTime = System.nanoTime();
            Iterator<Future<T>> iterator = arrayList.iterator();
            while (iterator.hasNext()) {
                // Tasks are started one at a time, charging each start's elapsed time to the
                // budget.
                execute((Runnable) iterator.next());
                long now = System.nanoTime();
                nanos -= now - lastTime;
                if (nanos <= 0L) {
                    // E.g. with 10 ms allowed and 12 ms spent starting tasks, nanos goes negative
                    // and the method returns; done stays false, so the finally block cancels every
                    // task.
                    return arrayList;
                }
                lastTime = now;
            }
            for (Future<T> future : arrayList) {
                if (!future.isDone()) {
                    // The remaining budget is checked before each wait, since earlier waits may
                    // have used it up.
                    if (nanos <= 0L) {
                        return arrayList;
                    }
                    try {
                        future.get(nanos, TimeUnit.NANOSECONDS);
                    } catch (CancellationException | ExecutionException unused) {
                    } catch (TimeoutException e) {
                        // Any task not done within the remaining budget ends the wait; the finally
                        // block then cancels all tasks.
                        return arrayList;
                    }
                    // Charges the time spent in this wait so the next task waits only for what
                    // remains.
                    long now = System.nanoTime();
                    nanos -= now - lastTime;
                    lastTime = now;
                }
            }
            // Only this path, reached when every task finished in time, skips cancellation.
            done = true;
            return arrayList;
        } finally {
            // Cancelling a task that already completed has no effect, so finished results remain
            // readable.
            if (!done) {
                for (Future<T> future : arrayList) {
                    future.cancel(true);
                }
            }
        }
    }
}
