package app.functions

/** A function from one value to another, as RxJava hands them on. */
typealias ValueTransformer = io.reactivex.rxjava3.functions.Function<Any, Any>
