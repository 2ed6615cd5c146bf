/*
 * A fun interface, so a lambda that returns a Fragment can stand in for it.
 */
package navigation

import androidx.fragment.app.Fragment

/**
 * Makes the fragment that the drawer shows as its content.
 */
fun interface FragmentProvider {
    fun call(): Fragment
}
