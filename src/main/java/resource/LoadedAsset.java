package resource;

/** Anything that the asset manager loads and hands out: a model, a texture, a material set ... */
public interface LoadedAsset {
}
