package writers;

import org.apache.commons.io.output.StringBuilderWriter;

/** Commons IO's StringBuilderWriter under the name the app uses. */
public final class TextBufferWriter extends StringBuilderWriter {
}
