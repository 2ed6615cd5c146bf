/*
 * Coroutine body that ends the catalog choice step. It applies the preference flags, then looks at
 * the stored error. If there is an error, the activity shows its displayed message. If not, the
 * flags are applied again and the splash flow restarts through the activity's controller. In both
 * cases the holder's adapter is cleared, and the body never suspends.
 */
package splashscreen;

import app.diagnostics.DebugLogs;

import app.diagnostics.ErrorReport2;

import kotlinx.coroutines.CoroutineScope;

import app.prefs.AppPreferences;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import app.android.util.CollectionUtils;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ResultHandlingCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Throwable error;
    public final CatalogChoiceHolder owner;

    public ResultHandlingCoroutine(Throwable th, CatalogChoiceHolder catalogChoiceHolder, Continuation anyValue) {
        super(2, anyValue);
        this.error = th;
        this.owner = catalogChoiceHolder;
    }

    @Override
    public final Continuation create(Object obj, Continuation anyValue) {
        return new ResultHandlingCoroutine(this.error, this.owner, anyValue);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        // create copies the error and owner into a new instance; invoke runs it with Unit as the
        // resume value.
        return ((ResultHandlingCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        CollectionUtils.throwOnFailure(obj);

        AppPreferences prefs = AppPreferences.INSTANCE;
        // This runs on every outcome; the success branch calls applyFlags again with 2 instead of
        // 3.
        AppPreferences.applyFlags(prefs, false, false, 3, null);
        Throwable th = this.error;
        CatalogChoiceHolder catalogChoiceHolder = this.owner;
        // A null error means success.
        if (th != null) {
            SplashScreenActivity splashScreenActivity = CatalogChoiceHolder.getActivityCallbacks(catalogChoiceHolder);
            ErrorReport2.Companion.getClass();
            // The message shown comes from DebugLogs.displayedError, not from the raw throwable.
            splashScreenActivity.showError(DebugLogs.displayedError(th).message);
        } else {
            SplashScreenActivity splashScreenActivity2 = CatalogChoiceHolder.getActivityCallbacks(catalogChoiceHolder);
            splashScreenActivity2.getClass();
            AppPreferences.applyFlags(prefs, false, false, 2, null);
            // Passing false restarts the splash flow. This happens only after the second
            // applyFlags call.
            splashScreenActivity2.controller.startSplashFlow(false);
        }
        // The adapter is cleared after both outcomes, so a later load starts from empty.
        CatalogChoiceHolder.clearAdapter(catalogChoiceHolder);
        return Unit.INSTANCE;
    }
}
