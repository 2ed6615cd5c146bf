package io.ktor.client.engine.cio

/** Thrown when a write needs more room than a buffer has left (ktor's InsufficientSpaceException). */
@Suppress("ClassName")
class y_2(name: String, size: Int, availableSpace: Int) :
    Exception("Not enough free space to write $name of $size bytes, available $availableSpace bytes.")
