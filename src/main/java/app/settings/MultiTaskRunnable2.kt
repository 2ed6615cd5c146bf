/*
 * One Rx Action that picks a completion step by its switching code and reads its two untyped
 * fields as that step's owner and payload. The steps rebuild cart rows and refresh cart fragments,
 * build and open a project recap, post bookmark and catalog list items with extra trailing rows,
 * show an add-to-cart message, erase a capture, chain two callbacks, apply a saved project,
 * reconcile downloaded documents and reset the downloader, and delete cart items together with
 * projects left without cart rows. Each creator must pass the pair of objects its branch casts to,
 * since a mismatch only fails when run() casts.
 */
package app.settings

import android.app.Activity
import android.content.Intent
import app.api3.ApiEndpointType
import app.cache.DocumentsTable as DocumentCache
import app.capture2.CaptureHandler
import app.cart.ProjectFooter
import app.cart.ProjectHeader
import adapteritems.ListItem
import adapteritems.ProjectRecapItem
import app.cart.ProjectTotal
import app.cart.RecapItem
import app.catalog.ToolbarMode
import app.chooser2.VisualizationPresenter as AbstractMainController
import app.core.AppController
import app.core.ToolboxSection
import app.core.options.ProjectPresenter
import app.database2.CartTable
import app.database2.DeleteCartItemsTask
import app.database3.DatabaseHelper
import app.db.ColumnType
import app.db.SelectQuery as JoinCondition
import app.db.QueryBuilder
import app.db.TableRequest
import app.db.ValueCollector
import app.cache2.DocumentCache as DocumentFiles
import app.fragments.bindings.CartPriceUpdater
import app.fragments.bindings.HideLoadingAction
import app.fragments.bindings.NavigationMode
import app.launch.OpenCartAction
import app.chooser2.VisualizationPresenter as MainController
import analytics.AnalyticsLogger
import analytics.Screen as AppScreen
import app.db2.DataAccess as Storage
import download.FileDownloader
import app.settings.BaseController
import app.util.BatchUtils
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.CartActivity
import com.talrerel.osmose.android.activities.fragments.BookmarksFragment
import com.talrerel.osmose.android.activities.fragments.CartFragment
import com.talrerel.osmose.android.activities.fragments.CatalogListFragment
import com.talrerel.osmose.android.adapters.CartRecapDelegate
import com.talrerel.osmose.android.adapters.CatalogItemModel
import com.talrerel.osmose.android.adapters.CategoryChildItem
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.LocalTag
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.server.Document
import io.reactivex.rxjava3.functions.Action

/**
 * Codes 0 to 9 select a branch; any other value falls to the default branch, which casts the owner
 * to CartTable and the payload to a list of cart item ids.
 */
internal class MultiTaskRunnable2(
  val `this$0`: Any?,
  val `$items`: Any?,
  val switching: Int,
) : Action {

  /**
   * Fixes switching to 4, the catalog list branch.
   */
  constructor(fragment: CatalogListFragment, items: ArrayList<*>) : this(fragment, items, 4)

  override fun run() {
    when(this.switching) {
      0 -> {
        val controller = this.`this$0` as CartController
        val downloadedConfigs = this.`$items` as ArrayList<*>
        // Rebuild the cart content grouped by project
        if (controller.ready) {
          // Clearing first makes this a full rebuild; when the controller is not ready the old
          // rows stay, yet the observers below are still refreshed.
          CartController.getLoadedItems(controller).clear()
          for (project in AppController.getInteractionStore().recapViews(downloadedConfigs)) {
            CartController.getLoadedItems(controller).add(ProjectHeader(project.project()))
            // Rows per project: header, a total only when hasMultipleItems is true, one recap per
            // item, then a footer; for example three items with a total give six rows, and without
            // a total five.
            if (project.hasMultipleItems()) {
              CartController.getLoadedItems(controller)
                .add(ProjectTotal(project.project(), project.productCount(), project.productsPriceAsString()))
            }
            for (view in project.items()) {
              CartController.getLoadedItems(controller).add(ProjectRecapItem(view))
            }
            CartController.getLoadedItems(controller).add(ProjectFooter(project.project()))
          }
        }

        // Refresh every cart screen listening to this controller
        for (listener in CartController.getObservers(controller).listeners as HashSet<*>) {
          val fragment = listener as CartFragment
          // Sampled before posting, so only an adapter that already showed rows gets the
          // range-changed notification below.
          val hadItems = fragment.adapter!!.itemCount > 0
          val recentItems = ArrayList<Any>()
          // A non-empty cart gets a leading CartRecapDelegate built with the action bar margin,
          // then one delegate per recap item; an empty cart posts an empty list.
          if (!fragment.cartController!!.items.isEmpty()) {
            val adapter = fragment.adapter!!
            val margin = (fragment.host!! as BaseActivity).actionBarMarginPx
            recentItems.add(CartRecapDelegate(adapter, margin))
            for (cartItem in fragment.cartController!!.items as ArrayList<RecapItem>) {
              recentItems.add(CartRecapDelegate(fragment.adapter!!, cartItem))
            }
          }
          fragment.adapter!!.postItems(recentItems)
          if (hadItems) {
            // The range uses the item count read after posting, so it covers the new rows.
            fragment.adapter!!.notifyItemRangeChanged(0, fragment.adapter!!.itemCount)
          }
          val viewHolder = fragment.viewHolder
          // Hides the loading state, then updates the price display for this fragment.
          viewHolder.withScreen(HideLoadingAction)
          viewHolder.withScreen(CartPriceUpdater(fragment))
        }
      }
      1 -> {
        val presenter = this.`this$0` as ProjectRecapPresenter
        val output = this.`$items` as MutableList<Any?>
        val projectForm = presenter.projectForm
        val name = projectForm.name
        // An empty form name is replaced with the localized my_project string and written back
        // into the form, so the project below gets that name.
        projectForm.name = if (name.isEmpty()) app.merged.TextHelpers.stringOfPresenter(presenter, R.string.my_project) else name
        val projectState = presenter.projectState!!.copy()
        val project = projectState.project
        project.setName(projectForm.name)
        project.setPhoto(projectForm.photo)
        // Each tag category keeps one tag, set to the form's customer and user login tags.
        project.replaceUniqueTagOfCategory(projectForm.customerTag, LocalTag.ProjectTagCategory.CUSTOMER_NAME)
        project.replaceUniqueTagOfCategory(projectForm.userLoginTag, LocalTag.ProjectTagCategory.USER_LOGIN)
        project.prepareForCreation(true, false, false)
        // One instanceId per configuration, in list order; the projects found for them are
        // appended to the caller's output list.
        val instanceIds = (presenter.configurations as ArrayList<Configuration>).map { it.instanceId() }
        output.addAll(AppController.getInteractionStore().projectsFor(instanceIds, projectState.project))
      }
      2 -> {
        val presenter = this.`this$0` as ProjectRecapPresenter
        val project = this.`$items` as Project
        // Branch 2: applies the project, logs the cart page only while the primary model is
        // attached, then starts CartActivity from the presenter's activity.
        ProjectRecapPresenter.applyProject(presenter, project)
        if ((AppController.getPrimaryModel() as AbstractMainController).isAttached) {
          AnalyticsLogger.instance.requirePage(AppScreen.CART)
        }
        val activity = presenter.activity!!
        activity.startActivity(Intent(presenter.activity!!, CartActivity::class.java))
      }
      3 -> {
        val fragment = this.`this$0` as BookmarksFragment
        val downloadedFurnitures = this.`$items` as ArrayList<ListItem>
        // Branch 3: all rows are marked changed first; the payload list is then mutated in place
        // before it is posted.
        BookmarksFragment.getAdapter(fragment)!!.notifyAllChanged()
        // The extra CategoryChildItem, sized with the action bar margin, is added only for a
        // non-empty list in normal navigation mode.
        if (!downloadedFurnitures.isEmpty() && fragment.navigationMode == NavigationMode.NORMAL) {
          val adapter = BookmarksFragment.getAdapter(fragment)!!
          val margin = (fragment.host!! as BaseActivity).actionBarMarginPx
          downloadedFurnitures.add(CategoryChildItem(adapter, false, margin, adapter.allowsSelection))
        }
        BookmarksFragment.getAdapter(fragment)!!.postItems(downloadedFurnitures)
      }
      4 -> {
        val items = this.`$items` as ArrayList<ListItem>
        val fragment = this.`this$0` as CatalogListFragment
        // Branch 4: an empty list is posted unchanged; otherwise a full-screen toolbar adds an
        // item with the action bar margin, and every non-empty list then ends with one sized by
        // the navigation buttons height.
        if (!items.isEmpty()) {
          val catalogController = CatalogListFragment.getCatalogController(fragment)!!
          if (catalogController.toolbarMode == ToolbarMode.FULLSCREEN) {
            val adapter = CatalogListFragment.getAdapter(fragment)!!
            val margin = (fragment.host!! as BaseActivity).actionBarMarginPx
            items.add(CatalogItemModel(adapter, false, margin, adapter.selectable))
          }
          val adapter = CatalogListFragment.getAdapter(fragment)!!
          val dimensionPixelOffset = fragment.resources
            .getDimensionPixelOffset(R.dimen.navigation_buttons_height)
          items.add(CatalogItemModel(adapter, true, dimensionPixelOffset, adapter.selectable))
        }
        CatalogListFragment.getAdapter(fragment)!!.postItems(items)
      }
      5 -> {
        val baseController = this.`this$0` as BaseController
        val activity = this.`$items` as Activity
        // Branch 5: the success message carries a display cart action that opens the cart from the
        // given activity.
        baseController.displayMessage(
          app.merged.TextHelpers.stringOf(activity, R.string.sentence_add_cart_success),
          actionText = app.merged.TextHelpers.stringOf(activity, R.string.display_cart),
          action = OpenCartAction(activity),
        )
      }
      6 -> {
        val captureHandler = this.`this$0` as CaptureHandler
        val mainController = this.`$items` as MainController
        // Branch 6: the eraser is applied before the dialog controller is reset.
        CaptureHandler.applyEraser(captureHandler, mainController)
        mainController.dialogController.reset()
      }
      7 -> {
        val cancelAction = this.`this$0` as Function0<*>
        val cleaningPassAction = this.`$items` as Function0<*>
        // Branch 7: the cancel function always runs before the cleaning pass; both return values
        // are ignored.
        cancelAction.invoke()
        cleaningPassAction.invoke()
      }
      8 -> {
        val presenter = this.`this$0` as ProjectPresenter
        val toSave = this.`$items` as Project
        // Branch 8: the projects section is shown in every case, but the saved project is applied
        // to the host model only while the host is attached.
        AppController.getAppImplementation().showSection(ToolboxSection.PROJECTS)
        if (ProjectPresenter.getHost(presenter).isAttached) {
          ProjectPresenter.getHost(presenter).model.applySavedProject(true, toSave)
        }
      }
      9 -> {
        val serverDiffConfiguration = this.`this$0` as Map<*, *>
        val cache = this.`$items` as DocumentCache
        // Branch 9: reconciliation is skipped only when the DOCUMENTS entry equals true; a missing
        // or false entry lets it run, and the downloader reset below runs either way.
        if (serverDiffConfiguration[ApiEndpointType.DOCUMENTS] != true) {
          // The last column holds the local document id, null when the document is gone locally
          val columnTypes = arrayOf(*DocumentCache.COLUMN_TYPES, ColumnType.LONG)
          val query = QueryBuilder.create(200)
          query.select("documents_temp", false, *DocumentCache.COLUMNS)
          query.select("documents", false, "_id")
          query.from("documents_temp")
          val join = JoinCondition("documents", "internal_id", "documents_temp", "internal_id")
          // Matching on both internal_id and last_modification means a document whose modification
          // time differs from the local row gets a null id, like one with no local row.
          join.whereColumnsEqual("documents_temp", "last_modification", "documents", "last_modification")
          query.appendJoin(join, " LEFT OUTER JOIN ")
          val existingIds = ArrayList<Long>()
          (cache.getDatabase() as DatabaseHelper).query(query.toString(), *columnTypes).use { cursor ->
            while (cursor.moveToNext()) {
              val document: Document = Storage.getDocumentData().readDocument(cursor)
              // Only documents flagged as downloaded are checked; documents without a file path
              // are ignored.
              if (document.isDownloaded()) {
                val id = cursor.getLongOrNull(columnTypes.size - 1)
                val file = DocumentFiles.getDocumentFile(document)
                if (file != null) {
                  // With no matching local row the file is deleted if present and the document is
                  // skipped; a failed delete is only logged to stderr.
                  if (id == null) {
                    if (file.exists() && !file.delete()) {
                      System.err.println("Could not delete " + file.absolutePath)
                    }
                    continue
                  }
                  // A match counts only when its file still exists, so ids with a missing file are
                  // not collected.
                  if (file.exists()) {
                    existingIds.add(id)
                  }
                }
              }
            }
          }
          val values = ValueCollector()
          values.booleans.put("downloaded", true)
          val requests = listOf(TableRequest("documents", listOf(values)))
          // The collected ids go to runInBatches with a batch size of 700, together with a
          // documents request whose values set downloaded to true.
          BatchUtils.runInBatches(existingIds, 700, androidx.media3.exoplayer.analytics.g(cache, requests, 22))
        }
        // The downloader is fully reset, dropping queued downloads and stopping the running one.
        FileDownloader.pendingFiles().clear()
        FileDownloader.cancelAll()
      }
      else -> {
        val cartTable = this.`this$0` as CartTable
        val cartItemIds = this.`$items` as List<Long>
        // Default branch: delete the given cart items, then delete linked projects that are
        // neither visible nor hidden main projects and have no cart row left.
        val linkedProjectIds = ArrayList<Long>()
        val database = cartTable.getDatabase()
        val cartQuery = QueryBuilder.create(50)
        cartQuery.select("cart", true, "linked_project")
        cartQuery.from("cart")
        // Linked project ids are read before the delete task is handed over, because they come
        // from the same cart rows it removes.
        cartQuery.whereIn("cart", "_id", cartItemIds)
        (database as DatabaseHelper).query(cartQuery.toString(), ColumnType.LONG).use { cursor ->
          while (cursor.moveToNext()) {
            linkedProjectIds.add(cursor.getLong(0))
          }
        }
        cartTable.storageManager.execute(DeleteCartItemsTask(cartTable, cartItemIds))
        val projectIds = ArrayList<Long>()
        val projectDatabase = cartTable.getDatabase()
        val projectQuery = QueryBuilder.create(50)
        projectQuery.select("project", true, "_id")
        projectQuery.from("project")
        projectQuery.whereIn("project", "_id", linkedProjectIds)
        // Both flags must be false for a project to be a deletion candidate.
        projectQuery.whereBoolean("project", "is_visible", false)
        projectQuery.whereBoolean("project", "is_hidden_main_project", false)
        val remainingCartQuery = QueryBuilder.create(30)
        remainingCartQuery.select("cart", false, "_id")
        remainingCartQuery.from("cart")
        remainingCartQuery.whereEqual("cart", "linked_project", "project", "_id")
        // The NOT EXISTS subquery correlates cart.linked_project with project._id, so a project
        // still referenced by any cart row is not selected.
        projectQuery.whereNotExists(remainingCartQuery)
        (projectDatabase as DatabaseHelper).query(projectQuery.toString(), ColumnType.LONG).use { cursor ->
          while (cursor.moveToNext()) {
            projectIds.add(cursor.getLong(0))
          }
        }
        // The ids found by the project query are deleted together in one call.
        Storage.getProjectData().deleteProjects(projectIds)
      }
    }
  }
}
