/*
 * Fragment helpers. One reads the duration of a fragment's pending transition animation through
 * reflection on Fragment's private fields. The other writes the opening mode and targeted
 * controller into an arguments bundle under fixed keys.
 */
package app.fragments.bindings

import android.content.res.Resources
import android.os.Bundle
import android.util.Log
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import app.presentation.state.CatalogArgs
import java.lang.reflect.Field

object FragmentAnimations {
    // Reads the fragment's pending animation through reflection; falls back to 250 ms.
    @JvmStatic
    fun getNextAnimationDuration(fragment: Fragment): Long {
        return try {
            val fragmentClass = Fragment::class.java
            // These field names are private to Fragment. If one is missing, the resulting
            // NoSuchFieldException is caught below and the default of 250 ms is used.
            val animationInfoField: Field = fragmentClass.getDeclaredField("mAnimationInfo")
            animationInfoField.isAccessible = true
            val animationInfo: Any? = animationInfoField.get(fragment)
            if (animationInfo != null) {
                val nextAnimField: Field = animationInfo.javaClass.getDeclaredField("mNextAnim")
                nextAnimField.isAccessible = true
                // mNextAnim holds an animation resource id. An id with no matching resource makes
                // loadAnimation throw Resources.NotFoundException, which also falls back to 250.
                val nextAnim = nextAnimField.getInt(animationInfo)
                val nextAnimation = AnimationUtils.loadAnimation(fragment.activity, nextAnim)
                // A null animation also yields 250 ms; exceptions other than the three caught
                // below reach the caller.
                nextAnimation?.duration ?: 250
            } else {
                250
            }
        } catch (e: NoSuchFieldException) {
            Log.d("TalrerelFragment", "Unable to load next animation from parent.", e)
            250
        } catch (e: IllegalAccessException) {
            Log.d("TalrerelFragment", "Unable to load next animation from parent.", e)
            250
        } catch (e: Resources.NotFoundException) {
            Log.d("TalrerelFragment", "Unable to load next animation from parent.", e)
            250
        }
    }

    @JvmStatic
    fun putOpeningArgs(
        bundle: Bundle,
        mode: NavigationMode,
        targetedController: CatalogArgs?,
    ) {
        bundle.putSerializable(
            "BaseFragmentOPENING_MODE_KEY",
            mode,
        )
        // A null controller is stored as null under its key.
        bundle.putSerializable("BaseFragmentTARGETED_CONTROLLER_KEY", targetedController)
    }
}
