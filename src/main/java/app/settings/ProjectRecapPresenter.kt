package app.settings

import app.cache2.DocumentCache
import app.cart.CartHelper
import app.cart.quote.SenderControllerImpl
import app.configurator.ConfigurationRequest
import app.core.ServiceLocator
import app.core.ToolboxSection
import app.core.options.CartMode
import app.chooser2.VisualizationPresenter
import app.db2.DataAccess
import app.dialog.OsmoseDialogFragment
import app.dialog.ProjectCreationDialog
import app.events2.AnalyticsEvent
import app.fragments.bindings.NavigationMode
import app.launch.ProductFormResolver
import app.links.openUrl
import app.presentation.state.CatalogArgs
import app.presentation.state.DisplayMode2
import app.presentation.state.SenderController
import app.presentation.state.SenderFormListener
import app.presentation.state.ViewCallbacks
import app.selection.ConfigurationSelection
import app.selection.ProjectSummary
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.runtime.SenderFormResult
import com.talrerel.osmose.core.model.objects.runtime.views.project.RecapViewsByProject
import java.io.File

class ProjectRecapPresenter(arguments: CatalogArgs) :
    BaseFragment2(arguments), SenderFormListener {
  private val taskQueue: ConfigurationRequest = ConfigurationRequest()
  val listeners: MutableSet<ViewCallbacks> = HashSet()
  var displayMode: DisplayMode2 = DisplayMode2.LIST
  val configurations: MutableList<Configuration> = ArrayList()

  @JvmField var projectState: ConfigurationSelection? = null

  @JvmField protected var selection: Configuration? = null

  /** The configuration shown alone in detail, the same value as [selection]. */
  var configuration: Configuration?
    get() = selection
    set(value) {
      selection = value
    }

  @JvmField protected val temporaryFileHolder: ProjectSummary = ProjectSummary()

  /** The name, photo and tags typed for the project, under the name its saving task reads. */
  val projectForm: ProjectSummary
    get() = temporaryFileHolder
  @JvmField var origin: AnalyticsEvent = AnalyticsEvent.ADD_TO_CART
  var senderFormResult: SenderFormResult? = null
    private set

  /** Listener called when the project name was correctly set. */
  @JvmField val projectNameListener: ProjectUpdateListener = ProjectUpdateListener(this)

  /** Listener called when the project name dialog was dismissed. */
  @JvmField val recapListener: NegativeButtonAction = NegativeButtonAction(this)

  @get:JvmName("getSaveOptions") val originScreen: CartMode?
    get() {
      // ADD_TO_CART needs no form and yields null; any other unlisted origin throws.
      return when (this.origin) {
        AnalyticsEvent.ADD_TO_CART -> null
        AnalyticsEvent.SEND_DEVIS -> {
          ProductFormResolver.instance.findAvailableForm(true)
        }

        AnalyticsEvent.SEND_EMAIL -> {
          ProductFormResolver.instance.findAvailableMailForm()
        }

        else ->
          throw IllegalArgumentException("Unsuported origin : " + this.origin.name)
      }
    }

  override fun initialize() {
    // Pending tasks from an earlier run are dropped before dialogs are looked up again.
    taskQueue.clear()

    // Clean dialog listener
    for (tag in DialogTagType.values()) {
      // A dialog restored after recreation may still hold a callback into an old presenter, so
      // each one is cleared.
      var f: OsmoseDialogFragment? =
        this.activity!!.supportFragmentManager.findFragmentByTag(tag.tag(this)) as OsmoseDialogFragment?
      if (f != null) {
        f.clearCallback()
      }
    }
  }

  override fun onStart() {
    // Only the project-name dialog is rewired to this instance; the other tagged dialogs stay
    // without callbacks.
    val f: ProjectCreationDialog? =
      this.activity!!.supportFragmentManager.findFragmentByTag(DialogTagType.PROJECT_NAME.tag(this)) as ProjectCreationDialog?
    if (f != null) {
      f.listener = projectNameListener
      f.dismissCallback = recapListener
    }
  }

  /**
   * A null listener is ignored, but the first call still switches the presenter to ready in normal
   * opening mode.
   */
  fun addListener(listener: ViewCallbacks?) {
    if (listener != null) {
      this.listeners.add(listener)
    }
    if (!isReady) {
      this.setOpeningMode(NavigationMode.NORMAL)
      ready = true
    }
  }

  fun setProjectState(originalState: ConfigurationSelection) {
    configurations.clear()
    // A copy is kept, so later edits here do not change the caller's selection.
    this.projectState = originalState.copy()
    val confs: Collection<Configuration> = this.projectState!!.project.basicConfigurations()
    configurations.addAll(confs)
    displayMode = DisplayMode2.EMPTY
    // Zero configurations keep EMPTY, one gives DETAILS_SINGLE and two or more give LIST.
    if (configurations.size > 1) {
      displayMode = DisplayMode2.LIST
    }
    if (configurations.size == 1) {
      displayMode = DisplayMode2.DETAILS_SINGLE
    }
    // A selection is set only when a single item is shown in detail; otherwise it is cleared.
    this.selection =
      if (!displayMode.displayList() && displayMode.hasContent()) configurations.first() else null
    this.notifyListeners()
  }

  fun isPrimaryActionEnabled(awaitServerCall: Boolean): Boolean {
    // Without a project state no form can be resolved, so the primary action is disabled.
    val form =
      if (this.projectState != null)
        (if (awaitServerCall) ProductFormResolver.instance.resolveAvailableForm(
          true,
          true,
          null,
          this.projectState!!
        ) else ProductFormResolver.instance.resolveAvailableForm(
          true,
          false,
          null,
          this.projectState!!
        ))
      else
        null
    return form != null
  }

  /**
   * Retrive the correct SenderController depending on the current instance key.
   *
   * @return Correct associated controller.
   * @throws IllegalArgumentException if the current controller is not supported.
   */
  val senderController: SenderController
    get() {
      // Only the in-activity sender key is supported; any other key throws.
      when (this.instanceKey) {
        CatalogArgs.SENDER_IN_ACTIVITY -> {
          return activity!!.getComponent(CatalogArgs.SENDER_IN_ACTIVITY) as SenderController
        }

        else -> throw IllegalArgumentException("Cannot find recap instance key $instanceKey")
      }
    }

  /**
   * @param senderFormResult The result to set.
   */
  fun setSenderFormResult(senderFormResult: SenderFormResult?) {
    // Setting the same result again does nothing, so listeners are not closed twice.
    if (this.senderFormResult != senderFormResult) {
      (this.senderController as SenderControllerImpl).senderFormResult = senderFormResult
      this.senderFormResult = senderFormResult
      for (listener in this.listeners) {
        listener.onClosed()
      }
    }
  }

  protected fun performOriginAction() {
    when (origin) {
      AnalyticsEvent.ADD_TO_CART -> {
        val projectList: MutableList<Project> = ArrayList()
        val currentProjectState: ConfigurationSelection = this.projectState!!
        // The project is copied so the queued load works on a snapshot of the current state.
        val project = currentProjectState.project.copy()
        taskQueue.execute(
          ProjectPhase.PROJECT_PREPARATION, ProjectLoadLambda(this, projectList, project)
        )
      }

      AnalyticsEvent.SEND_EMAIL, AnalyticsEvent.SEND_DEVIS -> {
        val origin = originScreen!!
        // A furniture-link form skips the queue and opens the link directly, but only when the
        // project has a single unique link.
        if (origin === CartMode.FURNITURE_LINK) {
          val currentProjectState: ConfigurationSelection = this.projectState!!
          if (currentProjectState.project.hasUniqueFurnitureLink()) {
            val collection: Collection<Configuration> =
              currentProjectState.project.basicConfigurations()
            val configId = collection.first().furniture()
            openUrl(this.activity!!, configId.url()!!)
          }
        } else {
          val projectList: MutableList<Project> = ArrayList()
          taskQueue.execute(
            ProjectPhase.PROJECT_PREPARATION, LoadProjectsAction(this, projectList, origin)
          )
        }
      }

      else -> throw IllegalArgumentException("Unsuported origin : " + origin.name)
    }
  }

  /**
   * Update the current project state to match the new project stored on the disk.
   *
   * @param project The project to use.
   */
  protected fun applyProject(project: Project?) {
    // A null project leaves both the controller and the local state unchanged.
    if (project != null) {
      val presenter: VisualizationPresenter =
        ServiceLocator.primaryModel

      // Switch to the new project in the controller
      presenter.model.currentState.project.setId(project.id())
      presenter.loadProject(project)

      // Update local data to match the loaded project.
      val currentProjectState: ConfigurationSelection = this.projectState!!
      // The saved data is copied into the local project so this presenter matches what is stored.
      project.copyIn(currentProjectState.project)
    }
  }

  private fun deleteTemporaryFile() {
    val relativeLocation: String? = temporaryFileHolder.photo
    if (relativeLocation != null) {
      val photo: File = File(relativeLocation)
      DocumentCache.deleteRecursive(photo)
      // The path is cleared after deletion so a second call does nothing.
      temporaryFileHolder.photo = null
    }
  }

  /**
   * Call on each new projects.
   *
   * @param recapProjects The new and imported projects to save.
   * @param addToCart If the result must be added to the Cart.
   */
  private fun saveRecapProjects(
    recapProjects: MutableList<RecapViewsByProject?>,
    addToCart: Boolean
  ) {
    val result: List<RecapViewsByProject> =
      ServiceLocator.interactionStore.recapViews(recapProjects)
    for (recap in result) {
      // Projects already saved for the user are never flagged for the gallery, even when added to
      // the cart.
      var setShowInGallery =
        addToCart && !projectState!!.project.isSavedForUser()
      val savedProject: Project? = DataAccess.getProjectData().finishProject(
        recap.project(), this.projectState!!.project, setShowInGallery
      )
      // Refresh the projects section to display the new project
      if (this.isReady) {
        this.activity!!.refresh(ToolboxSection.PROJECTS)
      }
      this.applyProject(savedProject)
    }
  }

  /**
   * Wraps the processing of the given recap projects in a deferred task.
   *
   * @param projects The recap projects to process.
   * @return The deferred task.
   */
  private fun buildRecapObservable(projects: MutableList<RecapViewsByProject>): io.reactivex.rxjava3.core.Completable {
    return io.reactivex.rxjava3.core.Completable.fromAction(MultiTaskRunnable2(this, projects, 1))
  }

  /** The views of the projects to send, made by the same task as [buildRecapObservable]. */
  @Suppress("UNCHECKED_CAST")
  fun prepareProjects(projects: List<Any>) = buildRecapObservable(projects as MutableList<RecapViewsByProject>)

  /** Once sent, the views' projects are saved when the cart mode keeps them in the projects. */
  @Suppress("UNCHECKED_CAST")
  fun handleProjects(projects: List<Any>, addToProjects: Boolean) {
    if (addToProjects) saveRecapProjects(projects as MutableList<RecapViewsByProject?>, false)
  }

  /**
   * Notifies every registered listener.
   */
  fun notifyListeners() {
    // Each listener gets onError before onLoaded, in that order.
    for (fragment in listeners) {
      fragment.onError()
      fragment.onLoaded()
    }
  }

  companion object {
    const val DEFAULT_FLAG: Int = 0

    /** Switches the presenter, and the configurator's current project, to the saved project. */
    @JvmStatic
    fun applyProject(presenter: ProjectRecapPresenter, project: Project?) = presenter.applyProject(project)

    /** The name, photo and tags typed for the project (see projectForm). */
    @JvmStatic
    fun getTemporaryFileHolder(presenter: ProjectRecapPresenter) = presenter.temporaryFileHolder

    /** Runs the action the recap was opened for, once the project name is set. */
    @JvmStatic
    fun triggerPrimaryAction(presenter: ProjectRecapPresenter) = presenter.performOriginAction()

    /** Deletes the presenter's temporary photo file, if any. */
    @JvmStatic
    fun deleteTemporaryFile(presenter: ProjectRecapPresenter) = presenter.deleteTemporaryFile()

    /** The deferred task that processes the given recap projects for the presenter. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun buildRecapObservable(presenter: ProjectRecapPresenter, projects: List<*>): io.reactivex.rxjava3.core.Completable =
      presenter.buildRecapObservable(projects as MutableList<RecapViewsByProject>)

    /**
     * Adds the recap views prepared for the project to the cart; once they are saved, the cart
     * opens on the project.
     */
    @JvmStatic
    fun setProjects(presenter: ProjectRecapPresenter, views: List<*>, project: Project) =
      CartHelper().subscribe(
        presenter.taskQueue,
        app.callback.Action { MultiTaskRunnable2(presenter, project, 2).run() },
        ErrorDisplayer(presenter),
        views,
        project,
        !project.isSavedForUser(),
      )
  }
}
