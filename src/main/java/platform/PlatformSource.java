package platform;

public class PlatformSource {
}
