/*
 * Runs CaptureSavingTask on the environment data and capture.copy() as a Completable on the io
 * scheduler; completion goes to subscriber and errors to StorageManager(1).
 */
package app.core.options

import app.capture.GuideType
import app.db2.DataAccess
import app.settings.CaptureSavingTask
import callbacks.SimpleCallback as StorageManager
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.schedulers.Schedulers

class CaptureSaveAction(
    private val capture: BaseCapture,
    private val savingModes: Array<GuideType>,
    private val subscriber: Action,
) : () -> Any {
    /**
     * The result is the Disposable from subscribe, typed as Any, so the caller can dispose it to
     * stop listening for the save.
     */
    override fun invoke(): Any = DataAccess.getEnvironmentData()
        .run { Completable.fromCallable(CaptureSavingTask(this, capture.copy(), savingModes, 6)) }
        .subscribeOn(Schedulers.io())
        .subscribe(
            subscriber,
            StorageManager(1),
        )
}
