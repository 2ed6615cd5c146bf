/*
 * Loads a glTF JSON document into an InnerModel. It checks the declared extensions, takes the
 * materials from the loader and moves each normal texture to the bump slot, then turns each mesh
 * primitive into an InnerMesh with an interleaved float vertex array and a single MeshPart2. The
 * mesh pass fills two maps: parts per mesh index, and material index per part. The node pass reads
 * both maps to attach node parts, so meshes must be processed before nodes. Nodes then get their
 * transforms and are linked through their "children" indices, and only the nodes never listed as a
 * child are added to the model as roots, after an optional factor of 1000.
 */
package gltf;

import com.badlogic.gdx.graphics.VertexAttributes;
import errors.LoaderException;

import app.inner.InnerMesh;
import app.inner.InnerModel;
import app.inner.InnerNode;
import app.inner.InnerNodePart;
import app.inner.MeshPart2;
import app.inner.PrimitiveKind;
import app.inner.VertexAttribute2;
import app.gltf.GltfLoader;
import app.ui2.DracoMeshLoader;
import app.material.Material2;
import app.material.MaterialAttributes;
import app.material.ResourceValue;
import app.util.InnerArray;
import app.text.Strings2;
import extension.Extension;
import extension.KnownExtension;
import gltf.buffer.Accessor;
import math.Matrix42;
import geometry.Point2D;
import vector.Vector32;
import quaternion.Quaternion2;
import json.JsonArray;
import json.JsonObject;
import json.JsonValue;
import app.params.ByteBufferParams;

import java.util.HashMap;
import java.util.Map;

public final class GltfModelLoader extends AbstractLoader {

	/**
	 * Holds the glTF material index for each part. It is filled only for primitives that declare
	 * "material", and the node pass reads it to choose a material id.
	 */
	public final HashMap<MeshPart2, Integer>    materialByPart = new HashMap<>();
	/**
	 * Maps the position of a mesh in the "meshes" array to the parts built from its primitives, so
	 * a node's "mesh" index can find them.
	 */
	public final HashMap<Integer, InnerArray<MeshPart2>> meshPartsByMesh = new HashMap<>();

	public GltfModelLoader(GltfLoader loader, ByteBufferParams params, JsonObject json) {
		super(loader, params, json);
	}

	/**
	 * Requires exactly three entries. For example, [1, 2, 3] becomes Vector32(1, 2, 3).
	 */
	public static Vector32 readVector3(JsonArray array) {
		if(array.size() != 3) {
			throw new LoaderException(GltfModelLoader.class, "Vector size is different of 3");
		}
		return new Vector32(array.get(0).asFloat(), array.get(1).asFloat(), array.get(2).asFloat());
	}

	/**
	 * Accepts both the plural and the singular key spelling. An unsupported used extension is only
	 * logged, but an unsupported required extension throws. A name that matches several supported
	 * extensions adds each of them.
	 */
	public static InnerArray<Extension> parseExtensions(JsonObject json) {
		JsonValue extensions = json.get("extensionsUsed");

		if(extensions == null) {
			extensions = json.get("extensionUsed");
		}

		InnerArray<Extension> exts = new InnerArray<>();

		if(extensions != null) {
			for(JsonValue extension : extensions.asArray()) {
				boolean unknown = true;

				for(Extension supported : supportedExtensions) {
					final KnownExtension ext = (KnownExtension) supported;
					if(ext.extensionNames().contains(extension.asString())) {
						unknown = false;
						exts.add(ext);
					}
				}

				if(unknown) {
					com.bumptech.glide.AppHelpers.log("WARNING : The parser don't support used extension : " + extension.asString());
				}
			}
		}

		extensions = json.get("extensionsRequired");

		if(extensions == null) {
			extensions = json.get("extensionRequired");
		}

		if(extensions != null) {
			for(JsonValue extension : extensions.asArray()) {
				boolean unknown = true;

				for(Extension supported : supportedExtensions) {
					final KnownExtension ext = (KnownExtension) supported;
					if(ext.extensionNames().contains(extension.asString())) {
						unknown = false;

						// The required list skips extensions already added from the used list. The
						// used loop has no such check.
						if(!exts.contains(ext)) {
							exts.add(ext);
						}
					}
				}

				if(unknown) {
					throw new LoaderException(GltfModelLoader.class, "The parser don't support required extension : " +
						extension.asString());
				}
			}
		}

		return exts;
	}

	/**
	 * Filled once by the static block below with four KnownExtension instances.
	 */
	public final static InnerArray<Extension> supportedExtensions;

	static {
		final Extension[] extensions = {new KnownExtension(3), new KnownExtension(0), new KnownExtension(2),
			new KnownExtension(1)};
		final InnerArray<Extension> array = new InnerArray<>(4);
		array.addAll(extensions);
		supportedExtensions = array;
	}

	public final void loadModel(final InnerModel model) {
		final JsonObject json = ((JsonObject) this.json);
		final ByteBufferParams params = ((ByteBufferParams) this.params);

		// The returned list is discarded here. The call matters because it throws on an
		// unsupported required extension.
		parseExtensions(json);

		model.addMaterials(this.loader.parseModel(json, params, 2));

		//Move the normal texture to the bump slot.
		for(Material2 material : (InnerArray<Material2>) model.materials) {
			ResourceValue bump = (ResourceValue) material.attributes.get(MaterialAttributes.NORMAL_TEXTURE_USAGE);

			if(bump != null) {
				material.attributes.remove(MaterialAttributes.NORMAL_TEXTURE_USAGE);
				material.attributes.put(MaterialAttributes.BUMP_TEXTURE_USAGE, bump);
			}
		}

		final JsonValue meshes = json.get("meshes");
		final DracoMeshLoader dracoLoader = new DracoMeshLoader(json, params);

		// i indexes meshes and is the key into meshPartsByMesh. j counts primitives across the
		// whole file, so ids stay distinct: a mesh "box" whose two primitives follow three earlier
		// ones gets ids box3 and box4.
		int i = 0;
		int j = 0;

		for(JsonValue mesh : meshes.asArray()) {
			final JsonObject asObject = mesh.asObject();

			this.meshPartsByMesh.put(i, new InnerArray<>());

			final String name = asObject.getString("name", "unnamed_mesh");

			final Point2D uvRealScale;
			final JsonValue extra = asObject.get("extra");

			// When "extra" is present it must hold a two-entry "uvRealScale". Without it, the
			// scale is (0, 0).
			if(extra != null) {
				JsonArray uvRealScaleGltf = extra.asObject().get("uvRealScale").asArray();
				if(uvRealScaleGltf.size() != 2) {
					throw new LoaderException(GltfModelLoader.class, "Vector size is different of 2");
				}
				uvRealScale = new Point2D(uvRealScaleGltf.get(0).asFloat(), uvRealScaleGltf.get(1).asFloat());
			} else {
				uvRealScale = new Point2D(0.f, 0.f);
			}

			for(JsonValue meshPart : asObject.get("primitives").asArray()) {
				final InnerMesh innerMesh = new InnerMesh();
				innerMesh.id = name + j;

				final HashMap<VertexAttribute2, Accessor> attributeBufferHashMap = new HashMap<>();
				int totalSize = 0;

				for(Map.Entry<String, JsonValue> entry : meshPart.asObject().get("attributes").asObject().members().entrySet()) {
					final Accessor attributeBuffer = dracoLoader.accessorData.get(entry.getValue().asInt());
					final String key = entry.getKey();
					final VertexAttribute2 attribute;

					// The set index is read after the last underscore, so "TEXCOORD_1" gives 1.
					if(key.startsWith("TEXCOORD_")) {
						attribute = VertexAttribute2
							.texCoord(Integer.decode(key.substring(key.lastIndexOf("_") + 1)));
					} else {
						switch(key) {
							case "POSITION":
								attribute = VertexAttribute2.position();
								break;
							case "NORMAL":
								attribute = VertexAttribute2.normal();
								break;
							case "TANGENT":
								attribute = new VertexAttribute2(VertexAttributes.Usage.Tangent, 3, 0);
								break;
							//Skinning attributes are not loaded.
							case "JOINTS_0":
								attribute = null;
								break;
							case "WEIGHTS_0":
								attribute = null;
								break;
							case "COLOR_0":
								attribute = new VertexAttribute2(VertexAttributes.Usage.ColorUnpacked, 4, 0);
								break;
							default:
								attribute = null;
								break;
						}
					}

					// Attributes mapped to null take no space in the vertex. For example, a
					// tangent (3) and a colour (4) give a totalSize of 7 floats per vertex.
					if(attribute != null) {
						totalSize += attribute.numComponents;
						attributeBufferHashMap.put(attribute, attributeBuffer);
					}
				}

				// The vertex count comes from whichever entry the HashMap yields first, so all
				// kept accessors are expected to have the same count. With no kept attribute,
				// next() throws NoSuchElementException. For example, 36 elements with
				// componentCount 3 give 12 vertices.
				final InnerArray<?> tempVertices = attributeBufferHashMap.entrySet().iterator().next().getValue()
					.elements;
				final int packetCount = tempVertices.size / attributeBufferHashMap.entrySet().iterator().next().getValue().componentCount;
				innerMesh.vertices = new float[packetCount * totalSize];

				int line = 0;

				// Interleaves the data: for each vertex, the attributes are written one after
				// another in HashMap iteration order. The order of the attribute array set further
				// down comes from the same unchanged map.
				for(int k = 0; k < packetCount; ++k) {
					for(Map.Entry<VertexAttribute2, Accessor> attribute : attributeBufferHashMap.entrySet()) {
						Accessor buffer = attribute.getValue();
						final int clSize = buffer.componentCount;

						final Number[] data = new Number[clSize];

						for(int f = 0; f < clSize; ++f) {
							data[f] = ((Number) buffer.elements.get((k * clSize) + f));
						}

						for(int l = 0; l < attribute.getKey().numComponents; ++l, ++line) {
							// The cast requires float data; integer-typed attribute data would
							// throw here. A three-component colour gets an alpha of 1.
							innerMesh.vertices[line] = l < clSize ? (Float) data[l] : 1f;
						}
					}
				}

				//Mesh parts
				int indicesId = meshPart.asObject().getInt("indices", -1);

				// The part reuses j before incrementing it, so the mesh id and the part id end in
				// the same number.
				final MeshPart2 part = new MeshPart2();
				part.id = innerMesh.id + "_meshpart" + j++;
				part.uvScale = uvRealScale;

				// A missing mode means triangles (4). A value outside 0 to 6 leaves part.kind
				// unset.
				switch(meshPart.asObject().getInt("mode", 4)) {
					case 0:
						part.kind = PrimitiveKind.POINT;
						break;
					case 1:
						part.kind = PrimitiveKind.LINE;
						break;
					case 2:
						part.kind = PrimitiveKind.LINE_LOOP;
						break;
					case 3:
						part.kind = PrimitiveKind.LINE_STRIP;
						break;
					case 4:
						part.kind = PrimitiveKind.TRIANGLE;
						break;
					case 5:
						part.kind = PrimitiveKind.TRIANGLE_STRIP;
						break;
					case 6:
						part.kind = PrimitiveKind.TRIANGLE_FAN;
						break;
				}

				// A primitive without indices, as a point cloud, draws its vertices in order.
				final InnerArray<Number> indices = indicesId == -1 ? null : dracoLoader.accessorData.get(indicesId).elements;

				// Index data is cast to Integer. Without indices, the indices are 0 to packetCount
				// - 1.
				part.indices = new int[indices == null ? packetCount : indices.size];

				for(int k = 0; k < part.indices.length; ++k) {
					part.indices[k] = indices == null ? k : ((Integer) indices.get(k));
				}

				this.meshPartsByMesh.get(i).add(part);

				// Stored now and resolved to a material id in the node pass.
				final JsonValue material = meshPart.asObject().get("material");
				if(material != null) {
					this.materialByPart.put(part, material.asInt());
				}

				// This attribute order matches the interleaved layout written above.
				innerMesh.attributes = attributeBufferHashMap.keySet().toArray(new VertexAttribute2[0]);
				innerMesh.parts = new InnerArray<>();
				innerMesh.parts.add(part);
				model.addMesh(innerMesh);
			}
			i++;
		}

		final JsonValue nodes = json.get("nodes");
		final InnerArray<InnerNode> nodeArray = new InnerArray<>();

		i = 0;

		// The default name is built before getString runs, so i advances for every node. An
		// unnamed node at index 2 gets the model name + "_node_2".
		for(JsonValue node : nodes.asArray()) {
			final InnerNode innerNode = new InnerNode();

			innerNode.id = node.asObject().getString("name", model.name.name + "_node_" + i++);

			//First, read the transform

			final JsonValue matrix = node.asObject().get("matrix");

			// These are the node's own objects and are filled in place.
			final Vector32 translation = innerNode.translation;
			final Quaternion2 rotation = innerNode.rotation;
			final Vector32 scale = innerNode.scale;

			// A "matrix" takes precedence over translation, rotation and scale, which are ignored
			// when it is present.
			if(matrix != null) {
				final float[] matrixValues = new float[16];

				for(int k = 0; k < 16; ++k) {
					matrixValues[k] = Strings2.heightAt(matrix, k);
				}

				Matrix42 m = new Matrix42(matrixValues);
				m.extractTranslation(translation);
				m.toQuaternion(rotation, true);
				m.translate(scale);
			} else {
				final JsonValue translationValue = node.asObject().get("translation");
				if(translationValue != null) {
					translation.set(readVector3(translationValue.asArray()));
				}

				final JsonValue rotationValue = node.asObject().get("rotation");
				if(rotationValue != null) {
					final JsonArray array = rotationValue.asArray();
					if(array.size() != 4) {
						throw new LoaderException(GltfModelLoader.class, "Vector size is different of 4");
					}
					final Quaternion2 q = new Quaternion2(array.get(0).asFloat(), array.get(1).asFloat(), array.get(2).asFloat(), array.get
						(3).asFloat());
					rotation.set(q.x, q.y, q.z, q.w);
				}

				final JsonValue scaleValue = node.asObject().get("scale");
				if(scaleValue != null) {
					scale.set(readVector3(scaleValue.asArray()));
				}
			}

			// The mesh index selects the parts recorded in the mesh pass. Each part's material
			// index points into model.materials, and the first id of that material is used. Parts
			// without a material get "default_material".
			final JsonValue mesh = node.asObject().get("mesh");

			if(mesh != null) {
				for(MeshPart2 part : this.meshPartsByMesh.get(mesh.asInt())) {
					final InnerNodePart nodePart = new InnerNodePart();
					nodePart.meshId = part.id;

					if(this.materialByPart.containsKey(part)) {
						nodePart.materialId = ((Material2) model.materials.get(this.materialByPart.get(part))).ids.get(0);
					} else {
						nodePart.materialId = "default_material";

					}

					innerNode.nodeParts.add(nodePart);
				}
			}
			nodeArray.add(innerNode);
		}

		// Starts as a copy of all nodes. Every node named as a child is removed, which leaves only
		// the roots.
		InnerArray<InnerNode> mainNode = new InnerArray<>(nodeArray);

		// Runs as a second pass because children refer to nodes by index, so every InnerNode must
		// already exist in nodeArray.
		for(i = 0; i < nodes.asArray().size(); ++i) {
			final JsonValue children = nodes.asArray().get(i).asObject().get("children");
			if(children != null) {
				final int childCount = children.asArray().size();
				final int[] childNodes = new int[childCount];
				for(int k = 0; k < childCount; ++k) {
					childNodes[k] = children.asArray().get(k).asInt();
				}

				final InnerNode parent = nodeArray.get(i);

				for(int k = 0; k < childCount; ++k) {
					final InnerNode child = nodeArray.get(childNodes[k]);
					mainNode.remove(child);
					parent.children.add(child);
				}
			}
		}

		// Files whose generator string does not contain "Talrerel" get a factor of 1000 applied;
		// a file with no asset generator is treated the same way.
		if(!(json.get("asset").asObject().getString("generator", "").contains("Talrerel"))) {
			// Only roots are scaled. For example, a root with scale 1 and translation (0.5, 0, 0)
			// ends with scale 1000 and translation (500, 0, 0).
			for(InnerNode innerNode : mainNode) {
				innerNode.scale.scaleBy(1000.f);
			}
			for(InnerNode innerNode : mainNode) {
				// Translations are scaled on the roots only, since a child's offset is expressed in
				// its parent's space, which the root scale above already affects.
				innerNode.translation.scaleBy(1000.0f);
			}
		}
		// Only roots are added. Child nodes reach the model through their parents' children lists.
		for(InnerNode innerNode : mainNode) {
			model.addNode(innerNode);
		}

	}
}
