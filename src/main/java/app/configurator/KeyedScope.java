/*
 * Tracks coroutine Jobs started in one CoroutineScope, grouped under caller-chosen keys. Every use
 * of the pending map goes through withJobs, which runs a block while holding the map's monitor.
 * launchForKey wraps the work in a LaunchSetBlock and hands it, under that lock, to
 * RegisterJobForKey. registerJob then starts the job, adds it to the key's list and attaches a
 * JobCancelHandler for completion. cancelJobs and cancelAllJobs pass CancelJobsForKey and
 * CancelAllJobs through the same lock.
 */
package app.configurator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class KeyedScope {
    /**
     * Maps each key to a list of its Jobs; a key's list is created when its first job is added.
     */
    public final HashMap pending;
    public final CoroutineScope scope;

    public KeyedScope(CoroutineScope scope) {
        this.scope = scope;
        this.pending = new HashMap();
    }

    public static final void access$withJobs(KeyedScope keyedScope, Function1 block) {
        keyedScope.withJobs(block);
    }

    /**
     * Takes no lock itself, so the map is protected only when this runs inside withJobs. The block
     * gets the scope and must return the started Job.
     */
    public static final void registerJob(KeyedScope keyedScope, Object key, Function1 block) {
        Job job = (Job) block.invoke(keyedScope.scope);
        HashMap pending = keyedScope.pending;
        Object obj = pending.get(key);
        if (obj == null) {
            obj = new ArrayList();
            pending.put(key, obj);
        }
        ((List) obj).add(job);
        // The handler is attached after the job is listed. If the job has already finished,
        // kotlinx runs the handler at once, still after the listing.
        job.invokeOnCompletion(new JobCancelHandler(keyedScope, key, job));
    }

    /**
     * Kotlin default-argument bridge: if bit 0 of i is set, context was omitted and
     * EmptyCoroutineContext is used.
     */
    public static void launch$default(KeyedScope keyedScope, CoroutineContext context, Function2 block, int i, Object obj) {
        if ((i & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        keyedScope.launch(context, block);
    }

    public final void cancelJobs(Object obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(obj, "key");
        withJobs(new CancelJobsForKey(obj));
    }

    public final void cancelAllJobs() {
        withJobs(CancelAllJobs.INSTANCE);
    }

    public final void launch(CoroutineContext context, Function2 block) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(block, "block");
        // Plain launch; the job is not recorded in pending.
        BuildersKt.launch(this.scope, context, CoroutineStart.DEFAULT, block);
    }

    public final void withJobs(Function1 block) {
        HashMap pending = this.pending;
        // Locking on the map makes blocks run one at a time. A block that calls withJobs again
        // re-enters the same monitor, which Java allows.
        synchronized (pending) {
            block.invoke(pending);
        }
    }

    public final void launchForKey(Object key, CoroutineDispatcher dispatcher, Function2 block) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(key, "key");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dispatcher, "dispatcher");
        LaunchSetBlock launchBlock = new LaunchSetBlock(dispatcher, block);
        withJobs(new RegisterJobForKey(this, key, launchBlock));
    }

    /** The lock-holding form that the job callbacks call. */
    public final void runWithLock(Function1 block) {
        withJobs(block);
    }

    /** Runs the job registration (RegisterJobForKey) under the lock. */
    public final void register(Function1 block) {
        withJobs(block);
    }

    /** The names the opening manager uses: launchForKey, cancelJobs and cancelAllJobs. */
    public final void launch(Object key, CoroutineDispatcher dispatcher, Function2 block) {
        launchForKey(key, dispatcher, block);
    }

    public final void cancel(Object key) {
        cancelJobs(key);
    }

    public final void cancelAll() {
        cancelAllJobs();
    }

    /** Registers the job that block starts under key (see registerJob). */
    public final void register(Object key, Function1 block) {
        registerJob(this, key, block);
    }
}
