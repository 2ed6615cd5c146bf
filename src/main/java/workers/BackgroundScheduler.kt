/*
 * @JvmField exposes instance to Java as a plain static field. It holds the shared Schedulers.io()
 * scheduler, read once when the object initializes.
 */
package workers

import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The scheduler that background loads subscribe on: RxJava's IO pool.
 */
object BackgroundScheduler {
    @JvmField
    val instance: Scheduler = Schedulers.io()
}
