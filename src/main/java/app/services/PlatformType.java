package app.services;

/** The platform the scene runs on. */
public enum PlatformType {
    ANDROID,
    IOS,
    WEB
}
