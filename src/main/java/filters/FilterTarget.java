package filters;

/**
 * A screen that the activity asks to refresh when some of the app's sections change.
 */
public interface FilterTarget {
}
