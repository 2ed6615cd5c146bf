package app.configurator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Coroutine jobs grouped by key, so all the jobs for one key can be cancelled together.
 */
public final class KeyedScope {
    public final HashMap pending;
    public final aj.m0_2 scope;

    public KeyedScope(fj.e scope) {
        this.scope = scope;
        this.pending = new HashMap();
    }

    public static final void access$withJobs(KeyedScope keyedScope, jg.b_2 block) {
        keyedScope.withJobs(block);
    }

    /**
     * The job is added under its key before the cancel handler is attached, so a completion
     * handler that removes it finds its entry.
     */
    public static final void registerJob(KeyedScope keyedScope, Object key, jg.b_2 block) {
        aj.y1_2 job = (aj.y1_2) block.invoke(keyedScope.scope);
        HashMap pending = keyedScope.pending;
        Object obj = pending.get(key);
        if (obj == null) {
            obj = new ArrayList();
            pending.put(key, obj);
        }
        ((List) obj).add(job);
        job.n(new JobCancelHandler(keyedScope, key, job));
    }

    /**
     * Bit 0 of the mask means that no context was passed, so the empty context is used instead.
     */
    public static void launch$default(KeyedScope keyedScope, bg.j_2 context, jg.c_2 block, int i, Object obj) {
        if ((i & 1) != 0) {
            context = bg.k_2.a;
        }
        keyedScope.launch(context, block);
    }

    public final void cancelJobs(Object obj) {
        ue.a_2.q(obj, "key");
        withJobs(new CancelJobsForKey(obj));
    }

    public final void cancelAllJobs() {
        withJobs(CancelAllJobs.INSTANCE);
    }

    public final void launch(bg.j_2 context, jg.c_2 block) {
        ue.a_2.q(context, "context");
        ue.a_2.q(block, "block");
        aj.h_2.c(this.scope, context, null, block, 2, null);
    }

    /**
     * All access to pending goes through this lock. Blocks run while holding it, so they must not
     * block for long.
     */
    public final void withJobs(jg.b_2 block) {
        HashMap pending = this.pending;
        synchronized (pending) {
            block.invoke(pending);
        }
    }

    public final void launchForKey(Object key, aj.i0_2 dispatcher, jg.c_2 block) {
        ue.a_2.q(key, "key");
        ue.a_2.q(dispatcher, "dispatcher");
        LaunchSetBlock launchBlock = new LaunchSetBlock(dispatcher, block);
        withJobs(new RegisterJobForKey(this, key, launchBlock));
    }
}
