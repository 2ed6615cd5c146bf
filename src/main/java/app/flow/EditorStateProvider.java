package app.flow;

import java.util.Objects;

import app.export2.IndexedFlow;

import app.observable.LatestValueSubject;
import app.observable.Observable2;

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
        final ObservableFlow editorStateFlow = com.bumptech.glide.AppHelpers.observableFlow(editorStateObs);
        return new IndexedFlow(editorStateFlow, 2);
    }

    /** The editor's results (the line editor's) as a flow; a missing screen or presenter fails here. */
    public final IndexedFlow lineResults() {
        Observable2 editorResults = null;
        try {
            editorResults =
                    ((PrimaryStageScreen) SceneHolder.findCurrentById(PrimaryStageScreen.screenId)).presenter.editorResults();
        } catch (final NullPointerException e) {
            // the results stay null when the screen cannot be reached
        }
        return new IndexedFlow(com.bumptech.glide.AppHelpers.observableFlow(Objects.requireNonNull(editorResults)), 1);
    }
}
