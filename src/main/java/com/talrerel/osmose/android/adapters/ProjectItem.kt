/*
 * Binds one saved project into a list row: name, last update date, seller and customer tags,
 * price, product count and photo. A row comes either from a project or, through the other
 * constructor, as a footer of a given height. Binding reads the owning ProjectAdapter's navigation
 * flag, request manager and error options. The remove and visualize buttons get new click
 * listeners on every bind, carrying the project, its bound position and the action codes 0 and 1.
 */
package com.talrerel.osmose.android.adapters

import app.fragments.getFlavorString
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import adapteritems.ContentItem
import app.launch.RoundedOutlineProvider
import app.launch.PhotoStyleUtils.asThumbnail as getTypedRequest
import java.util.Date
import app.merged.TextHelpers
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.core.model.objects.runtime.LocalTag
import com.talrerel.osmose.core.model.objects.runtime.Project
import listadapter.ItemAdapter
import app.ui.holder.BaseItemHolder
import com.talrerel.osmose.android.adapters.ProjectViewHolder as ProjectHolder

/** The date as the screens show it, or an empty text without one. */
private fun formatDateOrEmpty(date: Date?): String = if (date == null) "" else TextHelpers.dateTimeText(date)

class ProjectItem : ContentItem<Project> {
    val projectAdapter: ProjectAdapter

    internal constructor(projectAdapter: ProjectAdapter, footer: Boolean, height: Int) : super(footer, height) {
        this.projectAdapter = projectAdapter
    }

    internal constructor(projectAdapter: ProjectAdapter, project: Project?) : super(project) {
        this.projectAdapter = projectAdapter
    }

    override fun getLayoutResInternal(): Int =
        R.layout.item_project

    // Shows "label : tag name" for the project's first tag of that category, or clears and hides
    // the view when there is none. Only the seller and customer categories have labels. Any other
    // category throws, but only when such a tag exists.
    fun bindTagText(tagView: TextView, category: LocalTag.ProjectTagCategory) {
        val tag = content!!.firstTagOfCategory(category)
        if (tag != null) {
            val builder = StringBuilder(20)
            when (category) {
                LocalTag.ProjectTagCategory.USER_LOGIN -> builder.append(tagView.resources.getString(R.string.seller))
                LocalTag.ProjectTagCategory.CUSTOMER_NAME -> builder.append(tagView.resources.getString(R.string.customer))
                else -> throw IllegalArgumentException("Unsuported tag category : $category")
            }
            builder.append(" : ")
                .append(tag.name())
            tagView.text = builder.toString()
            tagView.visibility = View.VISIBLE
        } else {
            tagView.text = null
            tagView.visibility = View.GONE
        }
    }

    public override fun bindViewHolderInternal(parentAdapter: ItemAdapter, itemHolder: BaseItemHolder, position: Int, payloads: List<Any>) {
        val holder = itemHolder as ProjectHolder
        val project = content!!
        val context = holder.itemView.context

        holder.nameView.text = project.name()
        holder.dateView.text = formatDateOrEmpty(project.lastUpdateDate)

        bindTagText(holder.customerView, LocalTag.ProjectTagCategory.CUSTOMER_NAME)
        bindTagText(holder.loginView, LocalTag.ProjectTagCategory.USER_LOGIN)

        val displayPrice = project.displayPrice()
        // The price text is cleared along with hiding it, so a recycled row never keeps another
        // project's price.
        holder.totalPriceView.visibility = if (displayPrice) View.VISIBLE else View.GONE
        holder.totalPriceView.text = if (displayPrice) project.priceAsString() else null

        // Example: with navigation allowed and 3 basic configurations, the row reads the bullet, 3
        // and the products word. With 1 configuration, or when the adapter cannot navigate, the
        // count view is hidden.
        val productCount: Int = if (projectAdapter.canNavigate) project.basicConfigurations().size else 0
        if (productCount > 1) {
            holder.productCountView.visibility = View.VISIBLE
            val flavorString = getFlavorString(context, R.string.inn_bullet_symbol)
            holder.productCountView.text = "$flavorString $productCount ${context.getString(R.string.products)}"
        } else {
            holder.productCountView.visibility = View.GONE
        }
        val mainPhoto = project.mainPhoto()
        if (mainPhoto != null) {
            // The photo loads as a thumbnail request with the adapter's error options. Projects
            // without a main photo get the no-photo drawable.
            val loader = getTypedRequest(projectAdapter.getRequestManager(context).load(mainPhoto).apply(ProjectAdapter.getErrorOptions()))
            holder.photoView.set(loader)
        } else {
            holder.photoView.setImageResource(R.drawable.placeholder_no_photo)
        }

        holder.removeButtonView.setOnClickListener(ProjectClickListener(projectAdapter, project, position, 0))
        holder.visualizeButtonView.setOnClickListener(ProjectClickListener(projectAdapter, project, position, 1))
    }

    // The empty holder skips the rounding done in createViewHolderInternal.
    public override fun createEmptyViewHolderInternal(parentAdapter: ItemAdapter, itemView: View): ProjectHolder = ProjectHolder(itemView, parentAdapter, true)

    public override fun createViewHolderInternal(parentAdapter: ItemAdapter, itemView: View): ProjectHolder {
        // The cast requires the item view's params to be RecyclerView layout params and throws
        // otherwise.
        itemView.layoutParams = itemView.layoutParams as RecyclerView.LayoutParams
        val corner = itemView.resources.getDimensionPixelOffset(R.dimen.cells_rounding).toFloat()
        itemView.outlineProvider = RoundedOutlineProvider(corner)
        itemView.clipToOutline = true
        return ProjectHolder(itemView, parentAdapter, false)
    }
}
