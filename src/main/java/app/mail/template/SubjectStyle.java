package app.mail.template;

/**
 * Represent existing style of mail subject.
 */
public enum SubjectStyle {
  /**
   * A classic subject.
   */
  CLASSIC,
  /**
   * A subject based on products name.
   */
  PRODUCT_NAMES;
}
