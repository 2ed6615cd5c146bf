/*
 * Turns a JSON string payload into a DoorBuilderParams that carries an anchor list and a set of
 * POI collections. load reads the optional "anchor" object, putting "male" entries into groups and
 * "female" entries into anchors, then reads the optional "poi" object's "information" and
 * "configuration" arrays. Every anchor and POI read from an array gets its pose through
 * applyTransform. That method uses two static rotations, both built once in the static block as
 * -90 degrees about X and shared by every load. applyContext hands the builder back unchanged.
 */
package app.assets;

import android.support.v4.media.m_2;
import android.support.v4.media.session.g;
import anchors.Anchor2;
import anchors.AnchorList;
import app.util.InnerArray;
import context.AssetContext;
import app.map.selection.ValueFunctions;
import json.JsonArray;
import json.JsonObject;
import json.JsonParser;
import json.JsonValue;
import pois.ConfigPointData;
import pois.InfoPointData;
import quaternion.Quaternion2;
import doors.DoorBuilderParams;
import scene.Transformable;
import serialization.Serializer;
import app.assets5.PayloadTask;
import app.text.Strings2;
import vector.Vector32;

public final class AnchorPoiLoader extends Serializer {

	/**
	 * Right-multiplied in place into every loaded orientation; it is shared static state, so
	 * changing it alters all later loads.
	 */
	public static final Quaternion2 defaultRotation;
	/**
	 * Rotates every loaded position in place; unlike defaultRotation it is not normalized in the
	 * static block.
	 */
	public static final Quaternion2 secondaryRotation;

	/**
	 * Forwards to ignoreContext, which returns the same builder without reading the context.
	 */
	public static DoorBuilderParams applyContext(DoorBuilderParams asset, g context) {
		return ignoreContext(asset, context);
	}

	private static DoorBuilderParams ignoreContext(DoorBuilderParams builder, AssetContext context) {
		return builder;
	}

	public AnchorPoiLoader() {
		super(new ValueFunctions(29));
	}

	/**
	 * Both "POSITION" (at least 3 numbers) and "ROTATION" (at least 4, in x, y, z, w order) must
	 * be present, because neither lookup is null-checked.
	 */
	public static void applyTransform(JsonObject description, Transformable transformable) {
		// apply POSITION transformation:
		JsonArray position = description.get("POSITION").asArray();
		float x = position.get(0).asFloat();
		float y = position.get(1).asFloat();
		float z = position.get(2).asFloat();
		Vector32 translation = transformable.position;
		translation.set(x, y, z);
		// The stored translation is the rotated vector, not the raw JSON values.
		translation.rotate(secondaryRotation);

		// apply ROTATION transformation:
		JsonArray rotation = description.get("ROTATION").asArray();
		float rx = rotation.get(0).asFloat();
		float ry = rotation.get(1).asFloat();
		float rz = rotation.get(2).asFloat();
		float rw = rotation.get(3).asFloat();
		Quaternion2 quaternion = transformable.orientation;
		quaternion.set(rx, ry, rz, rw);
		quaternion.mul(defaultRotation);
	}

	/**
	 * Builds a new list on each call; a missing "location" key gives an empty list rather than
	 * null.
	 */
	public static InnerArray<String> readLocations(JsonObject parent) {
		InnerArray<String> locations = new InnerArray<>();
		JsonValue attr = parent.get("location");
		if (attr != null) {
			for (JsonValue child : attr.asArray()) {
				locations.add(child.asString());
			}
		}
		return locations;
	}

	@Override
	public Object load(PayloadTask payloadTask) {
		// The payload must be a String holding a JSON object.
		JsonObject payload = JsonParser.parse((String) payloadTask.payload).asObject();
		DoorBuilderParams builder = new DoorBuilderParams(payloadTask);

		//
		// load Anchors:
		//

		JsonValue jsonAnchors = payload.get("anchor");
		// Stays null when "anchor" is absent or not an object, so builder.anchors can be null.
		AnchorList anchorList = null;
		if (jsonAnchors != null && jsonAnchors instanceof JsonObject) {
			anchorList = new AnchorList();

			// load Male Anchor:
			JsonValue jsonMaleAnchors = jsonAnchors.asObject().get("male");
			if (jsonMaleAnchors != null) {
				if (jsonMaleAnchors instanceof JsonObject || jsonMaleAnchors instanceof JsonArray) {
					// "male" may be an array of anchors or one object; both forms use "male" as id
					// and name and add to groups, not to anchors.
					boolean s = jsonMaleAnchors instanceof JsonArray;
					InnerArray<Anchor2> maleAnchors = anchorList.groups;
					if (s) {
						for (JsonValue jsonAnchor : jsonMaleAnchors.asArray()) {
							Anchor2 maleAnchor = new Anchor2("male", "male", readLocations(jsonAnchor.asObject()));
							applyTransform(jsonAnchor.asObject(), maleAnchor);
							JsonValue v = jsonAnchor.asObject().get("SYMMETRY");
							if (v != null) {
								// Unlike the female branch, SYMMETRY is not checked to be an array
								// here.
								maleAnchor.symmetry.set(Strings2.heightAt(v, 0), Strings2.heightAt(v, 1), Strings2.heightAt(v, 2));
							}
							maleAnchors.add(maleAnchor);
						}
					} else if (jsonMaleAnchors instanceof JsonObject) {
						// The single-object form reads only locations, so that anchor keeps its
						// default transform and symmetry.
						maleAnchors.add(new Anchor2("male", "male", readLocations(jsonMaleAnchors.asObject())));
					}
				}
			}

			// load FEMALE Anchor:
			JsonValue jsonFemaleAnchors = jsonAnchors.asObject().get("female");
			if (jsonFemaleAnchors != null && jsonFemaleAnchors instanceof JsonArray) {
				for (JsonValue jsonFemaleAnchor : jsonFemaleAnchors.asArray()) {
					JsonObject jsonAnchor = jsonFemaleAnchor.asObject();
					// Each female entry must carry "id", "name", POSITION and ROTATION.
					Anchor2 anchor = new Anchor2(jsonAnchor.get("id").asString(), jsonAnchor.get("name").asString(), readLocations(jsonAnchor));

					applyTransform(jsonAnchor, anchor);
					JsonValue symmetry = jsonAnchor.get("SYMMETRY");
					if (symmetry != null && symmetry instanceof JsonArray) {
						anchor.symmetry.set(Strings2.heightAt(symmetry, 0), Strings2.heightAt(symmetry, 1), Strings2.heightAt(symmetry, 2));
					}

					anchorList.anchors.add(anchor);
				}
			}
		}

		builder.anchors = anchorList;

		//
		// load POIs:
		//

		m_2 loadedPois = new m_2(28);
		JsonValue jsonPois = payload.get("poi");
		if (jsonPois != null && jsonPois instanceof JsonObject) {
			// load information POIs:
			JsonValue jsonInformationPois = jsonPois.asObject().get("information");
			if (jsonInformationPois != null && jsonInformationPois instanceof JsonArray) {
				for (JsonValue jsonInformationPoi : jsonInformationPois.asArray()) {
					JsonObject jsonPoi = jsonInformationPoi.asObject();
					InfoPointData poi = new InfoPointData(jsonPoi.get("id").asString(), jsonPoi.get("name").asString());

					applyTransform(jsonPoi, poi);
					((InnerArray<InfoPointData>) loadedPois.b).add(poi);
				}
			}

			// load Configuration POIs:
			JsonValue jsonConfigurationPois = jsonPois.asObject().get("configuration");
			if (jsonConfigurationPois != null && jsonConfigurationPois instanceof JsonArray) {
				for (JsonValue jsonConfigurationPoi : jsonConfigurationPois.asArray()) {
					JsonObject jsonPoi = jsonConfigurationPoi.asObject();
					InnerArray<String> anchorIds = new InnerArray<>();
					JsonValue ref_attr = jsonPoi.get("anchor_id");
					// "anchor_id" may be an array of strings or a single string; in the single
					// form the key must be present.
					if (ref_attr instanceof JsonArray) {
						for (JsonValue id : jsonPoi.get("anchor_id").asArray()) {
							anchorIds.add(id.asString());
						}
					} else
						anchorIds.add(jsonPoi.get("anchor_id").asString());

					// Marked as a shade POI when "isShadePoi" is true or no anchor ids were read,
					// e.g. "anchor_id": [] gives true.
					ConfigPointData poi = new ConfigPointData(jsonPoi.get("id").asString(), jsonPoi.get("name").asString(),
							 jsonPoi.getBoolean("isShadePoi") || anchorIds.isEmpty(), false);
					applyTransform(jsonPoi, poi);
					poi.anchorIds.addAll(anchorIds);
					((InnerArray<ConfigPointData>) loadedPois.c).add(poi);
				}
			}
		}

		builder.pois = loadedPois;

		return builder;
	}

	static {
		// apply default rotation:
		defaultRotation = new Quaternion2(Vector32.X, -90.0f);
		// Only defaultRotation is normalized.
		defaultRotation.normalize();

		secondaryRotation = new Quaternion2(Vector32.X, -90f);
	}

}
