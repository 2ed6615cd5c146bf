/*
 * Builds the shade chooser result for the first selected configuration. A ShadeThemeSource over
 * the dressing theme data, that configuration and the presenter's simplified shade search output
 * emits themes on the background scheduler. Each theme becomes an item, and the items are gathered
 * into one category. PartChooserPresenter.subscribeSections combines that category with
 * ThemeLinkLoader's part loading, and ShadeCategoryMapper maps the outcome using the same search
 * output.
 */
package app.chooser2

import cached.ShadeThemeSource
import app.db2.DataAccess
import io.reactivex.rxjava3.core.BackpressureStrategy as BackpressureMode
import io.reactivex.rxjava3.core.Single
import app.chooser2.ChooserResult as ConfigurationSearchResults
import io.reactivex.rxjava3.core.Flowable as Stream
import workers.BackgroundScheduler

class ConfigurationSearchOp(
  @JvmField val request: ChooserLocation,
  @JvmField val session: PartChooserPresenter
) : Function1<ChooserPresenter, Any> {
  override fun invoke(op: ChooserPresenter): Any {
    val data = op.model
    val configurations = data.currentState.selectedConfigurations
    // With no selection, an empty result is returned at once and no theme data is read.
    return if (configurations.isEmpty()) {
      Single.just(
          ConfigurationSearchResults(
              ArrayList<ChooserSection>(),
              ArrayList<Any>()
          )
      )
    } else {
      // Only the first selected configuration is used; any others are ignored.
      val configuration = configurations[0]
      val output = data.findShadeSearch(request.partLoadingInfo).simplifiedOutput()
      val themeData = DataAccess.getDressingThemeData()
      val themes = Stream.create(ShadeThemeSource(themeData, configuration, output!!), BackpressureMode.BUFFER)
          .subscribeOn(BackgroundScheduler.instance)
      // Each theme becomes a part chooser item; the items are gathered in one untitled category.
      val themeRows = themes.map(ThemeItemMapper.INSTANCE).toList().toFlowable()
      val themeList = themeRows.map(CategoryItemMapper.INSTANCE)
      val prepared = PartChooserPresenter.subscribeSections(
          session,
          request,
          themeList,
          ThemeLinkLoader(configuration, session, request)
      )
      prepared.map(ShadeCategoryMapper(output))
    }
  }
}
