/*
 * Builds JSON text in one StringBuilder while counting open objects, arrays and attributes. The
 * constructor opens the root object. Callers then write named values, arrays and nested objects,
 * and build closes the root, failing unless every counter is back to zero. Closing a value, object
 * or array sets needsComma, and each start method reads it to put a comma before the next item.
 * Opening an array or object clears the flag, so the first item inside gets no comma.
 */
package app.json;

import app.writer.Consumer;
import java.util.ArrayList;
import java.util.Collection;

public final class JsonWriter2 {
    public final StringBuilder builder = new StringBuilder(5000);
    /**
     * Open objects, including the root; build expects only the root to remain.
     */
    public int objectCount;
    public int attributeCount;
    public int arrayDepth;
    public boolean needsComma = false;

    /**
     * Backslashes are doubled first, so the backslashes added below for tab, newline, carriage
     * return and quote are not doubled again. Example: a\b"c becomes "a\\b\"c" with surrounding
     * quotes. A null input returns null.
     */
    public static String escape(String str) {
        if (str == null) {
            return null;
        }
        String escaped = str;
        // 92 is the backslash code point; text without one skips the doubling pass.
        if (escaped.indexOf(92) != -1) {
            StringBuilder stringBuilder = new StringBuilder(escaped.length() + 2);
            int length = escaped.length();
            for (int i = 0; i < length; i++) {
                char charAt = escaped.charAt(i);
                if (charAt == '\\') {
                    stringBuilder.append('\\');
                }
                stringBuilder.append(charAt);
            }
            escaped = stringBuilder.toString();
        }
        StringBuilder quotedBuilder = new StringBuilder(escaped.length() + 2);
        int escapedLength = escaped.length();
        for (int index = 0; index < escapedLength; index++) {
            char current = escaped.charAt(index);
            if (current == '\t') {
                quotedBuilder.append("\\t");
            } else if (current == '\n') {
                quotedBuilder.append("\\n");
            } else if (current != '\r') {
                if (current != '\"') {
                    quotedBuilder.append(current);
                } else {
                    quotedBuilder.append("\\\"");
                }
            } else {
                quotedBuilder.append("\\r");
            }
        }
        escaped = quotedBuilder.toString();
        return new StringBuilder(escaped.length() + 2).append('\"').append(escaped).append('\"').toString();
    }

    public final void startArray(String str) {
        if (this.needsComma) {
            this.builder.append(',');
        }
        this.needsComma = false;
        this.builder.append(escape(str)).append(':').append('[');
        this.arrayDepth++;
    }

    public final void startAttribute(String str) {
        if (this.needsComma) {
            this.builder.append(',');
        }
        // A null name writes a bare value, as used for array elements.
        if (str != null) {
            this.builder.append(escape(str)).append(':');
        }
        this.attributeCount++;
    }

    public final void startObject(String str) {
        if (this.needsComma) {
            this.builder.append(',');
        }
        this.needsComma = false;
        if (str != null) {
            this.builder.append(escape(str));
            this.builder.append(':');
        }
        this.builder.append('{');
        this.objectCount++;
    }

    public JsonWriter2() {
        startObject(null);
    }

    /**
     * Closes the root object first, so a caller that already ended the root makes this call throw.
     */
    public final String build() {
        endObject();
        if (this.arrayDepth + this.attributeCount + this.objectCount > 0) {
            StringBuilder stringBuilder = new StringBuilder("Cannot create output : remaining arrays : ");
            stringBuilder.append(this.arrayDepth);
            stringBuilder.append(", remaining attributes");
            stringBuilder.append(this.attributeCount);
            stringBuilder.append(", remaining objects : ");
            stringBuilder.append(this.objectCount);
            throw new IllegalStateException(stringBuilder.toString());
        }
        return this.builder.toString();
    }

    public final void endObject() {
        if (this.objectCount > 0) {
            this.builder.append('}');
            this.objectCount--;
            this.needsComma = true;
            return;
        }
        throw new IllegalStateException("Trying to end an object, but no object was started");
    }

    /**
     * Floats are written unquoted with Float.toString, e.g. 1.5f as 1.5.
     */
    public final void writeFloats(Collection<Float> collection, String str) {
        ArrayList arrayList = new ArrayList();
        for (Float value : collection) {
            arrayList.add(value.toString());
        }
        writeStringArray(arrayList, str);
    }

    /**
     * Each item is wrapped in its own object, and the consumer fills in its fields before the
     * array is closed.
     */
    public final <T> void writeArray(String str, Collection<T> collection, Consumer consumer) {
        startArray(str);
        for (Object item : collection) {
            startObject(null);
            consumer.write(this, item);
            endObject();
        }
        if (this.arrayDepth > 0) {
            this.builder.append(']');
            this.arrayDepth--;
            this.needsComma = true;
            return;
        }
        throw new IllegalStateException("Trying to end an array, but no array was started");
    }

    public final void writeInteger(Integer num, String name) {
        if (num != null) {
            writeAttribute(name, num.toString());
        }
    }

    public final void writeLong(String name, Long l) {
        if (l != null) {
            writeAttribute(name, l.toString());
        }
    }

    /**
     * Only this writer quotes its value. writeInteger, writeLong and writeString skip a null value
     * entirely, writing no name either.
     */
    public final void writeString(String name, String str) {
        if (str != null) {
            writeAttribute(name, escape(str));
        }
    }

    /**
     * Strings are appended raw, neither quoted nor escaped, so callers pass ready JSON text such
     * as numbers.
     */
    public final void writeStringArray(Collection<String> arrayList, String name) {
        startArray(name);
        for (String str : arrayList) {
            startAttribute(null);
            this.builder.append(str);
            if (this.attributeCount > 0) {
                this.attributeCount--;
                this.needsComma = true;
            } else {
                throw new IllegalStateException("Trying to end an attribute, but no attribute was started");
            }
        }
        if (this.arrayDepth > 0) {
            this.builder.append(']');
            this.arrayDepth--;
            this.needsComma = true;
            return;
        }
        throw new IllegalStateException("Trying to end an array, but no array was started");
    }

    /**
     * The value is appended as given, so it must already be valid JSON text.
     */
    public final void writeAttribute(String str, String value) {
        startAttribute(str);
        this.builder.append(value);
        if (this.attributeCount > 0) {
            this.attributeCount--;
            this.needsComma = true;
            return;
        }
        throw new IllegalStateException("Trying to end an attribute, but no attribute was started");
    }
}
