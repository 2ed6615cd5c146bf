/*
 * Continuation that re-enters ConfigurationLoader.fetchValue with itself after a suspension,
 * keeping the resumed result where that method can read it.
 */
package app.launch;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;

public final class ConfigContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final ConfigurationLoader owner;

    public ConfigContinuation(ConfigurationLoader configurationLoader, Continuation completion) {
        super(completion);
        this.owner = configurationLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is ORed into state before fetchValue is re-entered, and the lower bits are
        // left unchanged.
        this.state |= Integer.MIN_VALUE;
        return this.owner.fetchValue(null, this);
    }
}
