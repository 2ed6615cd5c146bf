/*
 * Abstract search screen that lays out input cells for a Search's fields in a two-column
 * GridLayout, with subclasses supplying fields, captions, hints and spans. configure is expected
 * before onCreate: it stores the search, callbacks and flags, fixes columnCount at 2 and records a
 * baseline state hash, which onCreate and the build rely on. Each build runs on the main-thread
 * handler: rebuildFields creates cells and fills fieldViews, fillFieldTexts copies search values
 * into them, and the grid fades in. commitValues writes the inputs back and reports whether the
 * search's state hash changed.
 */
package app.presentation.state

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import app.android.base.ConfiguratorScreen
import app.android.base.FieldType2
import app.android.base.ScreenStrings
import app.dialog.InputFieldFactory
import app.launch.AnimationFactory
import app.launch.AnimationMode
import app.launch.TransitionType
import app.launch.UiUtils
import app.launch.ViewUtils
import app.settings.NavigationController
import com.talrerel.osmose.android.adapters.AdapterHelpers
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.DecimalEditText
import com.talrerel.osmose.android.util.views.TalrerelTextView
import com.talrerel.osmose.core.model.enums.fields.FieldSearchType
import com.talrerel.osmose.core.model.enums.fields.FieldType
import com.talrerel.osmose.core.model.objects.runtime.search.generic.Field
import com.talrerel.osmose.core.model.objects.runtime.search.generic.Search
import java.math.BigDecimal

abstract class SearchFormView<FIELD : Field<*>>(
    root: View,
) : ConfiguratorScreen(root) {
    /**
     * Set only by configure; passed to the subclass span and offset hooks during each build.
     */
    var isEditable: Boolean = false
        private set
    /**
     * Chooses the first build delay in onCreate: 0 ms when true, 1000 ms otherwise.
     */
    private var instantRefresh = false
    /**
     * Selects simple or advanced fields, whether captions and focus listeners are made, and which
     * header text and buttons are shown.
     */
    @JvmField var isSimpleSearch = false
    private var showTitle = false
    /**
     * Stays 0 until configure sets 2; the build divides by it, so a build before configure fails
     * on any field.
     */
    private var columnCount: Int = 0

    /**
     * Each view is looked up under the root on first access, not at construction.
     */
    private val gridView: GridLayout by lazy { findViewById(R.id.string_search_grid) }
    private val advancedLabel: TextView by lazy { findViewById(R.id.string_search_advanced) }
    private val previewButton: TextView by lazy { findViewById(R.id.string_search_apply) }
    private val resetButton: TextView by lazy { findViewById(R.id.string_search_reset) }
    private val backgroundView: View by lazy { findViewById(R.id.string_search_background) }
    private val containerView: View by lazy { findViewById(R.id.string_search_container) }
    private val actionsView: View by lazy { findViewById(R.id.string_search_buttons) }
    private val cardView: View by lazy { findViewById(R.id.string_search_innerbackground) }

    /**
     * Rebuilds and grid clearing cast this to NavigationController to reach its recycled-view
     * list, so it must be one whenever those run on a non-empty grid.
     */
    private var clickHandler: ClickHandler? = null
    @JvmField var onPreview: (() -> Unit)? = null
    @JvmField var onReset: (() -> Unit)? = null
    /**
     * configure sets this true, so the hide in onCreate actually runs; without configure,
     * setExpanded returns early and nothing is hidden.
     */
    var isShown = false
        private set
    /**
     * Main-looper handler for every build; onDestroy clears it so no queued build runs afterwards.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())

    val grid: GridLayout
        get() = gridView

    /**
     * Padding in setPadding order (left, top, right, bottom): only the top is non-zero, 16 dp in
     * pixels.
     */
    private val textHeaderPadding: IntArray by lazy {
        intArrayOf(
            0,
            AdapterHelpers.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, 16f).toInt(),
            0,
            0,
        )
    }

    abstract fun getSimpleFields(): List<FIELD>

    abstract fun getLabel(context: Context, field: FIELD): String

    abstract fun getFallbackLabel(context: Context, field: FIELD): String

    abstract fun getOffset(field: FIELD, isEditable: Boolean): Int

    abstract fun getMaxText(context: Context, field: FIELD): String

    abstract fun getMinText(context: Context, field: FIELD): String

    abstract fun canSearchAdvanced(): Boolean

    abstract fun getColumnSpan(field: FIELD, isEditable: Boolean): Int

    abstract fun isSimpleAvailable(): Boolean

    abstract fun getAdvancedFields(): List<FIELD>

    var search: Search<FIELD>? = null
    /**
     * Hash of the search state at configure or the last commit, used to detect whether a commit
     * changed anything.
     */
    private var stateHash: Int = 0

    /**
     * Each field maps to its inputs in cell order: one for single fields, minimum then maximum for
     * MINMAX fields.
     */
    private val fieldViews = HashMap<FIELD, Array<EditText>>()

    companion object {
        // Caption colors, used in turn for successive captions.
        private val colorResources = intArrayOf(
            R.color.orange_600,
            R.color.purple_600,
            R.color.cyan_700,
            R.color.brown_600,
            R.color.light_green_800,
        )

        // Resolved colors, filled in onCreate; as a companion array it is shared by every instance
        // and holds zeros until the first onCreate.
        private val textBlue = IntArray(colorResources.size)

        // Places the view at column inX spanning width columns and at row inY spanning one row,
        // with weight 1 on both axes.
        fun addGridCell(
            grid: GridLayout,
            view: View,
            inX: Int,
            width: Int,
            inY: Int,
        ) {
            // Copies any existing layout params rather than replacing them with blank ones.
            val layoutParams: GridLayout.LayoutParams =
                if (view.layoutParams == null) {
                    GridLayout.LayoutParams()
                } else {
                    GridLayout.LayoutParams(view.layoutParams)
                }

            layoutParams.height = GridLayout.LayoutParams.WRAP_CONTENT
            // Zero width with a weighted column spec lets the grid divide the row width by weight.
            layoutParams.width = 0
            layoutParams.columnSpec = GridLayout.spec(inX, width, 1f)
            layoutParams.rowSpec = GridLayout.spec(inY, 1, 1f)
            layoutParams.setGravity(Gravity.NO_GRAVITY)

            grid.addView(view, layoutParams)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Starts hidden, with no animation.
        setExpanded(AnimationMode.INSTANT, false)

        // Each view gets a SectionClickListener with its own index, 0 to 3.
        backgroundView.setOnClickListener(
            SectionClickListener(this, 0),
        )
        previewButton.setOnClickListener(
            SectionClickListener(this, 1),
        )

        // The title toggle is shown only when both modes exist. The screen starts in advanced mode
        // unless simple mode or advanced search is unavailable.
        showTitle = isSimpleAvailable() && canSearchAdvanced()
        isSimpleSearch = !isSimpleAvailable() || !canSearchAdvanced()
        updateHeaderLabels(false)

        advancedLabel.setOnClickListener(
            SectionClickListener(this, 2),
        )
        resetButton.setOnClickListener(
            SectionClickListener(this, 3),
        )

        // Uses the column count from configure; without configure it is 0.
        grid.columnCount = columnCount

        for (index in colorResources.indices) {
            textBlue[index] = UiUtils.getColorCompat(context, colorResources[index])
        }

        // The first build happens after 0 or 1000 ms, depending on the configured instantRefresh.
        scheduleRefresh(instantRefresh)
    }

    /**
     * Called at the end of each rebuild with the live map of fields to inputs.
     */
    open fun onFieldsBuilt(fields: HashMap<FIELD, Array<EditText>>) {
        // Do nothing by default
    }

    override fun onDestroy() {
        // Runs before clickHandler is nulled, because clearing casts it to reach the recycled-view
        // list.
        clearGrid()

        search = null
        clickHandler = null
        onPreview = null
        onReset = null
        // Drops any pending build, which would otherwise run against the cleared state.
        handler.removeCallbacksAndMessages(null)
        fieldViews.clear()
    }

    fun configure(
        search: Search<FIELD>,
        recycler: ClickHandler?,
        displayAdvancedFilters: Boolean,
        instantRefresh: Boolean,
        onApply: (() -> Unit)?,
        onReset: (() -> Unit)?,
    ) {
        this.search = search
        this.clickHandler = recycler
        this.onPreview = onApply
        this.onReset = onReset
        isEditable = displayAdvancedFilters
        this.instantRefresh = instantRefresh
        isShown = true
        // The layout is always two columns, whatever the caller passes.
        columnCount = 2
        // Baseline for the change check in commitValues.
        stateHash = search.stateHashCode()
    }

    /**
     * Copies the search's current values into the inputs built by the last rebuild.
     */
    fun fillFieldTexts() {
        for ((field, inputs) in fieldViews) {
            // MINMAX numeric fields yield min and max; MINMAX text fields repeat textMainValue in
            // both cells; other fields yield one value. A null type or search type throws.
            // toPlainString avoids exponent form, e.g. 1E+3 is shown as 1000.
            val values = when (field.searchType) {
                FieldSearchType.MINMAX -> Array(2) { index ->
                    when (field.type) {
                        FieldType.NUMERIC -> if (index == 0) {
                            field.numericMinValue?.toPlainString() ?: ""
                        } else {
                            field.numericMaxValue?.toPlainString() ?: ""
                        }
                        null -> throw IllegalArgumentException("Unsupported type : ${field.type}")
                        else -> field.textMainValue ?: ""
                    }
                }
                null -> throw IllegalArgumentException("Unsupported search type : ${field.searchType}")
                else -> arrayOf(
                    when (field.type) {
                        FieldType.NUMERIC -> field.numericMainValue?.toPlainString() ?: ""
                        null -> throw IllegalArgumentException("Unsupported type : ${field.type}")
                        else -> field.textMainValue ?: ""
                    },
                )
            }
            // The value count matches the input count, because both come from the field's search
            // type: two for MINMAX, one otherwise.
            for (inputIndex in inputs.indices) {
                inputs[inputIndex].setText(values[inputIndex])
            }
        }
    }

    /**
     * Rebuilds the grid from the simple or advanced field list. Each field's cells always start in
     * column 0 of a fresh row, with the row above reserved for its caption.
     */
    @Suppress("CyclomaticComplexMethod", "MagicNumber")
    internal fun rebuildFields() {
        // Recycles the old cells before new ones are requested.
        clearGrid()

        val fields = if (isSimpleSearch) {
            getSimpleFields()
        } else {
            getAdvancedFields()
        }

        fieldViews.clear()
        var cellIndex = 0
        var groupIndex = 0
        var lastGridCellIndex: Int = 0

        // Trace with two columns: a single span-1 field moves cellIndex from 0 to 2, sits at
        // (0,1), and ends with cellIndex 3. A following ranged field then skips to 4 and then to
        // 6, giving min (0,3), max (1,3) and cellIndex 8.
        for (field in fields) {
            val spanWidth = getColumnSpan(field, isEditable)
            val isRanged = field.searchType == FieldSearchType.MINMAX
            val cellCount = if (isRanged) 2 else 1

            val gridXPositions = IntArray(cellCount)
            val gridYPositions = IntArray(cellCount)
            val spanWidths = IntArray(cellCount)

            // Ranged fields start on a new row; every row start skips one row, left for the caption
            for (segmentIndex in 0 until cellCount) {
                val isFirstSegment = isRanged && segmentIndex == 0

                var gridPosition = intArrayOf(
                    cellIndex % columnCount,
                    cellIndex / columnCount,
                )

                // The first cell of a ranged field moves to the start of the next row, so min and
                // max share a row.
                if (isFirstSegment && gridPosition[0] != 0) {
                    cellIndex += columnCount - gridPosition[0]
                    gridPosition = intArrayOf(
                        cellIndex % columnCount,
                        cellIndex / columnCount,
                    )
                }
                // Any cell landing in column 0 skips one whole row, which is left for the caption.
                if (gridPosition[0] == 0) {
                    cellIndex += columnCount
                    gridPosition = intArrayOf(
                        cellIndex % columnCount,
                        cellIndex / columnCount,
                    )
                }

                gridXPositions[segmentIndex] = gridPosition[0]
                gridYPositions[segmentIndex] = gridPosition[1]
                spanWidths[segmentIndex] = spanWidth
                cellIndex += spanWidth
            }

            // Caption cell index is the first cell's column one row up, e.g. (0,3) gives 0 + 2 × 2
            // = 4, that is row 2.
            if (cellCount > 0) {
                lastGridCellIndex =
                    gridXPositions[0] + columnCount * (gridYPositions[0] - 1)
            }

            val currentGrid = grid
            // Throws if the click handler is null or not a NavigationController.
            val recycled = (this.clickHandler as NavigationController).recycledViews
            val appContext = this.context
            // Uses the max text whenever it is non-empty, or when the min text is empty. For
            // example, min "0" and max "" gives "0", while min "0" and max "100" gives "100".
            var defaultLabel = getMinText(appContext, field)
            val maxText = getMaxText(appContext, field)
            if (defaultLabel.isEmpty() || maxText.isNotEmpty()) {
                defaultLabel = maxText
            }
            // The number of hints sets the number of cells: minimum and maximum for MINMAX, one
            // default label otherwise.
            val holders = when (field.searchType) {
                FieldSearchType.MINMAX -> arrayOf(
                    ScreenStrings.getString(this, R.string.minimum),
                    ScreenStrings.getString(this, R.string.maximum),
                )
                null -> throw IllegalArgumentException("Unsupported search type : ${field.searchType}")
                else -> arrayOf(defaultLabel)
            }
            val isDecimal = field.type == FieldType.NUMERIC
            val singleCell = field.searchType != FieldSearchType.MINMAX

            // In advanced mode, text cells commit on focus loss and call onPreview only when the
            // state hash changed. Numeric cells never receive these listeners.
            val focusListeners = if (this.isSimpleSearch) {
                arrayOf<View.OnFocusChangeListener>()
            } else {
                arrayOf(
                    View.OnFocusChangeListener { _, hasFocus ->
                        if (!hasFocus && commitValues()) {
                            onPreview?.invoke()
                        }
                    },
                )
            }

            // Builds each cell from its hint and precomputed position, adds it to the grid, and
            // keeps its EditText.
            val cellViews = Array(holders.size) { index ->
                val holderText = holders[index]
                val y = gridYPositions[index]
                val x = gridXPositions[index]
                val columnWidth = spanWidths[index]
                val cell = if (isDecimal) {
                    InputFieldFactory.createNumericField(
                        currentGrid,
                        holderText,
                        true,
                        FieldType2.NUMBER,
                        recycled,
                    )
                } else {
                    InputFieldFactory.createTextField(
                        currentGrid,
                        holderText,
                        recycled,
                        *focusListeners,
                    )
                }
                if (isDecimal) {
                    val editText =
                        cell.editText as DecimalEditText
                    editText.useDefaultValue = false
                    editText.configure(2, 6, BigDecimal(100000), BigDecimal.ZERO)
                }
                // Hints are enabled only for the two cells of a ranged field.
                cell.inputLayout.isHintEnabled = !singleCell
                addGridCell(currentGrid, cell.root, x, columnWidth, y)
                cell.editText
            }
            // Stored in the same order fillFieldTexts and commitValues read by index.
            fieldViews[field] = cellViews

            // Used as the caption's column span.
            val offset = getOffset(field, isEditable)

            if (this.isSimpleSearch) {
                var caption = getLabel(appContext, field)
                if (caption.isEmpty()) {
                    caption = getFallbackLabel(appContext, field)
                }
                if (caption.isNotEmpty()) {
                    val captionGridX = IntArray(1)
                    val captionGridY = IntArray(1)
                    // The cell index is turned into (column, row). Despite their names,
                    // captionGridY holds the column and captionGridX the row, and addGridCell
                    // receives the column, the offset as span, then the row.
                    val captionGridPosition = intArrayOf(
                        lastGridCellIndex % columnCount,
                        lastGridCellIndex / columnCount,
                    )
                    captionGridY[0] = captionGridPosition[0]
                    captionGridX[0] = captionGridPosition[1]

                    val captionSpanSizes = intArrayOf(offset)
                    val captionGrid = grid
                    // groupIndex counts only captions actually added, so the sixth caption reuses
                    // the first color.
                    val captionColor = textBlue[groupIndex % textBlue.size]
                    val captionX = captionGridY[0]
                    val captionY = captionSpanSizes[0]
                    val captionXPos = captionGridX[0]
                    val captionLabel = TalrerelTextView(appContext)
                    captionLabel.text = caption
                    captionLabel.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimension(R.dimen.text_small),
                    )
                    captionLabel.gravity = Gravity.START
                    captionLabel.setTextColor(captionColor)
                    captionLabel.setPadding(
                        textHeaderPadding[0],
                        textHeaderPadding[1],
                        textHeaderPadding[2],
                        textHeaderPadding[3],
                    )
                    addGridCell(
                        captionGrid,
                        captionLabel,
                        captionX,
                        captionY,
                        captionXPos,
                    )
                    groupIndex++
                }
            }
        }

        // Subclasses see the finished map only after every field is placed.
        onFieldsBuilt(fieldViews)
    }

    /**
     * Rebuilds the search from scratch with every input's text, one or two strings per field.
     * Requires a configured search. Returns true only if the resulting state hash differs from the
     * previous one; unchanged text returns false.
     */
    fun commitValues(): Boolean {
        search!!.reset()
        for ((field, inputs) in fieldViews) {
            val strings = Array(inputs.size) { inputs[it].text.toString() }
            search!!.saveValue(field, *strings)
        }
        // Updates the baseline, so the next commit compares against this state.
        val previousHash = stateHash
        stateHash = search!!.stateHashCode()
        return previousHash != stateHash
    }

    /**
     * No-op when visibility already matches. The background fades first and the container fades
     * when that ends, while the card and action bar slide at the same time.
     */
    fun setExpanded(animationType: AnimationMode, visible: Boolean) {
        if (isShown == visible) {
            return
        }
        isShown = visible

        val fadeAnimation = AnimationFactory.createAnimation(
            backgroundView,
            if (visible) TransitionType.ALPHA_IN else TransitionType.ALPHA_OUT,
        )
        fadeAnimation.setMode(animationType)
        fadeAnimation.hideOnEnd = true
        // Created only when the background animation ends, so the container follows it.
        fadeAnimation.onEnd = {
            val containerAnimation = AnimationFactory.createAnimation(
                containerView,
                if (visible) TransitionType.ALPHA_IN else TransitionType.ALPHA_OUT,
            )
            containerAnimation.hideOnEnd = true
            containerAnimation.setMode(animationType)
            containerAnimation.start()
        }
        fadeAnimation.start()

        val cardAnimation = AnimationFactory.createAnimation(
            cardView,
            if (visible) TransitionType.FROM_SIDE_VERTICAL else TransitionType.TO_THE_BOTTOM,
        )
        cardAnimation.interpolator = FastOutSlowInInterpolator()
        cardAnimation.setMode(animationType)
        cardAnimation.start()

        val actionsAnimation = AnimationFactory.createAnimation(
            actionsView,
            if (visible) TransitionType.FROM_SIDE_VERTICAL else TransitionType.TO_THE_BOTTOM,
        )
        // The action bar uses a fixed 380 ms duration; the other animations keep their defaults.
        actionsAnimation.duration = 380L
        actionsAnimation.setMode(animationType)
        actionsAnimation.start()
    }

    /**
     * Animated chooses between the ANIMATE and INSTANT modes for every change made here.
     */
    fun updateHeaderLabels(animated: Boolean) {
        // The mode label shows only when both modes exist; otherwise it is faded out.
        if (showTitle) {
            val labelResId = if (isSimpleSearch) R.string.simple_search else R.string.advanced_search
            if (animated) {
                ViewUtils.setTextAnimated(
                    advancedLabel,
                    ScreenStrings.getString(this, labelResId),
                )
            } else {
                advancedLabel.setText(labelResId)
            }
        } else {
            val hideAnimation = AnimationFactory.createAnimation(
                advancedLabel,
                TransitionType.ALPHA_OUT,
            )
            hideAnimation.setMode(if (animated) AnimationMode.ANIMATE else AnimationMode.INSTANT)
            hideAnimation.start()
        }

        // The preview and reset buttons are visible in simple mode and hidden in advanced mode.
        val previewAnimation = AnimationFactory.createAnimation(
            previewButton,
            if (isSimpleSearch) TransitionType.ALPHA_IN else TransitionType.ALPHA_OUT,
        )
        previewAnimation.setMode(if (animated) AnimationMode.ANIMATE else AnimationMode.INSTANT)
        previewAnimation.start()

        val resetAnimation = AnimationFactory.createAnimation(
            resetButton,
            if (isSimpleSearch) TransitionType.ALPHA_IN else TransitionType.ALPHA_OUT,
        )
        resetAnimation.setMode(if (animated) AnimationMode.ANIMATE else AnimationMode.INSTANT)
        resetAnimation.start()
    }

    /**
     * Debounces builds, so two calls within one second produce a single build.
     */
    fun scheduleRefresh(immediate: Boolean) {
        // Removes every pending message on this handler, including any queued fade-in.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed(
            {
                rebuildFields()
                fillFieldTexts()
                // The fade-in is posted after the cells are added, so it runs on a later pass of
                // the loop.
                handler.post(GridFadeInAction(this))
            },
            if (immediate) 0L else 1000L,
        )
    }

    /**
     * Hands tagged input cells to the recycled-view list, then empties the grid.
     */
    private fun clearGrid() {
        // On an empty grid the loop body never runs, so no cast is made and a null click handler
        // passes.
        for (index in 0 until grid.childCount) {
            val child = grid.getChildAt(index)
            val recycled = this.clickHandler as NavigationController
            // Only children carrying the input tag go back for reuse; captions are simply removed.
            if (child.getTag(R.id.text_inputs_tag_key) != null) {
                recycled.recycledViews.add(child)
            }
        }
        // Removes all children, recycled or not, in one call after the scan.
        grid.removeAllViews()
    }
}
