/*
 * Gives ConfigurationRequest a second name for use in shade requests.
 */
package app.chooser2

typealias ShadeRequest = ConfigurationRequest
