/*
 * Resolves a model document's binary references to in-memory streams. binaries gives each binary's
 * uri in the document's numbering. binaryStream keeps the file name after the last '/', maps it
 * through binIndices to an index, and returns that buffer. setBinIndices must receive the name
 * mapping for bufferNames to follow it. The streams and packIndex accessors use the same fields as
 * buffers and bufferIndex.
 */
package app.asset;

import app.util.InnerArray;
import loaders.AssetLoaderParams;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters of a model whose document refers to binary buffers held in memory: the buffers, the
 * index of each binary file among them, and the buffer of the texture pack.
 */
public class BinaryLoaderParams extends AssetLoaderParams {
    /** The binary buffers of the model, in the order of binIndices, then the pack. */
    public ByteArrayInputStream[] buffers = new ByteArrayInputStream[0];
    /** Index in buffers of the texture pack, -1 without one. */
    public int bufferIndex = -1;
    /** The binary file names, by buffer index. */
    public List<String> bufferNames = new ArrayList<>();
    /** The model document, as text. */
    public String json;
    /** The uris of the binaries that the document lists, in its own numbering. */
    public InnerArray binaries = new InnerArray();

    /**
     * Maps a binary file name to its index in buffers; bufferNames is ordered by these indices,
     * not by the map's insertion order.
     */
    private Map<String, Integer> binIndices = new LinkedHashMap<>();

    /** The buffers under the name the model readers use. */
    public ByteArrayInputStream[] getStreams() {
        // The same field as buffers, so setting either name changes both.
        return buffers;
    }

    public void setStreams(final ByteArrayInputStream[] streams) {
        this.buffers = streams;
    }

    public int getPackIndex() {
        // The same field as bufferIndex, so both names read one value.
        return bufferIndex;
    }

    public void setPackIndex(final int packIndex) {
        this.bufferIndex = packIndex;
    }

    public Map<String, Integer> getBinIndices() {
        return binIndices;
    }

    /** Also numbers the buffer names: a.bin at 0 and b.bin at 1 give bufferNames [a.bin, b.bin]. */
    public void setBinIndices(final Map<String, Integer> binIndices) {
        // The map is kept as given, not copied: later changes to it alter lookups but not
        // bufferNames.
        this.binIndices = binIndices;
        // Indices must be exactly 0 to size-1: one at or above size throws
        // ArrayIndexOutOfBoundsException, and a duplicate leaves a null gap that List.of rejects
        // with NullPointerException.
        final String[] names = new String[binIndices.size()];
        for (final Map.Entry<String, Integer> entry : binIndices.entrySet()) {
            names[entry.getValue()] = entry.getKey();
        }
        // Copied into an ArrayList, since List.of is immutable, so bufferNames stays modifiable
        // like its initial value.
        this.bufferNames = new ArrayList<>(List.of(names));
    }

    public final ByteArrayInputStream bufferAt(final int index) {
        return buffers[index];
    }

    /** The buffer of the binary that the document numbers binary (its uri looked up by file name). */
    public final ByteArrayInputStream binaryStream(final int binary) {
        // Example: uri "bins/a.bin" looks up "a.bin"; a uri without '/' gets lastIndexOf -1 and is
        // used whole.
        final String uri = (String) binaries.get(binary);
        final Integer index = binIndices.get(uri.substring(uri.lastIndexOf('/') + 1));
        if (index == null) {
            throw new IllegalArgumentException("Binary not found: " + uri);
        }
        // The index is not checked against the array; one past its end throws
        // ArrayIndexOutOfBoundsException.
        return buffers[index];
    }
}
