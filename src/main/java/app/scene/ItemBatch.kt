package app.scene

/** One batch of items, emitted together. */
typealias ItemBatch = List<Any>
