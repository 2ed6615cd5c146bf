package app.core.options;

/**
 * The session store that AppController hands out (its ProjectPresenter).
 */
public interface ShadeSearchService extends ProjectSessionStore {
}
