/*
 * Starts loading home slides by merging two cache-backed flowables, trends and homepages, each
 * cast to HomeSlide, and delivers the merged items on the Android main thread to the home
 * controller's slide, error and completion consumers. The trend stream subscribes on the io
 * scheduler and passes through distinct() before the merge. The Disposable returned by subscribe
 * is handed back as Any?, and a caller must keep it to stop loading.
 */
package app.settings

import app.api3.ApiEndpointType
import app.cache.CompositeHandler
import app.cache.HomePageTable as HomepageCache
import app.cache.TrendCache
import com.talrerel.osmose.core.model.objects.server.HomeSlide
import db.transaction.BookmarkRepository
import kotlin.jvm.internal.Lambda
import io.reactivex.rxjava3.core.BackpressureStrategy

class HomeSlidesSupplier(val `this$0`: HomeController) : Lambda<Any?>(0), Function0<Any?> {
  override fun invoke(): Any? {
    val repository = BookmarkRepository.getInstance()!!
    val trendCache = BookmarkRepository.databaseOf(repository).cacheFor(ApiEndpointType.TRENDS) as TrendCache
    // BUFFER keeps every emitted slide queued until the downstream consumer takes it, with no
    // drop.
    val strategy = BackpressureStrategy.BUFFER
    // distinct() applies only to the trend stream, so it removes repeats among trends but not
    // between a trend and a homepage slide.
    val trends = io.reactivex.rxjava3.core.Flowable.create(CompositeHandler(trendCache, 0), strategy).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).distinct().cast(HomeSlide::class.java)
    val homepageRepository = BookmarkRepository.getInstance()!!
    val homepageCache = BookmarkRepository.databaseOf(homepageRepository).cacheFor(ApiEndpointType.HOMEPAGES) as HomepageCache
    val controller = `this$0`
    return trends.mergeWith(io.reactivex.rxjava3.core.Flowable.create(androidx.core.view.inputmethod.a_2(homepageCache, 29), strategy).cast(HomeSlide::class.java))
      .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
      .subscribe(HomeSlideConsumer(controller), ErrorMessageConsumer22(controller), MultiTaskRunnable(controller, 0))
  }
}
