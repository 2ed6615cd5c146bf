/*
 * Bundles a colour decoration, an outline, a shadow, a scale and fonts into a text style, and
 * builds label groups whose font renderer comes from the first font. Three shared presets are
 * built at class load. Constructing any style resizes every font passed to it to a size derived
 * from the current screen density.
 */
package app.render4;

import decor.ColorDecor;
import decor.SimpleDecor;
import decor.TextDecor;

import fonts.FontGenerator;
import fonts.FontService;

import colors.Color4;
import colors.Colors;

import app.labels.LabelGroup;
import app.labels.PriceLabelGroup;
import app.labels.TripleLabelGroup;

import app.render2.ColoredSprite;

public final class TextStyle {

    /**
     * Mid gray, about 140 of 255 per channel, fully opaque. It is shared by the presets and the
     * gray price labels.
     */
    public static final Color4 GRAY_COLOR = new Color4(0.549f, 0.549f, 0.549f, 1);

    /**
     * Default preset: a gray colour decoration, scale 1 and one Proxima Nova font in the text
     * colour. Whatever size create gives the font is replaced in the constructor.
     */
    public static final TextStyle DEFAULT_STYLE = new TextStyle(
            new ColorDecor(GRAY_COLOR, 20),
            new android.support.v4.media.session.g(GRAY_COLOR),
            new androidx.media3.common.f_2(22),
            1,
            FontGenerator.create(
                    "fonts/proxima nova.ttf",
                    13,
                    Colors.TEXT
            )
    );

    /**
     * Outlined Montserrat preset at scale 3 with a plain gray decoration. ToolsComponent takes it
     * as its default style.
     */
    public static final TextStyle MONTSERRAT_STYLE = new TextStyle(
            new SimpleDecor(GRAY_COLOR),
            new android.support.v4.media.session.g(GRAY_COLOR),
            new androidx.media3.common.f_2(23),
            3,
            FontGenerator.createOutlined(
                    "fonts/Montserrat-Regular.ttf",
                    13,
                    Colors.TEXT,
                    2f,
                    Colors.CONTRAST
            )
    );

    /**
     * Dark preset: a 0.2 gray, about 51 of 255, used for both the colour decoration and the
     * Montserrat font, at scale 3.
     */
    public static final TextStyle DARK_STYLE = new TextStyle(
            new ColorDecor(new Color4(0.2f, 0.2f, 0.2f, 1), 0),
            new android.support.v4.media.session.g(GRAY_COLOR),
            new androidx.media3.common.f_2(24),
            3,
            FontGenerator.create(
                    "fonts/Montserrat-Regular.ttf",
                    13,
                    new Color4(0.2f, 0.2f, 0.2f, 1)
            )
    );

    /**
     * Only fonts[0] is used to build renderers, though every font in the array is resized.
     */
    public final FontGenerator[] fonts;

    public final float scale;
    public final TextDecor colorSpec;
    public final TextDecor outlineSpec;
    public final TextShadow shadow;

    public TextStyle(
            final TextDecor colorSpec,
            final android.support.v4.media.session.g outlineSpec,
            final androidx.media3.common.f_2 shadow,
            final int scale,
            final FontGenerator... fonts
    ) {
        this.scale = scale;
        // font size in pixels for the current screen density
        final int pixelFontSize = switch (com.bumptech.glide.AppHelpers.gameApp.screen.getDensity()) {
            case DENSITY_0_75 ->
                    13;
            case DENSITY_1_5 ->
                    32;
            case DENSITY_2 ->
                    42;
            case DENSITY_3, DENSITY_4 ->
                    52;
            default ->
                    22;
        };
        // Example: density 2 gives 42 pixels, and a screen asking for half-size fonts gets 21. At
        // density 0.75, 13 halves to 6 by integer division.
        int fontSize = pixelFontSize;
        if (com.bumptech.glide.AppHelpers.gameApp.screen.useHalfFontSize()) {
            fontSize /= 2;
        }
        // The size is written into each font object itself, so a FontGenerator shared by two
        // styles keeps the size of whichever style was built last.
        for (final FontGenerator font : fonts) {
            font.size = fontSize;
        }

        this.colorSpec = colorSpec;
        this.outlineSpec = outlineSpec;
        this.shadow = shadow;
        this.fonts = fonts;
    }

    /**
     * toPlainLabel gives a triple label group. toLightLabel and toGrayLabel give price label
     * groups tinted with the contrast colour or with GRAY_COLOR. Each call asks FontService for a
     * renderer again.
     */
    public static LabelGroup toPlainLabel(final TextStyle style) {
        return buildPlainLabel(style);
    }

    public static LabelGroup toLightLabel(final TextStyle style) {
        return buildLightLabel(style);
    }

    public static LabelGroup toGrayLabel(final TextStyle style) {
        return buildGrayLabel(style);
    }


    private static LabelGroup buildLightLabel(final TextStyle style) {
        return new PriceLabelGroup(style.createFontRenderer(), Colors.CONTRAST);
    }

    private static LabelGroup buildGrayLabel(final TextStyle style) {
        return new PriceLabelGroup(style.createFontRenderer(), GRAY_COLOR);
    }

    private static LabelGroup buildPlainLabel(final TextStyle style) {
        return new TripleLabelGroup(style.createFontRenderer());
    }

    /**
     * The renderer comes from a FontService obtained through AppHelpers and is built from the
     * first font only. An empty fonts array throws ArrayIndexOutOfBoundsException.
     */
    public final ColoredSprite createFontRenderer() {
        return ((FontService) com.bumptech.glide.AppHelpers.createService(FontService.class))
                .createFontRenderer(fonts[0]);
    }
}
