package rating

/** The rating prompt's scheduling is kept by RatingManager. */
typealias RatingScheduler = RatingManager
