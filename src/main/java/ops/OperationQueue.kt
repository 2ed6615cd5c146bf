package ops

/**
 * A part of the 3D presenter seen as the queue of operations it posts to its presenter.
 */
typealias OperationQueue = controller.Serializer
