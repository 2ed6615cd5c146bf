/*
 * Immutable value holding a configuration id, an index and an optional output name. Equality, hash
 * and text form are all built from these three fields.
 */
package app.export2;

import kotlin.jvm.internal.Intrinsics;

public final class ConfigurationIdScriptInfo {
  public final String configurationId;
  public final int index;
  public final String outputName;

  public ConfigurationIdScriptInfo(
      final String configurationId,
      final int index,
      final String outputName) {
    // The configuration id must be non-null, but outputName may be null.
    Intrinsics.checkNotNullParameter(configurationId, "configurationId");

    this.configurationId = configurationId;
    this.index = index;
    this.outputName = outputName;
  }

  @Override
  public final boolean equals(final Object other) {
    if (this == other) {
      return true;
    }
    if (!(other instanceof ConfigurationIdScriptInfo)) {
      return false;
    }
    final ConfigurationIdScriptInfo that = (ConfigurationIdScriptInfo) other;
    // areEqual is null-safe, so two null output names count as equal.
    return Intrinsics.areEqual(this.configurationId, that.configurationId)
        && this.index == that.index
        && Intrinsics.areEqual(this.outputName, that.outputName);
  }

  @Override
  public final int hashCode() {
    // The hash folds the fields with the multiplier 31, and a null outputName counts as 0. For
    // example, with id hash h, index 2 and no name, the result is (h*31+2)*31.
    int result = this.configurationId.hashCode();
    result = result * 31 + this.index;
    result = result * 31 + (this.outputName == null ? 0 : this.outputName.hashCode());
    return result;
  }

  @Override
  public final String toString() {
    return ("ConfigurationIdScriptInfo(configurationId="
            + this.configurationId
            + ", index="
            + this.index)
        + ", outputName="
        + this.outputName
        + ')';
  }
}
