/*
 * Publishes tracker state as RxJava streams: tracking values come from a LatestValueSubject
 * bridged into an Observable, while orientation and distance are BehaviorSubjects, so a new
 * subscriber first receives the latest value they hold.
 */
package app.state;

import app.observable.ComponentContext;
import app.observable.ComponentInstance;
import app.observable.LatestValueSubject;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.BehaviorSubject;

/**
 * The AR tracker's states: the tracking state (its latest value and the subject it is published
 * on), the orientation state and the distance state, each read as a stream by the AR fragment.
 */
public final class LoadingViews {

    public Object value;
    public final Object subject = new LatestValueSubject();
    public final BehaviorSubject<Object> orientation = BehaviorSubject.create();
    public final BehaviorSubject<Object> distance = BehaviorSubject.create();
    /** The streams the stats overlay shows: the tracking state and its orientation detail. */
    public final Object stateSource = trackingState();
    /**
     * detailSource is the orientation subject itself, so it carries every value pushed to
     * orientation.
     */
    public final Object detailSource = orientation;

    /** streams: the number of states held (tracking, orientation, distance). */
    public LoadingViews(int streams) {
    }

    /** The tracking states published on subject, the latest one first. */
    public Observable<Object> trackingState() {
        // Each subscriber gets its own subscription to subject; next values and completion are
        // forwarded, and disposing the Observable disposes that subscription through
        // setCancellable.
        return Observable.create(emitter -> {
            ComponentInstance subscription = ((LatestValueSubject) subject).subscribe(new ComponentContext() {
                @Override
                public void onNext(Object value) {
                    emitter.onNext(value);
                }

                @Override
                public void onComplete() {
                    emitter.onComplete();
                }
            });
            emitter.setCancellable(subscription::dispose);
        });
    }

    public Observable<Object> orientationState() {
        // Returns the subject itself typed as Observable, so callers subscribe to the same
        // BehaviorSubject the tracker writes to.
        return orientation;
    }

    public Observable<Object> distanceState() {
        return distance;
    }
}
