package app.settings

/**
 * The presenters' base class goes by both names: a controller is a BaseFragment2 created for its
 * key by BaseActivity.
 */
typealias BaseController = BaseFragment2
