package splashscreen

/** The lookup of the catalog accesses' container, under the name the catalog choice holder uses. */
typealias CatalogContentLookup = CatalogAccessesContainerLookup
