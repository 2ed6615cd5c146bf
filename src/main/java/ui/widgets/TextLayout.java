/*
 * Builds a text panel as a PaddedGroup tree from a TextContent. The constructor creates one
 * ColoredSprite font for each of the five text roles. transform then lays out numbered rows from
 * the highest row index down to 0, and in each row it puts titles with subtitles in one Block and
 * descriptions with details in a second Block. After the rows are built, every TextModel in the
 * panel gets textColor, and the footer is added only after that tint pass.
 */
package ui.widgets;

import app.render2.ColoredSprite;
import app.events.Transformer;
import actors.PaddedGroup;
import app.caption.TextContent;
import app.caption.TextSection;
import com.bumptech.glide.AppHelpers;
import functional.Predicate2;
import ui.TextModel;
import ui.UiNode;
import colors.Color4;
import colors.Colors;
import layout.Block;
import fonts.FontGenerator;
import fonts.FontService;

import java.util.Set;

public final class TextLayout implements Transformer<TextContent, PaddedGroup> {
  public static final Color4 textColor = new Color4(0x212121FF);
  public final ColoredSprite titleFont;
  public final ColoredSprite subtitleFont;
  public final ColoredSprite descriptionFont;
  public final ColoredSprite detailsFont;
  public final ColoredSprite footerFont;
  /**
   * Holds the margin argument and is used as the vertical padding of the panel.
   */
  public final int width;
  public final int spacing;

  public TextLayout(final int maxTitleH, final int maxSubtitleH, final int maxDescriptionH, final int maxDetailsH, final int maxFooterH, final int margin) {
    final var fontService = (FontService) AppHelpers.createService(FontService.class);

    // When AppHelpers.gameApp.d.f() is true, integer division halves every height; for example, 25
    // becomes 12.
    final int devicePixelRatio = AppHelpers.gameApp.d.f() ? 2 : 1;
    final var titleFontH = maxTitleH / devicePixelRatio;
    final var subtitleFontH = maxSubtitleH / devicePixelRatio;
    final var descriptionFontH = maxDescriptionH / devicePixelRatio;
    final var detailsFontH = maxDetailsH / devicePixelRatio;
    final var footerFontH = maxFooterH / devicePixelRatio;

    titleFont = createFont(fontService, titleFontH);
    subtitleFont = createFont(fontService, subtitleFontH);
    descriptionFont = createFont(fontService, descriptionFontH);
    detailsFont = createFont(fontService, detailsFontH);
    footerFont = new ColoredSprite(FontGenerator.createWithBorder("fonts/Montserrat-Regular.ttf", footerFontH, Colors.FILL, 1, Colors.BORDER));

    width = margin;
    spacing = 10;
  }

  /**
   * Builds the text panel for the given content
   *
   * @param content text sections, background flag and optional footer
   */
  @Override
  public PaddedGroup transform(final TextContent content) {
    var titles = content.sections.get(TextSection.TITLE);
    var subtitles = content.sections.get(TextSection.SUBTITLE);
    var descriptions = content.sections.get(TextSection.DESCRIPTION);
    var details = content.sections.get(TextSection.DETAILS);

    // get maximum available row
    final var maxRow = Math.max(maxKey(titles.keySet()), Math.max(maxKey(subtitles.keySet()), Math.max(maxKey(descriptions.keySet()), maxKey(details.keySet()))));

    //text panel block
    final var root = new PaddedGroup(null);

    // The panel is built only when there are titles, subtitles or descriptions. Details on their
    // own produce no panel, so only the footer can appear.
    if (!titles.isEmpty() || !subtitles.isEmpty() || !descriptions.isEmpty()) {
      final var textModel = new PaddedGroup(root);
      textModel.padX = spacing;
      textModel.padY = width;
      // Without a background, the padding color is made fully transparent; with one, it becomes
      // HIGHLIGHT at 0.3 alpha.
      if (!content.hasBackground) {
        textModel.padding.a = 0;
      } else {
        textModel.padding.set(Colors.HIGHLIGHT);
        textModel.padding.a = 0.3f;
      }

      final var rootBlockLayer = new Block(textModel, 2);
      rootBlockLayer.spacing = 2 * spacing;

      // Every section map must be present, because keySet is called on each. Example: title keys
      // {0,3} and detail keys {5} give rows 5 down to 0, and rows 1, 2 and 4 still get empty
      // blocks.
      for (int index = maxRow; index >= 0; index--) {
        final var rowBlock = new Block(rootBlockLayer, 2);
        rowBlock.spacing = spacing;
        final var currentTitles = titles.get(index);
        final var currentSubtitles = subtitles.get(index);
        final var currentDescriptions = descriptions.get(index);
        final var currentDetails = details.get(index);

        // The first block of the row collects title and subtitle lines. The block created further
        // down collects descriptions and details.
        var lines = new Block(rowBlock, 2);
        if (currentTitles != null) for (final var title : currentTitles) {
          new TextModel(lines, titleFont, title);
        }
        if (currentSubtitles != null) for (final var subtitle : currentSubtitles) {
          new TextModel(lines, subtitleFont, subtitle);
        }

        lines = new Block(rowBlock, 2);
        if (currentDescriptions != null) for (final var description : currentDescriptions) {
          new TextModel(lines, descriptionFont, description);
        }
        if (currentDetails != null) for (final var detail : currentDetails) {
          new TextModel(lines, detailsFont, detail);
        }
      }

      // The text block is offset by 50 in y from where the footer is placed.
      textModel.setPosition(0, 50);
    }

    // tint every text node with the text color
    final Predicate2 textFilter = node -> isTextNode((UiNode) node);
    // The tint runs before the footer is added, so the footer font is not tinted. The fonts are
    // shared fields, so the color change carries over to later transform calls.
    for (final var text : root) {
      if (!textFilter.test(text)) continue;
      final var font = ((TextModel) text).font;
      font.font.setColor(textColor.r, textColor.g, textColor.b, textColor.a);
    }

    if (content.hasFooter) {
      new TextModel(root, footerFont, content.footer).setPosition(0, 0);
    }
    // The whole panel is shifted by 75 in x.
    root.setPosition(75, 0);
    return root;
  }

  /**
   * Returns 0 for an empty set and ignores negative keys. Because of this, the row loop always
   * includes row 0.
   */
  public static int maxKey(final Set<Integer> keySet) {
    var result = 0;
    for (final var key : keySet) result = key > result ? key : result;
    return result;
  }

  public static boolean isTextNode(UiNode node) {
    return node instanceof TextModel;
  }

  public static ColoredSprite createFont(FontService fontService, final int height) {
    return new ColoredSprite(FontGenerator.create("fonts/Montserrat-Regular.ttf", height, Colors.BORDER));
  }
}
