/*
 * Parses JSON text into a tree of JsonNode by slicing substrings rather than tokenizing. parse
 * first drops white space outside quoted strings. parseList then walks the compact text one entry
 * at a time: parseEntry reads an optional name up to a colon with readValue and picks the kind
 * from the value's first character. It reads the value with readValue for a plain or quoted
 * attribute, or with readEnclosed for a bracketed array or object. Array and object contents stay
 * raw and go through a recursive parseList call, so nesting depth is bounded by the call stack.
 * Each reader returns a MutablePair of the index to resume at and the text it read.
 */
package app.json;

import app.android.util.MutablePair;
import app.text.Strings2;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class JsonParser {
    /** A quoted string (escapes included) or one character that is not white space. */
    public static final Pattern patternHolder = Pattern.compile("\"(?:\\\\.|[^\"\\\\])*\"|\\S");

    // Reads the content between an opening character and its matching closing character,
    // ignoring delimiters inside quoted strings; returns the next index and the content.
    public static MutablePair readEnclosed(String str, int from, char open, char close) {
        // Callers must pass the index of the opening character; anything else is rejected.
        if (str.charAt(from) != open) {
            throw new IllegalArgumentException("Trying to read content but first character does not match ! ");
        }
        int index;
        int start = index = from + 1;
        int opened = 1;
        int closed = 0;
        boolean outsideString = true;
        boolean escaped = false;
        // The loop stops right after the character that balances the opening one, so index ends
        // one past the closing character.
        for (; index < str.length() && opened > closed; index++) {
            // A character right after an unescaped backslash is skipped entirely, so an escaped
            // quote does not toggle string state, and a doubled backslash escapes only itself.
            boolean skip = escaped;
            escaped = !skip && str.charAt(index) == '\\';
            if (!skip) {
                char charAt = str.charAt(index);
                if (charAt == '\"') {
                    // Quotes toggle the string state, so brackets inside a string such as "a]b"
                    // are not counted.
                    outsideString = !outsideString;
                }
                if (outsideString) {
                    if (charAt == open) {
                        opened++;
                    } else if (charAt == close) {
                        closed++;
                    }
                }
            }
        }
        // Running out of text before the counts balance means the closing character is absent.
        if (opened > closed) {
            throw new IllegalArgumentException("Malformed json : did not find matching end character");
        }
        if (from != index) {
            // The content excludes both delimiters, and the returned index also skips the
            // separator that follows. For "{a},b" read from 0 the content is "a" and scanning
            // resumes at 4, the "b"; min keeps the index within the text when the close is the
            // last character.
            return new MutablePair(Math.min(index + 1, str.length()), str.substring(start, index - 1));
        }
        return new MutablePair(from, null);
    }

    public static JsonEntry parseEntry(int i, String str) {
        // Past the end there is no entry, and parseList stops on this null.
        if (i >= str.length()) {
            return null;
        }
        // Reads the name up to a colon. With no colon, or when the entry starts with a bracket,
        // the name is null and the value begins at i, which is how array elements get no name.
        MutablePair readValue = readValue(str, i, ':', false);
        int valueStart = (Integer) readValue.first;
        char charAt = str.charAt(valueStart);
        JsonType jsonType;
        MutablePair readEnclosed;
        if (charAt != '[') {
            if (charAt != '{') {
                jsonType = JsonType.ATTR;
                // An attribute runs up to the next comma, or to the end of the text when it is the
                // last entry.
                readEnclosed = readValue(str, valueStart, ',', true);
                // Null values are skipped
                if (readEnclosed.second == null) {
                    // A literal null drops the whole entry, so the node gets no child of that name
                    // and getChild returns null for it.
                    return parseEntry((Integer) readEnclosed.first, str);
                }
            } else {
                jsonType = JsonType.OBJECT;
                readEnclosed = readEnclosed(str, valueStart, '{', '}');
            }
        } else {
            jsonType = JsonType.ARRAY;
            readEnclosed = readEnclosed(str, valueStart, '[', ']');
        }
        // Names and attribute values are unquoted and unescaped; array and object contents stay
        // raw for the recursive parse.
        return new JsonEntry(unescape((String) readValue.second), jsonType, jsonType == JsonType.ATTR ? unescape((String) readEnclosed.second) : (String) readEnclosed.second, (Integer) readEnclosed.first, null);
    }

    public static JsonNode parse(String str) {
        // Keeping quoted strings whole while dropping other white space turns { "a" : 1 } into
        // {"a":1}. The readers below need this, since they expect a separator right after a value.
        StringBuilder builder = new StringBuilder(str.length());
        Matcher matcher = patternHolder.matcher(str);
        while (matcher.find()) {
            builder.append(matcher.group(0));
        }
        ArrayList list = parseList(builder.toString());
        // A single top-level entry, such as one object, is returned directly, and that object node
        // has a null name.
        if (list.size() == 1) {
            return (JsonNode) list.get(0);
        }
        if (list.isEmpty()) {
            // Empty or whitespace-only input gives an attribute with an empty name and value.
            return new JsonNode(JsonNodeType.ATTRIBUTE, null, "", "");
        }
        // Several top-level entries are wrapped in an unnamed object.
        return new JsonNode(JsonNodeType.OBJECT, list, null, null);
    }

    public static ArrayList parseList(String str) {
        ArrayList list = new ArrayList<>();
        int i = 0;
        while (true) {
            JsonEntry entry = parseEntry(i, str);
            if (entry == null) {
                return list;
            }
            switch (JsonEntry.type(entry)) {
                case ATTR: {
                    String name = JsonEntry.name(entry);
                    String value = JsonEntry.value(entry);
                    list.add(new JsonNode(JsonNodeType.ATTRIBUTE, null, name, value));
                    break;
                }
                case ARRAY: {
                    String name = JsonEntry.name(entry);
                    ArrayList children = parseList(JsonEntry.value(entry));
                    list.add(new JsonNode(JsonNodeType.ARRAY, children, name, null));
                    break;
                }
                case OBJECT: {
                    String name = JsonEntry.name(entry);
                    ArrayList children = parseList(JsonEntry.value(entry));
                    list.add(new JsonNode(JsonNodeType.OBJECT, children, name, null));
                    break;
                }
                default:
                    throw new IllegalArgumentException("Unsupported json type : " + JsonEntry.type(entry));
            }
            // Resume just past the entry's value and its separator.
            i = JsonEntry.end(entry);
        }
    }

    // Reads a plain or quoted value up to the separator; returns the next index and the raw value,
    // or the start index and null when no value could be read.
    public static MutablePair readValue(String str, int i, char separator, boolean acceptEnd) {
        char charAt = str.charAt(i);
        boolean found = true;
        MutablePair pair;
        if (charAt != '\"') {
            // A value starting with a bracket has no plain text to read, so the start index comes
            // back with null.
            if (charAt != '[' && charAt != '{') {
                int end = i;
                boolean outsideString = true;
                while (true) {
                    if (end >= str.length()) {
                        found = false;
                        break;
                    }
                    int previous = end - 1;
                    // A character right after a backslash is treated as neither a quote nor a
                    // separator.
                    if (!(previous >= 0 && str.charAt(previous) == '\\')) {
                        char current = str.charAt(end);
                        if (current == '\"') {
                            outsideString = !outsideString;
                        }
                        // Only a separator outside quotes ends the value, so a colon inside a
                        // quoted part does not split it.
                        if (outsideString && current == separator) {
                            break;
                        }
                    }
                    end++;
                }
                if (found) {
                    pair = new MutablePair(end + 1, str.substring(i, end));
                } else if (acceptEnd) {
                    // Without a separator, the rest of the text is the value when acceptEnd is
                    // set, as for the last attribute in a list.
                    pair = new MutablePair(str.length(), str.substring(i));
                } else {
                    // Otherwise nothing is read and the caller resumes at i, e.g. for an unnamed
                    // array element.
                    pair = new MutablePair(i, null);
                }
                // Only an unquoted null becomes null; a quoted "null" goes through the other
                // branch and stays a string.
                if ("null".equals(pair.second)) {
                    pair.second = null;
                }
                return pair;
            }
            pair = new MutablePair(i, null);
        } else {
            int end = i + 1;
            boolean open = true;
            boolean escaped = false;
            // After the loop, end is the index just past the closing quote.
            for (; end < str.length() && open; end++) {
                if (escaped) {
                    escaped = false;
                } else if (str.charAt(end) == '\\') {
                    escaped = true;
                } else if (str.charAt(end) == '\"') {
                    open = false;
                }
            }
            // Trace for "a":1 from 0: the closing quote is at 2 and end becomes 3, where the colon
            // is found, so the pair is 4 and the quoted text with its quotes.
            if (end >= str.length() || str.charAt(end) != separator) {
                found = false;
            }
            if (!acceptEnd && !found) {
                pair = new MutablePair(i, null);
            } else {
                // When the value is last and acceptEnd holds, the resume index is the end of the
                // quoted text itself.
                pair = new MutablePair(found ? end + 1 : end, str.substring(i, end));
            }
        }
        return pair;
    }

    // Removes surrounding quotes and resolves escapes; a string holding an unescaped quote is returned as is.
    public static String unescape(String str) {
        if (str == null) {
            return null;
        }
        // Text not wrapped in quotes, such as a number or true, is returned unchanged.
        if (str.startsWith("\"") && str.length() > 1 && str.endsWith("\"")) {
            StringBuilder stringBuilder = new StringBuilder(str.length());
            int length = str.length();
            boolean valid = true;
            boolean escaped = false;
            for (int index = 1; index < length - 1; index++) {
                char charAt = str.charAt(index);
                boolean append;
                if (escaped) {
                    // After a backslash, n, r and t become control characters; any other
                    // character, such as a quote or a backslash, is kept as itself.
                    if (charAt != 'n') {
                        if (charAt != 'r') {
                            if (charAt != 't') {
                                append = true;
                            } else {
                                stringBuilder.append('\t');
                                append = false;
                            }
                        } else {
                            stringBuilder.append('\r');
                            append = false;
                        }
                    } else {
                        stringBuilder.append('\n');
                        append = false;
                    }
                    escaped = false;
                } else if (charAt == '\\') {
                    append = false;
                    escaped = true;
                } else {
                    if (charAt == '\"') {
                        // An unescaped quote inside means the text is not one string, so the
                        // original, quotes included, is returned.
                        valid = false;
                    }
                    append = true;
                }
                if (append) {
                    stringBuilder.append(charAt);
                }
            }
            if (valid) {
                str = stringBuilder.toString();
            }
        }
        return str;
    }
}
