/*
 * Factory for SingletonHolder: each invocation builds a new ConfiguratorBridge from the context.
 */
package app.bootstrap

import android.content.Context

internal class ContextFactory : (Context) -> ConfiguratorBridge {
    override fun invoke(context: Context): ConfiguratorBridge = ConfiguratorBridge(context)
}
