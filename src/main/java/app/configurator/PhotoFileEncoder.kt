/*
 * Reads the whole file into memory and builds a JSON object holding the Base64 text of its bytes
 * under "photo" and the file's bare name under "file_name".
 */
package app.configurator

import java.io.File
import java.nio.charset.StandardCharsets
import org.apache.commons.codec.binary.Base64
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class PhotoFileEncoder(
    private val file: File,
) : () -> JsonElement {
    override fun invoke(): JsonElement = buildJsonObject {
        // Base64 output is ASCII, so decoding it as UTF-8 yields the encoded text unchanged.
        put("photo", String(Base64.encodeBase64(file.readBytes()), StandardCharsets.UTF_8))
        put("file_name", file.name)
    }
}
