package context;

public interface AssetContext {
}
