/*
 * Wraps a ModelTransform as an EditorProvider, exposing it unchanged through the public provider
 * field.
 */
package app.flow;

import editor.EditorProvider;

import furniture.model.ModelTransform;

public final class EditorProviderHolder implements EditorProvider {

    public final ModelTransform provider;

    public EditorProviderHolder(ModelTransform provider) {
        this.provider = provider;
    }
}
