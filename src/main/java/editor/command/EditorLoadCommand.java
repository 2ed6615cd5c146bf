/*
 * Hands two names, set on its public fields before it runs, to the presenter of the primary or
 * secondary editor screen found through SceneHolder. The kind given to the constructor picks both
 * the command name and the target screen, and rollback does nothing.
 */
package editor.command;

import app.command.Command;
import app.scene2.SceneController2;
import app.scene8.SceneHolder;
import app.screen.PrimaryStageScreen;
import app.screen.SecondaryStageScreen;

/**
 * Command that passes the source and target names to the current editor screen's presenter.
 */
public final class EditorLoadCommand extends Command {
    /**
     * Kind 1 gives the name CmdLineEditorLoad and any other value gives CmdEditorLoad; perform
     * sends only kind 0 to the primary screen and every other kind, 1 included, to the secondary
     * one.
     */
    public final int kind;
    public String sourceName;
    public String targetName;

    /**
     * @param kind 1: CmdLineEditorLoad, otherwise CmdEditorLoad
     */
    public EditorLoadCommand(final int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.name = "CmdLineEditorLoad";
                break;
            default:
                this.name = "CmdEditorLoad";
                break;
        }
    }

    @Override
    public final void perform(final SceneController2 scene) {
        switch (this.kind) {
            case 0: {
                final PrimaryStageScreen meObject = (PrimaryStageScreen) SceneHolder.findCurrentById(PrimaryStageScreen.screenId);
                meObject.presenter.setSourceName(this.sourceName);
                meObject.presenter.setTargetName(this.targetName);
                break;
            }
            default:
                // On the secondary screen both names are applied only when sourceName is set, so a
                // null source leaves the presenter untouched even if targetName is set.
                if (this.sourceName != null) {
                    final SecondaryStageScreen meObject2 = (SecondaryStageScreen) SceneHolder.findCurrentById(SecondaryStageScreen.screenId);
                    meObject2.presenter.setSourceName(this.sourceName);
                    meObject2.presenter.setTargetName(this.targetName);
                    break;
                }
                break;
        }
    }

    @Override
    public final void rollback(final SceneController2 controller) {
        // NOP
    }
}
