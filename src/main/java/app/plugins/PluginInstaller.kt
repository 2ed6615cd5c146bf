/*
 * Installs three interceptors into a pipeline scope: an existence check in the request phase, then
 * a home load success handler and a search switch map, in that order, in the response separation
 * phase.
 */
package app.plugins

import app.request.RequestStages
import app.response.Separation
import app.transform.ExistsCheck
import app.transform.HomeLoadSuccessHandler
import app.transform.SearchSwitchMaps
import app.transform.transformLogger
import logging.Logger

object PluginInstaller : (PipelineScope) -> Unit {
    override fun invoke(it: PipelineScope) {
        val logger: Logger = transformLogger
        it.requestPipeline.intercept(
            RequestStages.phase(),
            ExistsCheck(null),
        )
        it.responsePipeline.intercept(
            Separation.phase(),
            HomeLoadSuccessHandler(null),
        )
        it.responsePipeline.intercept(
            Separation.phase(),
            SearchSwitchMaps(null),
        )
    }
}
