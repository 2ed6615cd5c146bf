package app.settings

import app.api3.ApiEndpointType
import app.cache.CompositeHandler
import app.cache.HomePageTable as HomepageCache
import app.cache.TrendCache
import com.talrerel.osmose.core.model.objects.server.HomeSlide
import db.transaction.BookmarkRepository
import kotlin.jvm.internal.Lambda

class HomeSlidesSupplier(val `this$0`: HomeController) : Lambda<Any?>(0), Function0<Any?> {
  override fun invoke(): Any? {
    val repository = BookmarkRepository.getInstance()!!
    val trendCache = BookmarkRepository.databaseOf(repository).cacheFor(ApiEndpointType.TRENDS) as TrendCache
    val strategy = we.a_2.BUFFER
    // Trend slides are read with BUFFER backpressure and typed as HomeSlide.
    val trends = we.f_2.f(CompositeHandler(trendCache, 0), strategy).s(uf.i_2.a).b().c(HomeSlide::class.java)
    val homepageRepository = BookmarkRepository.getInstance()!!
    val homepageCache = BookmarkRepository.databaseOf(homepageRepository).cacheFor(ApiEndpointType.HOMEPAGES) as HomepageCache
    val controller = `this$0`
    // Homepage slides are merged after trends; results, errors and completion are all delivered to
    // the controller.
    return trends.m(we.f_2.f(androidx.core.view.inputmethod.a_2(homepageCache, 29), strategy).c(HomeSlide::class.java))
      .n(ve.c_2.d())
      .p(HomeSlideConsumer(controller), ErrorMessageConsumer22(controller), MultiTaskRunnable(controller, 0))
  }
}
