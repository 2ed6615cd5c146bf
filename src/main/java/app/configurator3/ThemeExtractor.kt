/*
 * Adapts a ParamCallable from Configuration to Theme into a Kotlin function, so invoking it
 * forwards the configuration to themeProvider.call.
 */
package app.configurator3

import functions.Function as ParamCallable
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Theme

class ThemeExtractor constructor(private val themeProvider: ParamCallable<Configuration, Theme>) :
    Function1<Configuration, Theme> {

    override fun invoke(configuration: Configuration): Theme =
        themeProvider.call(configuration)
}
