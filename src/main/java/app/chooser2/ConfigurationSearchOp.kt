package app.chooser2

import cached.ShadeThemeSource
import app.db2.DataAccess
import flowables.StreamSingle
import flowables.TransformedStream
import io.reactivex.rxjava3.core.BackpressureStrategy as BackpressureMode
import reactive.OldObservables
import io.reactivex.rxjava3.core.Flowable as Stream
import singles.MappedSingle
import workers.BackgroundScheduler

/**
 * Searches theme sections for the first selected configuration.
 */
class ConfigurationSearchOp(
  @JvmField val request: ChooserLocation,
  @JvmField val session: PartChooserPresenter
) : Function1<ChooserPresenter, Any> {
  override fun invoke(op: ChooserPresenter): Any {
    val data = op.model
    val configurations = data.currentState.selectedConfigurations
    // With no selection this returns empty results at once and runs no search.
    return if (configurations.isEmpty()) {
      OldObservables.just(
          ConfigurationSearchResults(
              ArrayList(),
              ArrayList()
          )
      )
    } else {
      // Only the first selected configuration is searched when several are selected.
      val configuration = configurations[0]
      val output = data.findShadeSearch(request.partLoadingInfo).simplifiedOutput()
      val themeData = DataAccess.getDressingThemeData()
      // Throws NullPointerException if the simplified output is null; the theme query runs on the
      // background scheduler.
      val themes = Stream.create(ShadeThemeSource(themeData, configuration, output!!), BackpressureMode.BUFFER)
          .subscribeOn(BackgroundScheduler.instance)
      val themeRows = StreamSingle(TransformedStream(themes, ThemeRowMapper, 0)).toStream()
      val themeList = TransformedStream(themeRows, ThemeListMapper, 0)
      // ThemeLinkLoader turns the theme list into the section's shade links.
      val prepared = PartChooserPresenter.subscribeSections(
          session,
          request,
          themeList,
          ThemeLinkLoader(configuration, session, request)
      )
      MappedSingle(prepared, SearchResultMapper(output), 1)
    }
  }
}
