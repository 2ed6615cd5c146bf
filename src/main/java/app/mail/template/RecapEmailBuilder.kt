/*
 * Builds the content of a recap email from project recap views. It groups the views by project,
 * writes a global header, then one block per configuration and per project, then price totals and
 * closing texts, and returns subject, body, optional HTML and attachment files as a MailContent.
 * The MailStyle in the MailConfig chooses the layout at every stage: HTML, HTML_POLDEM and
 * HTML_STRESSLESS each have their own HTML branch, and all other styles share one plain branch.
 * Text is gathered in nested StringBuilders. Each configuration gets its own buffer, each
 * project's configurations go into a project buffer, and the project buffers go into one builder
 * for the whole mail, so project headers and footers can be placed around configurations after
 * those are built. classicViews turns configuration ids into views, and both methods rely on
 * sortByProject for the project grouping and its order.
 */
package app.mail.template

import app.recap.PriceCellFormatter
import app.recap.priceSummary
import app.recap.projectName
import app.pdf.SortComparator as ModuleComparator
import app.recap.RecapFormatter
import app.pdf.simpleFormatter
import app.pdf.RecapRenderer
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.enums.furniture.ParametricType
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager
import com.talrerel.osmose.core.model.objects.runtime.price.ConfigurationPrices
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewAccessoryHeader
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewFurniture
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewPart
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewShadeHeader
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewItem
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewType
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView
import com.talrerel.osmose.core.model.objects.runtime.views.project.RecapViewsByProject
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.objects.server.Zone
import com.talrerel.osmose.core.model.utils.PriceUtils
import com.talrerel.osmose.core.model.utils.StresslessTextsUtils
import fl.logoUrl
import fl.userInfo
import app.db2.DataLayer
import app.db2.DataAccess
import java.io.File
import java.util.Date
import jf.extractProductQuantityTag
import app.merged.TextHelpers
import app.graph2.BaseRecapBuilder
import app.cache2.existingFile
import app.android.util.CaptureSpec as CssClasses
import app.android.util.appendDiv
import app.android.util.appendHeading3
import app.android.util.appendInTag
import app.android.util.appendLineBreak
import app.android.util.appendParagraph
import app.android.util.bold
import app.android.util.imageTag
import app.android.util.openTag

/**
 * Extends BaseRecapBuilder, passing 0 to its constructor, and overrides its sortByProject and
 * classicViews members.
 */
class RecapEmailBuilder : BaseRecapBuilder(0) {
    /**
     * Builds the whole mail in one pass over the grouped views. Two preconditions apply. A current
     * catalog must exist, because the !! throws otherwise. Every view must contain a FURNITURE
     * item, because first{} throws NoSuchElementException when nothing matches. What ends up in
     * body versus htmlBody depends on style.isForMail, as the end of the method shows.
     */
    fun buildEmail(classicViews: Collection<ProjectRecapView>, config: MailConfig): MailContent {
        // Receives one furniture name per configuration, in output order and with duplicates kept.
        // Only the PRODUCT_NAMES subject reads it.
        val productNames: MutableList<String> = mutableListOf()
        // 3000 is only the initial capacity; the builder grows as needed.
        val builder = StringBuilder(3000)
        // Only non-HTML styles fill this list, since those mails cannot link to the project photo
        // through a URL.
        val attachmentFiles: MutableList<File> = mutableListOf()

        // This catalog is used only for the logo URL and, in the HTML style, for its name in the
        // user-info block. Configuration blocks use each configuration's own catalog.
        val catalog: Catalog = DataAccess.getCatalogData().findCurrent(false)!!

        // Detect if HTML is needed
        val style: MailStyle = config.generationStyle
        // needHtml chooses between the HTML document wrapper and the plain-text introduction. The
        // closing tags at the end are keyed on the same value, so opening and closing tags stay
        // paired.
        val needHtml: Boolean = style.isHtml

        // Fetch the info from classic views
        val viewsByProject: List<RecapViewsByProject> = sortByProject(classicViews)
        // A set of every view across all project groups, so equal views collapse into one. The
        // price summary, the mail price total and the closing placeholder texts are computed over
        // it.
        val projects: Set<ProjectRecapView> = viewsByProject.flatMap { it.items() }.toSet()

        // Generating global email header
        if (needHtml) {
            // cssWithFont wins over css when both are set, and it receives the config's default
            // part. When neither is set, no head element is written.
            val css = if (style.cssWithFont != null) {
                style.cssWithFont(config.defaultPart())
            } else if (style.css != null) {
                style.css()
            } else {
                null
            }
            // Start html tag
            builder.append("<html>")

            // Add CSS
            if (css != null) {
                builder.append("<head>", css, "</head>")
            }

            // Start body
            builder.append("<body>")

            // Add header
            if (style.isHtml) {
                when (style) {
                    MailStyle.HTML_STRESSLESS -> {
                        val titleBuilder = StringBuilder()
                        // The date line is appended to the same titleBuilder, so the row-start div
                        // receives the h2 title followed by the date and a br.
                        titleBuilder.appendInTag("Stressless\u00ae Proposed Order Summary", "<h2>", "</h2>", 1, 2, true)
                        val dateLine = titleBuilder.append("Date Generated: ").append(TextHelpers.documentDateText(Date())).append("<br/>")
                            .toString()
                        builder.appendDiv(dateLine, CssClasses("row", "row-start"))
                    }
                    MailStyle.HTML_POLDEM -> {
                        // Add logo if any
                        val logoUrl: String? = logoUrl(config, catalog)
                        if (logoUrl != null) {
                            builder.append(imageTag(logoUrl, CssClasses("logo-img")))
                        }

                        // Add user info if any
                        val userInfo: String? = userInfo()
                        if (userInfo != null) {
                            builder.appendDiv(userInfo, CssClasses("user-info"))
                        }

                        // Add price summary header
                        val project1 = viewsByProject.lastOrNull()
                        val projectName = project1?.projectName

                        val headerBuilder = StringBuilder("Order summary")
                        if (projectName != null) {
                            headerBuilder.append(" - $projectName")
                        }
                        // When the summary is null an empty string follows the separator, so the
                        // header still ends in " - ". Example: name "Lounge" and summary "1,200"
                        // give "Order summary - Lounge - 1,200".
                        val priceSummary: String? = projects.priceSummary()
                        builder.appendInTag(
                            headerBuilder.append(" - ${priceSummary ?: ""}").toString(),
                            "<h2>",
                            "</h2>",
                            1,
                            2,
                            true
                        )
                    }
                    MailStyle.HTML -> {
                        // The logo image comes first, and is written only when logoUrl returns
                        // non-null. The user-info div follows, and both are wrapped in one
                        // general-info content div.
                        val header = StringBuilder()
                        when (val logoUrl = logoUrl(config, catalog)) {
                            null -> Unit
                            else -> header.append(imageTag(logoUrl, CssClasses("logo-img")))
                        }
                        val userInfo = StringBuilder()
                        // The catalog name is always shown. The user details follow after a line
                        // break only when userInfo returns non-null.
                        userInfo.append(catalog.name)
                        when (val details = userInfo()) {
                            null -> Unit
                            else -> {
                                userInfo.appendLineBreak(true)
                                userInfo.append(details)
                            }
                        }
                        header.appendDiv(userInfo.toString(), CssClasses("user-info"))
                        builder.appendDiv(header.toString(), CssClasses("general-info", "content"))
                    }
                    else -> {}
                }
            }
        } else {
            // This branch runs only when style.isHtml was read as false, so every break written
            // here is a plain-text break.
            val htmlIntro = style.isHtml
            // Records whether any intro text was written, so the separating blank lines below are
            // added only after real text.
            var hasIntroduction = false
            if (config.subjectEnabled) {
                builder.append(
                    fillSenderPlaceholders(
                        Strings.CART_EMAIL_INTRODUCTION,
                        config,
                        classicViews
                    )
                )
                builder.appendLineBreak(htmlIntro)

                // The second introduction is added when at least one view's configuration has
                // parametric information of type OPTIMUM_OPTISSIME. hasParametricInformation is
                // checked first, so parametricInformation is read only when it is present.
                val hasOptissimo = classicViews.any {
                    // Par les produits sélectionnés
                    it.configuration.hasParametricInformation() && it.configuration.parametricInformation().type == ParametricType.OPTIMUM_OPTISSIME
                }
                if (hasOptissimo) {
                    builder.append(
                        fillSenderPlaceholders(
                            Strings.CART_EMAIL_INTRODUCTION_BIS,
                            config,
                            classicViews
                        )
                    )
                    builder.appendLineBreak(htmlIntro)
                }
                hasIntroduction = true
            }

            // User Info After Intro
            if (style === MailStyle.MAIL_USER_INFO_AFTER_INTRO) {
                // One extra break separates the contact block from an existing introduction. The
                // contact block then counts as introduction text itself.
                if (hasIntroduction) {
                    builder.appendLineBreak(htmlIntro)
                }
                builder.append(
                    fillSenderPlaceholders(
                        Strings.CART_EMAIL_CONTACT,
                        config,
                        classicViews
                    )
                )
                builder.appendLineBreak(htmlIntro)
                hasIntroduction = true
            }
            if (hasIntroduction) {
                // Two breaks leave a blank line between the introduction and the first
                // configuration.
                builder.appendLineBreak(htmlIntro)
                builder.appendLineBreak(htmlIntro)
            }
        }

        // Collects the output of every project; it is appended to the main builder only after the
        // loop.
        val configurationsStringBuilder = StringBuilder()
        // The running number shown in configuration headers of the HTML_POLDEM and plain branches.
        // It increments once per view.
        var configIndex = 1
        // Once any view displays prices, mail styles append the price total after the
        // configurations.
        var hasPrices = false
        for (recapByProject in viewsByProject) {
            // HTML_POLDEM restarts numbering at 1 for every project; all other styles keep
            // counting across projects. Example: two projects with 2 and 3 configurations are
            // numbered 1, 2 then 1, 2, 3 in HTML_POLDEM, and 1 to 5 otherwise.
            when (style) {
                MailStyle.HTML_POLDEM -> {
                    configIndex = 1
                }
                MailStyle.HTML, MailStyle.HTML_STRESSLESS -> {
                    // Nothing to do
                }
                else -> {}
            }

            // Add project image
            val project: Project = recapByProject.project()
            val projectImageId = project.photo()
            // A null projectImage means the project gets neither an attachment nor an image tag.
            val projectImage: File? = projectImageId.existingFile()
            // Plain mails send the photo as an attachment, while HTML styles link to it through
            // urlResolver.
            if (!needHtml && projectImage != null) {
                attachmentFiles.add(projectImage)
            }

            // config.template is called as a function that turns a File into the URL string used
            // in image tags.
            val urlResolver = config.template

            // Add project header
            if (needHtml) {
                val name = project.name()
                // A project with a blank name gets no project header in any HTML style.
                if (!name.isBlank()) {
                    when (style) {
                        MailStyle.HTML -> {
                            val imgBuilder = StringBuilder()
                            // The title joins the localized SUMMARY text, the project name and
                            // today's date formatted by simpleFormatter with " - ".
                            val headerTitle =
                                Model.instance().cachedText(Strings.SUMMARY) + " - " + project.name() + " - " + simpleFormatter.format(
                                    Date()
                                )
                            imgBuilder.appendInTag(
                                headerTitle,
                                openTag("<h4", CssClasses.toAttributes(CssClasses("project-title"))),
                                "</h4>",
                                1,
                                2,
                                true
                            )
                            // This repeats the photo lookup from projectImage above; the image is
                            // shown only when a file is returned.
                            val imgUrl = project.photo().existingFile()
                            if (imgUrl != null) {
                                val imageURL: String =
                                    urlResolver(imgUrl)
                                imgBuilder.append(imageTag(imageURL, CssClasses("project-img")))
                            }
                            configurationsStringBuilder.appendDiv(imgBuilder.toString(), CssClasses("content"))
                        }
                        MailStyle.HTML_STRESSLESS -> {
                            // This local builder shadows the outer mail builder inside this branch
                            // and holds only the table header cells.
                            val builder = StringBuilder()

                            // These four header cells use the same column styles as the
                            // per-configuration cells written in the HTML_STRESSLESS branch below,
                            // so the columns line up.
                            builder.appendDiv("Qty", PriceCellFormatter.largeOneColumnStyle)
                            builder.appendDiv("Description", PriceCellFormatter.largeSevenColumnStyle)
                            builder.appendDiv("Unit price", PriceCellFormatter.largeTwoColumnStyle)
                            builder.appendDiv("Amount", PriceCellFormatter.largeTwoColumnAltStyle)
                            configurationsStringBuilder.appendDiv(
                                builder.toString(),
                                CssClasses("row", "row-table")
                            )
                        }
                        else -> Unit
                    }
                }
            }

            // Generating configurations recap
            val projectConfigurationsStringBuilder = StringBuilder()
            // Each view writes into a fresh configurationsBuilder, which is then appended to this
            // project's buffer.
            recapByProject.items().forEachIndexed { index, view ->
                val isLast = index >= recapByProject.items().size - 1
                // The || short-circuits, so once hasPrices is true, displayPrice is no longer
                // called for later views.
                hasPrices = hasPrices || view.configuration.displayPrice(false)
                val configurationsBuilder = StringBuilder()
                // The first FURNITURE item stands for the configuration. The cast assumes that
                // item is a ConfigurationViewFurniture.
                val furniture =
                    (view.items.first { item -> item.type == ConfigurationViewType.FURNITURE } as ConfigurationViewFurniture)
                productNames.add(furniture.name())
                when (style) {
                    MailStyle.HTML_POLDEM -> {
                        // Only ACCESSORY items are listed in this style. Shades appear only below
                        // the accessory they belong to.
                        val projectItems = view.items
                            .filter { item -> item.type == ConfigurationViewType.ACCESSORY }
                            .map { item -> item as ConfigurationViewPart }
                        configurationsBuilder.append("<br/>")
                        val header: String =
                            TextHelpers.capitalizeFirst("${Model.instance().text(Strings.CART_EMAIL_CONFIG_HEADER)} $configIndex")
                        configurationsBuilder.append(header)
                        val catalog = view.configuration.requireCatalog()
                        // priceString stays null when priceAsString returns null. In that case no
                        // ecotax is shown either, because the ecotax is looked up only after a
                        // price exists.
                        var priceString: String? = null
                        val totalPrice = view.totalPrice()
                        val totalEcotax = view.totalEcotax()
                        val priceBuilder = StringBuilder()
                        val price = PriceUtils.priceAsString(catalog, totalPrice)
                        if (price != null) {
                            priceBuilder.append(price)
                            val ecotax = PriceUtils.ecotaxIncludedAsString(catalog, totalEcotax)
                            if (ecotax != null) {
                                priceBuilder.append(" ")
                                priceBuilder.append(ecotax)
                            }
                            priceString = priceBuilder.toString()
                        }
                        if (priceString != null) {
                            configurationsBuilder.append(" $priceString")
                        }
                        // A quantity line appears only for quantities above 1, so a single item
                        // shows none.
                        if (view.quantity > 1) {
                            configurationsBuilder.append("<br/>")
                            configurationsBuilder.append(Model.instance().capitalizedWithColon(Strings.CART_EMAIL_QUANTITY))
                            configurationsBuilder.append(" ")
                            configurationsBuilder.append(view.quantity)
                        }
                        for (headerItem in projectItems) {
                            configurationsBuilder.append("<br/>")
                            // The cast assumes every ACCESSORY item's part is an Accessory; any
                            // other part type throws ClassCastException.
                            val accessory = headerItem.part as Accessory
                            // The description comes first and is followed by " / " only when it is
                            // non-blank, so a blank description leaves just the name.
                            if (!accessory.description().isNullOrBlank()) {
                                configurationsBuilder.append(accessory.description())
                                configurationsBuilder.append(" / ")
                            }
                            configurationsBuilder.append(accessory.name())
                            configurationsBuilder.append("<br/>")
                            // A shade attached to this accessory is listed by name only when its
                            // parent target is a Zone marked overridable. A null target is
                            // skipped, while a non-Zone target fails the cast.
                            for (shade in headerItem.configuration
                                .shadesOnParent(accessory.idAsParent())) {
                                val target = shade.parentTarget() as Zone?
                                if (target != null && target.overridable()) {
                                    configurationsBuilder.append(shade.name())
                                    configurationsBuilder.append("<br/>")
                                }
                            }
                            configurationsBuilder.append(headerItem.price(ConfigurationViewItem.Usage.HTML))
                            configurationsBuilder.append("<br/>")
                        }
                        configurationsBuilder.appendLineBreak(true)
                        // Each configuration ends with a 32-dash separator. The last configuration
                        // of a project gets three runs, 96 dashes in all, marking the end of the
                        // project.
                        configurationsBuilder.append("--------------------------------")
                        if (isLast) {
                            configurationsBuilder.append("--------------------------------")
                            configurationsBuilder.append("--------------------------------")
                        }
                        configurationsBuilder.appendLineBreak(true)
                        configurationsBuilder.appendLineBreak(true)
                    }
                    MailStyle.HTML -> {
                        val lineBuilder = StringBuilder()
                        val configuration = furniture.configuration
                        val quantity = view.quantity
                        // The bold furniture name opens the composition block. Without a
                        // structure, only this name and the quantity footer are written.
                        val line = furniture.name().bold(true)
                        lineBuilder.appendParagraph(line, CssClasses("composition-title"), true)
                        configuration.structure()?.let { structure ->
                            if (configuration.isModular) {
                                // Modular configurations are listed module by module. When
                                // allModules is empty, the structure's own module manager stands
                                // in as the single module.
                                var autoModules: Collection<ModuleManager> =
                                    configuration.allModules()
                                if (autoModules.isEmpty()) {
                                    autoModules =
                                        mutableListOf(structure.moduleManager())
                                }
                                // The cast requires a MutableList at runtime, because sortWith
                                // sorts in place. A single module is left unsorted.
                                val enclosingGroup = autoModules as MutableList<ModuleManager>
                                if (enclosingGroup.size > 1) {
                                    enclosingGroup.sortWith(ModuleComparator(0))
                                }
                                for (moduleManager in enclosingGroup) {
                                    // For each module, the title comes first, then the recap of
                                    // only that module's modifiables, rooted at the module's root
                                    // modifiable.
                                    RecapRenderer.appendProductTitle(
                                        lineBuilder,
                                        quantity,
                                        moduleManager.moduleReference(),
                                        moduleManager.moduleName(),
                                        moduleManager
                                    )
                                    RecapRenderer.appendRecapForModifiables(
                                        lineBuilder,
                                        configuration,
                                        moduleManager.moduleRootModifiable(),
                                        moduleManager.modifiablesOfModule()
                                    )
                                }
                            } else {
                                // A non-modular configuration gets one title with the
                                // configuration reference and no module name, then all its
                                // modifiables under the structure.
                                RecapRenderer.appendProductTitle(
                                    lineBuilder,
                                    quantity,
                                    configuration.reference(),
                                    null,
                                    configuration
                                )
                                RecapRenderer.appendRecapForModifiables(
                                    lineBuilder,
                                    configuration,
                                    structure,
                                    configuration.allModifiables()
                                )
                            }
                        }
                        // The tag is built from the configuration reference followed by
                        // RecapRenderer.quantitySuffix(quantity). When it is null, an empty
                        // product-footer div is still written.
                        val qtyTag =
                            quantity.extractProductQuantityTag(
                                configuration,
                                configuration.reference() + RecapRenderer.quantitySuffix(quantity),
                                "product"
                            )
                        lineBuilder.appendDiv(qtyTag ?: "", CssClasses("product-footer"))
                        val line2 = lineBuilder.toString()
                        configurationsBuilder.appendDiv(line2, CssClasses("content"))
                    }

                    MailStyle.HTML_STRESSLESS -> {

                        // This shadows the outer catalog: prices here use the furniture
                        // configuration's own catalog.
                        val catalog = furniture.configuration.requireCatalog()

                        val filterTypes =
                            listOf(
                                ConfigurationViewType.ACCESSORY,
                                ConfigurationViewType.SHADE
                            )
                        // Both ACCESSORY and SHADE items are collected, but only parts that are an
                        // Accessory add text. Other parts map to an empty string, which the blank
                        // filter then drops.
                        val projectItems =
                            view.items
                                .filter {
                                    it.type in filterTypes
                                }.map { it as ConfigurationViewPart }
                        val cellsBuilder = StringBuilder()
                        // The cell order matches the header row: quantity, description, then
                        // totalPrice(false) and totalPrice(true), which the header labels Unit
                        // price and Amount.
                        cellsBuilder.appendDiv(
                            view.quantity.toString(),
                            PriceCellFormatter.largeOneColumnStyle,
                        )
                        val descriptionBuilder = StringBuilder()
                        // The furniture description, when non-null, comes first. The accessory
                        // descriptions follow directly after it, with <br/> only between accessory
                        // lines. Example: accessory descriptions "A", "" and "B" add "A<br/>B".
                        val descriptionString = StresslessTextsUtils.stresslessDescription(furniture.configuration)
                        if (descriptionString != null) {
                            descriptionBuilder.append(descriptionString)
                        }
                        descriptionBuilder.append(projectItems.map {
                            val part = it.part
                            if (part is Accessory) {
                                StresslessTextsUtils.stresslessDescription(part) ?: ""
                            } else {
                                ""
                            }
                        }.filter {
                            it.isNotBlank()
                        }.joinToString("<br/>"))
                        cellsBuilder.appendDiv(
                            descriptionBuilder.toString(),
                            PriceCellFormatter.largeSevenColumnStyle,
                        )
                        cellsBuilder.appendDiv(
                            PriceCellFormatter.formatPrice(catalog, view.totalPrice(false), config),
                            PriceCellFormatter.largeTwoColumnStyle,
                        )
                        cellsBuilder.appendDiv(
                            PriceCellFormatter.formatPrice(catalog, view.totalPrice(true), config),
                            PriceCellFormatter.largeTwoColumnAltStyle,
                        )
                        configurationsBuilder.appendDiv(
                            cellsBuilder.toString(),
                            CssClasses("row", "row-table")
                        )

                    }
                    else -> {
                        // This is the plain branch for every other style. The filter keeps items
                        // in view order, and the loop below writes each type in that order.
                        val filterTypes = listOf(
                            ConfigurationViewType.SHADE_HEADER,
                            ConfigurationViewType.ACCESSORY,
                            ConfigurationViewType.SHADE,
                            ConfigurationViewType.ACCESSORY_HEADER
                        )
                        val projectItems = view.items.filter { item ->
                            item.type in filterTypes
                        }

                        // The title is the localized config header, the running number, a period
                        // and the furniture name. Example: with number 3 and furniture "Sofa", the
                        // title ends in "3. Sofa".
                        val configurationName =
                            "${Model.instance().text(Strings.CART_EMAIL_CONFIG_HEADER)} $configIndex. ${furniture.name()}"
                        val titleBuilder = StringBuilder(configurationName.length + 10)
                        titleBuilder.appendInTag(configurationName, "<span>", "</span>", 0, 0, false)
                        appendHeading3(titleBuilder.toString(), configurationsBuilder, false)

                        // A quantity line is written for any quantity of 1 or more, unlike
                        // HTML_POLDEM, which needs more than 1. Zero or negative quantities print
                        // no line.
                        if (view.quantity >= 1) {
                            configurationsBuilder.append(
                                Model.instance().capitalizedWithColon(
                                    Strings.CART_EMAIL_QUANTITY
                                )
                            )
                            configurationsBuilder.append(" ")
                            configurationsBuilder.append(view.quantity)
                            configurationsBuilder.appendLineBreak(false)
                        }

                        // The optional furniture fields are appended back to back in this order:
                        // reference, configuration price, description, short description. No
                        // separator is added here; each field's text comes from its MAIL usage.
                        if (furniture.hasReference()) {
                            configurationsBuilder.append(furniture.reference(ConfigurationViewItem.Usage.MAIL))
                        }

                        if (furniture.hasConfigurationPrice()) {
                            configurationsBuilder.append(furniture.configurationPrice(ConfigurationViewItem.Usage.MAIL))
                        }

                        if (furniture.hasDescription()) {
                            configurationsBuilder.append(furniture.description(ConfigurationViewItem.Usage.MAIL))
                        }

                        if (furniture.hasShortDescription()) {
                            configurationsBuilder.append(furniture.shortDescription(ConfigurationViewItem.Usage.MAIL))
                        }

                        // The two flags are independent. A break goes before every accessory
                        // except the first accessory, and before every shade except the first
                        // shade. Example: ACCESSORY, ACCESSORY, SHADE, SHADE adds breaks only
                        // before the second accessory and the second shade.
                        var isFirstItem = true
                        var isAccessoryFirstLine = true
                        for (item in projectItems) {
                            when (item.type) {
                                ConfigurationViewType.SHADE_HEADER -> {
                                    val shadeHeaderItem = item as ConfigurationViewShadeHeader
                                    configurationsBuilder.append(shadeHeaderItem.title(ConfigurationViewItem.Usage.MAIL))
                                    val total = shadeHeaderItem.totalPrice(ConfigurationViewItem.Usage.MAIL)
                                    if (total != null) {
                                        configurationsBuilder.append(total)
                                    }
                                }

                                // Options and shades
                                ConfigurationViewType.ACCESSORY, ConfigurationViewType.SHADE -> {
                                    if (item.type == ConfigurationViewType.ACCESSORY) {
                                        if (isAccessoryFirstLine) {
                                            isAccessoryFirstLine = false
                                        } else {
                                            configurationsBuilder.appendLineBreak(false)
                                        }
                                    }
                                    if (item.type == ConfigurationViewType.SHADE) {
                                        if (isFirstItem) {
                                            isFirstItem = false
                                        } else {
                                            configurationsBuilder.appendLineBreak(false)
                                        }
                                    }
                                    val partItem = item as ConfigurationViewPart
                                    val htmlFormatting = style.isHtml
                                    // The usage follows style.isHtml, so a style reaching this
                                    // branch with isHtml true gets HTML item text and HTML breaks.
                                    val usage: ConfigurationViewItem.Usage =
                                        if (htmlFormatting) ConfigurationViewItem.Usage.HTML else ConfigurationViewItem.Usage.MAIL
                                    val lineBuilder = StringBuilder(50)
                                    val partStyle = config.partGenerationStyle

                                    when (partStyle) {
                                        PartGenerationStyle.PART_FAMILY -> {
                                            val family = partItem.family()
                                            // The family is trimmed of leading and trailing
                                            // characters at or below the space character. Example:
                                            // family "  Legs " with name "Oak" gives "Legs / Oak".
                                            // A null or empty family leaves just the name.
                                            if (family != null && family.isNotEmpty()) {
                                                lineBuilder.append(
                                                    family.dropWhile { char -> char <= ' ' }
                                                        .dropLastWhile { char -> char <= ' ' })
                                                lineBuilder.append(" / ")
                                            }
                                            lineBuilder.append(partItem.name())
                                        }
                                        PartGenerationStyle.CLASSIC -> {
                                            // Price and quantity share one pair of parentheses.
                                            // With price P and quantity Q the line reads "Name (P
                                            // Q)". With Q alone it reads "Name(Q)", because only
                                            // the price path adds a space before the parenthesis.
                                            // With neither, only the name is written.
                                            lineBuilder.append(partItem.name())
                                            var openParenthesis = false
                                            if (partItem.displayPartPrice()) {
                                                openParenthesis = true
                                                lineBuilder.append(" (").append(partItem.price(usage))
                                            }
                                            if (partItem.hasQuantity()) {
                                                if (!openParenthesis) {
                                                    openParenthesis = true
                                                    lineBuilder.append('(')
                                                } else {
                                                    lineBuilder.append(' ')
                                                }
                                                lineBuilder.append(partItem.quantity(usage))
                                            }
                                            if (openParenthesis) {
                                                lineBuilder.append(')')
                                            }
                                            // Reference, unit details and description are appended
                                            // straight after, with no separator added here.
                                            if (partItem.hasReference()) {
                                                lineBuilder.append(partItem.reference(usage))
                                            }
                                            if (partItem.hasUnitDetails()) {
                                                lineBuilder.append(partItem.unitDetails(usage))
                                            }
                                            if (partItem.hasDescription()) {
                                                lineBuilder.append(partItem.description(usage))
                                            }
                                        }
                                        else -> throw IllegalArgumentException("Unsupported part generation style : $partStyle")
                                    }
                                    // Each part line is the localized bullet symbol, a space and
                                    // the built text, ended by a break in the usage's format.
                                    configurationsBuilder.append(Model.instance()
                                        .text(Strings.BULLET_SYMBOL)).append(" ")
                                        .append(lineBuilder.toString())
                                    configurationsBuilder.appendLineBreak(htmlFormatting)
                                }
                                ConfigurationViewType.ACCESSORY_HEADER -> {
                                    val headerItem = item as ConfigurationViewAccessoryHeader
                                    configurationsBuilder.append(headerItem.title(ConfigurationViewItem.Usage.MAIL))
                                }
                                else -> {}
                            }
                        }
                        configurationsBuilder.appendLineBreak(false)
                        // The plain branch uses a single 32-dash separator for every
                        // configuration, including the last.
                        configurationsBuilder.append("--------------------------------")
                        configurationsBuilder.appendLineBreak(false)
                        configurationsBuilder.appendLineBreak(false)
                    }
                }
                projectConfigurationsStringBuilder.append(configurationsBuilder.toString())
                // Advances for every view in every style, even where the number is not shown.
                configIndex++
            }

            // Project header
            if (needHtml) {
                // Project-level output is placed here, after the project's configurations are
                // buffered, so that headers, images and footers can surround them.
                when (style) {
                    MailStyle.HTML_POLDEM -> {
                        // The HTML_POLDEM project header holds the date, then the name and price
                        // summary (only when there are several projects), then the product count.
                        // With a single project, the global header already shows that name.
                        val headerBuilder = StringBuilder("<br/>Date: ")
                        headerBuilder.append(TextHelpers.documentDateText(Date()))
                        headerBuilder.append("<br/>")
                        if (viewsByProject.size > 1) {
                            // Ajout du nom du projet et du résumé des prix s'ils sont présents et s'il y a plusieurs projets.
                            val name = recapByProject.projectName
                            val pricesString: String? =
                                recapByProject.items().priceSummary()
                            // When the summary is missing or blank, the name is written alone and
                            // uncapitalized. Otherwise the capitalized name is followed by a space
                            // and the summary.
                            if (pricesString == null || pricesString.isBlank()) {
                                headerBuilder.append(name)
                            } else {
                                headerBuilder.append("${TextHelpers.capitalizeFirst(name)} $pricesString")
                            }
                            headerBuilder.append("<br/>")
                        }
                        // The localized pattern is filled with productCount, so it must accept
                        // that single argument.
                        val title = String.format(
                            Model.instance().text(Strings.CONFIGURATOR_N_PRODUCTS),
                            recapByProject.productCount()
                        )
                        val headerLines = headerBuilder.append(title).append("<br/>").toString()

                        val projectConfigurationsHtmlLines =
                            projectConfigurationsStringBuilder.toString()

                        // Rows are written in this order: project image (when present), header
                        // lines, then the configurations.
                        if (projectImage != null) {
                            configurationsStringBuilder.appendDiv(
                                imageTag(urlResolver(projectImage), CssClasses("project-img")),
                                CssClasses("row")
                            )
                        }
                        configurationsStringBuilder.appendDiv(
                            headerLines,
                            CssClasses("row")
                        )
                        configurationsStringBuilder.appendDiv(
                            projectConfigurationsHtmlLines,
                            CssClasses("row")
                        )
                    }
                    MailStyle.HTML -> {
                        val projectConfigurationsHtmlLines = projectConfigurationsStringBuilder.toString()

                        // In the HTML style, the configurations come first, followed by a
                        // project-footer div.
                        configurationsStringBuilder.append(projectConfigurationsHtmlLines)

                        val builder = StringBuilder()
                        val footerProject = recapByProject.project()
                        val footerName = recapByProject.project().name()
                        // The project tag is built for quantity 1 from the project and its name,
                        // with kind "project". It is left out when null.
                        val projectTag = 1.extractProductQuantityTag(footerProject, footerName, "project")
                        if (projectTag != null) {
                            builder.append(projectTag)
                        }

                        val summaryLegalNotice =
                            Model.instance().cachedText(Strings.SUMMARY_LEGAL_NOTICE)
                        // The localized legal notice closes every project footer in this style.
                        builder.appendParagraph(summaryLegalNotice, CssClasses("legal-notice"), true)

                        val summaryFooter = builder.toString()
                        configurationsStringBuilder.appendDiv(summaryFooter, CssClasses("project-footer"))
                    }
                    MailStyle.HTML_STRESSLESS -> {
                        val builder1 = StringBuilder()
                        // A Total row follows the configuration rows. priceForMail receives one
                        // (quantity, configuration) pair per view of this project, and "-" is
                        // shown when it returns null.
                        builder1.appendDiv(
                            "Total".bold(true),
                            CssClasses("column", "large-10")
                        )
                        builder1.appendDiv(
                            ConfigurationPrices.priceForMail<com.talrerel.osmose.core.model.objects.runtime.Configuration>(
                                recapByProject.items().map { item ->
                                    app.android.util.Pair2(item.quantity, item.configuration)
                                },
                                "<br/>"
                            ) ?: "-",
                            CssClasses("column", "large-2")
                        )
                        configurationsStringBuilder.append(projectConfigurationsStringBuilder.toString())
                        configurationsStringBuilder.appendDiv(
                            builder1.toString(),
                            CssClasses("row", "row-table")
                        )
                    }
                    else -> {
                        // Any other HTML style appends the project's configurations unchanged.
                        configurationsStringBuilder.append(projectConfigurationsStringBuilder)
                    }
                }
            } else {
                // Si on est pas en HTML, on ajoute pas de recap de projet
                // Puis on ajoute les recaps d'éditos de tous les projets
                configurationsStringBuilder.append(projectConfigurationsStringBuilder.toString())
            }
        }

        // Puis on ajoute le texte des projets
        builder.append(configurationsStringBuilder.toString())

        // Price total
        val priceTotalBuilder = StringBuilder()
        // Breaks in the closing section follow style.isHtml, not needHtml's wrapper logic,
        // although both read the same property.
        val htmlFormatting = style.isHtml
        // Totals and closing texts are written only for styles whose isForMail is true. Other
        // styles end right after the configurations.
        if (style.isForMail) {
            if (hasPrices) {
                // The total is computed over the de-duplicated projects set, not over each group.
                priceTotalBuilder.append(mailPriceTotal(projects, config))
            }
            // MAIL_USER_INFO_BEFORE_COURTESY and MAIL_USER_INFO_AFTER_COURTESY are separate
            // values, so at most one of the two contact blocks here is written.
            if (style === MailStyle.MAIL_USER_INFO_BEFORE_COURTESY) {
                priceTotalBuilder.appendLineBreak(htmlFormatting)
                priceTotalBuilder.appendLineBreak(htmlFormatting)
                priceTotalBuilder.append(
                    fillSenderPlaceholders(
                        Strings.CART_EMAIL_CONTACT,
                        config,
                        projects
                    )
                )
                priceTotalBuilder.appendLineBreak(htmlFormatting)
                priceTotalBuilder.appendLineBreak(htmlFormatting)
            }
            // The courtesy text depends on config.partsEnabled, not on the style. The contact
            // block may come before it, after it, or not at all.
            if (config.partsEnabled) {
                priceTotalBuilder.appendLineBreak(htmlFormatting)
                priceTotalBuilder.appendLineBreak(htmlFormatting)
                priceTotalBuilder.append(
                    fillSenderPlaceholders(
                        Strings.CART_EMAIL_COURTESY,
                        config,
                        projects
                    )
                )
            }
            if (style == MailStyle.MAIL_USER_INFO_AFTER_COURTESY) {
                priceTotalBuilder.appendLineBreak(htmlFormatting)
                priceTotalBuilder.appendLineBreak(htmlFormatting)
                priceTotalBuilder.append(
                    fillSenderPlaceholders(
                        Strings.CART_EMAIL_CONTACT,
                        config,
                        projects
                    )
                )
                priceTotalBuilder.appendLineBreak(htmlFormatting)
                priceTotalBuilder.appendLineBreak(htmlFormatting)
            }
        }
        builder.append(priceTotalBuilder.toString())

        // Ending global email
        if (needHtml) {
            builder.append("</body>")
            builder.append("</html>")
        }

        // Body and subject
        val htmlBody: String?
        val body: String = if (style.isForMail) {
            htmlBody = null
            builder.toString()
        } else {
            // Otherwise the generated content goes in the additional parameter
            htmlBody = builder.toString()
            fillSenderPlaceholders(
                Strings.CART_EMAIL_GENERIC_TEXT,
                config,
                classicViews
            )
        }
        // The when has no else, so it must cover every SubjectStyle; a new value needs its own
        // branch here.
        val subject: String = when (config.subjectStyle) {
            SubjectStyle.CLASSIC -> Model.instance().text(Strings.CART_EMAIL_SUBJECT)
            // Names are joined with ", " and keep duplicates, for example "Sofa, Sofa, Armchair".
            // The subject is empty when there are no views.
            SubjectStyle.PRODUCT_NAMES -> productNames.joinToString(", ")
        }
        // In its written order: the mail subject, the body, the full HTML (print and PDF) and the
        // attachments.
        return MailContent(subject, body, htmlBody, attachmentFiles)
    }

    /**
     * Delegates to a sortByProject extension reached through ProjectRecapView's scope by with. The
     * grouping and order it returns drive both buildEmail's output and classicViews' result order.
     */
    override fun sortByProject(items: Collection<ProjectRecapView>): List<RecapViewsByProject> {
        return with(ProjectRecapView) { items.sortByProject() }
    }

    /**
     * Looks up each id in project.copy() and skips any id with no configuration, so the result can
     * be shorter than configurationIds. Each found configuration gets id -1 before it is wrapped
     * in a classic-usage view. The views are then regrouped by sortByProject and flattened, so the
     * returned order follows the project grouping rather than the order of the ids.
     */
    override fun classicViews(configurationIds: ArrayList<Long>, project: Project): ArrayList<ProjectRecapView> {
        val projectCopy = project.copy()
        val views = ArrayList<ProjectRecapView>()
        for (configurationId in configurationIds) {
            val configuration = projectCopy.getConfiguration(configurationId, false) ?: continue
            configuration.setId(-1L)
            views.add(ProjectRecapView.classicUsage(configuration, projectCopy))
        }
        val viewsByProject = sortByProject(views)
        val result = ArrayList<ProjectRecapView>()
        for (recapByProject in viewsByProject) {
            result.addAll(recapByProject.items())
        }
        return result
    }
}
