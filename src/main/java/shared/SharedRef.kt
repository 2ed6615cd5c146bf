package shared

import auth.Credentials

/** The session shared by the app's helpers: the credentials its requests log in with. */
class SharedRef {
    @JvmField
    var credentials: Credentials? = null
}
