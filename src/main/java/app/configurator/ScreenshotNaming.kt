/*
 * Builds output folders and image file names for automated screenshots of a configured furniture
 * item, and fills the caption text blocks drawn on those screenshots. screenshotFile picks a
 * naming scheme from the capture kind and a naming string, and returns a pair of relative
 * directory and file name. It composes furnitureFileBase and accessoryFileBase for folders with
 * buildFileName, appendAccessoryNames and joinNames for names. The fill methods write into a
 * TextContent by field index; two of them call resetScreenshotOverlay first, which turns the
 * caption off before they turn it back on. Some branches also write a reference.json under the
 * script results directory.
 */
package app.configurator

import app.android.util.AccentMap
import app.android.util.CollectionUtils as FileNames
import app.caption.TextContent
import app.caption.TextSection
import app.json.JsonWriter2
import app.pdf.SortComparator
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.application.DirectoryType
import com.talrerel.osmose.core.model.enums.application.Strings
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.InstanceState
import com.talrerel.osmose.core.model.objects.runtime.LocalTag
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.BasePart
import com.talrerel.osmose.core.model.objects.server.BaseTarget
import com.talrerel.osmose.core.model.objects.server.Shade
import com.talrerel.osmose.core.model.utils.parts.PartsText
import java.io.File
import java.util.Locale

object ScreenshotNaming {
    /**
     * Joins the accessory's internal reference and id with "_" before conversion, so reference
     * "A1" with id 42 gives "A1_42". Returning a StringBuilder lets callers append to it.
     */
    fun accessoryFileBase(accessory: Accessory): java.lang.StringBuilder {
        val name = accessory.internalReference().plus("_").plus(accessory.id())
        return java.lang.StringBuilder(AccentMap.toFileSystemCompatibleString(name))
    }

    /**
     * Same scheme as accessoryFileBase, applied to the configuration's furniture;
     * referenceFileName appends the full name to this builder.
     */
    fun furnitureFileBase(configuration: Configuration): java.lang.StringBuilder {
        val furniture = configuration.furniture()
        val name = furniture.internalReference().plus("_").plus(furniture.id())
        return java.lang.StringBuilder(AccentMap.toFileSystemCompatibleString(name))
    }

    /**
     * An empty shade name becomes "no_shades" unless screenshot is true, in which case the empty
     * string is returned as is.
     */
    fun shadesNameOrDefault(configuration: Configuration, ref: Boolean = false, uniques: Boolean = false, useOnlyOverridableModules: Boolean = false, screenshot: Boolean = false): String {
        var shadesName = joinNames(configuration.shades().values, ref, uniques, useOnlyOverridableModules);
        if (shadesName.isNullOrEmpty() && !screenshot) {
            shadesName = "no_shades"
        }
        return shadesName
    }

    /**
     * Puts the project name as the title and its last update date as the subtitle, both at field
     * 0, then optional customer and login detail lines also at field 0.
     */
    fun fillProjectScreenshot(captionFields: TextContent, project: Project) {
        // The reset refreshes the overlay text and disables the caption, so the caption must be
        // re-enabled right after.
        resetScreenshotOverlay(captionFields)
        captionFields.captionEnabled = true
        val projectName = project.name();
        val modificationDate = app.merged.TextHelpers.dateTimeText(project.lastUpdateDate);
        val projectDateField = 0;
        captionFields.addTitle(projectDateField, projectName);
        val hashmap = captionFields.texts[TextSection.SUBTITLE];
        // Throws if the TextContent has no SUBTITLE map yet, so that section must already exist
        // before this is called.
        val textFieldHashMap = hashmap!!;
        // Reads the existing subtitle list for field 0, or a new one, appends the date and stores
        // the list back, so earlier subtitle lines are kept.
        val listValues = textFieldHashMap[projectDateField] ?: arrayListOf();
        listValues.add(modificationDate);
        textFieldHashMap[projectDateField] = listValues;
        captionFields.texts[TextSection.SUBTITLE] = textFieldHashMap;

        // Without a customer tag no detail line is added; the login block below follows the same
        // rule independently.
        val customer_name = project.firstTagOfCategory(LocalTag.ProjectTagCategory.CUSTOMER_NAME);
        if (customer_name != null) {
            val projectCustomerField = 0;
            val formattedCustomer = StringBuilder().apply {
                val title = Model.instance().capitalizedWithColon(Strings.SCREENSHOT_PROJECT_CUSTOMER);
                append(title).append(" ").append(customer_name.name());
            }.toString()
            captionFields.addDetail(projectCustomerField, formattedCustomer);
        }
        val user_login = project.firstTagOfCategory(LocalTag.ProjectTagCategory.USER_LOGIN);
        if (user_login != null) {
            val projectLoginField = 0;
            val formattedLogin = StringBuilder().apply {
                val title = Model.instance().capitalizedWithColon(Strings.SCREENSHOT_PROJECT_LOGIN);
                append(title).append(" ").append(user_login.name());
            }.toString();
            captionFields.addDetail(projectLoginField, formattedLogin);
        }
    }

    /**
     * Gives each configuration its own field, numbered by its position: the furniture name as
     * title, the configuration reference as text and, when asked, the theme as detail.
     */
    fun fillConfigurationsScreenshot(captionFields: TextContent, project: Project, includeTheme: Boolean) {
        captionFields.captionEnabled = true
        project.basicConfigurations().forEachIndexed { i, configuration ->
            val furnitureName = configuration.furniture().name();
            captionFields.addTitle(i, furnitureName);
            captionFields.addText(i, configuration.reference());
            if (includeTheme) {
                // A configuration without a theme gets no detail line; a theme "Oak" with
                // reference "T12" yields "Oak (T12)".
                configuration.themeInstance().theme()?.let { theme ->
                    val themeFieldName = StringBuilder().apply {
                        append(theme.name());
                        // Ajout de la ref du theme si exitante
                        if(theme.reference().isNotEmpty()){
                            append(" (").append(theme.reference()).append(")")
                        }

                    }.toString();
                    captionFields.addDetail(i, themeFieldName);
                }
            }
        }
        // Sets the overlay the same way resetScreenshotOverlay does, but leaves captionEnabled
        // true.
        val screenshotOverlay = Model.instance().text(Strings.SCREENSHOT_OVERLAY)
        captionFields.overlayEnabled = screenshotOverlay.isNotEmpty();
        captionFields.overlayText = screenshotOverlay;
    }

    /**
     * Builds a parenthesised recap of opacity, rotation and tags, separated by " / ", or returns
     * null when there is nothing to count. Example: opaque, not rotated, two tags gives size 3,
     * then "(" + opaque text + " / " + tag1 + " / " + tag2 + ") ".
     */
    fun shadeRecap(shade: Shade, instanceState: InstanceState): String? {
        val intValue = 0;
        val uniqueTagNames = shade.tags()
        // The expected item count decides where separators go; rotation counts through isRotated
        // even though its text comes from rotationOffset.
        val textFieldSize = uniqueTagNames.size +
                (if (instanceState.isOpaque()) 1 else 0) +
                (if (instanceState.isRotated()) 1 else 0);
        if (textFieldSize > 0) {
            val st = java.lang.StringBuilder(20);
            st.append("(");
            // index holds how many items have been written; a separator follows an item only while
            // index is below textFieldSize.
            var index = if (instanceState.isOpaque()) {
                st.append(Model.instance().text(Strings.RECAP_OPAQUE));
                if ((intValue + 1) < textFieldSize) {
                    st.append(" / ");
                }
                intValue + 1
            } else {
                intValue
            };

            shade.configuration().let { conf ->
                conf.rotationOffset(shade).let { rotationValue ->
                    if (rotationValue != null && rotationValue != 0f) {
                        val shadeRotationAsText = PartsText.shadeRotationAsText(rotationValue!!);
                        st.append(shadeRotationAsText);
                        index += 1;
                        if (index < textFieldSize) {
                            st.append(" / ");
                        }
                    }
                }
            }
            if (uniqueTagNames.isNotEmpty()) {
                uniqueTagNames.forEach { tag ->
                    st.append(tag.displayableFullName());
                    index += 1;
                    if (index < textFieldSize) {
                        st.append(" / ");
                    }
                }
                st.append(") ");
            }
            return st.toString();
        }
        return null
    }

    /**
     * For each configuration with furniture, writes a title, then one field per shade sitting
     * directly on the furniture and one field per accessory. The field counter is shared across
     * configurations.
     */
    fun fillShadesScreenshot(captionFields: TextContent, project: Project) {

        resetScreenshotOverlay(captionFields)

        captionFields.captionEnabled = true;
        var shadesFieldIndex = 0
        project.basicConfigurations().forEach { configuration ->
            if (configuration.hasFurniture()) {
                val shadesByParenti = configuration.shadesByParentId()
                // The title goes on the field that the first shade or accessory of this
                // configuration also uses.
                captionFields.addTitle(shadesFieldIndex, configuration.furniture().name())
                // -1L is the parent id this object uses throughout for items attached to the
                // furniture itself.
                val index = -1L
                val furnitureShadeList = shadesByParenti[index]
                val furnitureState = configuration.instanceState(index)
                if(furnitureShadeList != null){
                    // Each direct shade gets its own field, with its name as text and its recap,
                    // evaluated against the furniture's instance state, as detail.
                    furnitureShadeList.forEach { shade ->
                        captionFields.addText(shadesFieldIndex, shade.name());
                        shadeRecap(shade, furnitureState)?.let { recap ->
                            captionFields.addDetail(shadesFieldIndex, recap);
                        }
                        shadesFieldIndex += 1;
                    }
                }
                // Every accessory gets a field even without shades; then the text is just its
                // name.
                configuration.accessories().values.forEach{ accessory ->
                    val bindingName = StringBuilder(20);
                    val bindingInfo = StringBuilder(30);
                    bindingName.append(accessory.name());
                    val accessoryShadeList = shadesByParenti[accessory.relationship().id()]
                    val accessoryState = configuration.instanceState(accessory.relationship().id());
                    if(accessoryShadeList != null){
                        bindingName.append(" : ");
                        val shadesCount = accessoryShadeList.size;
                        // Names are comma-separated, with no comma after the last, so shades A and
                        // B on "Drawer" give "Drawer : A, B". Their recaps are concatenated
                        // without a separator.
                        for (shadeIndex in 0 .. shadesCount-1) {
                            val shadet = accessoryShadeList[shadeIndex]
                            bindingName.append(shadet.name());
                            shadeRecap(shadet, accessoryState)?.let { recap ->
                                bindingInfo.append(recap);
                            }
                            if (shadeIndex < accessoryShadeList.size - 1) {
                                bindingName.append(", ");
                            }
                        }
                    }
                    captionFields.addText(shadesFieldIndex, bindingName.toString());
                    if (bindingInfo.isNotEmpty()) {
                        captionFields.addDetail(shadesFieldIndex, bindingInfo.toString())
                    }
                    shadesFieldIndex += 1;
                }
                // This extra step leaves one unused field index between consecutive
                // configurations.
                shadesFieldIndex += 1
            }
        }
    }

    /**
     * Disables the caption and shows the overlay only when the model's overlay text is non-empty.
     */
    fun resetScreenshotOverlay(captionFields: TextContent) {
        captionFields.captionEnabled = false;
        val textOverlay = Model.instance().text(Strings.SCREENSHOT_OVERLAY);
        captionFields.overlayEnabled = textOverlay.isNotEmpty();
        captionFields.overlayText = textOverlay;
    }

    /**
     * Every element is cast to BasePart, so any other element type throws. With
     * useOnlyOverridableModules, parts whose parent target is missing or not overridable are
     * dropped.
     */
    fun joinNames(partCollection: Collection<*>, allowRef: Boolean, uniques: Boolean, useOnlyOverridableModules: Boolean = false): String {
        val accessoryParts: List<BasePart<*, *>> = partCollection.mapNotNull { part ->
            val basePart = part as BasePart<*, *>;
            if (useOnlyOverridableModules) {
                val isOverridable = basePart.parentTarget<BaseTarget>()?.overridable();
                if (isOverridable != null && isOverridable) {
                    return@mapNotNull basePart;
                } else return@mapNotNull null;
            } else return@mapNotNull basePart;
        }
        // Uses the reference or the internal reference, replaces each character outside letters,
        // digits, space, "_", "-" and "." with "_", and keeps at most 200 characters, so
        // "Blanc/Mat" becomes "Blanc_Mat".
        val names = accessoryParts
            .map { if (allowRef) it.reference() else it.internalReference() }
            .map { name ->
                name.replace(Regex("[^a-zA-Z0-9 _\\-\\.]"), "_").take(200);
            };
        // A sorted set removes duplicates and orders the names alphabetically; otherwise the
        // collection order and any repeats are kept.
        val uniqueNames = if (uniques) names.toSortedSet() else names;
        var standardName = uniqueNames.joinToString(separator = "_")
        // When the joined names exceed 200 characters, the part ids are joined instead,
        // deduplicated and sorted under the same flag. An empty input yields "".
        if (standardName.length > 200) {
            val ids = accessoryParts.map { it.id().toString() }
            val uniqueIds = if (uniques) ids.toSortedSet() else ids;
            standardName = uniqueIds.joinToString(separator = "_");
        }
        return standardName;
    }

    /**
     * Appends accessory names level by level: depth 1 holds the given accessories, and each
     * recursive call takes the children of the whole current level. It stops at the first empty
     * level.
     */
    fun appendAccessoryNames(fileName: StringBuilder, configuration: Configuration, accessories: List<Accessory>,
                                     separator: String, naming: String, allowRef: Boolean = false, uniques: Boolean = false,
                                     depth: Int = 1) {
        if (accessories.isEmpty()) {
            return;
        }

        // Each level is preceded by the separator, except the first level under NAMING_MDM_NO_X.
        if (!(depth == 1 && naming == "NAMING_MDM_NO_X")) {
            fileName.append(separator)
        }

        // At depth 2 under either MDM scheme, only accessories whose reference parses as an
        // integer are named. Children for the next level are still taken from the unfiltered list.
        if (depth == 2 && (naming == "NAMING_MDM" || naming == "NAMING_MDM_NO_X")) {
            val filtered = accessories.mapNotNull { test ->
                if (test.reference().toIntOrNull() != null)
                    return@mapNotNull test
                else return@mapNotNull null;
            };
            fileName.append(joinNames(filtered, allowRef, uniques))
        } else {
            fileName.append(joinNames(accessories, allowRef, uniques))
        }

        val descendants = accessories.flatMap { configuration.accessoriesOnParent(it.relationship().id()) };
        appendAccessoryNames(fileName, configuration, descendants, separator, naming, allowRef, uniques, depth = depth + 1);
    }

    /**
     * Adds "/" only when directory is non-empty and subDirectory is not blank: ("shots", "A_1")
     * gives "shots/A_1", (null, "A_1") gives "A_1" and ("shots", null) gives "shots".
     */
    fun joinPath(directory: String?, subDirectory: String?): String {
        val context = java.lang.StringBuilder();
        directory?.let { context.append(it) }
        if (context.isNotEmpty() && !subDirectory.isNullOrBlank()) {
            context.append("/")
        }
        subDirectory?.let { context.append(it) }
        return context.toString()
    }

    /**
     * Creates the target folder under the script results directory if needed and throws
     * IllegalArgumentException when creation fails. It then writes a JSON with a single
     * "reference" key.
     */
    fun writeReferenceJson(subDirectoryName: String, reference: String) {
        val file = File(Model.files().directoryFor(DirectoryType.SCRIPT_RESULTS), subDirectoryName);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                throw IllegalArgumentException("Could not create json file directory : $file");
            }
        }
        val jsonFile = File(file, "reference.json");
        val json = JsonWriter2()
        json.writeString("reference", reference)
        Model.files().writeStringToFile(jsonFile.absolutePath, json.build());
    }

    /**
     * Returns a pair of relative directory and file name. When internalFile stays null, the
     * directory is subDirectoryPath alone.
     */
    fun screenshotFile(type: CaptureKind, sc: Configuration?, rawSc: Configuration?, naming: String = "NAMING_DEFAULT", subDirectoryPath: String? = null,
                       customName: String? = null, writeReference: Boolean = true): Pair<String, String> {
        // L extension correspond au format de l image exportee. .png => pour les exports ac fond transparent
        val maybeExtension = if (ModelConfiguration.isScreenshotGeneratorTransparent) ".png" else ".jpg"
        val addExtension = { name: String -> name.plus(maybeExtension) }
        // Without customName, the default name is just the extension; every automatic branch below
        // replaces it.
        var fileName = customName?.plus(maybeExtension) ?: maybeExtension

        // A plain SCREENSHOT, or a call without a configuration, returns at once using only the
        // custom or default name.
        var internalFile = null as String?
        if (type == CaptureKind.SCREENSHOT || sc == null) {
            return Pair(
                    first = joinPath(subDirectoryPath, internalFile),
                    second = AccentMap.toFileSystemCompatibleString(FileNames.imageFileName(fileName))
            )
        }
        // Folder names come from the raw configuration when given, while accessory, shade and
        // module data are read from sc.
        val targetConfiguration = rawSc ?: sc
        when (type) {
            CaptureKind.AUTOMATIC_ACCESSORY -> {
                // Only the first accessory attached directly to the furniture is considered.
                val accessory = sc.accessoriesOnParent(-1L).firstOrNull()
                when (naming) {
                    "NAMING_REFERENCE" -> {
                        // The name is the accessory's internal reference, or "no_accessory"; no
                        // subfolder is set.
                        fileName = StringBuilder().append(StringBuilder().apply { accessory?.let { append(it.internalReference()) } ?: append("no_accessory") }.toString()).append(maybeExtension).toString()
                    }
                    "NAMING_FLAT_REFERENCE" -> {
                        // Depth 1 with a non-NO_X naming writes the separator first, so accessory
                        // "P1" with child "K2" gives "-P1-K2" plus the extension, before
                        // conversion.
                        fileName = StringBuilder().append(StringBuilder().apply { accessory?.let { appendAccessoryNames(this, sc, listOf(it), "-", naming, false, false, 1) } ?: append("no_accessory") }.toString()).append(maybeExtension).toString()
                    }
                    "NAMING_MDM" -> {
                        // The unnamed final argument is useOnlyOverridableModules, set to true as
                        // in the NAMING_MDM_NO_X branch.
                        fileName = buildFileName(sc, naming, allowRef = true, uniques = true, true).plus(maybeExtension)
                        internalFile = furnitureFileBase(targetConfiguration).toString()
                    }
                    "NAMING_MDM_NO_X" -> {
                        fileName = buildFileName(sc, naming, allowRef = true, uniques = true, useOnlyOverridableModules = true).plus(maybeExtension)
                        internalFile = furnitureFileBase(targetConfiguration).toString()
                    }
                    "NAMING_INCLUDE_SHADES" -> {
                        // Files the shade names, or "no_shades", under the accessory's folder, or
                        // under "Furniture - " plus the furniture base when there is no accessory.
                        fileName = addExtension(shadesNameOrDefault(sc, uniques = true))
                        internalFile = accessory?.let { accessoryFileBase(it).toString() }
                                ?: "Furniture - ${furnitureFileBase(targetConfiguration)}"
                    }
                    else -> {
                        // The image is always named "icone"; the reference JSON is written only
                        // when an accessory exists and writeReference is true.
                        if (accessory == null) {
                            internalFile = "Furniture - ${furnitureFileBase(targetConfiguration)}"
                        } else {
                            internalFile = accessoryFileBase(accessory).toString()
                            if (writeReference) {
                                writeReferenceJson(joinPath(subDirectoryPath, internalFile), accessory.internalReference());
                            }
                        }
                        fileName = addExtension("icone")
                    }
                }
            }
            CaptureKind.AUTOMATIC_CONFIGURATION -> {
                when (naming) {
                    "NAMING_FLAT_REFERENCE", "NAMING_REFERENCE" -> {
                        // Both reference schemes name the file after the furniture's internal
                        // reference, with no subfolder.
                        fileName = sc.furniture().internalReference().plus(maybeExtension)
                    }
                    "NAMING_MDM" -> {
                        fileName = buildFileName(sc, naming, allowRef = true, uniques = true, true).plus(maybeExtension)
                        internalFile = furnitureFileBase(sc).toString()
                    }
                    "NAMING_MDM_NO_X" -> {
                        fileName = buildFileName(sc, naming, allowRef = true, uniques = true, useOnlyOverridableModules = true).plus(maybeExtension)
                        internalFile = furnitureFileBase(sc).toString()
                    }
                    "NAMING_INCLUDE_SHADES" -> {
                        fileName = addExtension(shadesNameOrDefault(sc, uniques = true, useOnlyOverridableModules = true))
                        internalFile = furnitureFileBase(targetConfiguration).toString()
                    }
                    else -> {
                        // The "/" separator turns each accessory level into a nested folder under
                        // the furniture base, so base "T1_5" with one root accessory "D" gives
                        // "T1_5/D".
                        val sb = StringBuilder(furnitureFileBase(targetConfiguration));
                        val accessories = sc.accessoriesOnParent(-1L)
                        appendAccessoryNames(sb, sc, accessories, "/", naming)
                        internalFile = sb.toString()
                        fileName = addExtension(shadesNameOrDefault(sc, false, false))
                    }
                }
            }
            CaptureKind.AUTOMATIC_FURNITURE -> {
                when (naming) {
                    "NAMING_REFERENCE", "NAMING_FLAT_REFERENCE" -> {
                        // A non-blank exportName on the raw configuration wins over the
                        // furniture's internal reference.
                        val prettyReference = rawSc?.exportName
                        val uniqueName = if (prettyReference.isNullOrBlank()) {
                            targetConfiguration.furniture().internalReference()
                        } else prettyReference
                        fileName = addExtension(uniqueName);
                        internalFile = null
                    }
                    else -> {
                        // Uses the furniture folder and names the file exportName or
                        // "reference_id"; the reference JSON goes into that folder when
                        // writeReference is true.
                        internalFile = furnitureFileBase(targetConfiguration).toString()
                        val prettyReference = rawSc?.exportName
                        val uniqueName = if (prettyReference.isNullOrBlank()) {
                            "${targetConfiguration.furniture().internalReference()}_${targetConfiguration.furniture().id()}"
                        } else prettyReference;
                        fileName = addExtension(uniqueName);
                        if (writeReference) {
                            writeReferenceJson(joinPath(subDirectoryPath, internalFile), targetConfiguration.furniture().internalReference())
                        }
                    }
                }
            }
            CaptureKind.AUTOMATIC_MODULE_PAIRING -> {
                internalFile = furnitureFileBase(targetConfiguration).toString()
                val modules = sc.allModules()
                if (modules.size > 1) {
                    // The fold keeps the first module with the strictly lowest root level in the
                    // sorted order and records its index from the left. With no modules, the pair
                    // stays null and no suffix is added.
                    modules.sortWith(SortComparator(3))
                }
                val modIndex =
                        modules.fold<ModuleManager, Pair<Int?, Long?>>(Pair<Int?, Long?>(null , null), { pair, candidate  ->
                    val candidateRank = candidate.moduleRootModifiable().level()
                    val smallest = pair.second ?: Long.MAX_VALUE
                    if (candidateRank < smallest) {
                        Pair(candidate.moduleIndexFromLeft(), candidateRank)
                    } else pair
                })
                val contextFun = Edge(modules, targetConfiguration);
                val rawConfig = contextFun(RawConfigChoiceGetter);
                val internalRef = contextFun(InternalReferenceGetter);
                val maybeSuffix = modIndex.first;

                // With index 2 this gives "<rawConfig> -- <internalRef> -- 2" before the extension
                // is added.
                val name = if (maybeSuffix == null) {
                    "$rawConfig -- $internalRef"
                } else "$rawConfig -- $internalRef -- $maybeSuffix";
                fileName = name.plus(maybeExtension);
            }
            CaptureKind.AUTOMATIC_THEME -> {
                val theme = sc.themeInstance().theme()
                // Without a theme the name is "no_theme_0"; reference schemes use the furniture's
                // internal reference, and any other scheme uses "name_id" of the theme.
                fileName = addExtension(
                        if (theme == null) "no_theme_0"
                        else when (naming) {
                            "NAMING_FLAT_REFERENCE", "NAMING_REFERENCE" -> targetConfiguration.furniture().internalReference()
                            else -> theme.name() + "_" + theme.id()
                        }
                );
                internalFile = furnitureFileBase(targetConfiguration).toString()
            }
            else -> throw IllegalArgumentException("Unsuported screenshot type $type")
        }

        // Only the file name is converted here; the folder parts from the file base helpers are
        // already converted.
        val result = Pair(
                first = joinPath(subDirectoryPath, internalFile),
                second = AccentMap.toFileSystemCompatibleString(fileName)
        )
        return result
    }

    /**
     * Composes "x" (NAMING_MDM only), the accessory levels separated by "-", the shade names and
     * an open/closed marker. Only the shade list honours useOnlyOverridableModules.
     */
    fun buildFileName(configuration: Configuration, naming: String, allowRef: Boolean, uniques: Boolean, useOnlyOverridableModules: Boolean = false): String {
        val fileName = java.lang.StringBuilder(100);
        if (naming == "NAMING_MDM") fileName.append("x"); // MDM naming starts with an "x" prefix

        val accessories = configuration.accessoriesOnParent(-1L);
        // Under NAMING_MDM, root accessory reference "10" gives "x-10"; under NAMING_MDM_NO_X, the
        // leading separator is skipped and it gives "10".
        appendAccessoryNames(fileName, configuration, accessories, "-", naming, allowRef, uniques);
        val shadesName = joinNames(configuration.shades().values, allowRef, uniques, useOnlyOverridableModules);
        // With shades "S1" and a root accessory named "Porte ouverte", NAMING_MDM ends as
        // "x-10-S1-O".
        if (shadesName.isNotEmpty()) {
            fileName.append("-");
            fileName.append(shadesName);
        }

        if(naming == "NAMING_MDM" || naming == "NAMING_MDM_NO_X") { // open / closed marker taken from the first root accessory's name
            // Without a root accessory no marker is added. Lowercasing with the
            // English locale and folding "é" to "e" lets both accented and plain spellings match.
            val sided = configuration.accessoriesOnParent(-1L).firstOrNull()?.name()?.lowercase(Locale.ENGLISH)?.replace('é', 'e') ?: "";

            if(sided.contains("ouvert")) {
                fileName.append("-O");
            } else if( sided.contains("ferme")) {
                fileName.append("-C");
            }
        }

        // Reached when no accessory or shade contributed a name, for example under NAMING_DEFAULT
        // with an empty configuration.
        if (fileName.isEmpty()) {
            fileName.append("nothing")
        }
        return fileName.toString()
    }

    /**
     * Prefixes the furniture base to the default-scheme name, whose levels start with "-", so
     * "T1_5" plus "-D-S1" gives "T1_5-D-S1"; an empty configuration gives "T1_5nothing".
     */
    fun referenceFileName(configuration: Configuration): String {
        val flatName = furnitureFileBase(configuration)
                .append(buildFileName(configuration, "NAMING_DEFAULT", allowRef = false, uniques = false)).toString();
        return AccentMap.toFileSystemCompatibleString(flatName);
    }
}
