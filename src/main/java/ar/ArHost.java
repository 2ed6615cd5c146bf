package ar;

/**
 * What an AR session is hosted by: the scene controller that owns the session and handles its
 * tracking changes (the session casts its host back to that controller).
 */
public interface ArHost {
}
