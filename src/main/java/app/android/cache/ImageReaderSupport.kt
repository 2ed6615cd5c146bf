package app.android.cache

import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.util.ByteBufferUtil
import java.io.InputStream
import java.nio.ByteBuffer

/** The image readers' buffer helpers, handing on to Glide's ByteBufferUtil. */
object ByteBufferCopier {
    /** The buffer rewound to its start, so reading it never moves a stored position. */
    fun copy(buffer: ByteBuffer): ByteBuffer = ByteBufferUtil.rewind(buffer)
}

/** A stream over the buffer's bytes. */
@Suppress("FunctionName")
fun BufferInputStream(buffer: ByteBuffer): InputStream = ByteBufferUtil.toStream(buffer)

/** The image type the parser reads from the stream. */
fun ImageHeaderParser.parse(stream: InputStream): ImageHeaderParser.ImageType = getType(stream)
