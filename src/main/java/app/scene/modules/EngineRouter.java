package app.scene.modules;

import tracking.EngineType;

/** The AR engine that the camera backgrounds are chosen for. */
public final class EngineRouter {

    public EngineType engine;

    public static EngineType select(EngineRouter router, EngineType engine) {
        router.engine = engine;
        return engine;
    }
}
