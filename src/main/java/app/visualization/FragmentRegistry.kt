package app.visualization

/** The shade category chooser's views, under the name its lookups take. */
typealias FragmentRegistry = ChooserViewHolder
