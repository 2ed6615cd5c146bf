/*
 * Turns each material of a parsed model into an asset material and gathers them in a list asset
 * named after the model. PBR materials go through the PBR helper and all others through AppUtils,
 * and both receive a combined version number; an AssetException raised during conversion is
 * rethrown wrapped together with the model.
 */
package app.asset.loader;

import app.assets.ResourceFactory;
import app.assets5.AssetRequest;
import app.helpers.AppUtils;
import app.inner.InnerModel;
import app.material.Material2;
import app.material.MaterialType;
import app.util.InnerArray;
import context.AssetContext;
import errors.AssetException;
import cupboard.CupboardException;
import materialset.AssetMaterial;
import app.shading.MaterialListAsset;
import resource.LoadedAsset;

import java.util.function.Consumer;

public final class MaterialSetLoader implements ResourceFactory {

    public static MaterialListAsset buildMaterials(final InnerModel model,final AssetContext assCtx) {

        final MaterialListAsset asset = new MaterialListAsset(model.name);
        final Consumer <Material2> task = material -> {

            // Folds major and minor version into one number, for example major 2 and minor 1 give
            // 21.
            final int version = (model.majorVersion * 10) +  model.minorVersion ;  
            final AssetRequest request = model.name;        
            final AssetMaterial mat = new AssetMaterial(request);
            // A material without ids gets a one-entry name list holding "material".
            if(material.ids != null) {
                 mat.names = material.ids ;
            }
            else {             
                mat.names = new InnerArray(1) ;
                mat.names.add("material") ;   
            }        

            if (material.type == MaterialType.PBR) {
               com.bumptech.glide.AppHelpers.applyPbrMaterial(material, assCtx, mat, version);
            }
            else {
                AppUtils.applyMaterial(material, assCtx, mat, version) ;             
            }          

            mat.assetName = request.name;
            asset.materials.add(mat);    
        } ;

        try {
            final InnerArray materials = model.materials ;
            materials.forEach(task) ;
        }
        catch (AssetException e) {
            // The code 2 sets this path apart from ModelConverter, which wraps its failures with
            // 1.
            throw new CupboardException(model, e, 2);
        }
        return asset;
    }

    @Override
    public LoadedAsset apply(Object obj, AssetContext assCtx) {
        final InnerModel model = (InnerModel) obj ;    
        return buildMaterials(model, assCtx);
    }
}
