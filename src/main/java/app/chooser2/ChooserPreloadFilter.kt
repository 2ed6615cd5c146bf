/*
 * Loads the accessories of each entry of a chooser location and hands the resulting section stream
 * to the presenter's subscribeSections, whose result is returned; it runs once the configurator's
 * presenter is passed in.
 */
package app.chooser2

import app.db2.DataAccess
import com.talrerel.osmose.core.model.enums.FillMode
import com.talrerel.osmose.core.model.objects.server.Accessory
import io.reactivex.rxjava3.core.Flowable as Stream

/**
 * Builds the accessories chooser's sections: each entry's accessories, loaded for its first
 * instance, become one section, in entry order. The accessory chooser has no search carousel.
 */
class ChooserPreloadFilter(
  @JvmField val request: ChooserLocation,
  @JvmField val session: PartChooserPresenter
) : Function1<ChooserPresenter, Any?> {
  override fun invoke(presenter: ChooserPresenter): Any? {
    // With no current configuration for the request there is nothing to load.
    val configuration = presenter.model.currentState.getConfiguration(request.partLoadingInfo.instanceId) ?: return null
    val accessoryData = DataAccess.getAccessoryData()
    // Sections are marked grouped only when the location has more than one entry; two entries, for
    // example, give true.
    val grouped = request.entries.size > 1
    val sections = Stream.fromIterable(request.entries).map { entry ->
      val instance = entry.instances.firstOrNull()
      // An entry without instances gets an empty list; otherwise only its first instance's
      // location and compatibility select the accessories.
      val accessories: List<Accessory> =
          if (instance == null) emptyList()
          else accessoryData.loadAccessories(configuration, instance.location(), instance.compatibility(), FillMode.ALL)
      PartChooserPresenter.buildSectionsFor(session, entry, accessories, grouped, true, FilterMapper(session))
    }
    return PartChooserPresenter.subscribeSections(session, request, sections, NoSearchItems)
  }

  /** The accessory chooser's search carousel: always empty. */
  object NoSearchItems : Function1<List<Any>, Any?> {
    /**
     * Ignores the instances it is given.
     */
    override fun invoke(instances: List<Any>): Any? = emptyList<Any>()
  }
}
