package app.configurator

import java.io.File
import java.nio.charset.StandardCharsets
import org.apache.commons.codec.binary.Base64

internal class PhotoFileEncoder(
    private val file: File,
) : () -> Any {
    override fun invoke(): Any {
        val properties = pj.f0_2()
        // The photo bytes are Base64 encoded and sent as text; the whole file is read into memory
        // first.
        ue.a_2.L0(properties, "photo", String(Base64.encodeBase64(file.readBytes()), StandardCharsets.UTF_8))
        ue.a_2.L0(properties, "file_name", file.name)
        return properties.a()
    }
}
