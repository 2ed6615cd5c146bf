/*
 * Base for quote lists built from one configuration and a quantity.
 */
package com.talrerel.osmose.core.model.objects.server.upload

import com.talrerel.osmose.core.model.objects.runtime.Configuration

abstract class ConfigurationQuote(
    val configuration: Configuration,
    val quantity: Long,
) : SendableList
