/*
 * A lambda that casts AppController.service to StorageService and returns its database.
 */
package providers

import app.core.AppController
import storage.StorageService

val DatabaseProvider = {
    (AppController.service as StorageService).database()
}
