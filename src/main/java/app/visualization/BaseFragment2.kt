package app.visualization

/** The recap views, under the name the recap's dividers and price updates take. */
typealias BaseFragment2 = RecapFragmentHolder
