package app.scene8;

import tasks.Task2;

import com.talrerel.toolbox.editiontools.component_manager.Edge;

public final class TaskRunner implements Task2 {
    /**
     * Fixed at construction, so a runner always dispatches to the same target.
     */
    public final int kind;

    public TaskRunner(int kind) {
        this.kind = kind;
    }

    // Kind 0 runs CartId's task, any other kind runs Edge's.
    @Override
    public final void run() {
        switch (kind) {
            case 0 -> CartId.run();
            default -> Edge.run();
        }
    }
}
