/*
 * Singleton function object whose every invoke returns a new CategoryParams.
 */
package analytics2

object ServiceFactory : () -> CategoryParams {

    override operator fun invoke(): CategoryParams {
        return CategoryParams()
    }
}
