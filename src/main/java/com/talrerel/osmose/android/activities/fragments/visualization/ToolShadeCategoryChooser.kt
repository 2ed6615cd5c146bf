/*
 * Shows a shade category chooser as a tool panel. The chooser item arrives in the fragment
 * arguments, is read in onCreate and kept in configurationItem, and once the view is inflated
 * BindShadeCategoryChooserAction is queued to bind it. The fragment registers with the primary
 * model in onAttach and unregisters in onDetach, so it gets model events only while attached. The
 * companion's bindCategoryViews fills one category row, and getConfigurationItem gives that
 * binding code the stored item.
 */
package com.talrerel.osmose.android.activities.fragments.visualization

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageView
import com.talrerel.osmose.android.util.views.TalrerelTextView
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewCategoryChooser
import com.talrerel.osmose.core.model.objects.server.parts.categories.ShadeCategory
import app.core.ServiceLocator
import app.cache2.DocumentCache
import imageoptions.GlideRequestOptions as ImageRequestOptions
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy as ScaleStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter as ScaleTransformation
import app.chooser2.VisualizationPresenter
import app.settings.BundleArguments
import app.visualization.BindShadeCategoryChooserAction
import app.visualization.ChooserViewHolder as ShadeCategoryHolder
import java.io.Serializable
import java.util.Locale

class ToolShadeCategoryChooser : BaseFragment<ShadeCategoryHolder>() {
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Undone in onDetach; the two calls must stay paired so the model keeps no detached
        // fragment as a listener.
        ServiceLocator.getPrimaryModel().addListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = requireArguments()
        // From API 33 the item is read through BundleArguments; older versions read the same key
        // with the deprecated untyped getSerializable.
        val item: Serializable? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BundleArguments.getShadeCategoryChooserItem(arguments)
            } else {
                @Suppress("DEPRECATION")
                arguments.getSerializable("tool_shade_category_chooser_item_key") as ConfigurationViewCategoryChooser?
            }
        // A missing item fails fast with IllegalStateException, so the fragment must be created
        // with the key set, as openShadeCategoryChooser in VisualizationMainFragment does; a value
        // of another type fails the cast instead.
        configurationItem =
            (item ?: throw IllegalStateException("Could not retrieve tool_shade_category_chooser_item_key serializable value.")) as ConfigurationViewCategoryChooser
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val inflateView =
            inflater.inflate(R.layout.stressless_shade_category_chooser, container, false)
        // The bind action is queued with runWhenViewReady rather than run here, after the views of
        // the inflated layout are bound.
        bindViews(inflateView, savedInstanceState)
        runWhenViewReady(BindShadeCategoryChooserAction(this))
        return inflateView
    }

    override fun onDetach() {
        ServiceLocator.getPrimaryModel().removeListener(this)
        super.onDetach()
    }

    override fun createBinding(view: View): ShadeCategoryHolder = ShadeCategoryHolder(view)

    companion object {
        @JvmStatic
        fun bindCategoryViews(
            fragment: ToolShadeCategoryChooser,
            thumbnail: TalrerelImageView,
            title: TalrerelTextView,
            subtitle: TalrerelTextView,
            shadeCategory: ShadeCategory,
            selectedCategory: ShadeCategory?,
        ) {
            // Without a photo the placeholder drawable is set; otherwise Glide loads the cached
            // document's path, downsampling with the default strategy and fitting it inside the
            // thumbnail, with the fit-center transform required.
            shadeCategory.photo().let {
                if (null == it) {
                    thumbnail.setImageResource(R.drawable.placeholder_no_photo)
                } else {
                    Glide.with(fragment)
                        .load(DocumentCache.getDocumentPath(it.asDocument()))
                        .apply(
                            ImageRequestOptions()
                                .scaleTransform(ScaleStrategy.DEFAULT, ScaleTransformation(), true),
                        )
                        .into(thumbnail)
                }
            }

            title.text = shadeCategory.name
            val partsCount = shadeCategory.partsCount?.toInt()

            // A null partsCount hides the subtitle as INVISIBLE, which keeps its space in the
            // layout and leaves its earlier text; otherwise 12 parts and 3 subcategories give 12
            // and the colors label, a line break, then 3 and the categories label.
            val visibility =
                if (partsCount == null) {
                    View.INVISIBLE
                } else {
                    String.format(
                        /* locale = */ Locale.getDefault(),
                        /* format = */ "%d %s\n%d %s",
                        /* ...args = */ partsCount,
                        fragment.getString(R.string.colors),
                        shadeCategory.subcategoriesCount(),
                        fragment.getString(R.string.categories),
                    ).also {
                        subtitle.text = it
                    }
                    View.VISIBLE
                }

            subtitle.visibility = visibility
            // The selected category is drawn fully opaque and every other one at 30% opacity; the
            // check uses equals, so a null selection dims every row.
            val alpha =
                if (shadeCategory == selectedCategory) {
                    1.0f
                } else {
                    0.3f
                }

            title.alpha = alpha
            subtitle.alpha = alpha
            thumbnail.alpha = alpha
        }

        @JvmStatic
        fun getConfigurationItem(instance: ToolShadeCategoryChooser): ConfigurationViewCategoryChooser? = instance.configurationItem
    }

    /**
     * Null until onCreate stores the argument item.
     */
    var configurationItem: ConfigurationViewCategoryChooser? = null
}

/** Downsamples with the strategy, then scales with the transformation (which an image that cannot take it fails on when required). */
private fun ImageRequestOptions.scaleTransform(strategy: ScaleStrategy, transformation: Transformation<android.graphics.Bitmap>, required: Boolean) =
    downsample(strategy).let { if (required) it.transform(transformation) else it.optionalTransform(transformation) }
