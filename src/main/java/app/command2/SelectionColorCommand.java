/*
 * Sets selection highlight colours, as kind chooses. Kind 0 writes color and a back colour held in
 * target into the HighlightColors singleton, then calls onUpdate on each registered observer. Any
 * other kind sets color on the SelectionGroup held in target. Rollback does nothing.
 */
package app.command2;

import app.command.Command;
import app.scene2.SceneController2;
import app.util.InnerArray;
import app.events.SelectionObserver;
import app.selection.render.SelectionGroup;
import background.HighlightColors;
import background.HighlightDefaults;
import colors.Color4;

import java.util.NoSuchElementException;

public final
class SelectionColorCommand extends Command
{
    public Color4 color;
    /**
     * target holds a SelectionGroup for kind 1, defaulting to group 1; for other kinds the
     * constructor replaces it with a Color4 back colour.
     */
    public Object target = SelectionGroup.SELECTION_GROUP_1;
    public final int kind;

    public SelectionColorCommand( final int i )
    {
        kind = i;
        switch ( i ) {
            case 1:
                name = "CmdSelectionColor";
                break;
            default:
                // New Color4s let kind 0 run without the caller supplying colours.
                color = new Color4();
                target = new Color4();
                break;
        }
    }

    @Override
    public void rollback( final SceneController2 ctrler ) {}

    @Override
    public void perform( SceneController2 ctrler )
    {
        switch ( kind ) {
            case 0:
                final Color4 cFront = color;
                final Color4 cBack = (Color4) target;
                final Color4 cConfig = HighlightDefaults.defaultColor;
                HighlightColors.getInstance().front.set( cFront );
                HighlightColors.getInstance().back.set( cBack );
                // Observers are notified only after both colours are set, and each receives the
                // HighlightColors singleton.
                final InnerArray localArray = HighlightColors.getInstance().observers;
                localArray.getClass();
                int index = 0;
                while ( true ) {
                    final boolean localBoolean = index < localArray.size;
                    if ( !localBoolean ) {
                        break;
                    }
                    if ( index >= localArray.size ) {
                        throw new NoSuchElementException( "[InnerArrayIterator] : Out of bound next operation." );
                    }
                    final SelectionObserver localAdapter =
                            (SelectionObserver) localArray.elements[index];
                    localAdapter.onUpdate( HighlightColors.getInstance() );
                    index++;
                }
                break;
            // Any kind other than 0 sets this command's color on the target SelectionGroup.
            default:
                ( (SelectionGroup) target ).setColor( color );
                break;
        }
    }
}
