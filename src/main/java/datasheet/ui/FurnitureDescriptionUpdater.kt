/*
 * Binds one tab of a furniture datasheet description into its view holder, choosing the work by
 * the tab's FurnitureDescTabs value. The fragment supplies the presenter, whose
 * datasheetState.configuration holds the furniture data, and the catalog controller that every
 * click listener receives. The photo tab builds a horizontal PhotoAdapter once and keeps it on the
 * fragment, the details tab lays out name, prices and up to four action squares in one or two
 * rows, the full tab fills one or two columns of feature rows, and the collection tab fills
 * collection and description text. Each branch casts the constructor's viewHolder, so it must be
 * the holder type its tab expects.
 */
package datasheet.ui

import adapteritems.ListItem
import android.graphics.Bitmap
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.fragments.bindings.PricePopupListener
import db.transaction.BookmarkStore
import app.android.base.ButtonStyle
import app.android.base.ItemButtonFactory
import app.android.base.ShapeStyle
import app.cache2.DocumentCache
import com.talrerel.osmose.android.activities.fragments.datasheet.DatasheetFragment
import com.talrerel.osmose.android.adapters.AdapterHelpers
import com.talrerel.osmose.android.adapters.CollectionHeaderViewHolder
import com.talrerel.osmose.android.adapters.DescriptionAlbumViewHolder
import com.talrerel.osmose.android.adapters.DescriptionDetailsHolder
import com.talrerel.osmose.android.adapters.DescriptionTabItem
import com.talrerel.osmose.android.adapters.DetailsMoreInfoHolder
import com.talrerel.osmose.android.adapters.PhotoAdapter
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.Dimension
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import com.talrerel.osmose.core.model.enums.furniture.FurnitureDescTabs
import com.talrerel.osmose.core.model.objects.runtime.price.ConfigurationPrices
import app.db2.DataAccess
import app.ui.holder.BaseItemHolder
import app.android.util.PhotoStyle
import app.recycler.RecyclerConfigurator as RecyclerHelpers
import app.presentation.state.CatalogArgs
import app.launch.ButtonStyle as DecorationStyle
import app.fragments.getFlavorString
import app.android.util.CollectionUtils.capitalize as capitalizeWithDefault
import styles.applyStyleHelper
import java.io.File
import java.io.IOException
import kotlin.math.ceil

/**
 * Implements a function of DescriptionViewHolder, so it can be passed wherever such a callback is
 * taken. The tab and the target holder are fixed at construction. The DescriptionViewHolder given
 * to invoke supplies resources, context, orientation, tablet flag, flavor strings and the row
 * factory.
 */
class FurnitureDescriptionUpdater(
    val fragment: DatasheetFragment,
    val tab: DescriptionTabItem,
    val viewHolder: BaseItemHolder,
) : (DescriptionViewHolder) -> Unit {

    /**
     * Each branch sets visibility, text and listeners in both arms of every choice, and it clears
     * the containers it fills. Calling it again on the same views therefore replaces what an
     * earlier bind left.
     */
    override fun invoke(itemHolder: DescriptionViewHolder) {
        // Without a presenter or a catalog controller nothing is bound, and the views keep
        // whatever they showed before.
        val presenter = fragment.presenter ?: return
        val catalogController = fragment.catalogController ?: return
        val res = itemHolder.resources
        val context = itemHolder.context
        val isLandscape = itemHolder.isLandscape
        when (tab.tab) {
            FurnitureDescTabs.PHOTOS -> {
                // The adapter is built only once per fragment. The first call creates it, styles
                // it and attaches it to the album recycler. Later calls find it on the fragment
                // and only hand it new items.
                var photoAdapter = fragment.photoAdapter
                if (photoAdapter == null) {
                    photoAdapter = PhotoAdapter(fragment).apply adapter@{
                        // Item decoration: opaque rounded buttons tinted grey_0, bordered and not
                        // elevated, list_divider_light when focused, with a minimum height of 1 dp
                        // converted to pixels by AdapterHelpers.toPixels.
                        decoration = DecorationStyle().apply {
                            style = ButtonStyle.OPAQUE
                            shape = ShapeStyle.ROUNDED
                            normalTint =
                                AppCompatResources.getColorStateList(this@adapter.context(), R.color.grey_0)
                            elevated = false
                            bordered = true
                            focusedTint = AppCompatResources.getColorStateList(
                                this@adapter.context(),
                                R.color.list_divider_light
                            )
                            minHeight = AdapterHelpers.toPixels(
                                this@adapter.context(),
                                TypedValue.COMPLEX_UNIT_DIP,
                                1f
                            ).toInt()
                        }
                        dispatchDiffUpdates()
                        horizontal = true
                        // The item size is read as a pixel offset from the
                        // furniture_description_image_height dimension.
                        size = res.getDimensionPixelOffset(R.dimen.furniture_description_image_height)
                        dispatchDiffUpdates()
                        photoStyle = PhotoStyle.CENTER_CROP
                        bitmapConfig = Bitmap.Config.ARGB_8888
                        visible = false
                        dispatchDiffUpdates()
                        listeners.add(DatasheetCallback(fragment))
                    }
                    fragment.photoAdapter = photoAdapter
                    // This cast throws ClassCastException if the holder given with the PHOTOS tab
                    // is not a DescriptionAlbumViewHolder.
                    val albumViewHolder = viewHolder as DescriptionAlbumViewHolder
                    val decorator = RecyclerHelpers.createGridRecycler(
                        albumViewHolder.albumRecyclerView,
                        photoAdapter,
                        RecyclerView.HORIZONTAL
                    )
                    decorator.addSpacing(
                        res.getDimensionPixelOffset(R.dimen.furniture_description_inside_padding)
                    )
                    // The decorator is stored in fragment.cleanups before attach runs, so the
                    // fragment holds a reference to it from the moment it is attached.
                    fragment.cleanups.add(decorator)
                    decorator.attach()
                }
                val items = ArrayList<ListItem>()
                // Returning here leaves a newly created adapter attached but without items. A
                // later call that finds a configuration fills it.
                val configuration =
                    presenter.datasheetState.configuration ?: return
                val images = configuration.furniture().albumPhotos()
                // Each photo item gets its position in the album. For three album photos, items
                // are created with indices 0, 1 and 2 in album order.
                for (i in images.indices) {
                    items.add(photoAdapter.createPhotoItem(i, images[i]))
                }
                photoAdapter.postItems(items)
            }

            FurnitureDescTabs.DETAILS -> {
                val detailsHolder = viewHolder as DescriptionDetailsHolder
                // Unlike the photo tab, this tab has no early return: a missing configuration
                // throws NullPointerException here.
                val configuration = presenter.datasheetState.configuration!!
                val furniture = configuration.furniture()
                detailsHolder.nameView.text = furniture.name()
                val price = ConfigurationPrices.priceForDatasheet(configuration)
                // The ecotax is looked up only when there is a price, so the ecotax line is never
                // shown without the price line.
                val ecotax = if (price != null) {
                    ConfigurationPrices.ecotaxForDatasheet(configuration)
                } else {
                    null
                }
                val priceVisible = if (price == null) View.GONE else View.VISIBLE
                val ecotaxVisible = if (ecotax == null) View.GONE else View.VISIBLE
                // The popup text needs both a price and the model's priceDetailPopupOnDatasheet
                // flag. When it exists, the whole top layout gets a PricePopupListener and the
                // price icon is shown. Otherwise the listener is cleared and the icon hidden.
                val detailPrice: String? =
                    if (price != null && Model.instance().priceDisplayFormat().priceDetailPopupOnDatasheet) {
                        ConfigurationPrices.priceForDetailPopup(configuration)
                    } else {
                        null
                    }
                // Declared without a value and assigned exactly once in each arm below, so it
                // stays a val.
                val priceDetailVisible: Int
                detailsHolder.topLayout.apply {
                    if (detailPrice != null) {
                        priceDetailVisible = View.VISIBLE
                        setOnClickListener(
                            PricePopupListener(catalogController, configuration, detailPrice)
                        )
                    } else {
                        priceDetailVisible = View.GONE
                        setOnClickListener(null)
                    }
                }
                detailsHolder.indicativePriceView.visibility = priceVisible
                detailsHolder.priceView.apply {
                    visibility = priceVisible
                    text = price
                }
                detailsHolder.priceIcon.setVisibility(priceDetailVisible)
                detailsHolder.ecotaxView.apply {
                    visibility = ecotaxVisible
                    text = ecotax
                }
                val bookmarkButtonVisible = context.resources.getBoolean(R.bool.enable_bookmarks)
                // The cart square needs three things: the hide_datasheet_cart_button resource must
                // be false, the furniture must allow being added to the cart, and the version data
                // must have the cart enabled.
                val datasheetButtonVisible =
                    !res.getBoolean(R.bool.hide_datasheet_cart_button) &&
                        furniture.canBeAddedToCart &&
                        DataAccess.getVersionData().isCartEnabled()
                // One square is counted per condition below, so the count ranges from 0 to 4.
                var squaresCount = 0
                if (bookmarkButtonVisible) squaresCount++
                if (datasheetButtonVisible) squaresCount++
                if (furniture.isDisplayable) squaresCount++
                if (furniture.hasUrl()) squaresCount++
                val columns: Int = if (squaresCount > 3) {
                    if (itemHolder.isTablet || isLandscape) {
                        4
                    } else {
                        2
                    }
                } else {
                    3
                }
                val squaresFirstRow = detailsHolder.buttonsContainerFirst
                // Both rows are emptied before squares are added, since the same containers are
                // reused on every bind.
                squaresFirstRow.removeAllViews()
                val squaresSecondRow = detailsHolder.buttonsContainerSecond
                squaresSecondRow.removeAllViews()
                // Setting weightSum to the column count keeps the row divided into that many
                // shares, however many squares it actually holds.
                squaresFirstRow.weightSum = columns.toFloat()
                if (squaresCount <= columns) {
                    squaresSecondRow.visibility = View.GONE
                } else {
                    squaresSecondRow.visibility = View.VISIBLE
                    squaresSecondRow.weightSum = columns.toFloat()
                }
                val inflater = LayoutInflater.from(context)
                // index counts placed squares in the fixed order bookmark, visualization, cart,
                // website. The pre-increment keeps a square in the first row while its number is
                // at most columns. With four squares and two columns, bookmark and visualization
                // land in the first row and cart and website in the second.
                var index = 0
                if (bookmarkButtonVisible) {
                    val row = if (++index > columns) {
                        squaresSecondRow
                    } else {
                        squaresFirstRow
                    }

                    // Only this square is created with the final flag set to true, and the next
                    // statement relies on its bookmarkButton being non-null.
                    val bindings = ItemButtonFactory.createItemButton(
                        inflater,
                        row,
                        itemHolder.getHolderFlavorString(R.string.favorite),
                        R.drawable.ic_star_selector,
                        FurnitureActionClick(catalogController, furniture),
                        true
                    )
                    // The star shows the bookmark state stored for this furniture id at the time
                    // of binding.
                    bindings.bookmarkButton!!
                        .setBookmarked(BookmarkStore.getInstance().isBookmarked(furniture.id()))

                    row.addView(bindings.rootView)
                }
                // The visualization square is left out when the presenter's instanceKey is, by
                // identity, one of the two visualization CatalogArgs values.
                if (furniture.isDisplayable &&
                    presenter.instanceKey !== CatalogArgs.DATASHEET_IN_VISUALIZATION &&
                    presenter.instanceKey !== CatalogArgs.DATASHEET_REPLACEMENT_IN_VISUALIZATION
                ) {
                    val catalog = furniture.catalog()
                    val mode3d = catalog.resolveVisualizationMode()

                    // In AR mode the label reads see_at_home; any other mode gets display_in_3d.
                    // Both use the same visualization icon.
                    val text: Int = if (mode3d === Mode3d.AR) {
                        R.string.see_at_home
                    } else {
                        R.string.display_in_3d
                    }

                    val row = if (++index > columns) {
                        squaresSecondRow
                    } else {
                        squaresFirstRow
                    }

                    val bindings = ItemButtonFactory.createItemButton(
                        inflater,
                        row,
                        itemHolder.getHolderFlavorString(text),
                        R.drawable.ic_visualization,
                        ConfigurationVisualizeClick(
                            catalogController, configuration
                        ),
                        false
                    )

                    row.addView(bindings.rootView)
                }
                if (datasheetButtonVisible) {
                    val row = if (++index > columns) {
                        squaresSecondRow
                    } else {
                        squaresFirstRow
                    }

                    val bindings = ItemButtonFactory.createItemButton(
                        inflater,
                        row,
                        itemHolder.getHolderFlavorString(R.string.add_to_cart),
                        R.drawable.ic_cart,
                        FurnitureRemoveClick(catalogController, furniture),
                        false
                    )

                    row.addView(bindings.rootView)
                }
                if (furniture.hasUrl()) {
                    val row = if (++index > columns) {
                        squaresSecondRow
                    } else {
                        squaresFirstRow
                    }

                    val bindings = ItemButtonFactory.createItemButton(
                        inflater,
                        row,
                        itemHolder.getHolderFlavorString(R.string.see_on_website),
                        R.drawable.ic_website_product,
                        FurnitureUrlOpenClick(catalogController, furniture),
                        false
                    )
                    val imageView = bindings.imageView
                    // Unlike the other squares, the website square's image is restyled after
                    // creation as a neutral themable oval.
                    imageView.applyStyleHelper(ButtonStyle.THEMABLE_NEUTRAL, ShapeStyle.OVAL)
                    row.addView(bindings.rootView)
                }
                // The request-info button depends only on the datasheet_request_info_url flavor
                // string. A blank value hides the button and drops its listener. Any other value
                // shows it with a MultiActionClickListener that carries that URL.
                val requestUrl =
                    itemHolder.getHolderFlavorString(R.string.datasheet_request_info_url)
                if (!requestUrl.isBlank()) {
                    detailsHolder.requestInfoButton.apply {
                        text = itemHolder.getHolderFlavorString(R.string.request_info)
                        setOnClickListener(
                            MultiActionClickListener(
                                catalogController, furniture, requestUrl, itemHolder, 0
                            )
                        )
                        visibility = View.VISIBLE
                    }
                } else {
                    detailsHolder.requestInfoButton.apply {
                        visibility = View.GONE
                        setOnClickListener(null)
                    }
                }
            }

            FurnitureDescTabs.FULL -> {
                val moreInfoHolder = viewHolder as DetailsMoreInfoHolder
                val furnitureFeaturesContainerFirst = moreInfoHolder.moreInfoContainer
                var factory = itemHolder.rowFactory
                // Every existing row is handed back to the row factory before the container is
                // cleared. Going from the last child down keeps the indices valid even if recycle
                // detaches a child. removeAllViews runs only after all rows are handed back.
                var i = furnitureFeaturesContainerFirst.childCount - 1
                while (-1 < i) {
                    factory.recycle(furnitureFeaturesContainerFirst.getChildAt(i))
                    i--
                }
                furnitureFeaturesContainerFirst.removeAllViews()
                val furnitureFeaturesContainerSecond = moreInfoHolder.moreInfoContainerSecond
                i = furnitureFeaturesContainerSecond.childCount - 1
                while (i >= 0) {
                    factory.recycle(furnitureFeaturesContainerSecond.getChildAt(i))
                    i--
                }
                furnitureFeaturesContainerSecond.removeAllViews()

                val configuration = presenter.datasheetState.configuration!!
                val furniture = configuration.furniture()
                // If the catalog has no symbols font document, or the download throws IOException,
                // symbolsFont stays null. The symbol value and dynamic field icons below are then
                // given a null font.
                var symbolsFont: File? = null
                try {
                    val document = furniture.catalog().symbolsFont()
                    if (document != null) {
                        symbolsFont = DocumentCache.getOrDownloadFile(document, null, true, false)
                    }
                } catch (ex: IOException) {
                }

                var count = 0
                // maxCount is half of detailsCount rounded up. Seven details give ceil(3.5) = 4,
                // so in landscape the first four rows go to the first container and the fifth
                // onward to the second.
                val maxCount = ceil(furniture.detailsCount() / 2.0).toInt()

                val reference = furniture.reference()
                if (reference.isNotEmpty()) {
                    // Because of the short-circuit, count only grows in landscape. In portrait
                    // every row goes to the first container, and the second container is hidden at
                    // the end.
                    val row = if (isLandscape && ++count > maxCount) {
                        furnitureFeaturesContainerSecond
                    } else {
                        furnitureFeaturesContainerFirst
                    }
                    itemHolder.addRow(
                        row,
                        capitalizeWithDefault(context.getFlavorString(R.string.reference)),
                        R.drawable.ic_reference,
                        furniture.reference(),
                        false
                    )
                }

                // Dimension rows appear in the order X, Z, Y. A null string skips that dimension's
                // row, and each label comes from the catalog's own dimension name.
                val xSize = furniture.getDimensionAsString(Dimension.X, true)
                if (xSize != null) {
                    val row = if (isLandscape && ++count > maxCount) {
                        furnitureFeaturesContainerSecond
                    } else {
                        furnitureFeaturesContainerFirst
                    }
                    val xSizeName = capitalizeWithDefault(furniture.catalog().xDimensionName())
                    itemHolder.addRow(row, xSizeName, R.drawable.ic_dimen_x, xSize, true)
                }

                val zSize = furniture.getDimensionAsString(Dimension.Z, true)
                if (zSize != null) {
                    val row = if (isLandscape && ++count > maxCount) {
                        furnitureFeaturesContainerSecond
                    } else {
                        furnitureFeaturesContainerFirst
                    }
                    val zSizeName = capitalizeWithDefault(furniture.catalog().zDimensionName())
                    itemHolder.addRow(row, zSizeName, R.drawable.ic_dimen_z, zSize, true)
                }

                val ySize = furniture.getDimensionAsString(Dimension.Y, true)
                if (ySize != null) {
                    val row = if (isLandscape && ++count > maxCount) {
                        furnitureFeaturesContainerSecond
                    } else {
                        furnitureFeaturesContainerFirst
                    }
                    val ySizeName = capitalizeWithDefault(furniture.catalog().yDimensionName())
                    itemHolder.addRow(row, ySizeName, R.drawable.ic_dimen_y, ySize, true)
                }

                // The last argument of addRow is true for the measurement and count rows and false
                // for text rows such as reference, size, colors and materials.
                if (furniture.hasDiameter()) {
                    val row = if (isLandscape && ++count > maxCount) {
                        furnitureFeaturesContainerSecond
                    } else {
                        furnitureFeaturesContainerFirst
                    }
                    itemHolder.addRow(
                        row,
                        capitalizeWithDefault(context.getFlavorString(R.string.diameter)),
                        R.drawable.ic_diameter,
                        furniture.diameterAsString(true),
                        true
                    )
                }
                if (furniture.hasVolume()) {
                    val row = if (isLandscape && ++count > maxCount) {
                        furnitureFeaturesContainerSecond
                    } else {
                        furnitureFeaturesContainerFirst
                    }
                    itemHolder.addRow(
                        row,
                        capitalizeWithDefault(context.getFlavorString(R.string.volume)),
                        R.drawable.ic_volume,
                        furniture.volumeAsString(true),
                        true
                    )
                }

                if (furniture.hasWeight()) {
                    val row = if (isLandscape && ++count > maxCount) {
                        furnitureFeaturesContainerSecond
                    } else {
                        furnitureFeaturesContainerFirst
                    }
                    itemHolder.addRow(
                        row,
                        capitalizeWithDefault(context.getFlavorString(R.string.weight)),
                        R.drawable.ic_weight,
                        furniture.weightAsStringWithUnit(),
                        true
                    )
                }
                if (furniture.hasMaxLoad()) {
                    val row = if (isLandscape && ++count > maxCount) {
                        furnitureFeaturesContainerSecond
                    } else {
                        furnitureFeaturesContainerFirst
                    }
                    itemHolder.addRow(
                        row,
                        capitalizeWithDefault(context.getFlavorString(R.string.max_load)),
                        R.drawable.ic_max_load,
                        furniture.maxLoadAsString(true),
                        true
                    )
                }

                // The symbols row is built directly from the factory with the SYMBOLS row type, so
                // its value text can be drawn in the downloaded symbols font.
                if (furniture.hasSymbols()) {
                    val row = if (isLandscape && ++count > maxCount) {
                        furnitureFeaturesContainerSecond
                    } else {
                        furnitureFeaturesContainerFirst
                    }
                    val symbolName = capitalizeWithDefault(context.getFlavorString(R.string.symbols))
                    factory = itemHolder.rowFactory
                    val bindings = factory.obtainRow(row, DetailsItemType.SYMBOLS)
                    bindings.labelView.text = symbolName
                    bindings.valueView.apply {
                        text = furniture.symbols()!!
                        setFont(symbolsFont)
                    }
                    row.addView(bindings.view)
                }

                if (furniture.hasSize()) {
                    val row = if (isLandscape && ++count > maxCount) {
                        furnitureFeaturesContainerSecond
                    } else {
                        furnitureFeaturesContainerFirst
                    }
                    // Size, colors and materials rows pass 0 in place of a drawable resource, so
                    // no icon resource is given for them. Their values are asserted non-null once
                    // the matching has check passes.
                    itemHolder.addRow(
                        row,
                        capitalizeWithDefault(context.getFlavorString(R.string.size)),
                        0,
                        furniture.size()!!,
                        false
                    )
                }
                if (furniture.hasColors()) {
                    val row = if (isLandscape && ++count > maxCount) {
                        furnitureFeaturesContainerSecond
                    } else {
                        furnitureFeaturesContainerFirst
                    }
                    itemHolder.addRow(
                        row,
                        capitalizeWithDefault(context.getFlavorString(R.string.colors)),
                        0,
                        furniture.colors()!!,
                        false
                    )
                }
                if (furniture.hasMaterials()) {
                    val row = if (isLandscape && ++count > maxCount) {
                        furnitureFeaturesContainerSecond
                    } else {
                        furnitureFeaturesContainerFirst
                    }
                    itemHolder.addRow(
                        row,
                        capitalizeWithDefault(context.getFlavorString(R.string.materials)),
                        0,
                        furniture.materials()!!,
                        false
                    )
                }

                if (furniture.hasParcelCount()) {
                    val row = if (isLandscape && ++count > maxCount) {
                        furnitureFeaturesContainerSecond
                    } else {
                        furnitureFeaturesContainerFirst
                    }
                    itemHolder.addRow(
                        row,
                        capitalizeWithDefault(context.getFlavorString(R.string.parcel_count)),
                        0,
                        furniture.parcelCount().toString(),
                        true
                    )
                }

                // Dynamic fields come after all fixed rows and share the same counter. In
                // landscape they continue in the second container once maxCount is passed.
                val dynamicFields = furniture.dynamicFields()
                dynamicFields.sort()
                for (field in furniture.dynamicFields()) {
                    val row = if (isLandscape && ++count > maxCount) {
                        furnitureFeaturesContainerSecond
                    } else {
                        furnitureFeaturesContainerFirst
                    }
                    val title = field.name()
                    val icon = field.icon()
                    val text = field.valueAsString()
                    val isNumeric = field.isNumeric
                    factory = itemHolder.rowFactory
                    val bindings = factory.obtainRow(row, DetailsItemType.TEXT_ICON)
                    // A field icon is text drawn in the symbols font. When a field has no icon,
                    // the icon view is hidden, so a reused row does not keep an earlier glyph.
                    if (icon != null) {
                        bindings.iconView!!.apply {
                            setFont(symbolsFont)
                            setText(icon)
                            visibility = View.VISIBLE
                        }
                    } else {
                        bindings.iconView!!.visibility = View.GONE
                    }
                    bindings.labelView.text = title
                    bindings.valueView.apply {
                        // The value font is chosen by a name read from the flavor strings:
                        // font_numeric for numeric fields, font_general otherwise.
                        setFont(
                            itemHolder.getHolderFlavorString(
                                if (isNumeric) {
                                    R.string.font_numeric
                                } else {
                                    R.string.font_general
                                }
                            )
                        )
                        setText(text)
                    }

                    row.addView(bindings.view)
                }
                val middleView = moreInfoHolder.middleView
                // Only landscape shows the second column and the middle view between the columns,
                // matching the split done by the counter above.
                if (isLandscape) {
                    furnitureFeaturesContainerSecond.visibility = View.VISIBLE
                    middleView.visibility = View.VISIBLE
                } else {
                    furnitureFeaturesContainerSecond.visibility = View.GONE
                    middleView.visibility = View.GONE
                }
            }

            FurnitureDescTabs.COLLECTION -> {
                val collectionHeaderViewHolder = viewHolder as CollectionHeaderViewHolder
                val configuration = presenter.datasheetState.configuration!!
                val furniture = configuration.furniture()
                val hasCollection = configuration.hasCollection()

                val collectionDescriptionView: TextView =
                    collectionHeaderViewHolder.collectionDescription
                val collectionNameView: TextView = collectionHeaderViewHolder.collectionName

                // Collection text appears only when the configuration has a collection and the
                // enable_datasheet_collection resource is true. Otherwise both collection views
                // are hidden.
                if (hasCollection && res.getBoolean(R.bool.enable_datasheet_collection)) {
                    val collection = configuration.collection()!!
                    val collectionName: String = collection.name()
                    if (collectionName.isNotEmpty()) {
                        // Builds the HTML string "<b>label</b> name". The label is the collection
                        // item's name, or its searchName(false) if that is blank, or the
                        // collection flavor string if both are blank. The label is passed through
                        // capitalizeWithDefault before it is appended.
                        val complete = StringBuilder(40)
                        complete.append("<b>")
                        val collectionItem =
                            furniture.catalog()
                                .searchConfiguration().collectionItem
                        // This local collectionName shadows the outer one and holds the label. The
                        // collection's own name is appended separately from collection.name().
                        var collectionName = collectionItem.name()
                        if (collectionName.isBlank()) {
                            collectionName = collectionItem.searchName(false)
                        }
                        complete.append(
                            capitalizeWithDefault(
                                if (collectionName.isBlank()) {
                                    itemHolder.getHolderFlavorString(R.string.collection)
                                } else {
                                    collectionName
                                }
                            )
                        )
                        complete.append("</b> ")
                        complete.append(collection.name())
                        // FROM_HTML_MODE_LEGACY parses the tags, so the label shows in bold before
                        // the collection name.
                        collectionNameView.setText(
                            HtmlCompat.fromHtml(complete.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        )
                        collectionNameView.visibility = View.VISIBLE
                    } else {
                        collectionNameView.visibility = View.GONE
                    }
                    // A null technicalInformation hides the description view. Any other value,
                    // even an empty one, is shown.
                    val collectionDescr = collection.technicalInformation()
                    if (collectionDescr != null) {
                        collectionDescriptionView.text = collectionDescr
                        collectionDescriptionView.visibility = View.VISIBLE
                    } else {
                        collectionDescriptionView.visibility = View.GONE
                    }
                } else {
                    collectionNameView.visibility = View.GONE
                    collectionDescriptionView.visibility = View.GONE
                }
                // The furniture description is shown or hidden independently of the collection
                // checks above.
                val description = furniture.description()

                val descriptionView = collectionHeaderViewHolder.description
                if (description != null) {
                    descriptionView.text = description
                    descriptionView.visibility = View.VISIBLE
                } else {
                    descriptionView.visibility = View.GONE
                }
            }

            // The ONLINE tab binds nothing here. Any tab value not handled above throws
            // IllegalArgumentException naming that value.
            FurnitureDescTabs.ONLINE -> {}

            else -> throw IllegalArgumentException("Unsupported view type : " + tab.tab)
        }
    }
}
