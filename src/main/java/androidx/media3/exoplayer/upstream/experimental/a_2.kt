package androidx.media3.exoplayer.upstream.experimental

/** The merged emitter under the short name its Flowable.create callers use. */
typealias a_2<T> = SampleEventEmitter<T>
