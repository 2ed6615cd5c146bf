package app.assets;

import context.AssetContext;
import resource.LoadedAsset;

/**
 * Defines an interface for constructing {@link LoadedAsset} instances based on the provided
 * source object and {@link AssetContext}.
 * <p>
 * Implementations of this interface are responsible for interpreting the source object
 * and context in order to create a {@code LoadedAsset}. The creation process may vary
 * depending on the specific implementation.
 * </p>
 *
 */
public interface ResourceFactory {

	/**
	 * Constructs a {@link LoadedAsset} based on the provided source object
	 * and {@link AssetContext}.
	 *
	 * @param description the object providing details about the asset to be loaded.
	 * @param context     the context providing additional arguments required for asset creation.
	 * @return the constructed {@link LoadedAsset}.
	 */
	LoadedAsset apply(Object description, AssetContext context);

	/** Same as apply. */
	default LoadedAsset apply2(Object description, AssetContext context) {
		return apply(description, context);
	}

	/** Same as apply. */
	default LoadedAsset create(Object description, AssetContext context) {
		return apply(description, context);
	}
}
