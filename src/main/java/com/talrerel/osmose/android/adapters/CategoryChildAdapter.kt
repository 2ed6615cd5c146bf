/*
 * Adapts a catalog's category children, furniture and server captures, into selectable rows and
 * turns taps and selections into calls on every registered CartActionListener. Construction reads
 * the catalog once to fix the layout flags, the dimension initials and the symbols font file, and
 * these vals keep those values afterwards. SelectableAdapter drives canSelect and onItemSelected,
 * which branch on the child type, while the static companion wrappers let other code forward
 * furniture changes and clicks. Photo loading reuses one Glide options set per PhotoStyle, built
 * once when the companion is first initialised.
 */
package com.talrerel.osmose.android.adapters

import android.content.res.Configuration
import com.talrerel.osmose.android.adapters.CartActionListener as CategoryChildAdapterListener
import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import app.cache2.DocumentCache
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.enums.category_child.ChildType
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.objects.server.Furniture
import com.talrerel.osmose.core.model.objects.server.ServerCapture
import app.diagnostics.DebugLogs
import app.diagnostics.ErrorListener
import errors.ErrorReporter
import java.io.File
import java.io.IOException
import java.util.HashSet
import java.util.Locale
import app.merged.TextHelpers
import app.launch.PhotoStyleUtils
import app.launch.UiUtils
import app.recycler.SelectableAdapter
import adapteritems.ListItem
import app.android.util.PhotoStyle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talrerel.osmose.android.util.views.TalrerelImageView
import imageoptions.GlideRequestOptions

class CategoryChildAdapter(
    context: BaseFragment<*>,
    errorReporter: ErrorReporter,
    catalog: Catalog?,
    private val photoStyle: PhotoStyle,
    val isReadOnly: Boolean,
    val allowsSelection: Boolean,
) : SelectableAdapter(context) {
    /**
     * Declared above the init block because that block reports font download failures through it;
     * Kotlin runs property initializers and init blocks in declaration order.
     */
    private val messageBus: ErrorListener = errorReporter
    var alphaSelection: Boolean = false
    /** Symbol text views taken off rebound rows, reused by the next rows that show symbols. */
    internal val symbolViewPool: SymbolViewPool = SymbolViewPool()
    var schematicView: Boolean = false
    val isButtonBarEnabled: Boolean
    /**
     * Null when there is no catalog, when the catalog has no symbols font, or when getting the
     * file throws IOException.
     */
    internal val symbolsFontFile: File?
    val hasExtendedCells: Boolean
    /**
     * First letter of the catalog's X dimension name, uppercased in the default locale, e.g.
     * "width" gives "W"; it is empty when extended cells are off, and the Y and Z initials follow
     * the same rule.
     */
    val xDimensionInitial: String
    val yDimensionInitial: String
    val zDimensionInitial: String
    /**
     * Being a HashSet, it holds each listener at most once and calls them in no fixed order.
     */
    val listeners: HashSet<CategoryChildAdapterListener> = HashSet()
    /**
     * Stays null until setLayoutInflater is called.
     */
    internal var internalInflater: LayoutInflater? = null

    fun hasExtendedCells(): Boolean = hasExtendedCells

    private fun showFurniture(
        categoryChildItem: CategoryChildItem,
        furniture: Furniture,
        position: Int,
    ) {
        // A room that cannot be displayed is reported as a generic error without a toast and stops
        // here; a non-room that is not displayable passes both checks and nothing happens.
        if (furniture.isRoom) {
            if (!furniture.isDisplayable) {
                val message = TextHelpers.stringOf(context(), R.string.error_generic)
                val report = DebugLogs.displayedError { message }.report
                report.showToast = false
                messageBus.onError(report)
                return
            }
        }
        // Displayable furniture, room or not, is passed to every listener's onFurnitureRemoved.
        if (furniture.isDisplayable) {
            for (listener: CategoryChildAdapterListener in listeners) {
                listener.onFurnitureRemoved(categoryChildItem, furniture)
            }
        }
    }

    fun setLayoutInflater(layoutInflater: LayoutInflater) {
        this.internalInflater = layoutInflater
    }

    fun notifyFurnitureChanged(
        categoryChildItem: CategoryChildItem,
        furniture: Furniture,
        position: Int,
    ) {
        // Rooms are never forwarded as changes; only other furniture reaches onFurnitureChanged.
        if (!furniture.isRoom) {
            for (listener: CategoryChildAdapterListener in listeners) {
                listener.onFurnitureChanged(categoryChildItem, furniture, position)
            }
        }
    }

    fun handleFurnitureClick(
        categoryChildItem: CategoryChildItem,
        furniture: Furniture,
        position: Int,
    ) {
        showFurniture(categoryChildItem, furniture, position)
    }

    /**
     * Only the multi-selection furniture path can return true; every other path may notify
     * listeners but returns false, and content that is not CATEGORY_CHILD returns false with no
     * calls. The item must be a CategoryChildItem with non-null ContentItem content, or the casts
     * throw.
     */
    override fun canSelect(
        listItem: ListItem,
        position: Int,
    ): Boolean {
        val item = listItem as CategoryChildItem
        val content = item.content!! as ContentItem
        var result = false
        if (content.contentType == ListItemType.CATEGORY_CHILD) {
            val categoryChild = content.categoryChild
            if (selectionMode == MODE_MULTI) {
                when (categoryChild!!.categoryChildType()) {
                    ChildType.FURNITURE -> {
                        // Once a listener accepted the selection, the remaining ones are not asked
                        for (listener in listeners) {
                            // Since HashSet order is not fixed, which listeners are asked before
                            // one accepts can differ: with A returning false and B true, C is
                            // skipped only if it comes after B.
                            if (result || listener.onFurnitureSelected(item, categoryChild as Furniture, position)) {
                                result = true
                            }
                        }
                        return result
                    }

                    // Captures cannot join a multi-selection, so the result stays false.
                    ChildType.SERVER_CAPTURE -> {
                    }

                    else -> {
                        throw IllegalArgumentException("Unknown child category type")
                    }
                }
            } else if (item.canVisualize()) {
                // In single selection a row that canVisualize is opened: furniture goes through
                // showFurniture, captures go to every listener's onCaptureOpened.
                when (categoryChild!!.categoryChildType()) {
                    ChildType.FURNITURE -> {
                        showFurniture(item, categoryChild as Furniture, position)
                    }

                    ChildType.SERVER_CAPTURE -> {
                        val capture = categoryChild as ServerCapture
                        for (listener: CategoryChildAdapterListener in listeners) {
                            listener.onCaptureOpened(item, capture)
                        }
                    }

                    else -> {
                        throw IllegalArgumentException("Unknown child category type")
                    }
                }
            } else {
                // Otherwise furniture is offered to every listener, but their answers are ignored
                // and the method still returns false.
                when (categoryChild!!.categoryChildType()) {
                    ChildType.FURNITURE -> {
                        for (listener : CategoryChildAdapterListener in listeners) {
                            listener.onFurnitureSelected(item, categoryChild as Furniture, position)
                        }
                    }

                    ChildType.SERVER_CAPTURE -> {
                    }

                    else -> {
                        throw IllegalArgumentException("Unknown child category type")
                    }
                }
            }
        }
        return result
    }

    /**
     * Opens non-room furniture through onFurnitureOpened; rooms and captures are ignored, and
     * unknown child types throw.
     */
    override fun onItemSelected(
        listItem: ListItem,
        position: Int,
    ) {
        val categoryChildItem = listItem as CategoryChildItem
        val content = categoryChildItem.content!! as ContentItem
        if (content.contentType == ListItemType.CATEGORY_CHILD) {
            val categoryChild = content.categoryChild!!
            when (categoryChild.categoryChildType()) {
                ChildType.FURNITURE -> {
                    val furniture = categoryChild as Furniture
                    if (!furniture.isRoom) {
                        for (listener: CategoryChildAdapterListener in listeners) {
                            listener.onFurnitureOpened(categoryChildItem, furniture)
                        }
                    }
                }

                ChildType.SERVER_CAPTURE -> {
                }

                else -> {
                    throw IllegalArgumentException("Unknown child category type")
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The pool is bound to the RecyclerView's context before the base class handles the
        // attach, and released only after the base class has detached, so it stays live for the
        // whole attachment.
        symbolViewPool.attach(recyclerView.context)
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        symbolViewPool.release()
    }

    /** With alpha selection, only the selected rows stay opaque. */
    fun isPositionEnabled(position: Int): Boolean = isSelected(position)

    /** Loads a photo url into a cell's thumbnail with this adapter's photo style. */
    fun loadPhoto(view: View, url: String?) {
        // The view must be a TalrerelImageView, or the cast throws.
        val imageView = view as TalrerelImageView
        // The !! holds because styleErrors has an entry for every PhotoStyle value.
        val request = Glide.with(imageView).load(url).apply(styleErrors[photoStyle]!!)
        imageView.set(PhotoStyleUtils.applyPhotoStyle(request, imageView, photoStyle, false, R.color.background))
    }

    companion object {
        /**
         * One RequestOptions per PhotoStyle value: the style's base options, scaled by
         * UiUtils.defaultTextScale, without animation, then passed through error().
         */
        private val styleErrors: MutableMap<PhotoStyle, RequestOptions>

        init {
            val enumMap = mutableMapOf<PhotoStyle, RequestOptions>()

            PhotoStyle.values().forEach { style ->
                enumMap[style] =
                    (PhotoStyleUtils
                        .photoStyleOptions(style)
                        .sizeMultiplier(UiUtils.defaultTextScale)
                        .dontAnimate() as GlideRequestOptions)
                        .error()
            }

            styleErrors = enumMap
        }

        /**
         * Static forms for Java callers; each only forwards to the instance method of the same
         * name.
         */
        @JvmStatic
        fun notifyFurnitureChanged(adapter: CategoryChildAdapter, item: CategoryChildItem, furniture: Furniture, position: Int) =
            adapter.notifyFurnitureChanged(item, furniture, position)

        @JvmStatic
        fun handleFurnitureClick(adapter: CategoryChildAdapter, item: CategoryChildItem, furniture: Furniture, position: Int) =
            adapter.handleFurnitureClick(item, furniture, position)
    }

    init {
        // A tablet always counts as wide; a phone counts only when editable and in landscape.
        val wideLayout = context.isTablet() || (!isReadOnly && context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
        symbolsFontFile =
            if (catalog != null) {
                try {
                    val symbolsFont = catalog.symbolsFont()
                    if (symbolsFont != null) DocumentCache.getOrDownloadFile(symbolsFont, null, true, false) else null
                } catch (iOException: IOException) {
                    // A failure is only logged silently, so the adapter is still built, just
                    // without a symbols font file.
                    messageBus.onError(DebugLogs.silentError(iOException).report)
                    null
                }
            } else {
                null
            }
        // The button bar needs the resource flag on and the adapter editable.
        isButtonBarEnabled = context.resources.getBoolean(R.bool.enable_categorychild_button_bar) && !isReadOnly
        // Extended cells need a wide layout, a catalog and the catalog's own extendedCells flag;
        // e.g. a read-only phone in landscape is not wide, so it gets none.
        hasExtendedCells = wideLayout && catalog != null && catalog.extendedCells()
        if (hasExtendedCells) {
            val locale = Locale.getDefault()
            val xDimensionName: String = catalog!!.xDimensionName()
            // substring(0, 1) needs each dimension name to be non-empty; an empty name throws
            // here.
            xDimensionInitial = xDimensionName.substring(0, 1).uppercase(locale)
            val yDimensionName: String = catalog.yDimensionName()
            yDimensionInitial = yDimensionName.substring(0, 1).uppercase(locale)
            val zDimensionName: String = catalog.zDimensionName()
            zDimensionInitial = zDimensionName.substring(0, 1).uppercase(locale)
        } else {
            // Each val must be assigned on both branches, so the initials become empty strings
            // when extended cells are off.
            zDimensionInitial = ""
            yDimensionInitial = ""
            xDimensionInitial = ""
        }
    }
}
