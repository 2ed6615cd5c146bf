/*
 * Copies values held in three untyped fields into shared state, and kind chooses how they are
 * read. Kind 0 writes two Color4s into the front and back of a BoxGroup. Any other kind reads the
 * fields as RectBounds and copies them into rectangles held statically by ShadeColors. The accent
 * rectangle follows the highlight rectangle only while a POI is selected. The last step passes the
 * screen bounds to the scale handler.
 */
package app.command2;

import app.command.Command;
import app.scene2.SceneController2;
import app.scene4.LayoutEngine;
import app.visualization.objects.BoxGroup;
import scene.animation.ShadeColors;
import geometry.RectBounds;
import game.scene.PoiFocusController;
import colors.Color4;

public final
class ColorConfigCommand extends Command
{
    /**
     * These fields are typed Object and what each holds depends on kind (see perform); a value of
     * the wrong type throws ClassCastException when the command is performed.
     */
    public Object fromColor;
    public Object toColor;
    public Object viewSettings;
    public final int kind;

    public ColorConfigCommand( final int kind )
    {
        this.kind = kind;
        // Kind 1 gets its own name, and every other value, 0 included, shares the POI colour name.
        switch ( kind ) {
            case 1:
                name = "Screen Dimension";
                break;
            default:
                name = "CmdConfigPOIColor";
                break;
        }
    }

    @Override
    public void rollback( final SceneController2 ctrler ) {}

    @Override
    public void perform( final SceneController2 ctrler )
    {
        switch ( kind ) {
            // Kind 0: fromColor must be a BoxGroup, toColor gives its front colour and
            // viewSettings its back colour.
            case 0:final Color4 c1 = (Color4) this.toColor;
                final Color4 c2 = (Color4) this.viewSettings;
                final BoxGroup cConfig = (BoxGroup) this.fromColor;
                cConfig.front.set( c1 );
                cConfig.back.set( c2 );
                break;
            // Every kind other than 0: fromColor goes to shadowColor, toColor to defaultColor, and
            // viewSettings to highlightColor and the scale handler.
            default:
                final float c3 = ( (RectBounds) this.fromColor ).x;
                final float c4 = ( (RectBounds) this.fromColor ).y;
                final float c5 = ( (RectBounds) this.fromColor ).width;
                final float c6 = ( (RectBounds) this.fromColor ).height;
                final RectBounds pBound = ShadeColors.shadowColor;
                pBound.getClass();
                pBound.x = c3;
                pBound.y = c4;
                pBound.width = c5;
                pBound.height = c6;
                // The getClass() calls on the layout throw NullPointerException when it is null,
                // which stops the command before the later writes.
                final LayoutEngine poiLayout =
                        ctrler.layoutManager.layout;
                poiLayout.getClass();
                final RectBounds poiBound =
                        (RectBounds) this.toColor;
                final RectBounds nBound = ShadeColors.defaultColor;
                nBound.getClass();
                nBound.x = poiBound.x;
                nBound.y = poiBound.y;
                nBound.width = poiBound.width;
                nBound.height = poiBound.height;
                final LayoutEngine layout = ctrler.layoutManager.layout;
                layout.getClass();
                final RectBounds currentBound =
                        (RectBounds) this.viewSettings;
                // A new RectBounds is built from viewSettings' four floats, so later edits to
                // viewSettings do not reach it.
                final RectBounds screenBounds =
                        new RectBounds(
                                currentBound.x,
                                currentBound.y,
                                currentBound.width,
                                currentBound.height );
                final boolean isSlectedt =
                        ( (PoiFocusController) ctrler.hooks.get(
                                PoiFocusController.class ) ).selection.selectedItem != null;
                final RectBounds camNormalBound =
                        ShadeColors.highlightColor;
                camNormalBound.set( screenBounds );
                // accentColor is updated only while the POI focus controller has a selected item;
                // otherwise it keeps its previous bounds.
                if ( isSlectedt ) {
                    final RectBounds camPoiBound =
                            ShadeColors.accentColor;
                    camPoiBound.set( camNormalBound );
                }
                poiLayout.getClass();
                ctrler.scaleHandler.setScreenNormalView( screenBounds );
                break;
        }
    }
}
