package app.android.base

/**
 * The host of a web view that is told when the page's loading state changes (the web form
 * activity, which then updates its buttons).
 */
interface LoadingListener
