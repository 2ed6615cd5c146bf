package app.flow;

import app.export2.IndexedFlow;

import app.observable.LatestValueSubject;

import observation.ObservableFlow;

import providers.StateProvider;

import app.scene8.SceneHolder;

import app.screen.PrimaryStageScreen;

public final class EditorStateProvider implements StateProvider {
    /**
     * When the primary stage screen or its presenter is missing, the NullPointerException is
     * swallowed and a null subject is passed on to the flow.
     */
    public final IndexedFlow provideEditorState() {
        LatestValueSubject editorStateObs = null;
        try {
            editorStateObs =
                    ((PrimaryStageScreen) SceneHolder.findCurrentById(PrimaryStageScreen.screenId)).presenter.editorState;
        } catch (final NullPointerException e) {
            // the editor state stays null when the screen cannot be reached
        }
        final ObservableFlow editorStateFlow = com.bumptech.glide.c_2.q0(editorStateObs);
        return new IndexedFlow(editorStateFlow, 2);
    }
}
