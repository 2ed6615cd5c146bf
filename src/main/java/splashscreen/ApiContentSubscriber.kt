package splashscreen

import app.api.UniqueAccountsMapper
import io.reactivex.rxjava3.core.Flowable

// Maps the API content and hands the result or the error to the catalog choice holder.
class ApiContentSubscriber(private val apiContent: Flowable<*>, private val holder: CatalogChoiceHolder) : () -> Any {
  /**
   * Returns the subscription, which a caller can keep to dispose of it later.
   */
  override fun invoke(): Any =
    apiContent.firstOrError()
      .map(UniqueAccountsMapper.INSTANCE)
      .subscribe(CatalogAccessesConsumer(holder), ThrowableConsumer(holder))
}
