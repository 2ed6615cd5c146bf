/*
 * Builds cupboards and their doors for the scene loader. createRootObject needs a SizedModel and
 * turns its dimensions, door panel count and priority into a CupboardSpec. createAccessory can
 * only work once a Cupboard with the model's parentId is registered in SceneObjects. It copies
 * that cupboard's door layout, applies the model's own anchors when present and wraps the result
 * in a CupboardDoor.
 */
package app.command2;

import errors.AssetException;
import app.cupboard.CupboardDoor;
import app.cupboard.DoorLayout;
import app.errors.LoadException;
import app.scene2.SceneObjects;
import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;
import app.util.InnerArray;
import cupboard.Cupboard;
import cupboard.CupboardSpec;
import furniture.model.FurnitureModel;
import furniture.model.SizedModel;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

public final class LoadParamCommand extends SceneLoader
{
    public LoadParamCommand()
    {
        name = "CmdLoadParam";
    }

    @Override
    public final SubComponentObj createAccessory( final FurnitureModel fModel ) throws LoadException
    {
        // The parent is looked up by parentId among registered scene objects; a null result or a
        // non-Cupboard both throw AssetException.
        final AccessorizedObj cupboard =
                ( (SceneObjects) ComponentRegistry.findFactoryById(
                        SceneObjects.COMPONENT_TYPE ) ).findById(
                        fModel.parentId );
        if ( !( cupboard instanceof Cupboard ) ) {
            throw new AssetException(
                    LoadParamCommand.class,
                    "Not a valid parentInstanceID : should match a Cupboard instance ID" );
        }
        // A fresh DoorLayout is filled from the template's fields rather than sharing the template
        // object, so readAnchors below writes into this door's layout.
        final DoorLayout templateSpec = ( (Cupboard) cupboard ).spec.doorLayout;
        // Throws NullPointerException if the cupboard spec has no door layout.
        templateSpec.getClass();
        final DoorLayout doorLayout =
                new DoorLayout();
        doorLayout.size.set( templateSpec.size );
        doorLayout.origin.set( templateSpec.origin );
        doorLayout.width = templateSpec.width;
        doorLayout.shape =
                new InnerArray( templateSpec.shape );
        doorLayout.traverseByPosition.putAll( templateSpec.traverseByPosition );
        doorLayout.horizontalAnchors = new InnerArray(
                templateSpec.horizontalAnchors );
        // Models that are not SizedModel keep the anchors copied from the template.
        if ( fModel instanceof SizedModel ) {
            doorLayout.readAnchors( ( (SizedModel) fModel ).children2 );
        }
        return new CupboardDoor( doorLayout, fModel );
    }

    @Override
    public final AccessorizedObj createRootObject( final FurnitureModel fModel )
    {
        // Only a SizedModel carries the width, depth, height, door panel count and priority that
        // CupboardSpec takes; any other model throws AssetException.
        if ( !( fModel instanceof SizedModel ) ) {
            throw new AssetException(
                    LoadParamCommand.class, "Not a valid ModelParam instance" );
        }
        final SizedModel pModel = (SizedModel) fModel;
        final CupboardSpec spec = new CupboardSpec(
                pModel,
                pModel.width,
                pModel.depth,
                pModel.height,
                pModel.doorPanelCount,
                pModel.priority );
        final Cupboard cupboard =
                new Cupboard( spec, fModel );
        return cupboard;
    }
}
