package app.recycler

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Item animator of the configured recyclers: added and removed items fade in and out.
 */
class FadeItemAnimator : DefaultItemAnimator()
