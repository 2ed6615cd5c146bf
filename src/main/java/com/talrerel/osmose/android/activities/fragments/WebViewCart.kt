/*
 * Displays the cart as HTML in a web view and sends the cart to the page once it has loaded. url
 * and title are computed lazily by provider objects on first access, while senderController
 * repeats its activity lookup on every read. onPageFinished queues WebViewCartSender unless loaded
 * is true. isSelectedItem pops the back stack when awaitValue returns false and reports true in
 * every case.
 */
package com.talrerel.osmose.android.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.fragments.bindings.AlwaysFalseProvider
import app.fragments.bindings.CartJsFunctionProvider
import app.fragments.bindings.GoBackIfPossibleAction
import app.fragments.bindings.WebViewCartSetup as WebViewCartBinder
import app.fragments.bindings.WebViewCartHolder
import app.fragments.bindings.WebViewCartJsFormUrlProvider
import app.fragments.bindings.WebViewCartSender
import app.fragments.bindings.WebViewNavigationUpdater
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.duvivier.R
import app.presentation.state.SenderController
import app.android.base.ConfiguratorScreen
import app.android.base.PageLoadListener

/** Page displaying the HTML version of the cart. */
internal class WebViewCart :
  BaseFragment<WebViewCartHolder>(), PageLoadListener {
  /**
   * Computed by CartJsFunctionProvider on first access and cached afterwards; the default lazy
   * mode synchronizes that first computation.
   */
  val url: String by lazy(CartJsFunctionProvider(this))
  val title: String? by lazy(WebViewCartJsFormUrlProvider(this))
  /**
   * While true, onPageFinished returns without queueing the sender.
   */
  var loaded = false
  /**
   * Not cached: each read repeats the lookup, so the fragment must be attached and
   * targetedController must be set.
   */
  val senderController: SenderController
    get() = (controller!! as BaseActivity).getComponent(targetedController!!) as SenderController

  override fun createViewHolder(root: View): ConfiguratorScreen =
    WebViewCartHolder(this, root)

  override fun onCommitVisible() {
    // Queues WebViewNavigationUpdater each time the listener reports a visible commit.
    runWhenViewReady(WebViewNavigationUpdater)
  }

  override fun onPageFinished() {
    if (loaded) return
    runWhenViewReady(WebViewCartSender(this))
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    val view = inflateView(inflater, container, savedInstanceState, R.layout.fragment_webview_cart)
    runWhenViewReady(WebViewCartBinder(this))
    return view
  }

  /**
   * Returns true in every case; when awaitValue returns false, the fragment is also removed by
   * popping the back stack.
   */
  override fun isSelectedItem(): Boolean = with(awaitValue(AlwaysFalseProvider, GoBackIfPossibleAction)) {
    if (!this) removeWebViewCartFragment(requireActivity())
    true
  }

  companion object {
    fun removeWebViewCartFragment(activity: FragmentActivity) {
      // Pops the top entry of the activity's back stack asynchronously, whichever fragment that
      // entry holds.
      activity.supportFragmentManager.popBackStack()
    }
  }
}
