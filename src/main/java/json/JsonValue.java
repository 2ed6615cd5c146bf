/*
 * The base of every JSON value. The kind queries answer false, and the as conversions throw
 * UnsupportedOperationException, unless a subclass overrides them; toString writes the value out
 * as JSON text. Text holds a string, Number holds the literal digits, and three shared Literal
 * instances stand for true, false and null, told apart by identity. The getAs methods are final
 * and just forward to their as counterparts.
 */
package json;

/**
 * A JSON value: an object, an array, a string, a number, true, false or null.
 */
public abstract class JsonValue {
    /**
     * The Literal constructor is package-private and Literal has no equals of its own, so code
     * outside the package only ever meets these three instances, and checks against them use ==.
     */
    public static final JsonValue NULL = new Literal("null");
    public static final JsonValue TRUE = new Literal("true");
    public static final JsonValue FALSE = new Literal("false");

    public static JsonValue valueOf(String value) {
        // A null string becomes JSON null rather than a Text.
        return value == null ? NULL : new Text(value);
    }

    public static JsonValue valueOf(boolean value) {
        return value ? TRUE : FALSE;
    }

    public static JsonValue valueOf(long value) {
        return new Number(Long.toString(value));
    }

    public static JsonValue valueOf(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException("Infinite and NaN values not permitted in JSON");
        }
        String text = Double.toString(value);
        // A trailing ".0" is cut, so 3.0 becomes 3 and 2.5 stays 2.5; 1.0E10 keeps
        // Double.toString's exponent form, which is still valid JSON.
        return new Number(text.endsWith(".0") ? text.substring(0, text.length() - 2) : text);
    }

    public static JsonValue numberOf(String literal) {
        // Nothing is checked here; JsonParser validates its literal before calling.
        return new Number(literal);
    }

    public boolean isObject() {
        return false;
    }

    public boolean isArray() {
        return false;
    }

    public boolean isString() {
        return false;
    }

    public boolean isNumber() {
        return false;
    }

    public boolean isBoolean() {
        return this == TRUE || this == FALSE;
    }

    public boolean isNull() {
        return this == NULL;
    }

    public JsonObject asObject() {
        throw new UnsupportedOperationException("Not an object: " + this);
    }

    public JsonArray asArray() {
        throw new UnsupportedOperationException("Not an array: " + this);
    }

    public String asString() {
        throw new UnsupportedOperationException("Not a string: " + this);
    }

    public double asDouble() {
        throw new UnsupportedOperationException("Not a number: " + this);
    }

    public float asFloat() {
        return (float) asDouble();
    }

    public int asInt() {
        // The long is then cut to 32 bits, so 4294967297 becomes 1.
        return (int) asLong();
    }

    public long asLong() {
        double value = asDouble();
        // Narrowing truncates toward zero, so -2.7 gives -2; a double beyond long range saturates
        // at Long.MAX_VALUE or Long.MIN_VALUE.
        return (long) value;
    }

    public boolean asBoolean() {
        if (!isBoolean()) {
            throw new UnsupportedOperationException("Not a boolean: " + this);
        }
        return this == TRUE;
    }

    public final JsonObject getAsJsonObject() {
        return asObject();
    }

    public final JsonArray getAsJsonArray() {
        return asArray();
    }

    public final int getAsInt() {
        return asInt();
    }

    public final String getAsString() {
        return asString();
    }

    /** Writes this value as JSON text. */
    public abstract void write(StringBuilder out);

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder();
        // Builds a fresh string on every call, so a large value costs a full write each time.
        write(out);
        return out.toString();
    }

    static void writeString(String value, StringBuilder out) {
        out.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"': out.append("\\\""); break;
                case '\\': out.append("\\\\"); break;
                case '\n': out.append("\\n"); break;
                case '\r': out.append("\\r"); break;
                case '\t': out.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
            }
        }
        out.append('"');
    }

    /** A JSON string. */
    public static class Text extends JsonValue {
        public final String value;

        public Text(String value) {
            this.value = value;
        }

        @Override
        public boolean isString() {
            return true;
        }

        @Override
        public String asString() {
            return value;
        }

        @Override
        public void write(StringBuilder out) {
            writeString(value, out);
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Text && ((Text) o).value.equals(value);
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }
    }

    /** A JSON number, kept as written. */
    public static class Number extends JsonValue {
        public final String literal;

        public Number(String literal) {
            this.literal = literal;
        }

        @Override
        public boolean isNumber() {
            return true;
        }

        @Override
        public double asDouble() {
            // Parsed again on every call; the literal was already checked by the parser or
            // produced by valueOf.
            return Double.parseDouble(literal);
        }

        @Override
        public long asLong() {
            try {
                // Integer literals parse exactly, so 9007199254740993 keeps its last digit, which
                // a double would round to 9007199254740992; fractions and exponents such as 1e3
                // fall back to the double and become 1000.
                return Long.parseLong(literal);
            } catch (NumberFormatException e) {
                return (long) asDouble();
            }
        }

        @Override
        public void write(StringBuilder out) {
            out.append(literal);
        }

        @Override
        public boolean equals(Object o) {
            // Equality is on the text, so 1.0 and 1 are unequal though numerically the same.
            return o instanceof Number && ((Number) o).literal.equals(literal);
        }

        @Override
        public int hashCode() {
            return literal.hashCode();
        }
    }

    /** true, false or null. */
    public static final class Literal extends JsonValue {
        public final String text;

        Literal(String text) {
            this.text = text;
        }

        @Override
        public void write(StringBuilder out) {
            out.append(text);
        }
    }
}
