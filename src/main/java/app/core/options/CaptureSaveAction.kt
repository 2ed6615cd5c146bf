package app.core.options

import app.capture.GuideType
import app.db2.DataAccess
import app.settings.CaptureSavingTask
import app.storage.StorageManager
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

class CaptureSaveAction(
    private val capture: BaseCapture,
    private val savingModes: Array<GuideType>,
    private val subscriber: Action,
) : () -> Any {
    /**
     * Saving works on a copy, so later edits to the capture do not change what gets written.
     */
    override fun invoke(): Any = DataAccess.getEnvironmentData()
        .run { Completable.fromCallable(CaptureSavingTask(this, capture.copy(), savingModes, 6)) }
        .subscribeOn(Schedulers.io())
        .subscribe(
            subscriber,
            StorageManager(1),
        )
}
