package app.camera

/** The size comparator under the name the preview size chooser uses. */
typealias BoundsSet = AreaComparator
