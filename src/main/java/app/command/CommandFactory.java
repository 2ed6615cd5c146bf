/*
 * Static builders that configure a command, attach its callbacks and put it on the shared queue.
 */
package app.command;

import app.command2.AnimateLoadCommand;
import app.command2.SceneLoader;
import furniture.model.FurnitureModel;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class CommandFactory {
    /**
     * Enqueues an animate-load command; a starting command gets priority 0, otherwise 10.
     */
    public static void enqueueToggle(boolean z) {
        final AnimateLoadCommand animateLoadCommand = new AnimateLoadCommand();
        // resetFirst is set on every toggle, whichever direction is requested.
        animateLoadCommand.resetFirst = true;
        animateLoadCommand.startAnimation = z;
        if (z) {
            animateLoadCommand.priority = 0;
        } else {
            animateLoadCommand.priority = 10;
        }
        animateLoadCommand.enqueue();
    }

    /**
     * A null list throws FileNotFoundException before anything is enqueued, while an empty list
     * still enqueues a loader with no models. Every element is cast to FurnitureModel, so an
     * element of another type throws ClassCastException before enqueue. The callbacks take effect
     * in Command.execute: actionRunnable after success, errorListener on failure.
     */
    public static void loadModel3Ds(ArrayList arrayList, boolean z, ActionRunnable actionRunnable, ErrorListener errorListener) throws FileNotFoundException {
        if (arrayList != null) {
            final SceneLoader sceneLoader = new SceneLoader();
            sceneLoader.fitCamera = z;
            sceneLoader.subscription = actionRunnable;
            sceneLoader.errorHandler = errorListener;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                sceneLoader.addModel((FurnitureModel) it.next());
            }
            sceneLoader.enqueue();
            return;
        }
        throw new FileNotFoundException("Model3D files list is null");
    }
}
