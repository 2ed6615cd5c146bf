/*
 * Decodes a binary model from the task's input stream into a ModelData, using ObjLoader with a
 * GltfReader and the task's MaterialContext.
 */
package app.assets;

import app.modeldata.ModelData;
import gltf.ObjLoader;
import app.material.MaterialContext;
import readers.GltfReader;
import app.asset.loader.ModelConverter;
import serialization.Serializer;
import app.assets5.PayloadTask;

import java.io.DataInputStream;
import java.io.InputStream;

public final class BinaryModelLoader extends Serializer {

	public BinaryModelLoader(ModelConverter resolver) {
		super(resolver);
	}

	@Override
	public Object load(PayloadTask payloadTask) {
		ModelData modelData = new ModelData(payloadTask);
		DataInputStream stream = new DataInputStream((InputStream) payloadTask.payload);
		ObjLoader loader = new ObjLoader(new GltfReader(), (MaterialContext) payloadTask.params, stream, 0b0);

		// Both version fields are reset to 0 before loader.load runs.
		modelData.minorVersion = 0;
		modelData.majorVersion = 0;

		loader.load(modelData);
		return modelData;
	}

}
