package app.mail.template;

/**
 * Represent existing style of mail parts generation.
 */
public enum PartGenerationStyle {
  /**
   * Classic part generation.
   */
  CLASSIC,
  /**
   * Parts grouped by family.
   */
  PART_FAMILY;
}
