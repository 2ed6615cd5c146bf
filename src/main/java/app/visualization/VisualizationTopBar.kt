/*
 * Controls the visualization screen's top bar: its lazily found title, price, monthly-price and
 * recap views, their text colors, and the fade transitions that show or hide them. Construction
 * resolves those views through updatePriceType and updateTextColors, and onCreate then hides the
 * price, details and button containers and fades the bar out instantly. updateTopBarVisibility
 * picks fade-in or fade-out from the primary model's 3D mode. The shared animateVisibility helper
 * swaps a view's visibility inside a delayed transition on its parent.
 */
package app.visualization

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import app.android.base.ConfiguratorScreen
import app.core.ServiceLocator
import app.dialog.ClickActionListener
import app.launch.AnimationMode
import app.launch.TransitionType
import app.launch.UiUtils
import app.launch.ViewAnimator
import app.ui3.AnimatedView
import com.google.android.material.snackbar.a_2
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageButton
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import com.talrerel.osmose.core.model.objects.server.Catalog
import com.talrerel.osmose.core.model.utils.PriceUtils
import java.math.BigDecimal
import java.math.RoundingMode
import app.merged.TextHelpers

class VisualizationTopBar(root: View) : ConfiguratorScreen(root),
    Transition.TransitionListener {
  var visible = false
  var pendingHide = false
  var pendingShow = false
  var expanded = false
  /**
   * Read once from resources at construction; monthlyPriceVisible reports this value.
   */
  private val monthlyPricesEnabled = resources.getBoolean(R.bool.enable_display_monthly_prices)
  var priceDisplayMode = PriceDisplayMode2.INDICATIVE_PRICE_SIMPLE
  /**
   * Affects colors only: updateTextColors uses dark text for VIEWER and light text for any other
   * value, while updateTopBarVisibility reads the primary model's mode instead.
   */
  var mode = Mode3d.VIEWER
  /**
   * Each view below is found on first access, so it must exist under the root by then; the !! and
   * as casts throw if a lookup yields null or a different type.
   */
  private val topBarView: View by lazy(TopBarLookup(this))
  val closeButton: TalrerelImageButton by lazy { CollapseButtonProvider(this)()!! }
  private val recyclerProvider by lazy(RecapRecyclerProvider(this))
  private val recyclerContainerProvider by lazy(RecapRecyclerContainerProvider(this))
  private val priceLabelView: View by lazy(TopTitleLayoutLookup(this))
  private val subtitleView: TextView by lazy(TopTitleLookup(this))
  private val detailsView: View by lazy { PriceLayoutLookup(this)() as View }
  private val titleView: TextView by lazy(PriceTextViewFinder(this))
  val buttonsContainer: View by lazy(TopBannerRecapProvider(this))
  private val monthlyPriceContainer: LinearLayout by lazy(MonthlyPriceLayoutFinder(this))
  private val monthlyPriceView: TextView by lazy { FindMonthlyPriceAction(this)()!! }
  private val priceTypeView: TextView by lazy { PriceLegendLookup(this)() as TextView }
  /**
   * The bar registers itself as this transition's listener, so when the transition ends
   * onTransitionEnd reapplies the text colors.
   */
  private val mainTransition: Transition =
      AnimatedView().apply { behavior = 3 }.setInterpolator(DecelerateInterpolator()).setDuration(
          300L
      ).apply { addListener(this@VisualizationTopBar) }
  val fadeInTransition: Transition = Fade(Fade.IN).setInterpolator(
      DecelerateInterpolator(0.5f)
  ).setDuration(200L)
  val fadeOutTransition: Transition = Fade(Fade.OUT).setInterpolator(
      DecelerateInterpolator(0.5f)
  ).setDuration(200L)
  val transitionSet: TransitionSet =
    TransitionSet().addTransition(
        Fade(Fade.OUT).setInterpolator(DecelerateInterpolator(0.5f)).setDuration(200L)
    ).addTransition(
        ChangeBounds().setInterpolator(OvershootInterpolator(1.0f)).setDuration(
            300L
        )
    ).addTransition(
        Fade(Fade.IN).setInterpolator(DecelerateInterpolator(0.5f)).setDuration(
            200L
        )
    )

  /**
   * This block runs only after the properties declared above it are set, because both calls read
   * priceDisplayMode, mode and the lazy views; placed earlier, it would meet them still unset.
   */
  init {
    updatePriceType()
    updateTextColors()
  }

  /**
   * Starts with the price label, details and buttons hidden, and shows the price icon only when
   * the details popup is enabled; the last call fades the bar out without animation.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    topBarView.findViewById<View>(R.id.fragment_visualization_top_price_icon)
        .setVisibility(if (ModelConfiguration.isConfiguratorPriceDetailsPopupEnabled) View.VISIBLE else View.GONE)
    priceLabelView.run {
      setVisibility(View.GONE)
      setOnClickListener(ClickActionListener(16))
    }
    detailsView.run {
      setVisibility(View.GONE)
      setOnClickListener(ClickActionListener(17))
    }
    buttonsContainer.setVisibility(View.GONE)
    closeButton.setOnClickListener(ClickActionListener(18))
    updateTopBarVisibility(AnimationMode.INSTANT, false)
  }

  override fun onTransitionStart(transition: Transition) = Unit
  override fun onTransitionEnd(transition: Transition) = updateTextColors()
  override fun onTransitionCancel(transition: Transition) = Unit
  override fun onTransitionPause(transition: Transition) = Unit
  override fun onTransitionResume(transition: Transition) = Unit

  /**
   * The animate flag picks the fade. When false, the bar always fades out. When true, it fades in
   * for VIEWER, the FREEZE variants and AR, fades out for the editor, eraser, camera and
   * verticality modes, and throws for any other mode.
   */
  fun updateTopBarVisibility(animationMode: AnimationMode, animate: Boolean) {
    ViewAnimator.createAnimation(
        topBarView,
        when {
          animate ->
            when (ServiceLocator.primaryModel.model.mode) {
              Mode3d.VIEWER, Mode3d.FREEZE, Mode3d.FREEZE_PRECOMPUTED, Mode3d.FREEZE_WHITE_PAGE,
              Mode3d.AR -> true
              Mode3d.LINE_EDITOR, Mode3d.WHITEPAGE_EDITOR, Mode3d.WHITEPAGE_CAMERA,
              Mode3d.MASK_EDITOR, Mode3d.ERASER, Mode3d.VERTICALITY -> false
              else -> error("Unknown 3D  mode${ServiceLocator.primaryModel.model.mode}")
            }.let { show ->
              if (show) TransitionType.ALPHA_IN else TransitionType.ALPHA_OUT
            }
          else -> TransitionType.ALPHA_OUT
        },
    ).apply {
      this.mode = animationMode
      interpolator = DecelerateInterpolator(1.4f)
      start()
    }.also {
      // This return leaves updateTopBarVisibility itself, because also is inline. Past this point
      // buttonsContainer can only be hidden: with animate true it is reached only when visible is
      // true, which changes nothing. Example: visible true with animate false fades the buttons
      // out.
      if (animate && !visible) return
      animateVisibility(visible, animate, buttonsContainer, fadeInTransition, fadeOutTransition)
    }
  }

  /**
   * show monthly price if needed
   *
   * @param catalog catalog used to format the price
   * @param price currency price
   */
  fun showMonthlyPrice(catalog: Catalog?, price: BigDecimal?) {
    val container = monthlyPriceContainer
    // compareTo ignores scale, so 1065.00 reaches the threshold and is shown; a null price, or one
    // below the threshold such as 1000, hides the container.
    if (price == null || price < MONTHLY_PRICE_THRESHOLD) {
      container.setVisibility(View.GONE)
      return
    }
    // Example: 2000 × 0.01409 gives 28.18000 (scale 0 + 5), which PriceUtils formats with the
    // catalog into the per-month string.
    val displayedPrice = price.multiply(MONTHLY_PRICE_FACTOR)
    monthlyPriceView.setText(
        resources.getString(R.string.price_per_month, PriceUtils.priceAsString(catalog, displayedPrice))
    )
    val cgsUrl = TextHelpers.stringOfView(this, R.string.general_conditions_of_service_url)
    container.setOnClickListener(a_2(this, cgsUrl, 7))
    container.setVisibility(View.VISIBLE)
  }

  /** update price type "indicative price" / "indicative price variants" */
  fun updatePriceType() = priceTypeView.run {
    // The when has no else, so these two branches must cover every PriceDisplayMode2 value; the
    // chosen string has its first letter capitalized.
    text = when (priceDisplayMode) {
      PriceDisplayMode2.INDICATIVE_PRICE_SIMPLE -> R.string.indicated_price
      PriceDisplayMode2.INDICATIVE_PRICE_VARIANTS -> R.string.indicative_price_variants
    }.let { TextHelpers.capitalizeFirst(TextHelpers.stringOfView(this@VisualizationTopBar, it)) }
  }

  /** update colors depending on current mode (light or dark/viewer mode) and current price display mode */
  fun updateTextColors() {
    // Example: VIEWER with INDICATIVE_PRICE_VARIANTS gives grey_900 for title and subtitle and
    // red_400 for the monthly price and price type; another mode with SIMPLE gives grey_0 for all
    // four.
    val textColorRes = if (mode == Mode3d.VIEWER) R.color.grey_900 else R.color.grey_0
    val textColor = UiUtils.getColorCompat(
        context,
        textColorRes,
    )
    val accentedTextColor = UiUtils.getColorCompat(
        context,
        if (priceDisplayMode == PriceDisplayMode2.INDICATIVE_PRICE_VARIANTS) R.color.red_400 else textColorRes,
    )

    // price label
    titleView.setTextColor(textColor)

    // monthly price
    monthlyPriceView.setTextColor(accentedTextColor)

    // price type
    priceTypeView.setTextColor(accentedTextColor)

    // product label
    subtitleView.setTextColor(textColor)
  }

  /** Whether the price and title containers are shown; TopBannerUpdate compares and sets them. */
  var priceVisible = false
  var titleVisible = false
  var collapsed = false
  val monthlyPriceVisible: Boolean
    get() = monthlyPricesEnabled
  /** The multi-selection control exists only where the feature is on. */
  val hasSelectionControl: Boolean
    get() = ModelConfiguration.isMultiSelectionEnabled
  val priceContainer: View
    get() = detailsView
  val titleContainer: View
    get() = priceLabelView
  /** The recap container whose height collapses and expands. */
  val heightView: View?
    get() = recyclerContainerProvider

  fun toggleVisibility(
      wasVisible: Boolean, willBeVisible: Boolean, view: View, showTransition: Transition,
      hideTransition: Transition,
  ): Boolean = animateVisibility(wasVisible, willBeVisible, view, showTransition, hideTransition)

  /** The top bar view, looked up on first access. */
  @JvmName("topBarViewOf")
  fun getTopBarView(): View = topBarView

  /**
   * These static accessors expose the private lazy views and mainTransition to Java callers; the
   * first access through any of them performs that view's lookup.
   */
  companion object {
    @JvmStatic
    fun getTopBarView(holder: VisualizationTopBar): View = holder.topBarView

    @JvmStatic
    fun getCloseButton(holder: VisualizationTopBar): TalrerelImageButton = holder.closeButton

    @JvmStatic
    fun getSubtitleView(holder: VisualizationTopBar): TextView = holder.subtitleView

    @JvmStatic
    fun getTitleView(holder: VisualizationTopBar): TextView = holder.titleView

    @JvmStatic
    fun getMainTransition(holder: VisualizationTopBar): Transition = holder.mainTransition

    @JvmStatic
    fun animateVisibility(
        wasVisible: Boolean, willBeVisible: Boolean, view: View, showTransition: Transition,
        hideTransition: Transition, callback: ((Boolean) -> Unit)? = null,
    ): Boolean {
      // Acts only when the state changes. Showing calls the callback with true before the
      // transition starts, a repeated show calls it with false, and hiding never calls it.
      if (wasVisible != willBeVisible) {
        if (willBeVisible) callback?.invoke(true)
        val transition = if (willBeVisible) showTransition else hideTransition
        (view.parent as ViewGroup).run {
          // The view must have a ViewGroup parent, or the cast throws. Starting the delayed
          // transition before the visibility change lets it record the old state, so the change
          // below is what gets animated.
          TransitionManager.beginDelayedTransition(this, transition)
        }
        view.visibility = if (willBeVisible) View.VISIBLE else View.GONE
      } else if (willBeVisible) callback?.invoke(false)
      return willBeVisible
    }


    /**
     * The value already has five decimals, so setScale does no rounding; a product's scale is the
     * price's scale plus 5.
     */
    private val MONTHLY_PRICE_FACTOR =
        "0.01409".toBigDecimal().setScale(5, RoundingMode.HALF_EVEN)
    private val MONTHLY_PRICE_THRESHOLD = "1065.0".toBigDecimal()
  }
}
