/*
 * Saves and loads projects in the local database through the project results of the data layer's
 * screen context. saveProject gets a local id, stores the environment data that matches the
 * project's environment type, inserts and links the basic configurations, then posts a tag-link
 * update. searchProjects and findProject read rows through fetch, and parseProject turns each row
 * into a Project. attachCaptures then fills in environments, tags and configurations, drops
 * projects whose stored parts cannot be loaded, and queues their removal on the io scheduler.
 * finishProject either saves a prepared copy of a project or replaces the photo of an already
 * saved one.
 */
package app.configuration

import app.cache.ServerCaptureTable as ServerCaptureCache
import com.talrerel.osmose.core.datalayer.cached.ServerCaptureData
import app.cached.SubscribeAction
import app.loader.VersionData
import app.api3.ApiEndpointType as CacheType
import app.command.SwitchedComponentAdapter as CaptureMapper
import app.configurator3.CursorCollector
import app.configuration.ResultMapper as ProjectRowMapper
import app.configuration.FillProjectReference as ProjectBatchLoader
import app.configuration.ProjectSearchFilter as ProjectsFilter
import app.structure.ProjectResults
import app.structure.SearchDefaults
import app.db2.DataAccess
import app.db2.DataLayer
import app.db2.DataComponent
import app.db2.TableName as DataType
import app.db2.RowCursor as DbResult
import app.capture.CaptureRepository as EnvironmentData
import errors.ValidationException
import app.cache2.DocumentCache
import app.android.util.Pair2 as DataPair
import app.android.util.CollectionUtils as FileNames
import com.talrerel.osmose.core.model.enums.SortingOrder
import com.talrerel.osmose.core.model.enums.application.DirectoryType
import com.talrerel.osmose.core.model.enums.project.EnvironmentType
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.runtime.environments.Room
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.WhitePageCapture
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.UserCapture
import com.talrerel.osmose.core.model.objects.runtime.search.generic.projects.ProjectSearch
import com.talrerel.osmose.core.model.objects.server.CategoryChild
import com.talrerel.osmose.core.model.objects.server.ServerCapture
import java.io.File
import java.io.IOException
import java.sql.SQLDataException
import java.text.ParseException
import java.util.ArrayList
import java.util.HashMap
import db.transaction.TransactionScope
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.schedulers.Schedulers

class ProjectLocalStore(instance: DataLayer) : DataComponent(instance) {
    /**
     * This is read again from the screen context on every access and is never held in a field, so
     * it always reflects the current scene.
     */
    val projectCache: ProjectResults
        get() = instance.source.getScreenContext().getScene()

    /**
     * Returns the same object as projectCache.
     */
    fun projects(): ProjectResults = projectCache

    /** The local database's scope (the screen context), whose database runs the project saves. */
    val storage: TransactionScope
        get() = instance.source.getScreenContext() as TransactionScope

    /** The loader that inserts and deletes the projects' configuration rows. */
    fun getProjectDao(): ConfigurationLoader = instance.getConfigurationData()

    /**
     * The order matters: a local id first, then the environment rows, then the configuration rows
     * and links, and only then the id on the project and the tag update. If the environment step
     * throws, setId is never reached and no configuration rows are inserted.
     */
    fun saveProject(project: Project, forSave: Boolean, sentByOther: Boolean = false) {
        // Every row written below is keyed to this id. It is taken from countResults with the same
        // two flags the caller passed in.
        val localProjectId: Long = projectCache.countResults(project, forSave, sentByOther)
        val environmentData: EnvironmentData = instance.getData(
            DataType.ENVIRONMENTS
        ) as EnvironmentData
        // Only one branch runs. Any other environment type stores no environment rows.
        when (
            val type = project.environment().type()
        ) {
            EnvironmentType.ROOM_3D -> {
                // An empty room stores nothing. Otherwise the room's configuration is inserted
                // first, and its new id is paired with the project id as a single base link.
                if (!project.environment().room().isEmpty()) {
                    val room: Room = project.environment().room()
                    environmentData.dao().saveAll(
                        listOf(
                            DataPair(
                                localProjectId,
                                environmentData.instance.getConfigurationData().insertConfiguration(
                                    room.configuration()
                                )
                            )
                        )
                    )
                }
            }
            EnvironmentType.SERVER_CAPTURE -> {
                if (!project.environment().serverCaptures().isEmpty()) {
                    // The !! throws if the captures are not empty but hold no selected capture.
                    val capture: CategoryChild = project.environment().serverCaptures().capture()!!
                    val linkIds = environmentData.dao().filterCaptures(
                        listOf(
                            DataPair(
                                localProjectId,
                                capture.id()
                            )
                        )
                    )
                    // An empty result, or a negative first link id, means the link was not stored.
                    // This raises ValidationException after the local id was taken but before any
                    // configuration is inserted.
                    if (linkIds.isEmpty() || (linkIds.get(0) as Number).toLong() < 0) {
                        throw ValidationException("Cannot link server capture")
                    }
                }
            }
            // A user-capture project stores all of its user captures and, when present, its single
            // white-page capture, each under its own capture type.
            EnvironmentType.USER_CAPTURE -> {
                if (!project.environment().userCaptures().isEmpty()) {
                    environmentData.saveCaptures(
                        BaseCapture.CaptureType.USER,
                        project.environment().userCaptures().all(),
                        localProjectId
                    )
                }
                if (!project.environment().whitePageCaptures().isEmpty()) {
                    environmentData.saveCaptures(
                        BaseCapture.CaptureType.WHITEPAGE,
                        setOf(project.environment().whitePageCaptures().capture()!!),
                        localProjectId
                    )
                }
            }
            // A white-page project stores just its one capture, as a one-element set.
            EnvironmentType.WHITEPAGE_CAPTURE -> {
                if (!project.environment().whitePageCaptures().isEmpty()) {
                    environmentData.saveCaptures(
                        BaseCapture.CaptureType.WHITEPAGE,
                        setOf(project.environment().whitePageCaptures().capture()!!),
                        localProjectId
                    )
                }
            }
            else -> {}
        }
        // Configurations are inserted in the order basicConfigurations yields them. A null element
        // throws at the !! and leaves the earlier inserted rows unlinked.
        val configurationIds: MutableList<Long> = ArrayList()
        for (configuration in project.basicConfigurations()) {
            configurationIds.add(
                instance.getConfigurationData().insertConfiguration(configuration!!)
            )
        }
        projectCache.addItems(localProjectId, ArrayList<Number>(configurationIds))
        project.setId(localProjectId)
        // The user-saved flag is set only when the save was requested here and not sent by another
        // party.
        if (forSave && !sentByOther) {
            project.onProjectSavedForUser(true)
        }
        val localTagData = instance.getLocalTagData()
        // The tag-link sync is posted to the tag data's screen context rather than run inline, so
        // it sees the project only after its id has been set.
        localTagData.instance.source.getScreenContext().onEvent(
            TagLinkUpdater(
                project,
                localTagData
            )
        )
    }

    /**
     * Ids go to resolveProjectId one at a time. An empty list does nothing.
     */
    fun deleteProjects(projectsToDelete: ArrayList<Long>) {
        for (number in projectsToDelete) {
            projectCache.resolveProjectId(number.toLong())
        }
    }

    /**
     * Expects columns 0 to 4 to hold the id, the name, the stored update date, the environment
     * type value and the nullable photo path. The id is set before anything that can fail, so it
     * is known when parsing fails.
     */
    fun parseProject(row: DbResult, forCart: Boolean): Project? {
        val project = Project()
        project.setId(row.getLong(0))
        // A project that is not for the cart is marked as saved for the user only when the project
        // cache reports it is loaded.
        if (!forCart && projectCache.isLoaded()) {
            project.onProjectSavedForUser(true)
        }
        return try {
            project.setName(row.getString(1))
            project.setLastUpdateDate(app.merged.TextHelpers.parseStoredDate(row.getString(2)))
            project.environment().setType(EnvironmentType.fromValue(row.getString(3)))
            project.setPhoto(row.getStringOrNull(4))
            project
        } catch (e: ParseException) {
            projectCache.resolveProjectId(project.id())
            null
        }
    }

    /**
     * Mutates the list it is given. Each project is checked for four stored parts, any failing
     * project is removed, tags are fetched, linked configurations are attached, and the removed
     * ids are queued for the store's cleanup action.
     */
    fun attachCaptures(projects: MutableList<Project>) {
        // Groups projects by id, because the list may hold several objects with the same id.
        // Removal and configuration sharing both work on the whole group.
        val projectIndexMap = HashMap<Long, MutableList<Project>>()
        for (project in projects) {
            projectIndexMap.getOrPut(project.id()) { ArrayList() }.add(project)
        }
        val environmentData: EnvironmentData = instance.getData(
            DataType.ENVIRONMENTS
        ) as EnvironmentData
        val removeProjects = ArrayList<Long>()
        for (project2 in projects) {
            // True for every type other than ROOM_3D. A ROOM_3D project needs a first base row
            // whose configuration loads. No row, a null configuration or an SQLDataException each
            // give false.
            val configRoomSet: Boolean = project2.environment().type() != EnvironmentType.ROOM_3D || environmentData.dao()
                .findBase(project2.id()).use { cursor ->
                    if (cursor.moveToNext()) {
                        try {
                            val configuration =
                                environmentData.instance.getConfigurationData().loadConfiguration(cursor.getLong(0))
                            if (configuration != null) {
                                project2.addConfiguration(configuration)
                                return@use true
                            }
                        } catch (e: SQLDataException) {
                            return@use false
                        }
                    }
                    return@use false
                }
            // Only SERVER_CAPTURE projects are checked. They need a template row with a non-null
            // capture id, plus a matching row in the server-capture cache that can be read into a
            // ServerCapture.
            val serverCaptureSet: Boolean = if (project2.environment().type() == EnvironmentType.SERVER_CAPTURE) {
                val captureId: Long? = environmentData.dao()
                    .findTemplate(project2.id()).use { cursor2 ->
                        if (cursor2.moveToNext()) cursor2.getLongOrNull(0) else null
                    }
                var serverCapture: ServerCapture? = null
                if (captureId != null) {
                    val serverCaptureData: ServerCaptureData = environmentData.instance.getData(
                        DataType.SERVER_CAPTURES
                    ) as ServerCaptureData
                    val captureCache: ServerCaptureCache = serverCaptureData.instance.storage
                        .getCache(CacheType.SERVER_CAPTURES) as ServerCaptureCache
                    // Only the first row of the cache query is read, with an empty map and fresh
                    // temporary data.
                    serverCapture = captureCache.query(captureId, null, SortingOrder.NAME_ASC).use { cursor3 ->
                        if (cursor3.moveToNext()) {
                            serverCaptureData.readCapture(
                                cursor3,
                                emptyMap(),
                                ServerCapture.ServerCaptureTempData()
                            )
                        } else {
                            null
                        }
                    }
                }
                if (serverCapture != null) {
                    project2.environment().serverCaptures().set(serverCapture)
                    true
                } else {
                    false
                }
            } else {
                true
            }
            // The non-short-circuit and is harmless here, because both checks have already run.
            val projectsInStorage: Boolean = (serverCaptureSet and configRoomSet)
            // For USER_CAPTURE projects, a ValidationException while loading makes the project
            // fail. Other types pass.
            val userCapturesSet: Boolean = if (project2.environment().type() == EnvironmentType.USER_CAPTURE) {
                try {
                    project2.environment().userCaptures().add(
                        environmentData.loadCaptures(
                            project2,
                            BaseCapture.CaptureType.USER,
                            CaptureMapper(1)
                        ) as List<UserCapture>
                    )
                    true
                } catch (e2: ValidationException) {
                    false
                }
            } else {
                true
            }
            val projectsInStorage2: Boolean = (projectsInStorage and userCapturesSet)
            // Exactly one white-page capture is required. For example, zero or two loaded captures
            // give false. Any exception clears the white-page captures and is rethrown, which
            // aborts the whole call.
            val whitePageCaptureSet: Boolean = if (project2.environment().type() == EnvironmentType.WHITEPAGE_CAPTURE) {
                try {
                    environmentData.loadCaptures(
                        project2,
                        BaseCapture.CaptureType.WHITEPAGE,
                        CaptureMapper(0)
                    ).let {
                        if (it.size == 1) {
                            project2.environment().whitePageCaptures().set(
                                it.get(0) as WhitePageCapture
                            )
                            return@let true
                        }
                        return@let false
                    }
                } catch (e3: Exception) {
                    project2.environment().whitePageCaptures().clear()
                    throw e3
                }
            } else {
                true
            }
            // A project is kept only if all four checks hold. For example, a SERVER_CAPTURE
            // project whose template row has a null capture id gets serverCaptureSet false and is
            // removed.
            if ((projectsInStorage2 and whitePageCaptureSet)) {
                continue
            }
            // The id is added once for each failing occurrence. Removal below uses the whole group
            // each time, so repeated ids remove nothing extra.
            removeProjects.add(project2.id())
        }
        for (number in removeProjects) {
            projects.removeAll(
                projectIndexMap.get(number)!!
            )
        }
        // Tags are fetched only for the projects still in the list.
        instance.getLocalTagData().fetchTags(projects, LoadMode.FILL)
        val linkedConfigurationIds: MutableList<Pair<Long, Long>> = ArrayList()
        // Collects (configuration id, project id) pairs for every distinct id in the index map.
        projectCache.findByTags(projectIndexMap.keys).use { reader ->
            while (reader.moveToNext()) {
                linkedConfigurationIds.add(Pair<Long, Long>(reader.getLong(0), reader.getLong(1)))
            }
        }
        // If a configuration fails to load, its project group is removed from the list and its id
        // is queued for removal, while the other pairs are still processed.
        for ((configurationId: Long, projectId: Long) in linkedConfigurationIds) {
            val configuration: Configuration? = try {
                instance.getConfigurationData()
                    .loadConfiguration(configurationId)
            } catch (e4: SQLDataException) {
                removeProjects.add(projectId)
                projects.removeAll(projectIndexMap.get(projectId)!!)
                null
            }
            if (configuration != null) {
                // The first project with this id gets the loaded configuration, and each further
                // one gets its own copy, so no Configuration object is shared between projects.
                for ((index, project3) in projectIndexMap.get(projectId)!!.withIndex()) {
                    if (index == 0) {
                        project3.addConfiguration(configuration)
                    } else {
                        project3.addConfiguration(configuration.copy())
                    }
                }
            }
        }
        // All configurations of the remaining projects are filled in one batch call.
        val configurations: MutableList<Configuration> = ArrayList()
        for (project4 in projects) {
            configurations.addAll(project4.allConfigurations())
        }
        instance.getConfigurationData()
            .fillConfigurations(configurations)
        // The removal runs on the io scheduler and is not awaited, so the caller returns before it
        // finishes.
        if (!removeProjects.isEmpty()) {
            Flowable.create(SubscribeAction(removeProjects, this, 3), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io()).subscribe()
        }
    }

    /**
     * Returns null when no row has this id or parsing fails. The row is parsed through
     * DataAccess's project data rather than through this instance.
     */
    fun findProject(projectId: Long): Project? {
        val project: Project? = projectCache.fetch(
            false,
            projectId = projectId,
            search = null
        ).use { reader ->
            if (reader.moveToNext()) {
                DataAccess.getProjectData().parseProject(
                    reader,
                    false
                )
            } else {
                null
            }
        }
        if (project != null) {
            attachCaptures(mutableListOf(project))
        }
        return project
    }

    /**
     * With an emitter, projects are streamed to it and the returned list stays empty. Without one,
     * the collected projects are returned.
     */
    fun searchProjects(
        emitter: FlowableEmitter<Project>? = null,
        sharedProjects: Boolean,
        search: ProjectSearch?
    ): ArrayList<Project> {
        var result: ArrayList<Project> = ArrayList()
        projectCache.fetch(
            sharedProjects,
            projectId = null,
            search = search
        ).use { reader ->
            try {
                val collector = CursorCollector.create<Project>(10)
                collector.setCursor(reader)
                // The collector filters rows by the search, maps them through this store and runs
                // the batch loader on each batch it collects.
                collector.filter = ProjectsFilter(search)
                collector.mapper = ProjectRowMapper(this)
                collector.onBatch = ProjectBatchLoader(this)
                if (emitter != null) {
                    collector.emitter = emitter
                    collector.collect()
                } else {
                    result = collector.collect()
                }
                // Completion is signalled only if the subscriber has not cancelled.
                if (emitter != null && !emitter.isCancelled) {
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                if (emitter != null) {
                    emitter.onError(e)
                } else {
                    e.printStackTrace()
                }
            }
        }
        return result
    }

    fun finishProject(
        localProject: Project,
        updatedProjectData: Project?,
        forSave: Boolean
    ): Project? {
        // When projects are not displayed, nothing is saved or copied, and the result is null.
        val versionData: VersionData = instance.getData(DataType.VERSION) as VersionData
        if (versionData.areProjectsDisplayed) {
            // Whether the local project is already saved decides whether the preview and photo are
            // regenerated or copied.
            val shouldUpdatePreviewFile: Boolean = localProject.isSaved()
            // With forSave, a prepared copy is saved and returned, and localProject itself is left
            // unchanged. Otherwise the method only updates the photo of an already saved project
            // and returns null.
            return if (forSave) {
                val preparedProject: Project = localProject.copy()
                preparedProject.prepareForCreation(
                    shouldUpdatePreviewFile,
                    shouldUpdatePreviewFile,
                    false
                )
                // An unsaved project's copy keeps the original photo path.
                if (!shouldUpdatePreviewFile) {
                    preparedProject.setPhoto(localProject.photo())
                }
                saveProject(preparedProject, true, false)
                preparedProject
            } else {
                if (updatedProjectData != null && updatedProjectData.isSaved()) {
                    val oldPath = updatedProjectData.photo()
                    if (localProject.photo() != null) {
                        // A saved local project's photo is copied to a new .jpg file in the
                        // project screenshot directory. A failed copy gives null, so no photo
                        // update happens.
                        val newPath = if (shouldUpdatePreviewFile) {
                            val destinationPath =
                                File(
                                    DocumentCache.getDirectory(
                                        DirectoryType.PROJECT_SCREENSHOT
                                    ),
                                    FileNames.newFileName(
                                        ".jpg"
                                    )
                                ).absolutePath
                            val sourcePath = localProject.photo()!!
                            try {
                                File(sourcePath).copyTo(
                                    File(destinationPath)
                                )
                                destinationPath
                            } catch (e: IOException) {
                                null
                            }
                        } else {
                            localProject.photo()
                        }
                        // The new path is set and a photo update is posted. The old file is
                        // deleted only when it differs from the new path, so an unchanged path is
                        // never deleted.
                        if (newPath != null) {
                            updatedProjectData.setPhoto(newPath)
                            instance.source.getScreenContext().onEvent(
                                ProjectPhotoUpdater(
                                    this,
                                    updatedProjectData
                                )
                            )
                            if (oldPath != null && oldPath != newPath) {
                                DocumentCache.deleteRecursive(File(oldPath))
                            }
                        }
                    }
                }
                null
            }
        } else {
            return null
        }
    }

    companion object
}

/** The project rows of [store]'s local database, for the tasks that update them. */
/** The project rows of one search, the second flag left to its default. */
private fun ProjectResults.fetch(shared: Boolean, projectId: Long?, search: ProjectSearch?): DbResult =
    SearchDefaults.resultsFor(this, shared, false, projectId, search, 2, null)

/**
 * Returns the store's project results.
 */
internal fun cacheOf(store: ProjectLocalStore): ProjectResults = store.projectCache
