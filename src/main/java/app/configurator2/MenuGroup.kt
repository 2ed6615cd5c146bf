/*
 * Holds the buttons of one DrawingAction: a required main item, an optional extra item and
 * children. With an extra item the group is an expandable menu whose opened flag picks which items
 * form its rows. buildRows turns that state into a HelpGroup, mapItems rebuilds every button
 * through a factory while keeping enabled states, and clearViews drops view and animator
 * references.
 */
package app.configurator2

import app.overlay.HelpGroup
import app.overlay.HelpTarget

class MenuGroup constructor(
    val key: DrawingAction,
    var mainItem: ButtonItem?,
    var extraItem: ButtonItem? = null
) {
    /**
     * true if `extraItem` is not null and makes a container (expand / close)
     */
    val hasExtraItem = extraItem != null

    /** A group with an extra item is a menu: it opens and closes. */
    val isMenu: Boolean
        get() = hasExtraItem
    /**
     * Read only by buildRows and toString, and only for groups with an extra item; hasExtraItem is
     * fixed at construction and does not follow later changes to extraItem.
     */
    var opened = false
    val children = ArrayList<ButtonItem>()

    /**
     * Tags both items with this group's key; a null mainItem throws here.
     */
    init {
        mainItem!!.group = key
        extraItem?.group = key
    }

    /**
     * Returns a new list ordered children, main item, extra item, skipping null items.
     */
    fun allItems() = children.toMutableList().apply {
        mainItem?.let {
            add(it)
        }
        extraItem?.let {
            add(it)
        }
    }

    fun buildRows(): HelpGroup {
        val helpTargets = ArrayList<HelpTarget>()
        val rows = ArrayList<ButtonItem>()

        val visibleChildren = children.filter { it.inMenu && it.visible }
        // Menu case: no visible children shows the main item collapsed; two or more show the extra
        // item expanded plus children when opened, else the main item expanded; exactly one shows
        // just that child.
        if (hasExtraItem) {
            if (visibleChildren.isEmpty()) {
                mainItem!!.inMenu = true
                mainItem!!.setExpanded(false)
                rows += mainItem!!
            } else if (visibleChildren.size > 1) {
                if (opened) {
                    extraItem!!.setExpanded(true)
                    rows += extraItem!!
                    rows += visibleChildren
                } else {
                    mainItem!!.setExpanded(true)
                    rows += mainItem!!
                }
            } else {
                rows += visibleChildren
            }
        } else {
            // Plain case: the main item leads when in the menu, then visible children; if none
            // qualify the main item is forced into the menu, so rows are never empty.
            if (mainItem!!.inMenu)
                rows += mainItem!!
            rows += visibleChildren
            if (rows.isEmpty()) {
                mainItem!!.inMenu = true
                mainItem!!.setExpanded(false)
                rows += mainItem!!
            }
        }

        // The first row becomes the first target, then the other rows follow in reverse, so rows
        // A, B, C give targets A, C, B; each row needs a non-null rootView.
        if (rows.isNotEmpty()) {
            val target = rows[0]
            helpTargets += HelpTarget(target.rootView!!, target.key).apply {
                if (target.run { !(inMenu && visible) }) visible = true
            }
        }
        for (i in rows.size-1 downTo 1) {
            val target = rows[i]
            helpTargets += HelpTarget(target.rootView!!, target.key).apply {
                if (target.run { !(inMenu && visible) }) visible = true
            }
        }
        return HelpGroup(key, helpTargets)
    }

    /**
     * With keepChildren true, only menu groups drop the main and extra views and children keep
     * theirs; with false, every item loses its view and animator.
     */
    fun clearViews(keepChildren: Boolean) {
        if (!keepChildren || hasExtraItem) {
            mainItem!!.animator = null
            mainItem!!.view = null
            extraItem?.run {
                animator = null
                view = null
            }
        }
        if (!keepChildren) {
            for (child in children) {
                child.animator = null
                child.view = null
            }
        }
    }

    /** returns the children buttons, preceded by the main item when there is no extra item; only the visible ones if [onlyVisible] */
    fun visibleItems(onlyVisible: Boolean) = children.let { list ->
        val items = if (hasExtraItem) list else mutableListOf(mainItem!!) + children
        if (onlyVisible) {
            items.filter { it.visible }
        } else
            items
    }

    /**
     * Saves each bound item's enabled state by key, clears all views, rebuilds main, extra and
     * children through mapItem, then restores saved states onto new items that have a view; with
     * duplicate keys the later item's state wins.
     */
    fun mapItems(mapItem: (DrawingAction) -> ButtonItem) {

        val states = allItems().mapNotNull {
            it.view?.run { it.key to isEnabled }
        }.toMap()

        clearViews(false)

        mainItem = mainItem?.let { mapItem(it.key) }
        extraItem = extraItem?.let { mapItem(it.key) }
        val newChildren = children.map { mapItem(it.key) }
        children.clear()
        children += newChildren

        for (item in allItems()) {
            val isEnabled = states[item.key] ?: continue
            item.view?.run {
                this.isEnabled = isEnabled
            }
        }
    }

    /**
     * Only groups with an extra item get an opened or closed prefix.
     */
    override fun toString(): String {
        val prefix = if (hasExtraItem) {
            if (opened) "Opened menu : "
            else "Closed menu : "
        } else ""
        return prefix + mainItem!!
    }
}
