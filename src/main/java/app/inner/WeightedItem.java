package app.inner;

/** A value paired with a weight. */
public final class WeightedItem {

  public float weight;
  public Object value;

  /**
   * The value is stored as given, without copying.
   */
  public WeightedItem(float litWeight, Object value) {

    this.weight = litWeight;

    this.value = value;
  }
}
