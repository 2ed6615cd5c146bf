package app.configurator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Holds a list of disposables per key, so they can be cancelled by key or all at once.
 */
public final class ConfigurationRequest {

    public final HashMap disposables;

    public ConfigurationRequest() {
        super();
        disposables = new HashMap();
    }

    /** Register a new request for a reason. */
    public final void subscribe(final Object key, final Disposable task) {
        // Holding the map lock makes concurrent callers for a new key share one list.
        synchronized (disposables) {
            Object tasks = disposables.get(key);
            if (tasks == null) {
                tasks = new ArrayList();
                disposables.put(key, tasks);
            }
            ((List) tasks).add(task);
        }
    }

    /**
     * If running, cancel a previous registered request for this reason. Disposes of all current
     * tasks associated with the reason.
     */
    public final void disposeFor(final Enum reason) {
        if (disposables.containsKey(reason)) {
            final Object current = disposables.get(reason);
            final Iterator iterator = ((List) current).iterator();
            while (iterator.hasNext()) {
                final Disposable disposable = (Disposable) iterator.next();
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
            // Removing the key means a later subscribe starts a fresh list. Entries that are
            // already disposed are skipped above.
            disposables.remove(reason);
        }
    }

    /** Register a new connection for a reason, disposing of the ones registered before for it. */
    public final void replace(final Object key, final kotlin.jvm.functions.Function0 runnable) {
        synchronized (disposables) {
            // This is the same list subscribe fills, so replace also disposes tasks that subscribe
            // registered under this key.
            Object invoke = disposables.get(key);
            if (invoke == null) {
                invoke = new ArrayList();
                disposables.put(key, invoke);
            }
            final List _replace = (List) invoke;
            synchronized (_replace) {
                for (Iterator iterator = _replace.iterator(); iterator.hasNext(); ) {
                    final Disposable previous = (Disposable) iterator.next();
                    if (!previous.isDisposed()) {
                        previous.dispose();
                    }
                }
                _replace.clear();
                // The new connection is created only after every old one is disposed. If invoke
                // throws, the key is left with an empty list.
                _replace.add(runnable.invoke());
            }
        }
    }

    /** The same as {@link #replace}, under the names the presenters use. */
    public final void execute(final Object key, final kotlin.jvm.functions.Function0 runnable) {
        replace(key, runnable);
    }

    public final void start(final Object key, final kotlin.jvm.functions.Function0 runnable) {
        replace(key, runnable);
    }

    public final void add(final Object key, final kotlin.jvm.functions.Function0 runnable) {
        replace(key, runnable);
    }

    /** The same as {@link #disposeAll}. */
    public final void clear() {
        disposeAll();
    }

    /** Cancel all previous registered requests and connections. */
    public final void disposeAll() {
        final Iterator iterator = disposables.values().iterator();
        while (iterator.hasNext()) {
            for (Iterator iterator2 = ((List) iterator.next()).iterator(); iterator2.hasNext(); ) {
                final Disposable current = (Disposable) iterator2.next();
                if (!current.isDisposed()) {
                    current.dispose();
                }
            }
        }
        // Clearing after disposal leaves the object usable for new registrations.
        disposables.clear();
    }
}
