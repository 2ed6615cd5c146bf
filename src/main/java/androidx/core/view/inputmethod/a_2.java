/*
 * Routes each interface call by kind: every method accepts only its own kinds and throws
 * IllegalStateException for the rest, then casts target to the type that kind needs, so a target
 * of the wrong type fails with ClassCastException. The two flowable kinds emit and then complete,
 * so each subscription is finite.
 */
package androidx.core.view.inputmethod;

import app.android.cache.PayloadHolder;
import app.cache.HomePageTable;
import app.capture2.CaptureErrorHandler;
import app.chooser2.VisualizationPresenter;
import app.callback.ModeCallback;
import app.command.ErrorListener;
import configurator.ConfiguratorModel;
import io.reactivex.rxjava3.core.FlowableEmitter;
import io.reactivex.rxjava3.core.FlowableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import com.talrerel.osmose.android.util.AppOpeningManager;

/**
 * The app's small callbacks, merged in one class and told apart by the kind given last:
 * 2 reports a failed capture command as a capture error (presenter); as a Consumer, it shows a
 * failed configurator opening and ends the opening (opening manager);
 * 22 emits the server's access token (the API services' token holder);
 * 29 emits the stored home pages one by one (home page table);
 * 30 a flag change during a load: the configurator's pending work is reset (configurator model).
 */
public final class a_2 implements FlowableOnSubscribe<Object>, ErrorListener, ModeCallback, Consumer<Throwable> {
    public final Object target;
    /**
     * Fixed at construction; picks both the method that may be called and how target is read.
     */
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void subscribe(FlowableEmitter<Object> emitter) {
        if (kind == 22) {
            emitter.onNext(((PayloadHolder) target).getAccessToken());
            emitter.onComplete();
            return;
        }
        if (kind != 29) {
            throw new IllegalStateException("No flowable source of kind " + kind);
        }
        for (Object page : ((HomePageTable) target).readHomePages(null)) {
            // Checked before each page, so a cancelled subscriber stops the loop and gets no
            // onComplete.
            if (emitter.isCancelled()) {
                return;
            }
            emitter.onNext(page);
        }
        emitter.onComplete();
    }

    @Override
    public void onError(Exception e) {
        if (kind != 2) {
            throw new IllegalStateException("No error listener of kind " + kind);
        }
        // A fresh handler is built for each error from the presenter's current scene controller.
        new CaptureErrorHandler(((VisualizationPresenter) target).getSceneController()).invoke(e);
    }

    @Override
    public void accept(Throwable error) {
        if (kind != 2) {
            throw new IllegalStateException("No error consumer of kind " + kind);
        }
        // Kind 2 is shared with onError but needs an opening manager as target, so one instance
        // serves only the interface its target fits.
        AppOpeningManager.showErrorAndFinish((AppOpeningManager) target, error);
    }

    @Override
    public void call() {
        if (kind != 30) {
            throw new IllegalStateException("No mode callback of kind " + kind);
        }
        ((ConfiguratorModel) target).resetAll();
    }
}
