/*
 * Displays a web page whose title and url come from lazy providers, with no action after the page
 * loads. It inflates the same fragment_webview_cart layout as the cart web view, then queues its
 * binder and, on each visible commit, its navigation-state updater through runWhenViewReady.
 * isSelectedItem pops the back stack when awaitValue returns false and reports true in every case.
 */
package com.talrerel.osmose.android.activities.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.fragments.bindings.ConstantFalseSupplier
import app.fragments.bindings.WebViewGoBackPredicate
import app.fragments.bindings.WebViewSimpleBinder
import app.fragments.bindings.WebViewSimpleHolder
import app.fragments.bindings.WebViewSimpleNavigationStateUpdater
import app.fragments.bindings.WebViewSimpleTitleProvider
import app.fragments.bindings.WebViewSimpleUrlProvider
import com.talrerel.osmose.android.duvivier.R
import app.android.base.ConfiguratorScreen
import app.android.base.PageLoadListener

internal class WebViewSimple : BaseFragment<WebViewSimpleHolder>(),
                                 PageLoadListener {
  /**
   * Both are non-null Strings, each computed once on first access and then cached.
   */
  val title: String by lazy(WebViewSimpleTitleProvider(this))
  val url: String by lazy(WebViewSimpleUrlProvider(this))
  override fun createViewHolder(root: View): ConfiguratorScreen =
    WebViewSimpleHolder(this, root)

  override fun onCommitVisible() {
    runWhenViewReady(WebViewSimpleNavigationStateUpdater)
  }

  /**
   * Page completion triggers nothing here, unlike in the cart web view.
   */
  override fun onPageFinished() {}
  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    // Reuses the cart web view's layout.
    val view = inflateView(inflater, container, savedInstanceState, R.layout.fragment_webview_cart)
    runWhenViewReady(WebViewSimpleBinder(this))
    return view
  }

  /**
   * Returns true in every case; when awaitValue returns false, the fragment is removed.
   */
  override fun isSelectedItem(): Boolean = with(awaitValue(ConstantFalseSupplier, WebViewGoBackPredicate)) {
    if (!this) remove(requireActivity())
    true
  }

  companion object {
    fun remove(activity: FragmentActivity) {
      // Pops the top back-stack entry asynchronously, whichever fragment that entry holds.
      activity.supportFragmentManager.popBackStack()
    }
  }
}
