/*
 * Builds the homepage screen and its shortcut items. On attach it takes the home controller from
 * the hosting activity and attaches to it, and on view creation it inflates the homepage layout,
 * binds its views and passes slide binding to runWhenViewReady. The homepage data is loaded lazily
 * on first access. The companion object builds shared Glide request options once per process. Its
 * createShortcutView picks a layout and pixel sizes from the controller's homepage theme, inflates
 * one shortcut item and sets its click listener, then fills photo, title and subtitle, hiding each
 * part that has nothing to show.
 */
package com.talrerel.osmose.android.activities.fragments.home

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.android.base.ConfiguratorScreen
import com.bumptech.glide.request.BaseRequestOptions
import imageoptions.GlideRequestOptions
import app.android.util.PhotoStyle
import app.cache2.DocumentCache
import app.core.filter.BindHomepageSlideLambda
import app.core.filter.HomepageViewHolder
import app.core.filter.LoadHomePageLambda
import app.core.filter.ShortcutClickListener
import app.helpers.AppUtils
import app.launch.PhotoStyleUtils
import app.launch.UiUtils
import app.presentation.state.CatalogArgs
import app.presentation.state.ScreenView
import app.settings.HomeController
import app.presentation.state.ThemeName
import com.bumptech.glide.Glide
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.adapters.AdapterHelpers
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageView
import com.talrerel.osmose.core.model.objects.server.HomePage
import com.talrerel.osmose.core.model.objects.server.HomePageShortcut
import kotlin.math.min

/**
*Fragment to show homepage.
*
*/
class SlideHomepageFragment : BaseFragment<HomepageViewHolder>() {
    @JvmField internal var controller: HomeController? = null
    /**
     * Loaded once, on first read, and then cached for the fragment's lifetime; the !! throws
     * NullPointerException if the loader returns null.
     */
    internal val homePage: HomePage by lazy {
        LoadHomePageLambda(this).invoke()!!
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // host!! throws if the fragment has no host, and either cast throws ClassCastException if
        // the host is not a BaseActivity or the component is not a HomeController.
        val homeController = (host!! as BaseActivity).getComponent(CatalogArgs.HOME) as HomeController
        controller = homeController
        // The cast gives the null argument the type ScreenView?, so the controller is attached
        // with no screen view.
        homeController.attach(null as ScreenView?)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.fragment_homepage, container, false)
        bindViews(root, savedInstanceState)
        // Slide binding is queued only after bindViews, and runs once the view is ready.
        runWhenViewReady(BindHomepageSlideLambda(this, inflater))
        return root
    }

    override fun onDetach() {
        // Cleared before super.onDetach, so the fragment keeps no controller reference once
        // detached.
        controller = null
        super.onDetach()
    }

    override fun createViewHolder(root: View): ConfiguratorScreen = HomepageViewHolder(root)

    companion object {
        // Holds one entry per PhotoStyle, filled in init, so the !! lookup in createShortcutView
        // finds options for every style value.
        private val photoStyleOptions: HashMap<PhotoStyle, BaseRequestOptions<*>> = HashMap()
        internal val centerCropOptions: GlideRequestOptions

        init {
            // sizeMultiplier(0.75f) makes Glide load the image at three quarters of the target
            // view size.
            centerCropOptions = (PhotoStyleUtils.photoStyleOptions(PhotoStyle.CENTER_CROP)
                .sizeMultiplier(0.75f) as GlideRequestOptions)
                .error()
            // Each style gets its own options, scaled by UiUtils.defaultTextScale; Glide accepts
            // only multipliers from 0 to 1, so a scale outside that range fails this initializer.
            for (photoStyle in PhotoStyle.values()) {
                photoStyleOptions[photoStyle] = PhotoStyleUtils.photoStyleOptions(photoStyle)
                    .sizeMultiplier(UiUtils.defaultTextScale)
            }
        }

        // Static for Java callers. Any theme that no branch matches keeps the image-only layout,
        // wrap_content item size and the layout's own image and title sizes.
        @JvmStatic
        fun createShortcutView(
            fragment: SlideHomepageFragment,
            controller: HomeController,
            shortcut: HomePageShortcut,
            layoutInflater: LayoutInflater,
            parentView: ViewGroup,
            position: Int,
            shortcutCount: Int
        ): View {
            val context = parentView.context
            var layout: Int = R.layout.item_homepage_shortcut_image_only
            // Null here means "keep the size from the XML layout"; the photo and title sections
            // below only override non-null values.
            var imageHeight: Int? = null
            var imageWidth: Int? = null
            var titleWidth: Int? = null
            var itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT
            var itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT
            var isTitleClickable = false
            // Item, image and title sizes depend on the homepage theme
            when (controller.getHomepageStyle()) {
                // Twice as wide as high: on a phone at density 2, 280dp gives 560px wide and 280px
                // high.
                ThemeName.BOBOCHIC -> {
                    //Twice as wide as high
                    itemWidth = AdapterHelpers.toPixels(
                        context,
                        TypedValue.COMPLEX_UNIT_DIP,
                        if (fragment.isTablet()) 400 else 280
                    ).toInt()
                    itemHeight = itemWidth / 2
                }

                // Square item, 180dp on phones and 220dp on tablets.
                ThemeName.MECAZZA -> {
                    itemHeight = AdapterHelpers.toPixels(
                        context,
                        TypedValue.COMPLEX_UNIT_DIP,
                        if (fragment.isTablet()) 220 else 180
                    ).toInt()
                    itemWidth = itemHeight
                }
                // Square item, 140dp on phones and 180dp on tablets.
                ThemeName.CUIR_CENTER,
                ThemeName.ROCHE_BOBOIS,
                ThemeName.POLDEM_NOEME -> {
                    itemHeight = AdapterHelpers.toPixels(
                        context,
                        TypedValue.COMPLEX_UNIT_DIP,
                        if (fragment.isTablet()) 180 else 140
                    ).toInt()
                    itemWidth = itemHeight
                }
                // Twice as wide as high: on a phone at density 2, 120dp gives 240px high and 480px
                // wide.
                ThemeName.GAUTIER -> {
                    itemHeight = AdapterHelpers.toPixels(
                        context,
                        TypedValue.COMPLEX_UNIT_DIP,
                        if (fragment.isTablet()) 140 else 120
                    ).toInt()
                    itemWidth = itemHeight * 2
                }
                // Same shape as GAUTIER, with 140dp on phones and 160dp on tablets.
                ThemeName.HIGHPOINT -> {
                    itemHeight = AdapterHelpers.toPixels(
                        context,
                        TypedValue.COMPLEX_UNIT_DIP,
                        if (fragment.isTablet()) 160 else 140
                    ).toInt()
                    itemWidth = itemHeight * 2
                }
                ThemeName.CLASSIC -> {
                    // In landscape the width is 0 and the height wraps; in portrait the height is
                    // 0 and the width wraps.
                    itemHeight = if (fragment.isLandscape()) ViewGroup.LayoutParams.WRAP_CONTENT else 0
                    itemWidth = if (fragment.isLandscape()) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
                    // && binds tighter than ||, so images shrink to 70% with more than 4 shortcuts
                    // on a tablet or more than 3 on a phone; for example, a 100px photo size with
                    // 5 tablet shortcuts gives 70px.
                    val shortcutRatio = if (fragment.isTablet() && shortcutCount > 4 ||
                        !fragment.isTablet() && shortcutCount > 3
                    ) 0.7f else 1f
                    imageHeight = (
                        fragment.resources.getDimensionPixelOffset(R.dimen.home_homepage_shortcut_photo_size) * shortcutRatio
                        ).toInt()

                    //Widen shortcuts
                    // Wide shortcuts take 1.5 times the base title width.
                    val wide = fragment.resources.getBoolean(R.bool.use_wide_home_shortcuts)
                    titleWidth = fragment.resources.getDimensionPixelOffset(R.dimen.home_homepage_shortcut_width)
                    if (wide) {
                        // For example, a base width of 200px becomes 300px.
                        titleWidth = (titleWidth * 1.5).toInt()
                    }

                    //Share the screen width between the shortcuts
                    if (fragment.isLandscape()) {
                        // Screen width minus one 16dp gap on each side of every shortcut, split
                        // evenly; for example, 1920px wide at density 2 with 4 shortcuts gives
                        // (1920 - 5 × 32) / 4 = 440px. Expects shortcutCount above zero.
                        val maxWidth = (
                            AppUtils.getScreenSize(fragment.requireActivity()).x -
                                (shortcutCount + 1) * AdapterHelpers.toPixels(
                                context, TypedValue.COMPLEX_UNIT_DIP, 16
                            ).toInt()
                            ) / shortcutCount
                        titleWidth = min(titleWidth, maxWidth)
                    }
                    // The photo takes the title width, so image and text line up.
                    imageWidth = titleWidth
                    layout = R.layout.item_homepage_shortcut
                }
                // Landscape: width 0, wrapping height and a 220dp image height. Portrait: 280dp
                // wide, height 0 and a 150dp image height.
                ThemeName.LUIS_SILVA -> {
                    itemWidth = 0
                    if (fragment.isLandscape()) {
                        itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT
                        imageHeight = AdapterHelpers.toPixels(
                            context,
                            TypedValue.COMPLEX_UNIT_DIP,
                            220
                        ).toInt()
                    } else {
                        itemHeight = 0
                        itemWidth = AdapterHelpers.toPixels(
                            context,
                            TypedValue.COMPLEX_UNIT_DIP,
                            280
                        ).toInt()
                        imageHeight = AdapterHelpers.toPixels(
                            context,
                            TypedValue.COMPLEX_UNIT_DIP,
                            150
                        ).toInt()
                    }
                    layout = R.layout.item_homepage_shortcut_luissilva
                }
                // Only the layout changes; the item keeps its wrap_content size.
                ThemeName.LES_JARDINS -> layout = R.layout.item_homepage_shortcut_lesjardins
                ThemeName.STRESSLESS -> {
                    itemWidth = 0
                    layout = R.layout.item_homepage_shortcut_stressless
                }
                ThemeName.MAISONS_DU_MONDE -> {
                    // The first shortcut gets the big layout with a plain title; every later one
                    // gets the small layout with an underlined title.
                    layout = if (position == 0) {
                        isTitleClickable = false
                        R.layout.item_homepage_shortcut_maisonsdumonde_big
                    } else {
                        isTitleClickable = true
                        R.layout.item_homepage_shortcut_maisonsdumonde_small
                    }
                }
                ThemeName.STORY -> {
                    itemHeight = 0
                    imageHeight = fragment.resources.getDimensionPixelOffset(R.dimen.home_homepage_shortcut_photo_size)
                    // In landscape the photo keeps its layout width; in portrait it takes the
                    // wider photo dimension.
                    imageWidth =
                        if (fragment.isLandscape()) {
                            null
                        } else {
                            fragment.resources.getDimensionPixelOffset(R.dimen.home_homepage_shortcut_photo_size_wider)
                        }
                    titleWidth =
                        (fragment.resources.getDimensionPixelOffset(R.dimen.home_homepage_shortcut_width) * 1.5).toInt()
                    layout = R.layout.item_homepage_shortcut_no_background
                }
            }

            //Photo/text
            val view = layoutInflater.inflate(layout, parentView, false)
            // These overwrite the sizes from the XML; layoutParams is non-null because inflate was
            // given a parent.
            view.layoutParams.height = itemHeight
            view.layoutParams.width = itemWidth
            // Each lookup may return null because the themed layouts contain different views; each
            // section below skips the views that are missing.
            val photoView = view.findViewById<TalrerelImageView>(R.id.item_homepage_shortcut_photo)
            val titleView = view.findViewById<TextView>(R.id.item_homepage_shortcut_title)
            val subtitleView = view.findViewById<TextView>(R.id.item_homepage_shortcut_subtitle)
            val layoutView = view.findViewById<View>(R.id.item_homepage_shortcut_layout)

            //Click listeners
            if (layoutView != null) {
                //Drop the background unless it is enabled
                if (!context.resources.getBoolean(R.bool.enable_home_shortcut_background)) {
                    layoutView.background = null
                }
                // When the inner layout exists, it takes the click with argument 0; otherwise the
                // whole item takes it with argument 1.
                layoutView.setOnClickListener(
                    ShortcutClickListener(
                        fragment,
                        shortcut,
                        0
                    )
                )
            } else {
                view.setOnClickListener(
                    ShortcutClickListener(
                        fragment,
                        shortcut,
                        1
                    )
                )
            }

            //Set image
            if (photoView != null) {
                // Only sizes set by the theme branch override the layout.
                if (imageHeight != null) {
                    photoView.layoutParams.height = imageHeight
                }
                if (imageWidth != null) {
                    photoView.layoutParams.width = imageWidth
                }
                val photo = shortcut.photo()
                // A photo counts only when both the photo and its url exist; without one, the
                // image view is removed from the layout.
                val hasPhoto = photo != null && photo.url() != null
                if (hasPhoto) {
                    photoView.set(
                        Glide.with(fragment)
                            .load(DocumentCache.getDocumentPath(photo.asDocument()))
                            .apply(photoStyleOptions[shortcut.photoStyle]!!)
                    )
                } else {
                    photoView.visibility = View.GONE
                }
            }

            //Set title
            if (titleView != null) {
                if (titleWidth != null) {
                    titleView.layoutParams.width = titleWidth
                }
                // For example, a clickable title "Sofas" becomes "<u>Sofas</u>", which
                // Html.fromHtml renders underlined.
                val title = StringBuilder(shortcut.title)
                if (title.isEmpty()) {
                    titleView.visibility = View.GONE
                } else {
                    if (isTitleClickable) {
                        title.insert(0, "<u>").append("</u>")
                    }
                    // Parsed as HTML only when clickable; otherwise the title is shown as literal
                    // text.
                    titleView.text = if (isTitleClickable) Html.fromHtml(title.toString()) else title.toString()
                }
            }

            //Set subtitle
            if (subtitleView != null) {
                val subtitle = shortcut.subtitle
                // An empty subtitle hides the view instead of leaving a blank line.
                if (subtitle.isEmpty()) {
                    subtitleView.visibility = View.GONE
                } else {
                    subtitleView.text = subtitle
                }
            }
            return view
        }
    }
}
