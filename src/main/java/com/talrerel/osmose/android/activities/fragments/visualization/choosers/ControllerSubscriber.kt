/*
 * Loads configurable targets off the main thread and delivers them to the container. It gathers
 * the configurations for the target's ids, runs TargetsCallable on the background scheduler, and
 * passes the result to TargetsConsumer on the observer scheduler; errors go to ErrorConsumer. The
 * returned Disposable lets the caller cancel the load.
 */
package com.talrerel.osmose.android.activities.fragments.visualization.choosers

import app.chooser.ErrorConsumer
import app.chooser.TargetsConsumer
import app.chooser2.TargetsCallable
import app.configurator5.InstanceIdList
import app.core.ServiceLocator
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import schedulers.AppSchedulers

/**
 * Loads the configurable targets of the target's configurations in the background and hands
 * them to the container (its targets chooser, then its tabs); [loaded] runs once they are handed.
 */
internal class ControllerSubscriber(
    private val container: Chooser_Container,
    private val target: InstanceIdList,
    private val refresh: Boolean,
    private val loaded: () -> Unit = {},
) : () -> Disposable {
    override fun invoke(): Disposable {
        val presenter = ServiceLocator.getPrimaryModel()
        // Ids with no current configuration are left out, so the callable may receive an empty
        // list.
        val configurations = target.ids.mapNotNullTo(ArrayList()) { presenter.model.currentState.getConfiguration(it) }
        // doAfterSuccess runs loaded after TargetsConsumer has received the targets, and never on
        // the error path.
        return Single.fromCallable(TargetsCallable(configurations, presenter, target))
            .subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.observer())
            .doAfterSuccess { loaded() }
            .subscribe(TargetsConsumer(container, refresh), ErrorConsumer(container))
    }
}
