/*
 * Splits one API point-of-information record into two write requests. The first holds a single row
 * for points_of_information. The second holds one row per entry of internal_pois for
 * point_of_information_links. Every link row carries the record's id as poi_id. Both requests are
 * emitted as one Flowable, main table first.
 */
package app.cache;

import static checks.Checks.checkNotNull;

import androidx.annotation.NonNull;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Flowable;

import io.reactivex.rxjava3.functions.Function;

/**
 * Maps a point of information from the API.
 */
public final class PointOfInformationMapper implements Function<ValueMap, Flowable<TableRequest>> {
  public static final PointOfInformationMapper INSTANCE = new PointOfInformationMapper();

  @NonNull
  @Override
  public Flowable<TableRequest> apply(@NonNull final ValueMap pointOfInformation) {
    final ArrayList<ValueCollector> pointsOfInformation = new ArrayList<>();
    final ArrayList<ValueCollector> pointsOfInformationLinks = new ArrayList<>();

    final ValueCollector values = new ValueCollector();

    // The id is required; it is checked before unboxing because it becomes both _id here and
    // poi_id on every link row.
    final Long requiredPoiId = pointOfInformation.getLongOrNull("id");
    checkNotNull(requiredPoiId);
    final long poiId = requiredPoiId;

    values.putLong("_id", poiId);
    values.putString("name", pointOfInformation.getStringOrNull("name"));
    values.putString("description", pointOfInformation.getStringOrNull("description"));
    values.putLong("catalog_id", pointOfInformation.getLongOrNull("catalog_id"));

    pointsOfInformation.add(values);

    // The array is cast unchecked to a list of strings. For id 7 and ["a", "b"], two link rows
    // result: (7, "a") and (7, "b"). An empty array still yields an empty link request.
    for (final String internalPoi
        : (List<String>) pointOfInformation.getArray("internal_pois")) {
      final ValueCollector linkValues = new ValueCollector();
      linkValues.putLong("poi_id", poiId);
      linkValues.putString("internal_poi", internalPoi);

      pointsOfInformationLinks.add(linkValues);
    }

    // The points_of_information request is emitted before the links request.
    return Flowable.fromArray(new TableRequest[] {new TableRequest("points_of_information",
        pointsOfInformation), new TableRequest("point_of_information_links",
        pointsOfInformationLinks)});
  }
}
