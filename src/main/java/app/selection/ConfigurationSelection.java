package app.selection;

import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d;
import com.talrerel.osmose.core.model.enums.project.EnvironmentType;
import com.talrerel.osmose.core.model.interfaces.Modelable;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.Project;
import com.talrerel.osmose.core.model.objects.runtime.configuration.ConfigurableTarget;
import com.talrerel.osmose.core.model.objects.runtime.configuration.ConfigurationTargets;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Document;

import collections.ArrayUtils2;
import app.android.util.CollectionUtils;
import collections.EmptyLists;
import app.chooser2.VisualizationPresenter;
import app.core.ServiceLocator;
import app.core.options.CartMode;
import app.db2.DataAccess;
import checks.Checks;
import app.loader.VersionData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class holds the configuration selection of the current project and the
 * pending changes to apply on it.
 */
public final class ConfigurationSelection implements Serializable {

    /**
     * The identifiers of the selected configurations.
     */
    public final ArrayList<Long> selectedIds;
    /**
     * The project this selection is about.
     */
    public final Project project;
    /**
     * The configurations that are being removed from the project.
     */
    public final ArrayList<Configuration> removedConfigurations;
    /**
     * The identifiers of the configurations that have been added to the project.
     */
    public final ArrayList<Long> addedConfigurations;

    /**
     * Optional accessory selection callback; may stay null.
     */
    public /* nullable */ AccessorySelectionInfo callback;

    /**
     * The 3D mode of this selection.
     */
    public /* nullable */ Mode3d mode;

    /**
     * Whether this instance is valid or not. "Valid" means that no modification
     * has been done since it was copied from another one.
     */
    public boolean valid;

    /**
     * The pending change to apply on this instance.
     */
    public ConfigurationChangeType state = ConfigurationChangeType.IDLE;

    /**
     * Starts valid, idle and with an empty project and lists.
     */
    public ConfigurationSelection() {
        super();
        selectedIds = new ArrayList<>();
        project = new Project();
        valid = true;
        removedConfigurations = new ArrayList<>();
        addedConfigurations = new ArrayList<Long>();
    }

    /**
     * This methods compute the mode associated to the list of the given
     * configurations.
     *
     * @param targetedConfigurations
     * @param includeAccessories     Whether to include accessory changes in the targets
     * @param includeShades          Whether to include shade changes in the targets
     * @return the associated {@link ConfigurationMode}
     */
    public static ConfigurationMode computeMode(final List<Configuration> targetedConfigurations, final boolean includeAccessories,
                                                final boolean includeShades) {
        // Empty list gives NONE; one configuration gives IN_APP or POIC depending on its usable
        // targets; several give IN_APP only when they share a target.
        Checks.checkNotNullParameter(targetedConfigurations, "targetedConfigurations");

        if (targetedConfigurations.isEmpty()) {
            return ConfigurationMode.NONE;
        } else if (targetedConfigurations.size() == 1) {
            final Configuration configuration = CollectionUtils.first(targetedConfigurations);

            final List<ConfigurableTarget> targets = configuration.targets.allOverridableTargets(includeAccessories, includeShades);
            // A single configuration with no overridable target cannot be configured at all.
            if (targets.isEmpty()) {
                return ConfigurationMode.NONE;
            }

            ConfigurationMode mode;
            if (configuration.isUsingInAppConfig()) {
                mode = ConfigurationMode.IN_APP;
            } else {
                mode = ConfigurationMode.POIC;
            }

            /*
             * On a poi-c configuration, a shade target only counts when its parent
             * offers anchors. Without any usable target, nothing can be configured.
             */
            if (mode == ConfigurationMode.POIC) {
                boolean hasUsableTarget = false;
                for (final ConfigurableTarget target : targets) {
                    if (target.isForShades) {
                        // The shade's parent is looked up by the parent id of its main instance; a
                        // missing parent or one without anchor models makes that target unusable.
                        final Modelable parentModifiable
                                = configuration.modifiableForInstanceId(target.mainInstance().location().parentId,
                                false);
                        if (parentModifiable == null) {
                            continue;
                        }
                        final List<Document> anchors = parentModifiable.models("anchor");
                        if (anchors.isEmpty()) {
                            continue;
                        }
                    }
                    // Reached for any non-shade target or a shade whose parent has anchors; one
                    // such target is enough.
                    hasUsableTarget = true;
                    break;
                }
                if (!hasUsableTarget) {
                    mode = ConfigurationMode.NONE;
                }
            }

            return mode;
        }

        // If there is a common target on all selected objects, they can be configured in-app.
        final List<ConfigurableTarget> commons = ConfigurationTargets.commonTargetsOf(targetedConfigurations, includeAccessories,
                includeShades);
        // Two or more configurations never give POIC; only shared targets allow in-app
        // configuration.
        if (!commons.isEmpty()) {
            return ConfigurationMode.IN_APP;
        }

        return ConfigurationMode.NONE;
    }

    /**
     * Reads the chooser's selection rather than this instance; a single resolved configuration
     * wins over the list of selected ones.
     */
    public static List<Configuration> currentConfigurations() {
        List<Configuration> configurations;

        // The primary view model must be a VisualizationPresenter or this cast throws.
        final Configuration singleConf = ((VisualizationPresenter) ServiceLocator.primaryViewModel()).model.currentState.getSingleSelectedConfiguration();

        if (singleConf != null) {
            configurations = ArrayUtils2.<Configuration>singletonList(singleConf);
        } else {
            configurations = ((VisualizationPresenter) ServiceLocator.primaryViewModel()).model.currentState.getSelectedConfigurations();
        }
        return configurations;
    }

    /**
     * Computes the mode of the given configurations. Bits 1 and 2 of {@code defaults} replace
     * respectively {@code includeAccessories} and {@code includeShades} by true, bit 4 replaces
     * {@code targetedConfigurations} by the target configurations of the given selection.
     *
     * @see #computeMode(List, boolean, boolean)
     */
    public static ConfigurationMode computeModeWithDefaults(final ConfigurationSelection selection, boolean includeAccessories,
                                                            boolean includeShades, final List<Configuration> targetedConfigurations,
                                                            final int defaults, final Object marker) {
        // Example: defaults 5 sets includeAccessories and takes the configurations from the
        // selection, leaving includeShades as passed; marker is never read.
        if ((defaults & 1) != 0) {
            includeAccessories = true;
        }
        if ((defaults & 2) != 0) {
            includeShades = true;
        }
        // With bit 4 the targetedConfigurations argument is ignored and selection must be
        // non-null.
        final List<Configuration> configurations = (defaults & 4) != 0
                ? selection.getTargetConfigurations(includeAccessories, includeShades)
                : targetedConfigurations;
        return computeMode(configurations, includeAccessories, includeShades);
    }

    /** The mode of this selection's targets, accessories and shades included. */
    public ConfigurationMode computeMode() {
        return computeModeWithDefaults(this, false, false, null, 7, null);
    }

    /**
     * This will reset the instance.
     *
     * @param resetConfigurations Passed to {@link Project#clear(boolean)}
     */
    public void reset(final boolean resetConfigurations) {
        // Resets the pending change and all lists, then marks the instance valid again.
        state = ConfigurationChangeType.IDLE;
        selectedIds.clear();
        removedConfigurations.clear();
        addedConfigurations.clear();
        project.clear(resetConfigurations);
        valid = true;
    }

    public Configuration getConfiguration(final long id) {
        return project.getConfiguration(id,
                true);
    }

    /**
     * This method resolves the selected configurations, or the implied ones when nothing is selected.
     *
     * @return The targeted configurations, or an empty list when several configurations are targeted and the
     * requested changes are not enabled on multiselection.
     */
    public List<Configuration> getTargetConfigurations(final boolean includeAccessories, final boolean includeShades) {
        List<Configuration> configurations;
        // Explicit selection wins; otherwise the single implied configuration, else all basic
        // configurations of the project.
        if (!selectedIds.isEmpty()) {
            configurations = getSelectedConfigurations();
        } else {

            // Is a single configuration targeted?
            Configuration configuration = getSingleSelectedConfiguration();

            // Yes
            if (configuration != null) {
                configurations = ArrayUtils2.listOf(new Configuration[]{configuration});
            }
            // No, then loading all basic ones
            else {
                configurations = CollectionUtils.toMutableList(project.basicConfigurations());
            }
        }
        // Zero or one configuration needs no multiselection check.
        if (configurations.size() <= 1) {
            return configurations;
        }

        boolean enableTargets;

        // Accessories only or shades only follow their own flag; both together need either flag;
        // neither gives an empty list.
        if (includeAccessories && !includeShades) {
            enableTargets = ModelConfiguration.isAccessoryChangeOnMultiselectionEnabled;
        } else if (includeShades && !includeAccessories) {
            enableTargets = ModelConfiguration.isShadeChangeOnMultiselectionEnabled;
        } else {
            enableTargets = includeAccessories && includeShades
                    && (ModelConfiguration.isAccessoryChangeOnMultiselectionEnabled
                    || ModelConfiguration.isShadeChangeOnMultiselectionEnabled);
        }

        if (!enableTargets) {
            // Shared empty list; callers must not add to it.
            return EmptyLists.INSTANCE;
        }

        return configurations;
    }

    /**
     * Prepares the given selection for the removal of the given configurations of this instance's project.
     *
     * @param removedConfigIds The identifiers of the configurations to remove.
     * @throws IllegalArgumentException when no identifier is given.
     * @throws IllegalStateException    when a configuration is not in the project.
     */
    public void prepareRemoval(final ConfigurationSelection selection, final List<Long> removedConfigIds) {
        // Fills the given selection, not this one, with configurations looked up in this
        // instance's project.
        if (removedConfigIds.isEmpty()) {
            throw new IllegalArgumentException("You must at least specify one configuration id to remove !");
        }

        // The target's project is cleared and marked invalid before any lookup, so a failed lookup
        // leaves it cleared with a partial removal list.
        selection.project.clear(true);
        selection.valid = false;

        for (final long id : removedConfigIds) {
            final Configuration removedConfig = getConfiguration(id);
            if (removedConfig == null) {
                throw new IllegalStateException("The configuration to remove is not in the current project");
            }
            selection.removedConfigurations.add(removedConfig);
        }
        // Set only after every id resolved.
        selection.state = ConfigurationChangeType.REMOVE_CONFIGURATIONS;
    }

    /**
     * This method creates a selection instance and gives it to the caller.
     *
     * @return A fresh copy of the current instance.
     */
    public ConfigurationSelection copy() {
        // The copy's added configurations always end up empty, since copyTo clears them.
        final ConfigurationSelection copy = new ConfigurationSelection();
        copyTo(copy);
        return copy;
    }

    /**
     * Copies this instance into the given target, without the added configurations.
     */
    public void copyTo(final ConfigurationSelection target) {
        final Project targetProject = target.project;
        // The target keeps its own lists; their contents are replaced, not the references, because
        // the fields are final.
        project.copyIn(targetProject);
        final ArrayList<Long> targetIds = target.selectedIds;
        targetIds.clear();
        targetIds.addAll(selectedIds);
        target.valid = valid;
        target.state = state;
        target.mode = mode;
        final ArrayList<Configuration> removed = target.removedConfigurations;
        removed.clear();
        removed.addAll(removedConfigurations);
        target.addedConfigurations.clear();
    }

    /**
     * @return Whether the selection can be configured: points of interest can be displayed, the project is
     * not only a room and at most one configuration is selected.
     */
    public boolean isSelectionAllowed() {
        final VersionData versionData = DataAccess.getVersionData();
        // Screenshot generation grants access even when the version does not display points of
        // interest.
        final boolean authorized = ModelConfiguration.isScreenshotGenerator
                || versionData.getVersion().displayPoii;
        if (!authorized) {
            return false;
        }
        final Configuration selected = getSingleSelectedConfiguration();
        final int configCount = project.allConfigurations().size();
        // Refuses an empty project and a project holding only a selected room, and allows at most
        // one explicit selection.
        return !(configCount == 1 && selected != null && selected.isRoom())
                && configCount > 0
                && getSelectedConfigurationList().size() <= 1;
    }

    public SelectionState getMultiSelectionState() {
       // HIDDEN unless multiselection is enabled, available and there are at least two basic
       // configurations; then the toolbox flag picks ENABLED or DISABLED.
       return ModelConfiguration.isMultiSelectionEnabled
               && isMultiSelectionAvailable()
               && project.basicConfigurations().size()>1
               ? ((VisualizationPresenter) ServiceLocator.primaryViewModel()).toolbox.getDisplayed() ?
               SelectionState.ENABLED : SelectionState.DISABLED
               : SelectionState.HIDDEN;
    }

    /**
     * Applies the pending changes of this instance on the given target. When
     * nothing changed, this instance is simply copied into the target.
     *
     * @param includeRemovals Whether a removal change is forced when nothing changed
     * @param target          The target instance on to apply the current selection.
     */
    public void applyTo(final boolean includeRemovals, final ConfigurationSelection target) {
        Checks.checkNotNullParameter(target,
                "target");

        // Added configurations and mode are cleared on this instance first, so the target always
        // gets a null mode.
        addedConfigurations.clear();
        mode = null;

        // includeRemovals turns a clean state into a removal, so the plain copy below is skipped.
        if (state.isClean() && includeRemovals) {
            state = ConfigurationChangeType.REMOVE_CONFIGURATIONS;
        }

        // Nothing changed: plain copy
        if (state.isClean()) {
            copyTo(target);
        }
        // Apply the pending changes.
        else {
            if (this.state.getChangesFurnitures()) {
                // Additions are skipped when removals are forced, even for an additive state.
                if (this.state.isAdditive() && !includeRemovals) {
                    // Adding configurations.
                    target.project.addConfigurations(this.project.basicConfigurations());

                    // The room configuration is added too, hidden if needed.
                    final Configuration roomConf = this.project.roomConfiguration(true);
                    // The room is added as well, and hidden in the target when it is hidden here.
                    if (roomConf != null) {
                        target.project.addConfiguration(roomConf);
                        if (this.project.hasHiddenRoomConfiguration()) {
                            target.project.hideRoomConfiguration();
                        }
                    }
                }

                // Removal is by instance id of each configuration listed in removedConfigurations.
                if (this.state.isNegative()) {
                    for (final Configuration configuration : removedConfigurations) {
                        target.project.removeConfiguration(configuration.instanceId());
                    }
                }
            } else if (!includeRemovals) {
                // Just update the environment
                target.project.environment().setType(this.project.environment().type());
                switch (this.project.environment().type()) {
                    case USER_CAPTURE: {
                        target.project.environment().userCaptures().merge(this.project.environment().userCaptures().all());
                    }
                    break;
                    case WHITEPAGE_CAPTURE: {
                        target.project.environment().whitePageCaptures().merge(this.project.environment().whitePageCaptures().capture());
                    }
                    break;
                    case WHITEPAGE_DRAFT: {
                        // The draft is copied from this project into the target, unlike the
                        // captures which the target merges.
                        this.project.environment().whitePageDraft().copyIn(target.project.environment().whitePageDraft());
                    }
                    break;
                    case ROOM_3D: {
                        // Nothing to perform here
                    }
                    break;
                }
            }
            target.mode = this.mode;

            target.valid = this.valid;
        }
    }

    /**
     * This method explains whether multiselection should be enabled or not.
     *
     * @return Whether multiselection can be enabled.
     */
    public boolean isMultiSelectionAvailable() {
        // The primary view model must be a VisualizationPresenter or this cast throws.
        final Mode3d currentMode = ((VisualizationPresenter) ServiceLocator.primaryViewModel()).model.getMode();
        // Multi-furniture mode is enabled.
        final boolean versionWise = DataAccess.getVersionData().isMultimeubleEnabled()
                && (DataAccess.getVersionData().getVersion().enableMultimeubleWithoutRoom
                || currentMode.displayCapture()
                || project.roomConfiguration(true) != null
                || project.basicConfigurations().size() > 1);

        return versionWise;
    }

    /**
     * @return Whether the project can be sent with the given cart mode.
     */
    public boolean isCompatibleWith(final CartMode senderVersion) {
        Checks.checkNotNullParameter(senderVersion, "senderVersion");

        // A furniture link cart needs exactly one furniture link; salable-only modes need a
        // buyable product; every other mode is accepted.
        if (senderVersion == CartMode.FURNITURE_LINK) {
            return project.hasUniqueFurnitureLink();
        } else if (senderVersion.getOnlyForSalable()) {
            return project.hasAtLeastOneBuyableProduct();
        }
        return true;
    }

    /**
     * @return the catalog of the first configuration of current selection, or
     * the current catalog when the project has no configuration.
     */
    public Catalog getCatalog() {
        final List<Configuration> configurations = project.allConfigurations();

        final Catalog catalog;
        // With no configuration the current catalog is used; either way a null catalog fails the
        // check.
        if (configurations.isEmpty()) {
            catalog = DataAccess.getCatalogData().getCachedFirstCatalog(false);
            Checks.checkNotNull(catalog);
        } else {
            catalog = configurations.iterator().next().requireCatalog();
            Checks.checkNotNull(catalog);
        }
        return catalog;
    }

    /**
     * This method resolves the selected configurations and resolves them into
     * configurations from the already parsed project.
     *
     * @return A list containing all the selected configurations.
     */
    public ArrayList<Configuration> getSelectedConfigurations() {
        final ArrayList<Long> selectedIds = this.selectedIds;
        final ArrayList<Configuration> configurations = new ArrayList<>();
        Configuration configuration;

        // Ids no longer in the project are skipped, so the result can be shorter than selectedIds.
        for (final Long id : selectedIds) {
            configuration = getConfiguration(id);
            if (configuration != null) {
                configurations.add(configuration);
            }
        }

        return configurations;
    }

    /**
     * @return A copy of the selected configuration identifiers.
     */
    public List<Long> getSelectedConfigurationList() {
        return CollectionUtils.toList(this.selectedIds);
    }

    /**
     * This will get the only selected object.
     *
     * @return Null if there is more than one selected configuration. Else the only
     * selected one, or the only displayable configuration of the project, or the
     * visible room configuration.
     */
    public /* nullable */ Configuration getSingleSelectedConfiguration() {
        Configuration configuration;
        final ArrayList<Configuration> configurations = getSelectedConfigurations();
        if (configurations.size() == 1) {
            configuration = configurations.get(0);
        } else if (configurations.size() > 1) {
            configuration = null;
        } else if (project.allConfigurations().size() == 1) {

            final Configuration onlyOne = project.allConfigurations().iterator().next();
            configuration = onlyOne.canBeDisplayed() ? onlyOne : null;

        } else if (project.environment().type() == EnvironmentType.ROOM_3D
                && project.environment().room().isVisible()) {

            configuration = project.environment().room().configuration();

        } else {
            configuration = null;
        }

        return configuration;
    }

    /**
     * Sets the pending change of this instance.
     *
     * @param state {@link ConfigurationChangeType}
     */
    public void setState(final ConfigurationChangeType state) {
        // The odd parameter label is only the text used in the null check message.
        Checks.checkNotNullParameter(state, "<set-?>");

        this.state = state;
    }
}
