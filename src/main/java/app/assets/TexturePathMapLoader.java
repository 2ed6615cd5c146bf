/*
 * Builds a CubemapDescriptor whose paths map each key of params.paths to that entry's relative
 * path joined to params.path.
 */
package app.assets;

import app.params.ModelParams;
import app.asset.loader.CubemapLoader;
import serialization.Serializer;
import app.assets5.PayloadTask;
import attachment.AttachmentKey;
import attachment.CubemapDescriptor;

import java.util.Map;

public final class TexturePathMapLoader extends Serializer {

	public TexturePathMapLoader(CubemapLoader descriptorResolver) {
		super(descriptorResolver);
	}

	@Override
	public Object load(PayloadTask payloadTask) {
		CubemapDescriptor descriptor = new CubemapDescriptor(payloadTask);
		ModelParams params = (ModelParams) payloadTask.params;

		// build cubemap map by using its path:
		for (Map.Entry<AttachmentKey, String> pathMap : params.paths.entrySet()) {
			AttachmentKey key = pathMap.getKey();
			String suffix = params.path;
			// A slash is added only for a non-empty base without one: "" gives "a.png", and both
			// "sky" and "sky/" give "sky/a.png".
			suffix += !params.path.isEmpty() && !params.path.endsWith("/") ? "/" : "";
			suffix += pathMap.getValue();
			descriptor.paths.put(key, suffix);
		}

		return descriptor;
	}

}
