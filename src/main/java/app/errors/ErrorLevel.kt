package app.errors

/** The policies of ErrorNotificationFactory, under the name the cache download reads. */
typealias ErrorLevel = app.configurator.ErrorPolicy
