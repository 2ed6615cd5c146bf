/*
 * Keeps lookup tables of a subclass's mode entries and picks the current one. initModes fills the
 * tables by resource id, name and id from createModes. saveMode stores the chosen entry's name
 * under the subclass's preference key, and getCurrentMode reads that name back, falling back to
 * resolveMode on the default resource. resolveMode matches resource values read from the context's
 * resources, not the resource ids themselves.
 */
package app.screenshot;

import app.prefs.AppPreferences;

import android.content.Context;
import android.content.res.Resources;

import com.talrerel.osmose.android.activities.BaseActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.android.util.CollectionUtils;
import checks.Checks;

/**
 * Parse and store screenshot modes
 */
public abstract class ScreenshotMode {

  public final LinkedHashMap modesByResId = new LinkedHashMap();

  /**
   * Built once from modesByResId on the first resolveMode call, keyed by each resource's integer
   * value; if two resources hold the same value, the later entry wins.
   */
  public final LinkedHashMap modesByResolvedId = new LinkedHashMap();
  public final LinkedHashMap modesByName = new LinkedHashMap();
  public final LinkedHashMap modesById = new LinkedHashMap();

  public abstract int getDimensionModeResId();
  public abstract List createModes();
  public abstract String getPreferenceKey();

  public final ModeEntry resolveMode(Context context, int resId) {
    Checks.requireParam(context, "context");
    initModes();
    Resources res = context.getResources();
    Checks.checkNotNull(res);
    LinkedHashMap resolvedModes = this.modesByResolvedId;
    if (resolvedModes.isEmpty()) {
      LinkedHashMap originalModes = this.modesByResId;
      // keys are integer resource ids, resolved to their configured values
      Map resolved = new LinkedHashMap(CollectionUtils.mapCapacity(originalModes.size()));
      for (Map.Entry entry : (Set<Map.Entry>) originalModes.entrySet()) {
        resolved.put(res.getInteger(((Number) entry.getKey()).intValue()), entry.getValue());
      }
      resolvedModes.putAll(resolved);
    }
    // The requested resource is read as a value too, e.g. a default resource holding 2 matches the
    // entry whose own resource holds 2; no match fails the null check.
    Object mode = resolvedModes.get(res.getInteger(resId));
    Checks.checkNotNull(mode);
    return (ModeEntry)mode;
  }

  public final void initModes() {
    // Refills only while a table is empty, so repeated calls do no work; an entry sharing a key
    // with an earlier one replaces it.
    if (this.modesByResId.isEmpty() || this.modesByName.isEmpty()) {
      for (Object modeEntry : this.createModes()) {
        this.modesByResId.put(((ModeEntry)modeEntry).resId, modeEntry);
        this.modesByName.put(((ModeEntry)modeEntry).name, modeEntry);
        this.modesById.put(((ModeEntry)modeEntry).id, modeEntry);
      }
    }
  }

  public final void saveMode(BaseActivity activity, int modeId) {
    initModes();
    AppPreferences prefs = AppPreferences.INSTANCE;
    String preferenceKey = this.getPreferenceKey();
    Object mode = this.modesById.get(modeId);
    Checks.checkNotNull(mode);
    AppPreferences.setString(activity, preferenceKey, ((ModeEntry)mode).name);
  }

  public final ModeEntry getCurrentMode(Context context) {
    initModes();
    Map modes = this.modesByName;
    AppPreferences prefs = AppPreferences.INSTANCE;
    Object mode = modes.get(AppPreferences.getString(context, this.getPreferenceKey()));
    // A name that was never saved or matches no entry gives null here, so the default resource
    // decides.
    return mode != null ? (ModeEntry)mode : resolveMode(context, this.getDimensionModeResId());
  }

}
