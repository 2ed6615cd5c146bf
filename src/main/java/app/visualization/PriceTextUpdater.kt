package app.visualization

import android.view.View

import app.launch.ViewUtils

internal class PriceTextUpdater (private val text :  String?) : (BaseFragment2 ) ->  Unit  {

    // Show the price only if the text is not null.
    override operator fun invoke (host : BaseFragment2) {
        var linearLayout  = host.priceContainer
        // GONE rather than INVISIBLE, so a missing price takes no layout space.
        linearLayout.visibility = if(text != null) View.VISIBLE else View.GONE

        val t = host.priceText
        ViewUtils.setOptionalText(t,  text)
    }
}
