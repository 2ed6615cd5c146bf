/*
 * Renders one RecapItem as a row of a recap list and shares the RecapAdapter3 host for request
 * managers, photo styles, error options and the last furniture position. getLayoutResInternal
 * picks the layout from the item type and, for cart items, the configuration type.
 * createViewHolderInternal wraps that layout in a RecapViewHolder. bindViewHolderInternal fills it
 * per configuration type: parts get grouped rounded corners, details, price and photo; headers get
 * a title with an optional total; furniture gets reference, room-surface tile info, price, a sales
 * coefficient tint, photo and a variant spinner.
 */
package com.talrerel.osmose.android.adapters

import android.view.View
import android.widget.ArrayAdapter
import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecapItem
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.enums.cart.SenderFormField
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewAccessoryHeader
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewFurniture
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewPart
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewShadeHeader
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewItem
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewType
import adapteritems.ContentItem
import app.android.salescolor.SalesCoefficientColors
import app.cache2.DocumentCache
import app.launch.PhotoStyleUtils
import app.launch.ViewUtils
import app.mail.template.formatSurface
import app.settings.ProjectRecapPresenter
import listadapter.ItemAdapter
import app.ui.holder.BaseItemHolder
import recapitems.RecapItem
import recapitems.RecapItemType
import app.mail.template.extraTilesCount
import app.merged.TextHelpers
import text.StringUtils
import com.talrerel.osmose.android.activities.fragments.controller

/**
 * content is the wrapped RecapItem and is dereferenced with `!!` throughout, so the item must
 * never be built with null content.
 */
internal class RecapAdapter2(
    val host: RecapAdapter3,
    item: RecapItem
) : ContentItem<RecapItem>(item) {

    /**
     * Only CART_ITEM rows are bound; EMPTY rows and configuration types without a branch leave the
     * holder untouched.
     */
    override fun bindViewHolderInternal(adapter: ItemAdapter, holder: BaseItemHolder, position: Int, payloads: List<Any>) {

        // Throws ClassCastException if the holder is not a RecapViewHolder; both create methods
        // below only build RecapViewHolder.
        val recapHolder = holder as RecapViewHolder

        if (content!!.type === RecapItemType.CART_ITEM) {
            val context = recapHolder.getContentView().context
            val configuration = content!!.configurationItem!!
            val usage = ConfigurationViewItem.Usage.RECAP
            when (configuration.type) {

                ConfigurationViewType.ACCESSORY, ConfigurationViewType.SHADE -> {
                    val borderTopLeft: Boolean
                    val borderTopRight: Boolean
                    val borderBottomLeft: Boolean
                    val borderBottomRight: Boolean

                    // Handle separator positions
                    val typeTop = adapter.getItemViewType(position - 1)
                    val typeBottom = adapter.getItemViewType(position + 1)
                    // Comparing the neighbours' view types groups consecutive rows of the same
                    // layout into one rounded block. The first row of a run gets its top corners
                    // rounded, the last gets its bottom corners, and a lone row gets all four. For
                    // example, types [header, part, part, header] give position 1 top corners only
                    // and position 2 bottom corners only.
                    val typeCurrent = adapter.getItemViewType(position)
                    if (typeCurrent != typeTop) {
                        borderTopLeft = true
                        borderTopRight = true
                    } else {
                        borderTopLeft = false
                        borderTopRight = false
                    }
                    if (typeCurrent != typeBottom) {
                        borderBottomLeft = true
                        borderBottomRight = true
                    } else {
                        borderBottomLeft = false
                        borderBottomRight = false
                    }
                    // The dimension is read as whole pixels, then widened to Float for
                    // setBackgroundCorners.
                    val cornerRadius =
                        context.resources.getDimensionPixelOffset(R.dimen.button_rounder_radius).toFloat()

                    // Set rounded corners
                    ViewUtils.setBackgroundCorners(
                        recapHolder.mainContainer!!,
                        cornerRadius,
                        borderTopLeft,
                        borderTopRight,
                        borderBottomLeft,
                        borderBottomRight
                    )
                    // The cast assumes ACCESSORY and SHADE items are ConfigurationViewPart; any
                    // other class throws ClassCastException.
                    val part = configuration as ConfigurationViewPart

                    // Update views
                    recapHolder.titleView!!.text = part.name()
                    // The "<br/>" separator is added only when both parts are present. A reference
                    // alone gives just the reference, and both give "reference<br/>details". 50 is
                    // only the initial capacity.
                    val text = StringBuilder(50)
                    if (part.hasReference()) {
                        text.append(part.reference(usage))
                    }
                    if (part.hasUnitDetails()) {
                        if (text.isNotEmpty()) {
                            text.append("<br/>")
                        }
                        text.append(part.unitDetails(usage))
                    }
                    recapHolder.detailsView!!.text = text.toString()
                    // The details view is hidden when the part has neither a reference nor unit
                    // details.
                    recapHolder.detailsView!!.visibility =
                        if (text.isNotEmpty()) View.VISIBLE else View.GONE
                    recapHolder.quantityView!!.text = part.quantity(usage)

                    // Description text
                    if (part.hasDescription()) {
                        recapHolder.descriptionView!!.text = part.description(usage)
                        recapHolder.descriptionView!!.visibility = View.VISIBLE
                    } else {
                        recapHolder.descriptionView!!.visibility = View.GONE
                        // The text is cleared as well as hidden so a reused holder does not keep
                        // the previous row's description.
                        recapHolder.descriptionView!!.text = null
                    }

                    // Product price
                    if (part.displayPartPrice()) {
                        recapHolder.priceView!!.visibility = View.VISIBLE
                        recapHolder.priceView!!.text = part.price(usage)
                    } else {
                        recapHolder.priceView!!.text = null
                        recapHolder.priceView!!.visibility = View.GONE
                    }

                    // Photo
                    if (part.hasPhoto()) {
                        // Accessories and shades take separate styles from the host; any other
                        // part type throws IllegalArgumentException.
                        val photoStyle = when (part.type) {
                            ConfigurationViewType.ACCESSORY, ConfigurationViewType.ACCESSORY_HEADER -> RecapAdapter3.getAccessoriesPhotoStyle(host)
                            ConfigurationViewType.SHADE, ConfigurationViewType.SHADE_HEADER -> RecapAdapter3.getShadesPhotoStyle(host)
                            else -> throw IllegalArgumentException("Could not retrieve photo style for : ${part.type}")
                        }
                        val requestManager = host.getRequestManager(context)
                        // The part's photo is turned into a document and resolved to a path
                        // through DocumentCache before loading.
                        val photoUrl = DocumentCache.getDocumentPath(part.photo()!!.asDocument())
                        // The `!!` on getErrorOptions throws if no options exist for the chosen
                        // style.
                        val request = requestManager
                            .load(photoUrl)
                            .apply(RecapAdapter3.getErrorOptions()[photoStyle]!!)
                        recapHolder.photoView!!.set(
                            PhotoStyleUtils.applyPhotoStyle(request, recapHolder.photoView, photoStyle, false, R.color.background)
                        )
                    } else {
                        // The placeholder replaces any image left from an earlier bind of this
                        // holder.
                        recapHolder.photoView!!.setImageResource(R.drawable.placeholder_no_photo)
                    }

                    // Photo mirror
                    recapHolder.photoView!!.rotationY = if (part.isPhotoMirrorNeeded()) 180f else 0f
                }

                ConfigurationViewType.ACCESSORY_HEADER -> {
                    val header = configuration as ConfigurationViewAccessoryHeader
                    val title = header.title(usage)
                    val price = header.totalPrice()
                    // Without a total, only the title is shown. With one, the title's first letter
                    // is capitalized and the total is appended after a space, so "accessories"
                    // with "120" gives "Accessories 120".
                    val priceText = price?.let { "${TextHelpers.capitalizeFirst(title)} $it" } ?: title
                    recapHolder.priceView!!.text = priceText
                }

                ConfigurationViewType.SHADE_HEADER -> {
                    val header = configuration as ConfigurationViewShadeHeader
                    val title = header.title(usage)
                    // Same format as the accessory header, but the shade total is computed for the
                    // RECAP usage.
                    val price = header.totalPrice(usage)
                    val priceText = price?.let { "${TextHelpers.capitalizeFirst(title)} $it" } ?: title
                    recapHolder.priceView!!.text = priceText
                }

                // The host is told this furniture row's position before any view is filled.
                ConfigurationViewType.FURNITURE -> {

                    // Set last position
                    RecapAdapter3.setLastPosition(host, position)
                    val furniture = configuration as ConfigurationViewFurniture

                    // Product name
                    recapHolder.titleView!!.text = furniture.name()

                    // Reference
                    if (recapHolder.detailsView != null) {
                        // The reference and extra blocks run only when the holder found those
                        // views.
                        if (furniture.hasReference()) {
                            recapHolder.detailsView!!.text = furniture.reference(usage)
                            recapHolder.detailsView!!.visibility = View.VISIBLE
                        } else {
                            // The reference view is hidden here but its old text is not cleared.
                            recapHolder.detailsView!!.visibility = View.GONE
                        }
                    }

                    // Extra
                    if (recapHolder.extraInformationView != null) {
                        // host.recapListener must be a ToolRecapItem, and the presenter must be
                        // null or a ProjectRecapPresenter; otherwise the casts throw.
                        val flowController = ToolRecapItem.presenter(host.recapListener as ToolRecapItem)
                            as ProjectRecapPresenter?
                        val senderResult = flowController?.senderFormResult
                        val roomSurface = senderResult?.numericValueOf(SenderFormField.ROOM_SURFACE)
                        // The extra line needs the sender form's ROOM_SURFACE value and a non-null
                        // extraTilesCount for the furniture configuration. It formats the
                        // localized template with the formatted surface and that count. A null at
                        // any step leaves extra null.
                        val extra = roomSurface?.let {
                            val configurationItems = furniture.configuration
                            extraTilesCount(configurationItems, it)?.let {
                                String.format(
                                    Model.instance().text(Strings.ROOM_SURFACE_INFORMATION),
                                    roomSurface.formatSurface(),
                                    it
                                )
                            }
                        }
                        recapHolder.extraInformationView!!.text = extra
                        // Null or blank text hides the view.
                        recapHolder.extraInformationView!!.visibility =
                            if (extra != null && !StringUtils.isBlank(extra)) View.VISIBLE
                            else View.GONE
                    }

                    // description
                    if (furniture.hasDescription()) {
                        recapHolder.descriptionView!!.visibility = View.VISIBLE
                        recapHolder.descriptionView!!.text = furniture.description(usage)
                    } else {
                        // Unlike the part branch, the description is hidden without clearing its
                        // text.
                        recapHolder.descriptionView!!.visibility = View.GONE
                    }

                    // price
                    val price = furniture.price()
                    // priceView is optional in this branch; a null price hides it.
                    recapHolder.priceView?.text = price
                    recapHolder.priceView?.visibility = if (price != null) View.VISIBLE else View.GONE

                    // sales coefficient
                    val coefficient = furniture.displayedSalesCoefficient()
                    // The tint colour is derived from the displayed sales coefficient and applied
                    // to salesCoefficientView.
                    val coefficientColor = SalesCoefficientColors.colorForCoefficient(context, coefficient)
                    SalesCoefficientColors.applyTint(recapHolder.salesCoefficientView, coefficientColor)

                    // Photo
                    if (furniture.hasPhoto()) {
                        // The furniture photo is loaded straight from furniture.photo() with the
                        // host's category style, not through DocumentCache.
                        val photoStyle = RecapAdapter3.getCategoryPhotoStyle(host)
                        val requestManager = host.getRequestManager(recapHolder.photoView!!.context)
                        val request = requestManager
                            .load(furniture.photo()!!)
                            .apply(RecapAdapter3.getErrorOptions()[photoStyle]!!)
                        recapHolder.photoView!!.set(
                            PhotoStyleUtils.applyPhotoStyle(request, recapHolder.photoView, photoStyle, false, R.color.background)
                        )
                    } else {
                        recapHolder.photoView!!.setImageResource(R.drawable.placeholder_no_photo)
                    }

                    // Variants
                    val variantLayout = recapHolder.variantLayout!!
                    val variantSpinner = recapHolder.variantSpinner!!
                    // A ToolRecapInvoker is created on every furniture bind, whether or not
                    // variants exist.
                    val invoker = ToolRecapInvoker(host)
                    if (furniture.hasVariants()) {
                        variantLayout.visibility = View.VISIBLE
                        // The listener is removed before the adapter and selection change, so
                        // those changes reach no listener from an earlier bind.
                        variantSpinner.onItemSelectedListener = null
                        // availableVariants yields a pair whose first element is the current
                        // variant and whose second element is the list of variant names.
                        val (_, variantNames) = furniture.availableVariants()
                        val (currentVariant, _) = furniture.availableVariants()
                        val adapter = ArrayAdapter(
                            variantSpinner.context,
                            R.layout.util_spinner_tiny,
                            variantNames
                        )
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        variantSpinner.adapter = adapter
                        // With names [A, B, C] and current B, the index is 1. A null current
                        // selects 0, and a current missing from the list gives indexOf's -1. false
                        // turns off the selection animation.
                        variantSpinner.setSelection(
                            if (currentVariant == null) 0 else variantNames.indexOf(currentVariant),
                            false
                        )
                        val postCommand = VariantSelectionTask(
                            variantSpinner,
                            variantNames,
                            furniture,
                            invoker
                        )
                        // Posting defers VariantSelectionTask to the spinner's message queue, so
                        // it runs after the current binding work finishes.
                        variantSpinner.post(postCommand)
                    } else {
                        variantLayout.visibility = View.GONE
                    }
                }

                else -> {
                }

            }
        }
    }

    /**
     * Builds a holder without a configuration type.
     */
    override fun createEmptyViewHolderInternal(adapter: ItemAdapter, itemView: View): BaseItemHolder = RecapViewHolder(
            itemView,
            adapter
    )

    /**
     * Cart items pass their configuration type to the holder. EMPTY gets a plain holder, and every
     * other item type throws IllegalStateException.
     */
    override fun createViewHolderInternal(adapter: ItemAdapter, itemView: View): BaseItemHolder {
        return if (content!!.type === RecapItemType.CART_ITEM) {
            RecapViewHolder(
                    itemView,
                    content!!.configurationItem!!.type,
                    adapter
            )
        } else {
            val holder = RecapViewHolder(
                    itemView,
                    adapter
            )
            when (content!!.type) {
                RecapItemType.EMPTY -> {
                    // NOP
                }
                else -> throw IllegalStateException("RecapAdapter : unknow item type.")
            }
            holder
        }
    }

    /**
     * ACCESSORY and SHADE map to the part layout, both header types to the header layout,
     * FURNITURE to the furniture layout and EMPTY to the empty layout. Any other combination
     * throws IllegalArgumentException.
     */
    override fun getLayoutResInternal(): Int {
        return when (content!!.type) {
            RecapItemType.CART_ITEM -> when (content!!.configurationItem!!.type) {
                ConfigurationViewType.ACCESSORY, ConfigurationViewType.SHADE -> R.layout.item_recap_part
                ConfigurationViewType.ACCESSORY_HEADER, ConfigurationViewType.SHADE_HEADER -> R.layout.item_recap_header
                ConfigurationViewType.FURNITURE -> R.layout.item_recap_furniture
                else -> throw IllegalArgumentException("Unsupported recap adapter item : ${content!!.configurationItem!!.type}")
            }
            RecapItemType.EMPTY -> R.layout.item_recap_empty
            else -> throw IllegalArgumentException("Unsupported recap adapter item : ${content!!.type}")
        }
    }
}
