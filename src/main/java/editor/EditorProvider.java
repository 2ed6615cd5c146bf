package editor;

import geometry.Edge;

/**
 * The result of the photo editor, as handed to the capture it fills.
 */
public interface EditorProvider extends Edge {
}
