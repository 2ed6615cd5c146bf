package com.talrerel.osmose.core.model.objects.runtime

import app.android.util.CollectionUtils
import app.android.util.Pair2
import app.geometry.PositionRotation
import functions.kotlin.Function
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.enums.application.DirectoryType
import com.talrerel.osmose.core.model.enums.prices.PriceDisplayMode
import com.talrerel.osmose.core.model.enums.prices.PromoPriceEnabling
import com.talrerel.osmose.core.model.enums.prices.TaxMode
import com.talrerel.osmose.core.model.enums.prices.UserPriceChoice
import com.talrerel.osmose.core.model.enums.project.EnvironmentType
import com.talrerel.osmose.core.model.interfaces.Priceable
import com.talrerel.osmose.core.model.interfaces.Taggable
import com.talrerel.osmose.core.model.interfaces.parts.ConfigurationListener
import com.talrerel.osmose.core.model.interfaces.parts.ProjectListener
import com.talrerel.osmose.core.model.objects.runtime.environments.EnvironmentManager
import com.talrerel.osmose.core.model.objects.runtime.options.OptionManager
import com.talrerel.osmose.core.model.objects.runtime.price.ConfigurationPrices
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.utils.PriceUtils
import app.merged.TextHelpers
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

/**
 * Represent the local version of a project.
 * This includes everything from the configurations, the environment as well
 * as user generated photos and local tags.
 */
@SuppressWarnings("deprecation")
open class Project : Taggable<LocalTag>, Comparable<Project>, ConfigurationListener, Priceable, java.io.Serializable {
    /**
     * Get the added incoming Ids for project configurations manually added to the pool by the caller.
     *
     * @see .prepareConfigurationsToAdd
     */
    private val incomingInstanceIds: MutableSet<Long> = Collections.newSetFromMap(ConcurrentHashMap())

    /**
     * Get all configurations of this project.
     */
    @JvmField
    val configurations: MutableMap<Long, Configuration> = ConcurrentHashMap()

    /**
     * Get the environment manager for this project.
     */
    private val environment = EnvironmentManager()

    /**
     * Optional listener.
     */
    @Transient
    @JvmField
    var projectListener: ProjectListener? = null

    /**
     * Whether this project has been saved for the user.
     */
    private var isUserSaved = false

    /**
     * Get the id of this project in the db.
     */
    private var id = -1L

    /**
     * Get the name of the project.
     */
    private var name: String = ""

    /**
     * Get the date of last modifications.
     */
    private var last_update = Date()

    /**
     * Set to true when a local change has been made.
     */
    private var isUserModified = false

    /**
     * Get the path to the user photo of this project, if any.
     */
    private var photo: String? = null
    private val tags: MutableCollection<LocalTag> = HashSet()

    /**
     * Get the catalog used by this project.
     */
    override fun catalog(): Catalog = mainCatalog()

    /**
     * Get the cost price for this project.
     */
    override fun costPrice(): BigDecimal = totalInternal(Function { (it as Priceable).costPrice() })

    /**
     * Get the price without promotion.
     */
    override fun crossedOutPrice(): BigDecimal = withPriceDisplayMode(
        null, null, null, null, PromoPriceEnabling.DISABLED,
        functions.Function<Priceable, BigDecimal> { it.price() }
    )

    /**
     * Get the total ecomobilier amount for this project.
     */
    override fun ecomobilier(): BigDecimal = totalInternal(Function { (it as Priceable).ecomobilier() })

    /**
     * Get the ecomobilier code if this project contains one unique configuration.
     */
    override fun ecomobilierCode(): String? {
        // The ecomobilier code is only meaningful for a single configuration; with none or several
        // the project has no code and returns null.
        val onlyConfig = basicConfigurations()

        return if (onlyConfig.size == 1) {
            onlyConfig.iterator().next().ecomobilierCode()
        } else {
            null
        }
    }

    /**
     * Get the ecotax amount included.
     */
    override fun ecotax(): BigDecimal = totalInternal(Function { (it as Priceable).ecotax() })

    /**
     * Get the ecotax display as string including currency.
     */
    @Suppress("deprecation")
    override fun ecotaxAsString(): String = PriceUtils.ecotaxIncludedAsString(mainCatalog(), ecotax())

    open fun environment(): EnvironmentManager = environment

    /**
     * Equality uses id, environment, name, tags, photo and configurations; save flags and last
     * update date are ignored, and hashCode hashes the same fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val project = other as Project

        if (id != project.id()) return false
        if (environment != project.environment) return false
        if (!CollectionUtils.areEqual(name, project.name)) return false
        if (!CollectionUtils.areEqual(tags, project.tags)) return false
        return if (!CollectionUtils.areEqual(photo, project.photo)) false else configurations == project.configurations
    }

    /**
     * Every configuration, the visible room included, is switched to the requested display mode,
     * the function is evaluated on this project, then every mode is ended. If the function throws,
     * the modes are never ended.
     */
    override fun <RETURN> withPriceDisplayMode(
        productTaxMode: TaxMode?,
        accessoriesTaxMode: PriceDisplayMode?,
        servicesTaxMode: PriceDisplayMode?,
        servicesInstallationFees: UserPriceChoice?,
        promotionEnabling: PromoPriceEnabling?,
        function: functions.Function<Priceable, RETURN>
    ): RETURN {
        allConfigurations().forEach {
            it.prices().startPriceDisplayMode(
                productTaxMode,
                accessoriesTaxMode,
                servicesTaxMode,
                servicesInstallationFees,
                promotionEnabling
            )
        }

        // Compute the value while the given display mode is active.
        @Suppress("unchecked_cast")
        val out: RETURN = function.call(this) as RETURN

        // Relies on allConfigurations() returning the same set as before the call, so each start
        // gets its matching end.
        allConfigurations().forEach {
            it.prices().endPriceDisplayMode()
        }

        return out
    }

    override fun startingPrice(): BigDecimal = totalInternal(Function { (it as Priceable).startingPrice() })

    override fun startingPromoPrice(): BigDecimal = totalInternal(Function { (it as Priceable).startingPromoPrice() })

    override fun startingEcotax(): BigDecimal = totalInternal(Function { (it as Priceable).startingEcotax() })

    override fun startingEcomobilier(): BigDecimal = totalInternal(Function { (it as Priceable).startingEcomobilier() })

    override fun hasCrossedOutPrice(): Boolean = allConfigurations().any { it.hasCrossedOutPrice() }

    override fun id(): Long = id

    override fun priceablesForComputations(): List<Priceable> = priceablesForComputations(null)

    override fun promoValidityDates(): Pair2<Date?, Date?> = ConfigurationPrices.promoValidityDates(this) as Pair2<Date?, Date?>

    override fun hasPromoPrice(): Boolean = allConfigurations().any { it.hasPromoPrice() }

    override fun vatIfConsistent(): BigDecimal? = ConfigurationPrices.vatIfConsistent(this)

    override fun taggableType(): Taggable.TaggableType = Taggable.TaggableType.PROJECT

    override fun tags(): Collection<LocalTag> = tags

    override fun hashCode(): Int {
        var result = 0
        result = CollectionUtils.hash(result, id)
        result = CollectionUtils.hash(result, environment.hashCode())
        result = CollectionUtils.hash(result, name)
        result = CollectionUtils.hash(result, tags)
        result = CollectionUtils.hash(result, photo)
        result = CollectionUtils.hash(result, configurations)
        return result
    }

    /**
     * With keepInfo true the id, name, tags and photo survive and only configurations, environment
     * and reserved ids are reset.
     */
    open fun clear(keepInfo: Boolean) {
        if (!keepInfo) {
            id = -1
            name = ""
            tags.clear()
            photo = null
        }
        clearConfigurations()
        environment().clear()
        incomingInstanceIds.clear()
    }

    fun copy(): Project {
        val out = Project()

        copyIn(out)

        return out
    }

    /**
     * Configurations are deep copied and re-attached to dest as listener so events from the copies
     * reach dest and not this project. Tags are shared by reference, not copied.
     */
    fun copyIn(dest: Project) {
        dest.clear(false)
        dest.setId(id)
        dest.isUserSaved = isUserSaved
        dest.isUserModified = isUserModified
        dest.setName(name)
        environment().copyIn(dest.environment)
        dest.clearConfigurations()

        for ((key, value) in configurations) {
            val copy = value.copy()
            dest.configurations[key] = copy
            copy.configurationListener = dest
        }

        dest.setPhoto(photo)
        dest.tags.addAll(tags)
    }

    /**
     * The stored configuration is always a copy, so later changes to the argument do not affect
     * the project.
     */
    open fun addConfiguration(configuration: Configuration): Long {
        val copy: Configuration = configuration.copy()
        // A negative instance id always gets a fresh one. A taken id keeps its value only if it
        // was reserved by prepareConfigurationsToAdd; the reservation is consumed here. For
        // example, with ids 1 and 2 used, an incoming copy with id 2 that was not reserved becomes
        // 3.
        val shouldBeNewConfigId = copy.instanceId() < 0 ||
            !isIdentifierAvailable(copy.instanceId()) &&
            !incomingInstanceIds.remove(copy.instanceId())

        if (shouldBeNewConfigId) copy.setInstanceId(nextAvailableIdentifier())

        // A room configuration is not stored in the configurations map; it switches the
        // environment to a 3D room and replaces the room configuration.
        if (copy.isRoom) {
            environment.setType(EnvironmentType.ROOM_3D)
            environment.room().setConfiguration(copy)
        } else {
            configurations[copy.instanceId()] = copy
            copy.configurationListener = this
        }

        return copy.instanceId()
    }

    open fun addConfigurations(configurations: Collection<Configuration>): List<Long> {
        val ids = ArrayList<Long>()

        for (configuration in configurations) {
            ids.add(addConfiguration(configuration))
        }

        return ids
    }

    /**
     * Add a tag of a specific [LocalTag.ProjectTagCategory]. The method will throw [IllegalArgumentException] if the given
     * tag is not of the category.
     * There can be multiple tags of the same category.
     *
     * @param tag the tag to add.
     * @return whether the tag has been added or not. If it was already present we don't add it
     * and return false.
     */
    open fun addTagOfCategory(tag: LocalTag, category: LocalTag.ProjectTagCategory): Boolean {
        // A tag of another category is rejected with an exception instead of being silently
        // ignored.
        if (tag.category() != category.dbValue) {
            throw IllegalArgumentException(
                "The given tag must be of the given category !" +
                    " tag category : " + tag.category() + " category : " + category.dbValue
            )
        }

        // Tags with an empty name are never added, and a name already present in the category is
        // not added twice.
        if (tag.name().isEmpty()) return false

        // Do not tag multiple time with the exact tag
        for (iterateTag in tagsOfCategory(category)) {
            if (iterateTag.name() == tag.name()) return false
        }

        tags.add(tag)

        return true
    }

    open fun allConfigurations(): List<Configuration> {
        val out = ArrayList(basicConfigurations())
        // The room configuration is included only while visible; hideRoomConfiguration makes it
        // invisible by clearing its instance id.
        if (environment.room().isVisible) out.add(environment.room().configuration())
        return out
    }

    open fun basicConfigurations(): Collection<Configuration> = configurations.values

    open fun clearConfigurations() {
        val iterator: Iterator<Configuration> = configurations.values.iterator()

        while (iterator.hasNext()) {
            iterator.next().configurationListener = null
        }

        configurations.clear()
    }

    open fun displayPrice(): Boolean = displayPrice(null)

    /**
     * A total of zero or below means no price is shown.
     */
    open fun displayPrice(instanceIds: List<Long>?): Boolean = price(instanceIds).compareTo(BigDecimal.ZERO) > 0

    /**
     * Get the first tag of the given category, if any.
     */
    open fun firstTagOfCategory(category: LocalTag.ProjectTagCategory): LocalTag? {
        for (tag in tags) {
            if (CollectionUtils.areEqual(tag.category(), category.dbValue)) return tag
        }
        return null
    }

    open fun getConfiguration(instanceId: Long, retrieveRoom: Boolean): Configuration? {
        // Basic configurations take precedence; the room is only looked up on request and only for
        // a 3D room environment.
        return configurations[instanceId]
            ?: if (retrieveRoom && environment.type() == EnvironmentType.ROOM_3D) {
                environment.room().configurationIfMatch(instanceId)
            } else {
                null
            }
    }

    open fun getConfigurationByDBId(dbId: Long): Configuration? {
        for (c in configurations.values) {
            if (c.id == dbId) return c
        }
        return null
    }

    open fun getLastUpdateDate(): Date = last_update

    /** The date of last modifications, under the property name the Kotlin callers read. */
    val lastUpdateDate: Date
        @JvmName("lastUpdateDateOf") get() = last_update

    open fun hasAtLeastOneBuyableProduct(): Boolean {
        for (configuration in basicConfigurations()) {
            if (configuration.isAvailableForSale()) return true
        }
        return false
    }

    fun hasConfigurationWithVariants(): Boolean {
        for (configuration in basicConfigurations()) {
            if (configuration.hasFurniture() && configuration.furniture().hasMultipleVariants()) return true
        }
        return false
    }

    /**
     * True when the room has content but its instance id was cleared, so it is left out of
     * allConfigurations().
     */
    fun hasHiddenRoomConfiguration(): Boolean = !environment.room().isVisible && !environment.room().isEmpty

    open fun hasUniqueFurnitureLink(): Boolean {
        val onlyConfig = basicConfigurations()
        return onlyConfig.size == 1 && onlyConfig.iterator().next().let { config ->
            config.hasFurniture() && config.furniture().hasUrl()
        }
    }

    open fun hideRoomConfiguration() {
        environment.room().configuration().setInstanceId(-1L)
    }

    /**
     * Returns null for an unknown id; otherwise the configuration and whether its transformation
     * actually changed.
     */
    open fun moveConfiguration(instanceId: Long, positionRotation: PositionRotation?): Pair2<Configuration, Boolean>? {
        val configuration = configurations[instanceId]
        var updated = false

        configuration?.let { nonNullConfig ->
            if (nonNullConfig.transformations() != positionRotation) {
                nonNullConfig.setTransformations(positionRotation)
                updated = true
            }
        }

        return configuration?.let { Pair2(it, updated) }
    }

    open fun moveAccessory(
        configurationId: Long,
        accessoryInstanceId: Long,
        positionRotation: PositionRotation
    ): Pair2<Configuration, Pair2<Accessory, Boolean>?>? {
        val configuration = configurations[configurationId]
        var accessory: Accessory? = null
        var updated = false

        // The accessory is only looked up when the configuration transformation differs from the
        // target. A missing configuration or accessory yields null.
        if (configuration != null && configuration.transformations() != positionRotation) {
            accessory = configuration.accessoryForInstanceId(accessoryInstanceId).also { currentAccessory ->
                if (currentAccessory != null && currentAccessory.transformations() != positionRotation) {
                    currentAccessory.setTransformations(positionRotation)
                    updated = true
                }
            }
        }

        return accessory?.let { Pair2(configuration, Pair2(it, updated)) }
    }

    open fun priceAsString(instanceIds: List<Long>?): String = PriceUtils.priceAsString(mainCatalog(), price(instanceIds))

    /**
     * A null list means all basic configurations. The room configuration is never priced here.
     */
    open fun priceablesForComputations(instanceIds: List<Long>?): List<Priceable> {
        val out = ArrayList<Priceable>()
        for ((_, configuration) in configurations) {
            if (instanceIds != null && !instanceIds.contains(configuration.instanceId())) continue
            out.add(configuration)
        }
        return out
    }

    open fun name(): String = name

    override fun onAccessoryAdded(configuration: Configuration, accessory: Accessory) {
        projectListener?.onAccessoryAdded(configuration, accessory)
    }

    override fun onAccessoryRemoved(configuration: Configuration, accessory: Accessory, cushion: Accessory?) {
        projectListener?.onAccessoryRemoved(configuration, accessory, cushion)
    }

    override fun optionManager(): OptionManager? = null

    open fun photo(): String? = photo

    /**
     * Reserves the next free ids before the configurations are added, so addConfiguration keeps
     * them. Each id is reserved before the next is searched, giving distinct values, e.g. 3 then
     * 4.
     */
    open fun prepareConfigurationsToAdd(configurations: Collection<Configuration>) {
        for (current in configurations) {
            val newId: Long = nextAvailableIdentifier()

            incomingInstanceIds.add(newId)
            current.setInstanceId(newId)
        }
    }

    /**
     * Prepare this project to be created as a new one: remove all ids, then drop or copy the photo.
     */
    fun prepareForCreation(preserveViewId: Boolean, duplicate: Boolean, fromWidget: Boolean) {
        removeAllIds()

        // A widget-created project never keeps the photo. A duplicate gets its own copy of the
        // file, so deleting one project does not remove the other's photo.
        if (fromWidget) photo = null

        if (duplicate && photo != null) {
            val outputPath = Model.files().fileFor(DirectoryType.PROJECT_SCREENSHOT, CollectionUtils.newFileName(".jpg"))

            photo = Model.files().copyFile(photo, outputPath)
        }

        environment.prepareForCreation(preserveViewId)
    }

    override fun rawPrice(withTaxes: Boolean): BigDecimal? = null

    override fun price(): BigDecimal = price(null)

    open fun price(instanceIds: List<Long>?): BigDecimal {
        var cost = BigDecimal.ZERO
        for (p: Priceable in priceablesForComputations(instanceIds)) {
            cost = cost.add(p.price())
        }
        return cost
    }

    override fun priceAsString(): String = priceAsString(null)

    open fun removeConfiguration(instanceId: Long) {
        // The listener is detached before notifying so the removed configuration no longer reports
        // to this project.
        configurations.remove(instanceId)?.run {
            configurationListener = null
            this@Project.projectListener?.onConfigurationRemoved(this)
        }

        // Removing an id that matches the room also clears the room, as it is not in the map.
        if (environment.room().matches(instanceId)) environment.room().clear()
    }

    /**
     * Remove all ids of the current project. This is a critical operation, there is no going
     * back !
     */
    fun removeAllIds() {
        // After this the project counts as unsaved (isSaved is false) and unmodified, and saving
        // creates new records.
        id = -1L
        isUserModified = false
        environment.removeAllIds()

        for (conf in basicConfigurations()) {
            conf.setId(-1L)
        }

        for (t in tags) {
            t.setId(-1L)
        }
    }

    open fun replaceConfiguration(instanceId: Long, newOne: Configuration) {
        // The new configuration keeps the old instance id because the removal frees it before
        // addConfiguration checks availability.
        removeConfiguration(instanceId)
        newOne.setInstanceId(instanceId)
        addConfiguration(newOne)
    }

    /**
     * Remove the old tag of the given category and add the given one.
     * The tag may be null, in that case we will simply remove the old one. If the tag is not null,
     * this method will throw an IllegalArgumentException if the tag is of an inconsistent category.
     *
     * @param newTag  the new tag to add after removing the old one.
     * @param category the category of the tag to substitute.
     */
    open fun replaceUniqueTagOfCategory(newTag: LocalTag?, category: LocalTag.ProjectTagCategory) {
        if (newTag != null && newTag.category() != category.dbValue) {
            throw IllegalArgumentException(
                "The given tag must be of the given category !" +
                    " tag category : " + newTag.category() + " category : " + category.dbValue
            )
        }
        // Every tag of the category is removed, even if several were present; a null tag leaves
        // the category empty.
        tags.removeAll(tagsOfCategory(category))

        newTag?.run { tags.add(this) }
    }

    /**
     * Get the room configuration, if the environment is a 3D room that is not empty.
     * A hidden room configuration is only returned when [includeHidden] is true.
     */
    fun roomConfiguration(includeHidden: Boolean): Configuration? {
        if (environment.type() == EnvironmentType.ROOM_3D) {
            if (environment.room().isEmpty) return null
            if (includeHidden || environment.room().isVisible) return environment.room().configuration()
        }
        return null
    }

    fun isSaved() = id > 0L

    /**
     * A user save only counts once the project also has a database id above zero.
     */
    fun isSavedForUser() = isUserSaved && isSaved()

    fun onProjectSavedForUser(alsoUploadedToServer: Boolean) {
        isUserSaved = true

        if (alsoUploadedToServer) isUserModified = false
    }

    open fun setModified() {
        isUserModified = true
    }

    fun isUserModified() = isUserModified

    fun lastConfiguration(): Configuration? {
        var last: Configuration? = null

        for (iterateConf in configurations.values) {
            // Ties on creation date keep the first configuration met, and map iteration order is
            // not fixed.
            if (last == null || iterateConf.creationDate.after(last.creationDate)) {
                last = iterateConf
            }
        }

        return last
    }

    /**
     * Get the main photo path for this project: the user photo if its file exists,
     * else the environment's one, else the one of the first configuration that has one.
     *
     * @return the photo path, or null if none is found.
     */
    fun mainPhoto(): String? {
        // The user photo is used only if its file still exists; the environment photo and then
        // configuration photos are fallbacks.
        var mainPhoto = Model.files().fileIfExist(photo)?.run {
            TextHelpers.fileUrlOf(photo)
        }

        if (mainPhoto == null) {
            mainPhoto = environment.mainPhoto()
        }

        if (mainPhoto == null) {
            for (configuration in configurations.values) {
                mainPhoto = configuration.mainPhoto()
                if (mainPhoto != null) break
            }
        }

        return mainPhoto
    }

    open fun setId(id: Long) {
        this.id = id
    }

    open fun setLastUpdateDate(lastUpdate: Date) {
        last_update = lastUpdate
    }

    open fun setName(newName: String?) {
        val safeName = newName ?: ""
        // Names are cut to PROJECT_NAME_MAX_LENGTH characters; a null name becomes empty.
        name = if (safeName.length > PROJECT_NAME_MAX_LENGTH) {
            safeName.substring(0, PROJECT_NAME_MAX_LENGTH)
        } else {
            safeName
        }
    }

    open fun setPhoto(path: String?) {
        photo = path
    }

    /**
     * Get a list of tags that are of a precise category.
     *
     * @param category the category to match.
     * @return a collection of tags whose category match the given one.
     */
    open fun tagsOfCategory(category: LocalTag.ProjectTagCategory): List<LocalTag> {
        val out: MutableList<LocalTag> = ArrayList()

        for (tag in tags) {
            if (CollectionUtils.areEqual(tag.category(), category.dbValue)) out.add(tag)
        }

        return out
    }

    /**
     * Sort ordering depending on the current project sorting, with ties broken
     * by date, name, environment and id.
     */
    override operator fun compareTo(other: Project): Int {
        var comparisonResult: Int
        var dateTieBreaking = false
        var nameTieBreaking = true

        // DATE sorts newest first; an unknown sorting sorts oldest first. Name sorts break ties by
        // newest date, price sorts by date then name, and every mode falls back to environment
        // then id.
        when (ItemSorting.projectSorting()) {
            ItemSorting.DATE -> comparisonResult = CollectionUtils.compare(other.last_update, last_update)
            ItemSorting.NAME -> {
                comparisonResult = CollectionUtils.compareStrings(name, other.name)
                dateTieBreaking = true
                nameTieBreaking = false
            }
            ItemSorting.NAME_INVERSED -> {
                comparisonResult = CollectionUtils.compareStrings(other.name, name)
                dateTieBreaking = true
                nameTieBreaking = false
            }
            ItemSorting.PRICE -> {
                // Price sorting computes both totals on each comparison, so sorting many projects
                // repeats price work.
                comparisonResult = CollectionUtils.compare(price(), other.price())
                dateTieBreaking = true
            }
            ItemSorting.PRICE_INVERSED -> {
                comparisonResult = CollectionUtils.compare(other.price(), price())
                dateTieBreaking = true
            }
            else -> comparisonResult = CollectionUtils.compare(last_update, other.last_update)
        }

        if (comparisonResult == 0 && dateTieBreaking) {
            comparisonResult = CollectionUtils.compare(other.last_update, last_update)
        }

        if (comparisonResult == 0 && nameTieBreaking) {
            comparisonResult = CollectionUtils.compareStrings(name, other.name)
        }

        if (comparisonResult == 0) {
            comparisonResult = CollectionUtils.compare(environment, other.environment)
        }

        if (comparisonResult == 0) {
            comparisonResult = CollectionUtils.compare(id, other.id)
        }

        return comparisonResult
    }

    private fun isIdentifierAvailable(instanceId: Long): Boolean {
        // An id is taken if it is reserved, used by a basic configuration, or held by the room.
        return !incomingInstanceIds.contains(instanceId) &&
            !configurations.containsKey(instanceId) &&
            !environment.room().matches(instanceId)
    }

    /**
     * The catalog of the first configuration that has one wins; with none, the application main
     * catalog is used.
     */
    private fun mainCatalog(): Catalog = configurations.values.iterator()
        .asSequence()
        .map(Configuration::catalog)
        .firstOrNull { it != null } ?: Model.controller().mainCatalog()

    /**
     * Returns the smallest free id starting at 1, so ids freed by removals are reused.
     */
    private fun nextAvailableIdentifier(): Long {
        var out = 1L

        while (!isIdentifierAvailable(out)) {
            out++
        }

        return out
    }

    private fun totalInternal(getter: Function): BigDecimal {
        var cost = BigDecimal.ZERO

        // Sums each priceable value; a getter returning null makes add throw.
        for (p in priceablesForComputations()) cost = cost.add(getter.call(p) as BigDecimal?)

        return cost
    }

    companion object {
        const val PROJECT_NAME_MAX_LENGTH = 50
    }
}
