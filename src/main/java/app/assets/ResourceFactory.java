package app.assets;

import context.AssetContext;
import resources.Resource;

/**
 * Defines an interface for constructing {@link Resource} instances based on the provided
 * source object and {@link AssetContext}.
 * <p>
 * Implementations of this interface are responsible for interpreting the source object
 * and context in order to create a {@code Resource}. The creation process may vary
 * depending on the specific implementation.
 * </p>
 *
 */
public interface ResourceFactory {

	/**
	 * Constructs a {@link Resource} based on the provided source object
	 * and {@link AssetContext}.
	 *
	 * @param description the object providing details about the asset to be loaded.
	 * @param context     the context providing additional arguments required for asset creation.
	 * @return the constructed {@link Resource}.
	 */
	Resource apply(Object description, AssetContext context);
}
