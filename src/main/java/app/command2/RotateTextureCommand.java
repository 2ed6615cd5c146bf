/*
 * Sets a texture-rotation attribute on parts of one piece of furniture. It first checks that the
 * furniture and every child named by the assignments exist, throwing CommandException before
 * anything changes. Then it writes the rotation to each child, or to one of the child's slots.
 * Last, it refreshes each distinct selectable root once. Rollback does nothing.
 */
package app.command2;

import app.command.Command;
import app.errors.CommandException;
import app.scene2.SceneController2;
import app.scene2.SceneObjects;
import app.scene4.AccessorizedObj;
import app.material.MaterialAttributes;
import app.selection4.Selectable;
import app.text.Strings2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import java.util.HashSet;
import java.util.Iterator;

public final
class RotateTextureCommand extends Command
{
    /**
     * furnitureId must name an object registered in SceneObjects; each TextureAssignment names a
     * child of it, and it may also name a slot.
     */
    public long furnitureId;
    public boolean applyToAll;
    public float rotation;
    public TextureAssignment[] textures;

    public RotateTextureCommand()
    {
        name = "CmdRotateTexture";
    }

    @Override
    public void rollback( final SceneController2 ctrler ) {}

    @Override
    public void perform( final SceneController2 ctrler ) throws CommandException
    {
        final SceneObjects obj =
                (SceneObjects) ComponentRegistry.findFactoryById( SceneObjects.COMPONENT_TYPE );
        final AccessorizedObj child = obj.findById( furnitureId );
        // Roots are gathered in a set, so a root shared by several assignments is refreshed only
        // once.
        final HashSet<Selectable> touched = new HashSet<>();
        if ( child == null ) {
            throw new CommandException(
                    Strings2.appendLongTo(
                            new StringBuilder( "Furniture ID " ), furnitureId, " does not exist" )
                            .toString() );
        }
        // An unknown child id also fails before any texture is changed.
        for ( final TextureAssignment texture : textures ) {
            if ( child.findSelfOrChildById( TextureAssignment.getChildId( texture ) ) == null ) {
                throw new CommandException(
                        "Child ID " + TextureAssignment.getChildId( texture ) + " does not exist" );
            }
        }
        final TextureAssignment[] x = textures;
        for ( int p = 0, len = x.length; p < len; ++p ) {
            final TextureAssignment texture = x[p];
            final AccessorizedObj obj2 = child.findSelfOrChildById( TextureAssignment.getChildId( texture ) );
            // With no slot, the rotation goes to an attribute object on the children; with a slot,
            // it goes to that slot; applyToAll is passed in both cases.
            if ( TextureAssignment.getSlot( texture ) == null ) {
                obj2.createAttributeObjectOnChildren(
                        applyToAll, MaterialAttributes.TEXTURE_ROTATION_USAGE, rotation );
            }
            else {
                obj2.createAttributeOnChildren(
                        applyToAll,
                        TextureAssignment.getSlot( texture ),
                        MaterialAttributes.TEXTURE_ROTATION_USAGE,
                        rotation );
            }
            // Only Selectable objects add their root, so other objects are changed but not
            // refreshed here.
            if ( obj2 instanceof Selectable ) {
                touched.add( ( (Selectable) obj2 ).findRoot() );
            }
        }
        final Iterator<Selectable> iterator2;
        // Refresh runs only after every assignment has been written.
        for ( iterator2 = touched.iterator(); iterator2.hasNext(); ) {
            iterator2.next().refresh();
        }
    }
}
