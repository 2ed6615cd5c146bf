/*
 * Three constants in declaration order: Android, iOS, then web.
 */
package platform;

/**
 * Platform the libGDX backend runs on.
 */
public enum PlatformType {
    ANDROID,
    IOS,
    WEB
}
