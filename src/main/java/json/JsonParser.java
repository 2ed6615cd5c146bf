/*
 * A recursive-descent reader over the text, sharing one cursor, index. readValue picks a reader
 * from the first non-space character; each reader starts on its opening character and leaves index
 * just past its closing one. Every failure is an IllegalArgumentException whose message gives the
 * cursor position. parse builds a new parser for each text.
 */
package json;

/** Reads a JSON text (RFC 8259) into JSON values. */
public final class JsonParser {
    private final String text;
    private int index;

    private JsonParser(final String text) {
        this.text = text;
    }

    /** The value the text holds; throws IllegalArgumentException on malformed JSON. */
    public static JsonValue parse(final String text) {
        if (text == null) {
            throw new IllegalArgumentException("No JSON text");
        }
        final JsonParser parser = new JsonParser(text);
        final JsonValue value = parser.readValue();
        parser.skipWhitespace();
        // Only whitespace may follow the value: in "1 2" the cursor stops at 2 after the first
        // number, short of the length 3, and parsing fails.
        if (parser.index != text.length()) {
            throw parser.error("Unexpected character");
        }
        return value;
    }

    private JsonValue readValue() {
        skipWhitespace();
        if (index >= text.length()) {
            throw error("Unexpected end of input");
        }
        final char c = text.charAt(index);
        switch (c) {
            case '{':
                return readObject();
            case '[':
                return readArray();
            case '"':
                return JsonValue.valueOf(readString());
            case 't':
                expect("true");
                return JsonValue.TRUE;
            case 'f':
                expect("false");
                return JsonValue.FALSE;
            case 'n':
                expect("null");
                return JsonValue.NULL;
            default:
                // Only a minus sign or a digit can start a number, so "+1" and ".5" are rejected
                // here.
                if (c == '-' || (c >= '0' && c <= '9')) {
                    return readNumber();
                }
                throw error("Unexpected character");
        }
    }

    private JsonObject readObject() {
        index++;
        final JsonObject object = new JsonObject();
        skipWhitespace();
        if (peek() == '}') {
            index++;
            return object;
        }
        while (true) {
            skipWhitespace();
            // Names must be strings, so a trailing comma such as {"a":1,} fails here with
            // "Expected a member name".
            if (peek() != '"') {
                throw error("Expected a member name");
            }
            final String name = readString();
            skipWhitespace();
            if (peek() != ':') {
                throw error("Expected ':'");
            }
            index++;
            // Repeated names go through add, so the last value wins and keeps the first one's
            // place.
            object.add(name, readValue());
            skipWhitespace();
            final char c = peek();
            // The cursor moves past the separator before it is checked, so an error here reports
            // the position one after the bad character; at the end of the text, peek gives '\0',
            // which also fails.
            index++;
            if (c == '}') {
                return object;
            }
            if (c != ',') {
                throw error("Expected ',' or '}'");
            }
        }
    }

    private JsonArray readArray() {
        index++;
        final JsonArray array = new JsonArray();
        skipWhitespace();
        if (peek() == ']') {
            index++;
            return array;
        }
        while (true) {
            // After a comma, readValue must find a value, so [1,] fails with "Unexpected
            // character" at the ']'.
            array.add(readValue());
            skipWhitespace();
            final char c = peek();
            index++;
            if (c == ']') {
                return array;
            }
            if (c != ',') {
                throw error("Expected ',' or ']'");
            }
        }
    }

    private String readString() {
        index++;
        final StringBuilder out = new StringBuilder();
        while (true) {
            if (index >= text.length()) {
                throw error("Unterminated string");
            }
            final char c = text.charAt(index++);
            if (c == '"') {
                return out.toString();
            }
            if (c != '\\') {
                out.append(c);
                continue;
            }
            if (index >= text.length()) {
                throw error("Unterminated string");
            }
            final char e = text.charAt(index++);
            switch (e) {
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                case 'n': out.append('\n'); break;
                case 'r': out.append('\r'); break;
                case 't': out.append('\t'); break;
                case 'u':
                    if (index + 4 > text.length()) {
                        throw error("Bad unicode escape");
                    }
                    out.append((char) Integer.parseInt(text.substring(index, index + 4), 16));
                    index += 4;
                    break;
                // Any other escaped character stands for itself, so \" gives ", \\ gives \ and \/
                // gives /.
                default: out.append(e); break;
            }
        }
    }

    private JsonValue readNumber() {
        final int start = index;
        if (peek() == '-') {
            index++;
        }
        // Takes the sign, then the whole run of digits, points, exponent marks and signs, so in
        // "-12.5e3," it stops at the comma.
        while (index < text.length() && "0123456789.eE+-".indexOf(text.charAt(index)) >= 0) {
            index++;
        }
        final String literal = text.substring(start, index);
        try {
            // Double.parseDouble only checks the run; the literal text is what is kept, so 1e3
            // stays 1e3 when written back.
            Double.parseDouble(literal);
        } catch (NumberFormatException e) {
            throw error("Bad number");
        }
        return JsonValue.numberOf(literal);
    }

    private void expect(final String word) {
        if (!text.startsWith(word, index)) {
            throw error("Expected " + word);
        }
        index += word.length();
    }

    private char peek() {
        return index < text.length() ? text.charAt(index) : '\0';
    }

    private void skipWhitespace() {
        while (index < text.length() && Character.isWhitespace(text.charAt(index))) {
            index++;
        }
    }

    private IllegalArgumentException error(final String message) {
        // Builds the exception without throwing it; every caller writes throw error(...).
        return new IllegalArgumentException(message + " at " + index + " in JSON text");
    }
}
