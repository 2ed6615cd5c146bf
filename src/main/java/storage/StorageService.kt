/*
 * Hands out service containers, building a new ServiceContainer on every call and keeping none.
 */
package storage

import services.ServiceContainer

/**
 * The service the controller holds: each call to database() makes the container of the shared
 * providers.
 */
class StorageService {

    fun database(): ServiceContainer = ServiceContainer()
}
