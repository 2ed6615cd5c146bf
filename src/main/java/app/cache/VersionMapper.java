/*
 * Turns the version ValueMap into the single row of the version table, whose _id is always 1. A
 * version number above 6 is rejected, then the stored version is read and every string and boolean
 * setting is resolved through VersionTable.resolveString or resolveBoolean, using the incoming
 * values, the stored version and a getter. When a stored version exists, the row is written at
 * once with updateAll and an empty request is returned; otherwise the request carries the row. Any
 * throwable is rethrown unchecked.
 */
package app.cache;

import collections.ArrayUtils2;
import collections.EmptyLists;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.application.Strings;
import com.talrerel.osmose.core.model.objects.server.Version;

import app.db2.DataAccess;
import db.transaction.Database;
import app.database3.DatabaseHelper;
import app.exception.AppException;
import functions.MapFunction;
import checks.Checks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.db.QueryBuilderHelper;
import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;

@SuppressWarnings({ "ThrowableNotThrown", "CheckResult" })
public final class VersionMapper implements MapFunction {
  // Supplies the database for the update and is passed to every resolve call.
  public final VersionTable converter;

  public VersionMapper(VersionTable versionTable) {
    this.converter = versionTable;
  }

  @SuppressWarnings({ "ThrowableNotThrown", "CheckResult" })
  @Override
  public Object apply(Object obj) {
    try {
      ValueMap values = (ValueMap) obj;
      ValueCollector store = AdapterHelpers.createStore(values, "version");
      List records = new ArrayList();

      // The fixed id 1 keeps version a one-row table, and the same id selects the row for the
      // update below.
      Long id = 1L;
      store.longs.put("_id", id);

      Long versionNumber = values.getLongOrNull("version");
      // A version of 6 is accepted; 7 throws an AppException with the BAD_VERSION text.
      Checks.checkNotNull(versionNumber);
      if (versionNumber.longValue() > 6) {
        throw new AppException(Model.instance().text(Strings.BAD_VERSION));
      }
      // Whether this is null decides at the end between updating in place and returning the row.
      Version previousVersion = DataAccess.getVersionData().fetchVersion();

      store.putString(
        "displayed_marker_url",
        VersionTable.resolveString(
          this.converter,
          values,
          previousVersion,
          "displayed_marker_url",
          DisplayedMarkerUrlGetter.INSTANCE
        )
      );
      store.putString(
        "marker_url",
        VersionTable.resolveString(
          this.converter,
          values,
          previousVersion,
          "marker_url",
          MarkerUrlGetter.INSTANCE
        )
      );
      store.putString(
        "video_url",
        VersionTable.resolveString(
          this.converter,
          values,
          previousVersion,
          "video_url",
          VideoUrlGetter.INSTANCE
        )
      );
      // The boolean after the key is this setting's default for resolveBoolean;
      // display_advanced_settings gets false.
      Boolean displayAdvancedSettings = VersionTable.resolveBoolean(
        this.converter,
        values,
        previousVersion,
        "display_advanced_settings",
        false,
        DisplayAdvancedSettingsGetter.INSTANCE
      );
      Map booleans = store.booleans;
      booleans.put("display_advanced_settings", displayAdvancedSettings);
      booleans.put(
        "display_cart",
        VersionTable.resolveBoolean(
          this.converter,
          values,
          previousVersion,
          "display_cart",
          true,
          DisplayCartGetter.INSTANCE
        )
      );
      booleans.put(
        "display_main_categories",
        VersionTable.resolveBoolean(
          this.converter,
          values,
          previousVersion,
          "display_main_categories",
          false,
          DisplayMainCategoriesGetter.INSTANCE
        )
      );
      booleans.put(
        "display_poic",
        VersionTable.resolveBoolean(
          this.converter,
          values,
          previousVersion,
          "display_poic",
          true,
          DisplayPoicGetter.INSTANCE
        )
      );
      booleans.put(
        "display_poii",
        VersionTable.resolveBoolean(
          this.converter,
          values,
          previousVersion,
          "display_poii",
          true,
          DisplayPoiiGetter.INSTANCE
        )
      );
      booleans.put(
        "display_primary_button",
        VersionTable.resolveBoolean(
          this.converter,
          values,
          previousVersion,
          "display_primary_button",
          true,
          DisplayPrimaryButtonGetter.INSTANCE
        )
      );
      // The stored column and the source key differ here: display_projects reads "projects".
      booleans.put(
        "display_projects",
        VersionTable.resolveBoolean(
          this.converter,
          values,
          previousVersion,
          "projects",
          false,
          DisplayProjectsGetter.INSTANCE
        )
      );
      booleans.put(
        "display_secondary_button",
        VersionTable.resolveBoolean(
          this.converter,
          values,
          previousVersion,
          "display_secondary_button",
          true,
          DisplaySecondaryButtonGetter.INSTANCE
        )
      );
      booleans.put(
        "display_web_link_in_3d",
        VersionTable.resolveBoolean(
          this.converter,
          values,
          previousVersion,
          "display_web_link_in_3d",
          false,
          DisplayWebLinkIn3dGetter.INSTANCE
        )
      );
      booleans.put(
        "display_wip",
        VersionTable.resolveBoolean(
          this.converter,
          values,
          previousVersion,
          "display_wip",
          false,
          DisplayWipGetter.INSTANCE
        )
      );
      // enable_ar_on_room reads the key "ar_on_room" with a default of true.
      booleans.put(
        "enable_ar_on_room",
        VersionTable.resolveBoolean(
          this.converter,
          values,
          previousVersion,
          "ar_on_room",
          true,
          EnableArOnRoomsGetter.INSTANCE
        )
      );
      // enable_default_shade_category reads "display_shade_product_range", a key unlike its column
      // name.
      booleans.put(
        "enable_default_shade_category",
        VersionTable.resolveBoolean(
          this.converter,
          values,
          previousVersion,
          "display_shade_product_range",
          false,
          EnableDefaultShadeCategoryGetter.INSTANCE
        )
      );
      booleans.put(
        "enable_i3db_version",
        VersionTable.resolveBoolean(
          this.converter,
          values,
          previousVersion,
          "enable_i3db_version",
          false,
          EnableI3dbVersionGetter.INSTANCE
        )
      );
      booleans.put(
        "enable_interactive_menu",
        VersionTable.resolveBoolean(
          this.converter,
          values,
          previousVersion,
          "interactive_menu",
          true,
          EnableInteractiveMenuGetter.INSTANCE
        )
      );
      // The multimeuble columns read their keys without the enable_ prefix, with defaults false
      // and true.
      booleans.put(
        "enable_multimeuble",
        VersionTable.resolveBoolean(
          this.converter,
          values,
          previousVersion,
          "multimeuble",
          false,
          EnableMultimeubleGetter.INSTANCE
        )
      );
      booleans.put(
        "enable_multimeuble_without_room",
        VersionTable.resolveBoolean(
          this.converter,
          values,
          previousVersion,
          "multimeuble_without_room",
          true,
          EnableMultimeubleWithoutRoomGetter.INSTANCE
        )
      );
      booleans.put(
        "enable_poi_hiding",
        VersionTable.resolveBoolean(
          this.converter,
          values,
          previousVersion,
          "enable_poi_hiding",
          false,
          EnablePoiHidingGetter.INSTANCE
        )
      );
      booleans.put(
        "enable_pro_app",
        VersionTable.resolveBoolean(
          this.converter,
          values,
          previousVersion,
          "pro_app",
          false,
          EnableProAppGetter.INSTANCE
        )
      );
      // enable_user_captures reads "allow_user_captures".
      booleans.put(
        "enable_user_captures",
        VersionTable.resolveBoolean(
          this.converter,
          values,
          previousVersion,
          "allow_user_captures",
          false,
          EnableUserCapturesGetter.INSTANCE
        )
      );
      records.add(store);
      TableRequest tmpRequest = new TableRequest("version", records);

      if (previousVersion != null) {
        // An existing version row is updated in place; nothing is left to insert
        Database database = this.converter.getDatabase();
        // The update matches _id equal to 1 in version and writes the request that was just built.
        List collection = ArrayUtils2.listOf(tmpRequest);
        String sql = QueryBuilderHelper.equalsLongClause(id, "version", "_id");
        ((DatabaseHelper) database).updateAll(sql, collection);
        // The caller then receives a version request with no rows, since the row has already been
        // written.
        records = EmptyLists.EMPTY_LIST;
        tmpRequest = new TableRequest("version", records);
      }

      return tmpRequest;
    } catch (Throwable error) {
      // sneakyThrow rethrows the original throwable unchanged, so callers see the AppException
      // itself and not a wrapper.
      throw sneakyThrow(error);
    }
  }

  // Rethrows any throwable without having to declare checked exceptions
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so nothing is checked at runtime, and this method never returns
    // normally.
    throw (T) thrown;
  }
}
