package app.configurator

import app.chooser2.VisualizationPresenter
import app.configurator5.ToolboxMode
import app.core.ServiceLocator
import io.reactivex.rxjava3.functions.Consumer
import app.geometry.PositionRotation
import app.geometry.Rotation
import app.geometry.Vec3
import app.launch.ConfiguratorCallback
import kotlin.Triple as PendingLoad
import io.reactivex.rxjava3.core.Observable as EventStream
import app.configurator.ConfigurationStateMapper as ConfigurationValidator
import app.selection.ConfigurationChangeType
import app.selection.ConfigurationSelection
import com.talrerel.osmose.core.model.enums.project.EnvironmentType
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.Project
import app.merged.TextHelpers

/**
 * Drives loading a [ConfigurationSelection] into the configurator.
 *
 * Responsibilities:
 * - Reset configurations to their default variants before rendering
 * - Validate configurations
 * - Keep the load pending and start the app implementation when the presenter is not started yet
 * - Forward to the active VisualizationPresenter
 */
object ConfiguratorLoader {

    /**
     * Validates all configurations of the selection, emitting VALID when there are none.
     */
    fun validateConfigurations(selection: ConfigurationSelection): EventStream<*> {
        // Both an empty project and an empty stream yield VALID, so callers always get exactly one
        // result.
        if (selection.project.allConfigurations().isEmpty()) {
            return EventStream.just<Any>(ValidationResult.VALID)
        }
        // Each configuration is validated, then the results are folded into a single value by the
        // reducer.
        return EventStream.fromIterable(selection.project.allConfigurations())
            .map<Any>(ConfigurationValidator.INSTANCE)
            .reduce(ValidationReducer())
            .defaultIfEmpty(ValidationResult.VALID)
            .toObservable()
    }

    @JvmStatic
    fun doLoad(selection: ConfigurationSelection) {
        // Computed before the furniture reset so the pending load records the mode for this
        // selection.
        val mode3d = TextHelpers.mode3dOf(selection)

        // Reset all configurations' furniture to their default variant
        for (c in selection.project.allConfigurations()) {
            // Configurations without furniture are skipped, since only furniture has a default
            // variant to restore.
            if (c.hasFurniture()) {
                c.furniture().resetDefaultVariant()
            }
        }

        // Before start the presenter cannot render, so the branch below parks the selection and
        // starts the app implementation instead.
        if (ServiceLocator.getPrimaryModel().visited) {
            ServiceLocator.getPrimaryModel().toolbox.let { tNavigator ->
                if (tNavigator.currentToolbox.closeOnFurnitureChange) {
                    // Toolboxes flagged to close on furniture change are dismissed, because the
                    // loaded furniture replaces what they were editing.
                    tNavigator.switchToolbox(ToolboxMode.NO_TOOLBOX)
                }
            }
            // When the app implementation is inactive, the state is passed through unchanged with
            // no ADD_CONFIGURATIONS rewrite.
            if (ServiceLocator.getAppImplementation().isActive()) {
                if (selection.state.isClean) {
                    ServiceLocator.getPrimaryModel().loadState(selection)
                } else {
                    // Adding configurations into a 3D room that does not display room
                    // configuration is turned into a clean configuration load.
                    if (selection.state == ConfigurationChangeType.ADD_CONFIGURATIONS &&
                        selection.project.environment().type() == EnvironmentType.ROOM_3D &&
                        !ServiceLocator.getPrimaryModel().model.mode.displayRoomConfiguration()
                    ) {
                        selection.setState(ConfigurationChangeType.CLEAN_LOAD_CONFIG)
                    }
                    ServiceLocator.getPrimaryModel().loadState(selection)
                }
            } else {
                ServiceLocator.getPrimaryModel().loadState(selection)
            }
        } else {
            // Not started yet: keep the load pending until the app implementation has started
            ServiceLocator.getPrimaryModel().pendingTransition = PendingLoad(mode3d, selection, null)
            // The pending load is set before start() so it is already in place when startup picks
            // it up.
            ServiceLocator.getAppImplementation().start()
        }
    }

    /**
     * Open a configurator directly for a single configuration.
     */
    @JvmStatic
    fun openConfigurator(
        loadMode: ConfigurationChangeType,
        subscriptions: ConfigurationRequest,
        configuration: Configuration,
        onError: Consumer<Throwable>?,
    ) {
        // A configuration with a predefined project is loaded through that project, and the
        // callback carries the load mode on.
        if (configuration.predefinedProject() != null) {
            TextHelpers.openConfiguration(subscriptions, configuration, ConfiguratorCallback(subscriptions, loadMode, configuration, onError, 2), onError)
        } else {
            // Without a predefined project, a one-configuration selection is built and handed over
            // under the shared opener key.
            val selection = ConfigurationSelection()
            selection.state = loadMode
            selection.project.addConfiguration(configuration)
            // The same key is used by the project openers, so a newer open request replaces an
            // older pending one.
            subscriptions.replace("ConfiguratorOpennerKey", ConfigurationSubscriptionAction(selection, onError!!))
        }
    }

    /**
     * Open a project by ID.
     */
    @JvmStatic
    fun openProjectById(
        subscriptions: ConfigurationRequest,
        id: Long,
        loadMode: ConfigurationChangeType,
        onError: Consumer<Throwable>,
    ) {
        TextHelpers.subscribeConfigurationReading(id, null, subscriptions, ConfigurationCallback(subscriptions, loadMode, onError), onError)
    }

    /**
     * Open a project from an already-loaded Project instance.
     *
     * @param loadMode Optional explicit state override. When null, determined by [noTransformations].
     * @param noTransformations When true, resets the transformations of all configurations.
     */
    @JvmStatic
    @JvmOverloads
    fun openProjectInstance(
        subscriptions: ConfigurationRequest,
        onError: Consumer<Throwable>,
        project: Project,
        loadMode: ConfigurationChangeType? = null,
        noTransformations: Boolean = false,
    ) {
        val selection = ConfigurationSelection()
        project.copyIn(selection.project)
        // An explicit loadMode wins; otherwise the state follows noTransformations.
        selection.setState(loadMode ?: if (noTransformations) {
            ConfigurationChangeType.CLEAN_LOAD_PROJECT_NO_TRANSFORMATIONS
        } else {
            ConfigurationChangeType.CLEAN_LOAD_PROJECT_WITH_TRANSFORMATIONS
        })
        if (noTransformations) {
            // Every configuration is placed at the origin with a default rotation, even when an
            // explicit loadMode was given.
            selection.project.configurations.values.forEach { it.setTransformations(PositionRotation(Vec3(), Rotation())) }
        }
        // The copied selection is published under the shared opener key, replacing any earlier
        // request.
        subscriptions.replace("ConfiguratorOpennerKey", ConfigurationSubscriptionAction(selection, onError))
    }

    /** [openProjectInstance] in the form the Java callbacks call it: bit 16 of the mask leaves noTransformations at its default. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun openProjectInstance(
        subscriptions: ConfigurationRequest,
        onError: Consumer<in Throwable>,
        project: Project,
        loadMode: ConfigurationChangeType?,
        noTransformations: Boolean,
        mask: Int,
        marker: Any?,
    ) = openProjectInstance(subscriptions, onError as Consumer<Throwable>, project, loadMode, mask and 16 == 0 && noTransformations)
}
