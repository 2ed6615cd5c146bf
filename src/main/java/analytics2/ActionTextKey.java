package analytics2;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

/**
 * The key for a concrete piece of information that is tracked.
 *
 * <p>Enumerates all supported tracking parameters.
 */
@RequiredArgsConstructor
public enum ActionTextKey {
  CATEGORY_ID("category_id"),
  CATEGORY_REF("category_ref"),
  CATEGORY_NAME("category_name"),
  PRODUCT_ID("product_id"),
  PRODUCT_REF("product_ref"),
  PRODUCT_NAME("product_name"),
  PRODUCT_FAMILY("product_family"),
  PART_ID("part_id"),
  PART_REF("part_ref"),
  PART_NAME("part_name"),
  PART_FAMILY("part_family"),
  USER_ID("user_id");

  /**
   * Used as the param key in event maps; changing it renames the tracked field.
   */
  @Getter private final String actionTextId;
}
