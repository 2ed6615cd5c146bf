package app.cart.items

/** The cart's configuration row is the project recap row (type CONFIG). */
typealias ConfigurationEntry = adapteritems.ProjectRecapItem
