/*
 * Holds the three app-supplied services in static fields, so model code anywhere can reach them
 * without passing them around. Each accessor checks its own field, so a read before init fails at
 * once with IllegalStateException rather than later with a NullPointerException.
 */
package com.talrerel.osmose.core.model.application;

/**
 * Entry point of the model: the application's texts and settings (ModelApp), its files (FileApp)
 * and its controller. The app registers its implementations once at start with init; every
 * accessor throws until then.
 */
public final class Model {
    /**
     * Plain statics with no locking. isInitialized looks only at this field, which init sets
     * first.
     */
    private static ModelAppWrapper instance;
    private static FileApp files;
    private static ControllerInterface controller;

    private Model() {
        //no instance
    }

    /**
     * The model app is wrapped in a ModelAppWrapper, which caches its texts.
     */
    public static void init(final ModelApp modelApp, final FileApp fileApp, final ControllerInterface controllerInterface) {
        // Each call builds a new wrapper, so calling init again drops the old wrapper and whatever
        // it held.
        instance = new ModelAppWrapper(modelApp);
        files = fileApp;
        controller = controllerInterface;
    }

    public static boolean isInitialized() {
        // Checks only the wrapper. A null fileApp or controller passed to init still counts as
        // initialized here, while files() or controller() throw.
        return instance != null;
    }

    public static ModelAppWrapper instance() {
        if (instance == null) {
            throw new IllegalStateException("Model not initialized");
        }
        return instance;
    }

    public static FileApp files() {
        if (files == null) {
            throw new IllegalStateException("Model not initialized");
        }
        return files;
    }

    public static ControllerInterface controller() {
        if (controller == null) {
            throw new IllegalStateException("Model not initialized");
        }
        return controller;
    }
}
