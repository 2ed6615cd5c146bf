package gltf

/** The model unit, under the name the vertex reader takes it by. */
typealias Edge = ModelUnit
