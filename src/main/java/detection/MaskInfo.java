package detection;

/** A detected plane that a crop mask can be built from. */
public interface MaskInfo {
}
