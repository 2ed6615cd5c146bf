package app.observable;

import android.support.v4.media.ObserverSubscription;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.ArrayList;

/**
 * Observers list is replaced, never changed in place, by subscribe and removeObserver, so a
 * running loop keeps its own snapshot.
 */
public abstract class BaseSubject implements Observable2, ComponentInstance {

    /**
     * Contains all registered {@link app.observable.ComponentContext} instances,
     * to which elements from this Subject are emitted.
     */
    public ArrayList<ComponentContext> observers = new ArrayList<>();

    public boolean disposed;

    public abstract void emitCurrent(ComponentContext observer);

    /** Remove the specified observer from the list of registered observers. */
    public static void removeObserver(BaseSubject subject, ComponentContext observer) {
        // Copy on write, matching subscribe, so removal during notifyObservers cannot break the
        // loop.
        ArrayList<ComponentContext> newList = Lists.newArrayList(subject.observers);
        newList.remove(observer);
        subject.observers = newList;
    }

    /** Emit an element to all subscribers of this Subject. */
    public final void notifyObservers(Object value) {
        // Publishing after dispose throws IllegalStateException.
        Preconditions.checkState(!this.disposed);
        for (ComponentContext observer : observers) {
            observer.onNext(value);
        }
    }

    /** The same as notifyObservers, under the name the editors and commands use. */
    public final void emit(Object value) {
        notifyObservers(value);
    }

    /** Register an Observer to listen for elements emitted by this Observable. */
    @Override
    public final ComponentInstance subscribe(ComponentContext observer) {
        /* Use a new list so that any iterations on the old list (e.g. in notifyObservers) will not fail */
        ArrayList<ComponentContext> newList = Lists.newArrayList(this.observers);
        newList.add(observer);
        this.observers = newList;

        // The current value goes only to the new observer, before any later emission.
        emitCurrent(observer);

        // A subscriber arriving after dispose is still added and gets onComplete right away.
        if (disposed) {
            observer.onComplete();
        }

        return new ObserverSubscription(this, observer, 15, 0);
    }

    /**
     * Clear the subscription list of this Subject, so no more elements will be emitted.
     */
    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        this.disposed = true;
        // Replaces the list, so a loop already over the old list keeps its snapshot.
        this.observers = new ArrayList<>();
    }
}
