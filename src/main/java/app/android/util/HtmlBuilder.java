package app.android.util;

import app.command.SwitchedComponentAdapter;

/**
 * Common Html helpers.
 */
public abstract class HtmlBuilder {
  static {
    // This constructor runs once, the first time HtmlBuilder is loaded, and its result is not
    // kept.
    new SwitchedComponentAdapter(2);
  }

  /**
   * Generate an html image tag.
   *
   * @param source Image source.
   * @param specs  Additional html spec list.
   * @return The complete <img> tag.
   */
  public static String imageTag(
      final String source,
      final CaptureSpec specs
  ) {
    return buildImageTag(source, specs);
  }

  /**
   * Add a block of text to the existing builder.
   *
   * @param toAdd         Text to add.
   * @param startTag      Tag written before the text in inline mode.
   * @param closingTag    Tag written after the text in inline mode.
   * @param startRepeat   Line breaks written before the text otherwise.
   * @param endRepeat     Line breaks written after the text otherwise.
   * @param inlineTagOnly If true, the text is wrapped in the tags:
   *                      // <startTag><toAdd><closeTag>
   *                      If false, the text is surrounded by line breaks.
   **/
  public static void appendBlock(
      final StringBuilder builder,
      final String toAdd,
      final String startTag,
      final String closingTag,
      final int startRepeat,
      final int endRepeat,
      final boolean inlineTagOnly
  ) {
    // Inline mode writes only the tags and ignores the repeat counts; the other mode writes only
    // line breaks and ignores the tags. A count of 0 or less writes no line breaks.
    if (inlineTagOnly) {
      builder.append(startTag);
    } else {
      for (int i = 0; i < startRepeat; i++) {
        builder.append("\n");
      }
    }
    builder.append(toAdd);
    if (inlineTagOnly) {
      builder.append(closingTag);
    } else {
      for (int i = 0; i < endRepeat; i++) {
        builder.append("\n");
      }
    }
  }

  /**
   * Build a new bold block.
   *
   * @param exception Text to set inside.
   * @param style     True to wrap the text in bold tags, false to add it
   *                  as is.
   * @return Built block.
   */
  public static String bold(final String exception, final boolean style) {
    // The extra 10 characters cover "<b>" and "</b>" (7 characters), so a 20-character text fits
    // in the initial 30 slots. A null text throws NullPointerException here.
    final StringBuilder result = new StringBuilder(exception.length() + 5 + 5);
    appendBold(exception, result, style);
    return result.toString();
  }

  /**
   * Append a new bold block to the builder.
   *
   * @param exception Text to set inside.
   * @param style     True to wrap the text in bold tags, false to add it
   *                  as is.
   **/
  public static void appendBold(
      final String exception, final StringBuilder builder, final boolean style
  ) {
    appendBlock(builder, exception, "<b>", "</b>", 0, 0, style);
  }

  /**
   * Append a new div block, followed by nothing else.
   *
   * @param result     Result builder.
   * @param inside     Html to add in the div tag.
   * @param attributes Additional attributes to set, as defined :
   *                   class="myClass" id="htmlId"
   **/
  public static void appendDiv(
      final StringBuilder result,
      final String inside,
      final CaptureSpec attributes
  ) {
    // In this call the div is always inline, so it is wrapped in tags and never followed by the
    // newline that the endRepeat of 1 would add.
    appendBlock(
        result,
        inside,
        openTag("<div", CaptureSpec.toAttributes(attributes)),
        "</div>",
        0,
        1,
        true
    );
  }

  /**
   * Append a h3 block.
   *
   * @param toAdd        H3 content.
   * @param builder      Text builder.
   * @param lineBreakEnd True to wrap the text in h3 tags, false to surround
   *                     it with line breaks.
   */
  public static void appendHeading3(
      final String toAdd,
      final StringBuilder builder,
      final boolean lineBreakEnd
  ) {
    // With lineBreakEnd false, "Title" becomes "\nTitle\n\n": one line break before and two after.
    appendBlock(builder, toAdd, "<h3>", "</h3>", 1, 2, lineBreakEnd);
  }

  /**
   * Build a new italic block.
   *
   * @param toAdd Html to set inside.
   * @param style True to wrap the text in italic tags, false to add it
   *              as is.
   * @return Generated block.
   */
  public static String italic(final String toAdd, final boolean style) {
    // Same sizing as bold: the italic tags take 7 of the 10 extra characters.
    final StringBuilder result = new StringBuilder(toAdd.length() + 5 + 5);
    appendItalic(toAdd, result, style);
    return result.toString();
  }

  /**
   * Append a new italic block to the builder.
   *
   * @param toAdd   Html to set inside.
   * @param builder Text builder.
   * @param style   True to wrap the text in italic tags, false to add it
   *                as is.
   **/
  public static void appendItalic(
      final String toAdd,
      final StringBuilder builder,
      final boolean style
  ) {
    appendBlock(builder, toAdd, "<i>", "</i>", 0, 0, style);
  }

  /**
   * Generate an html image tag.
   *
   * @param source Image source.
   * @param specs  Additional html spec list.
   * @return The complete <img> tag.
   */
  private static String buildImageTag(
      final String source,
      final CaptureSpec specs
  ) {
    // The space after the closing quote is always written, even when there are no attributes.
    return new StringBuilder("<img src=\"")
        .append(source)
        .append("\" ")
        .append(CaptureSpec.toAttributes(specs))
        .append("/>")
        .toString();
  }

  /**
   * Append a line break.
   *
   * @param builder Generation text builder.
   * @param htmlTag True if <br/>, false if \n.
   */
  public static void appendLineBreak(
      final StringBuilder builder, final boolean htmlTag
  ) {
    builder.append(htmlTag ? "<br/>" : "\n");
  }

  /**
   * Create an opening tag.
   *
   * @param identifier Tag identifier, like "<div".
   * @param attributes Optional style tag or other attributes, written
   *                   as they appears in the opening tag like
   *                   'class="myClass" id="myId"'.
   *                   If you want only the identifier,
   *                   set this parameter to null.
   * @return Computed html text.
   */
  public static String openTag(
      final String identifier, final String attributes
  ) {
    // The initial capacity of 10 is only a hint; the builder grows for longer tags.
    final StringBuilder builder = new StringBuilder(10);
    builder.append(identifier);
    // Null attributes give "<p>"; attributes "class=\"a\"" give "<p class=\"a\">".
    if (attributes != null) {
      builder.append(" ").append(attributes);
    }
    return builder.append(">").toString();
  }

  /**
   * Append a paragraph block.
   *
   * @param container Text builder.
   * @param toAdd     Text to add inside <p></p>.
   * @param attr      Optional attributes set as, they appears in opening
   *                  tag: 'class="myClass" aaa="bbb"'.
   *                  If you don't want to set paragraph attributes, set
   *                  this parameter to null.
   * @param htmlMode  True to wrap the text in paragraph tags, false to
   *                  follow it with a line break.
   **/
  public static void appendParagraph(
      final StringBuilder container,
      final String toAdd,
      final CaptureSpec attr,
      final boolean htmlMode
  ) {
    appendBlock(
        container,
        toAdd,
        openTag("<p", attr != null ? CaptureSpec.toAttributes(attr) : null),
        "</p>",
        0,
        1,
        htmlMode
    );
  }
}
