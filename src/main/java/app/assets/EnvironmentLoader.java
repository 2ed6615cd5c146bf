/*
 * Builds a LayeredModelData from an already parsed JSON object: cubemaps, plain textures, HDRI
 * levels, a lookup texture, diffuse SH vectors, and directional and point lights. Relative paths
 * are joined to the SkinParams path with one slash. Cube and plain textures are read first because
 * "hdri" refers to them by index. Light lists are appended to the data's existing lists.
 */
package app.assets;

import app.util.InnerArray;
import app.inner.LayeredModelData;
import json.JsonArray;
import json.JsonObject;
import json.JsonValue;
import lights.DirectionalLight;
import lights.PointLight;
import loaders.AssetLoaderParams;
import app.params.SkinParams;
import app.asset.loader.LayeredTextureLoader;
import serialization.Serializer;
import app.assets5.PayloadTask;
import app.text.Strings2;
import attachment.Attachment;
import attachment.AttachmentKey;
import attachment.CubemapDescriptor;
import vector.Vector32;

public final class EnvironmentLoader extends Serializer {

	/**
	 * Face i pairs with AttachmentKey.values()[i], so this order must match the enum's first six
	 * constants.
	 */
	public static final String[] CUBE_FACE_NAMES = { "Xneg", "Xpos", "Yneg", "Ypos", "Zneg", "Zpos" };
	public static final String[] LAYER_NAMES = { "layer0", "layer1", "layer2" };
	public static final String[] LEVEL_NAMES = { "level0", "level1", "level2" };

	public EnvironmentLoader(LayeredTextureLoader resolver) {
		super(resolver);
	}

	@Override
	public Object load(PayloadTask payloadTask) {
		LayeredModelData data = new LayeredModelData(payloadTask);
		AssetLoaderParams skin = (SkinParams) payloadTask.params;

		// The base always ends in a slash: "env" becomes "env/", and "env/" is kept as is.
		String parentPath = skin.path + (skin.path.endsWith("/") ? "" : "/");
		JsonObject payload = (JsonObject) payloadTask.payload;

		InnerArray<CubemapDescriptor> cubeMaps = new InnerArray<>();
		JsonValue cubeTextures = payload.get("cubeTextures");
		if (cubeTextures != null) {
			for (JsonValue jsonCubeTexture : cubeTextures.asArray()) {
				JsonObject jsonCubeTexture2 = jsonCubeTexture.asObject();

				CubemapDescriptor cubeMap = new CubemapDescriptor(payloadTask);
				for (int i = 0; i < 6; ++i) {
					// A missing face key yields the bare base path, e.g. "env/".
					String path = Strings2.startBuilder(parentPath).append(jsonCubeTexture2.getString(CUBE_FACE_NAMES[i], "")).toString();
					AttachmentKey key = AttachmentKey.values()[i];
					cubeMap.paths.put(key, path);
				}

				cubeMaps.add(cubeMap);
			}
		}

		InnerArray<Attachment> textures = new InnerArray<>();
		JsonValue jsonTextures = payload.get("textures");
		if (jsonTextures != null) {
			for (JsonValue jsonTexture : jsonTextures.asArray()) {
				Attachment texDesc = new Attachment();
				// path and uri get the same joined string.
				texDesc.path = texDesc.uri = Strings2.startBuilder(parentPath).append(jsonTexture.asObject().getString("uri", "")).toString();
				textures.add(texDesc);
			}
		}

		JsonValue hdr = payload.get("hdri");
		if (hdr != null) {
			for (String LEVEL_NAME : LEVEL_NAMES) {
				JsonValue level = hdr.asObject().get(LEVEL_NAME);
				if (level != null) {
					// A level is either an object with "index", "offset" and "coeff" (defaults 0,
					// 0.0, 1.0) or a bare integer index. Two levels with the same index share one
					// descriptor, so the later level's offset and coeff win.
					if (level instanceof JsonObject) {
						CubemapDescriptor descriptor = cubeMaps.get(level.asObject().getInt("index", 0));
						descriptor.offset = level.asObject().getFloat("offset", 0.0f);
						descriptor.coefficient = level.asObject().getFloat("coeff", 1.0f);
						data.hdrLevels.add(descriptor);
					} else {
						data.hdrLevels.add(cubeMaps.get(level.asInt()));
					}
				}
			}
			// Defaults to texture 0, so "textures" must hold at least that index whenever "hdri"
			// is present.
			data.lut = textures.get(hdr.asObject().getInt("lut", 0));

			JsonValue sh = hdr.asObject().get("diffuseSH");
			if (sh != null) {
				// All three layers must be present; their vectors are appended in layer order,
				// e.g. 9 per layer gives 27 entries.
				for (String LAYER_NAME : LAYER_NAMES) {
					for (JsonValue shVec : sh.asObject().get(LAYER_NAME).asArray()) {
						Vector32 hVec = new Vector32(Strings2.heightAt(shVec, 0), Strings2.heightAt(shVec, 1), Strings2.heightAt(shVec, 2));
						data.diffuseSH.add(hVec);
					}
				}
			}
		}

		InnerArray<DirectionalLight> _list = new InnerArray<>();
		JsonValue jsonDirLights = payload.get("directionals");
		// Direction and color are optional; color alpha is fixed at 1.
		if (jsonDirLights != null && jsonDirLights instanceof JsonArray) {
			for (JsonValue jsonDirLight : jsonDirLights.asArray()) {
				DirectionalLight directionalLight = new DirectionalLight();

				JsonValue jsonDir = jsonDirLight.asObject().get("direction");
				if (jsonDir != null) {
					float x = Strings2.heightAt(jsonDir, 0), y = Strings2.heightAt(jsonDir, 1), z = Strings2.heightAt(jsonDir, 2);
					directionalLight.direction.set(x, y, z);
				}

				JsonValue jsonColor = jsonDirLight.asObject().get("color");
				if (jsonColor != null) {
					float x = Strings2.heightAt(jsonColor, 0), y = Strings2.heightAt(jsonColor, 1), z = Strings2.heightAt(jsonColor, 2);
					directionalLight.color.set(x, y, z, 1.0f);
				}

				directionalLight.followCamera = jsonDirLight.asObject().getBoolean("followCamera");
				_list.add(directionalLight);
			}
		}
		data.directionalLights.addAll(_list);

		InnerArray<PointLight> _list2 = new InnerArray<>();
		JsonValue jsonPointLights = payload.get("ponctuals");
		if (jsonPointLights != null && jsonPointLights instanceof JsonArray) {
			for (JsonValue jsonPointLight : jsonPointLights.asArray()) {
				JsonObject pLightObj = jsonPointLight.asObject();
				PointLight pointLight = new PointLight();

				JsonValue jsonPos = pLightObj.get("position");
				// Unlike directionals, position and color are used only when they are arrays.
				if (jsonPos != null && jsonPos instanceof JsonArray) {
					float x = Strings2.heightAt(jsonPos, 0), y = Strings2.heightAt(jsonPos, 1), z = Strings2.heightAt(jsonPos, 2);
					pointLight.position.set(x, y, z);
				}

				JsonValue jsonColor = pLightObj.get("color");
				if (jsonColor != null && jsonColor instanceof JsonArray) {
					float x = Strings2.heightAt(jsonColor, 0), y = Strings2.heightAt(jsonColor, 1), z = Strings2.heightAt(jsonColor, 2);
					pointLight.color.set(x, y, z, 1.0f);
				}

				pointLight.followCamera = pLightObj.getBoolean("followCamera");
				_list2.add(pointLight);
			}
		}
		data.pointLights.addAll(_list2);

		return data;
	}

}
