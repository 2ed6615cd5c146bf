/*
 * Holds the splash screen's views as lazily looked-up properties and plays show and hide
 * transitions on them. Some lookup classes both find their view and record a transition pair in
 * the shared animatedViews map. animateExpand and animateCollapse read that map, so a view must
 * first be looked up, by reading its property, before it can animate. onCreate sets the progress
 * bar maximum, fills the forgotten-password text and, when a resource flag is set, underlines the
 * button labels.
 */
package splashscreen

import android.graphics.Paint
import android.os.Bundle
import android.view.View
import app.android.base.ConfiguratorScreen
import app.launch.AnimationFactory
import app.launch.AnimationMode
import app.launch.TransitionType
import com.talrerel.osmose.android.duvivier.R

/**
 * Helper to hold views outside of the activity class.
 */
class SplashScreenView(root: View) : ConfiguratorScreen(root) {


  /**
   * This property and three others are held as Lazy objects rather than delegated, so readers call
   * .value; each lookup runs on first access only.
   */
  val headerImage = lazy { SplashMessageProvider(this)() }
  val progressBar by lazy { ProgressBarProvider(this)() }
  val titleText by lazy { ProgressBarTextProvider(this)() }
  val contentLayout by lazy { LoginFieldWrapperProvider(this)() }
  val emailField by lazy { LoginFieldProvider(this)() }
  val offlineSwitchLayout by lazy { OfflineSwitchLayoutLookup(this)() }
  val languageSpinner = lazy { OfflineModeSwitchProvider(this)() }
  val splashImage = lazy { LoginNextButtonProvider(this)() }
  val passwordFieldWrapper by lazy { PasswordFieldWrapperLookup(this)() }
  val passwordField by lazy { PasswordFieldLookup(this)() }
  val passwordNextButton = lazy { PasswordNextButtonLookup(this)() }
  val forgotPasswordText by lazy { ForgottenPasswordViewProvider(this)() }
  val signInButton by lazy { LoginButtonProvider(this)() }
  val pauseResumeButton by lazy { PauseResumeButtonLookup(this)() }
  val updateButton by lazy { UpdateButtonLookup(this)() }
  val skipButton by lazy { SkipButtonLookup(this)() }
  val stopButton by lazy { StopButtonLookup(this)() }


  /**
   * Exposed as a plain Java field with no getter or setter.
   */
  @JvmField
  var emailText: String? = null

  // Show and hide transitions of each view, registered when the view is looked up
  private val animatedViews = LinkedHashMap<View, Pair<TransitionType, TransitionType>>()

  /** The transitions map, under the name the HomeView lookups use. */
  val transitions: MutableMap<View, Pair<TransitionType, TransitionType>> get() = animatedViews

  /**
   * Gives the lookup classes the private map itself, so their writes are seen by animateExpand and
   * animateCollapse.
   */
  companion object {
    fun getAnimatedViews(holder: SplashScreenView): MutableMap<View, Pair<TransitionType, TransitionType>> {
      return holder.animatedViews
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    progressBar.max = 1000
    val forgotPasswordTextView = forgotPasswordText
    // When the password-reset flag is off the text is empty; otherwise it is an HTML anchor
    // wrapping the flavor's forgot-password string.
    forgotPasswordTextView.text = resources.run {
      if (getBoolean(R.bool.splaschscreen_display_password_reset)) {
        val passwordResetSiteEndpoint = "SITE_ENDPOINT/users/password/new"
        val link = """<a href="$passwordResetSiteEndpoint">${getHolderFlavorString(R.string.forgot_password)}</a>"""
        link
      } else ""
    }



    // Reading these properties here also runs their lookups, which registers fade transitions for
    // the four buttons that record them. OR-ing keeps the existing paint flags.
    if (resources.getBoolean(R.bool.splashscreen_underline_button)) {
      with(signInButton) { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }
      with(pauseResumeButton) { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }
      with(stopButton) { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }
      with(updateButton) { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }
      with(skipButton) { paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG }
    }
  }

  // Plays the hide transition registered for each of the given views
  fun animateCollapse(animationType: AnimationMode, vararg views: View) = views.forEach { v ->
    animatedViews[v]?.second?.let {
      // Views with no registered pair are skipped silently; each call creates and starts a new
      // animation in the given mode.
      AnimationFactory.createAnimation(v, it).apply {
        mode = animationType
      }.start()
    }
  }

  // Plays the show transition registered for each of the given views
  fun animateExpand(animationType: AnimationMode, vararg views: View) = views.forEach { v ->
    animatedViews[v]?.first?.let {
      // Uses the first element of the pair, the show transition, with the same skipping rule as
      // collapse.
      AnimationFactory.createAnimation(v, it).apply {
        mode = animationType
      }.start()
    }
  }
}
