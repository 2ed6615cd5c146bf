/*
 * Starts project work through a Subscriptions tracker, each job kept under a key. Saving writes to
 * the database on an IO thread and hands the project back on the main thread. Loading ties the
 * configurator's request group to the subscription kept under the change mode.
 */
package actions

import app.configurator.ConfigurationRequest
import app.configurator.ConfiguratorLoader
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.core.options.ProjectSaveAction
import app.db2.DataAccess
import app.selection.ConfigurationChangeType
import callbacks.SimpleCallback
import callbacks.ValueCallback
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.Project
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import tracking.Subscriptions

/**
 * Stores [project] off the main thread under the subscriptions' save key; [callback] gets the
 * saved project on the main thread.
 */
fun saveProject(subscriptions: Subscriptions, callback: ValueCallback, project: Project) {
    // The lambda returns the Disposable of the Rx chain, and the tracker keeps that under the save
    // key; the write starts only when the lambda runs.
    subscriptions.subscribe(ProjectSaveAction.SAVE_PROJECT) {
        // The callable returns the same project instance it saved, so the callback receives
        // exactly that object; a throw from saveProject goes to SimpleCallback(3) instead.
        Single.fromCallable { DataAccess.getProjectData().saveProject(project, false); project }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.call(it) }, SimpleCallback(3))
    }
}

/**
 * Opens the configurator on [configuration] in [mode]; the load's requests end with the
 * subscription kept under the mode.
 */
fun loadConfiguration(
    mode: ConfigurationChangeType,
    subscriptions: Subscriptions,
    configuration: Configuration,
    onError: Consumer<Throwable>,
) {
    // The group is created before the subscription so that the disposal action can capture it.
    val requests = ConfigurationRequest()
    // Disposing the subscription kept under mode calls disposeAll on this group.
    subscriptions.subscribe(mode) { Disposable.fromAction(requests::disposeAll) }
    // onError goes straight to the loader; the tracker entry holds only the disposal action.
    ConfiguratorLoader.openConfigurator(mode, requests, configuration, onError)
}
