/*
 * A lambda that returns the lazily created API of the shared primary ServiceContainer.
 */
package providers

import services.ServiceContainer

val ApiProvider = {
    (SharedInstances.primaryLazy.value as ServiceContainer).apiLazy.value
}
