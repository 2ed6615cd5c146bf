package io.ktor.client.engine.cio

/** Thrown when a write needs more room than a buffer has left, as ktor 2's InsufficientSpaceException (ktor 3 has none). */
class InsufficientSpaceException(name: String, size: Int, availableSpace: Int) :
    Exception("Not enough free space to write $name of $size bytes, available $availableSpace bytes.")
