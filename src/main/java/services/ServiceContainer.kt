/*
 * Holds one lazily built editor state provider; the first read of its value creates it under a
 * lock.
 */
package services

import app.flow.EditorStateProvider
import providers.StateProvider

/**
 * Container of the shared providers; the editor's state provider is made on first read.
 */
class ServiceContainer {

    val apiLazy: Lazy<StateProvider> = lazy { EditorStateProvider() }
}
