/*
 * Provides string-resource lookups from a Context, a Fragment or a ConfiguratorScreen, each
 * forwarding to the matching TextHelpers call with the format arguments spread. The context-first
 * variant needs @JvmName, because on the JVM it would otherwise have the same signature as the
 * Context extension.
 */
package app.fragments

import android.content.Context
import androidx.fragment.app.Fragment
import app.android.base.ConfiguratorScreen
import app.merged.TextHelpers

/**
 * A string resource of this flavour, read from a context, a fragment or a view holder.
 */
fun Context.getFlavorString(resId: Int, vararg args: Any?): String = TextHelpers.stringOf(this, resId, *args)

fun Fragment.getFragmentFlavorString(resId: Int, vararg args: Any?): String = TextHelpers.stringOfFragment(this, resId, *args)

fun ConfiguratorScreen.getHolderFlavorString(resId: Int, vararg args: Any?): String = TextHelpers.stringOfView(this, resId, *args)

/** The same string, for callers that pass the context first. */
@JvmName("flavorString")
fun getFlavorString(context: Context, resId: Int, vararg args: Any?): String = context.getFlavorString(resId, *args)
