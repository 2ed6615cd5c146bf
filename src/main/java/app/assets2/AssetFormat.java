/*
 * Lists the asset kinds the cache loads from files. Each entry pairs the asset class the manager
 * stores with a file extension and a reader whose kind number picks the loader in AssetCache's
 * constructor. AssetCache registers one loader per entry in declaration order, so several entries
 * share a class when their extensions differ.
 */
package app.assets2;

import app.models.Model2;
import doors.DoorBuilderParams;
import resource.LoadedAsset;
import app.assets3.SkinLoader;
import app.command.SwitchedComponentAdapter;
import app.environment.Animation2;
import app.modeldata.ModelData;
import app.render3.MeshBounds;
import app.shading.MaterialListAsset;
import app.params.SkinParams;
import textures.Atlas;
import gfx.Texture2;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;

public enum AssetFormat {
  InnerModel_EXT_G3DJ(ModelData.class, ".g3dj", new SwitchedComponentAdapter(4)),
  InnerModel_EXT_GLTF(ModelData.class, ".gltf", new SwitchedComponentAdapter(12)),
  InnerModel_EXT_GLB(ModelData.class, ".glb", new SwitchedComponentAdapter(13)),
  InnerModel_EXT_OBJ(ModelData.class, ".obj", new SwitchedComponentAdapter(14)),
  InnerModel_EXT_3DX(ModelData.class, ".3dx", new SwitchedComponentAdapter(15)),
  InnerModel_EXT_BM3(ModelData.class, ".bm3", new SwitchedComponentAdapter(16)),
  InnerModel_EXT_I3DB(ModelData.class, ".i3db", new SwitchedComponentAdapter(17)),
  AccParam_EXT_G3DJ(Model2.class, ".g3dj", new SwitchedComponentAdapter(18)),
  InnerShade_EXT_G3DJ(MaterialListAsset.class, ".g3dj", new SwitchedComponentAdapter(19)),
  InnerShade_EXT_GLTF(MaterialListAsset.class, ".gltf", new SwitchedComponentAdapter(20)),
  InnerShade_EXT_GLB(MaterialListAsset.class, ".glb", new SwitchedComponentAdapter(5)),
  Profile_EXT_G3DJ(MeshBounds.class, ".g3dj", new SwitchedComponentAdapter(6)),
  Profile_EXT_PARAM(MeshBounds.class, ".param", new SwitchedComponentAdapter(7)),
  /**
   * This entry and the next two have no extension, and each is the only entry for its class.
   */
  InnerTexture(Atlas.class, null, new SwitchedComponentAdapter(8)),
  InnerTextureCubemap(Texture2.class, null, new SwitchedComponentAdapter(9)),
  InnerEnvironment_env(Animation2.class, ".env", new SwitchedComponentAdapter(10)),
  InnerAnchorFile(DoorBuilderParams.class, null, new SwitchedComponentAdapter(11));

  private final Class<? extends LoadedAsset> type;
  private final String extension;
  /**
   * Declared as Listener, but every entry builds a SwitchedComponentAdapter, which AssetCache
   * casts back to read its kind.
   */
  private final Listener reader;

  private AssetFormat(Class<? extends LoadedAsset> type, String ext, Listener reader) {
    this.type = type;
    this.extension = ext;
    this.reader = reader;
  }

  /**
   * Used for kind 10. AssetCache passes its isInternal() value as the boolean, and each call
   * creates a new SkinParams.
   */
  public static SynchronousAssetLoader createLoader(FileHandleResolver res, boolean async) {
    return new SkinLoader(res, new SkinParams(), async);
  }

  public final String getExtension() {
    return extension;
  }

  public final Listener getReader() {
    return reader;
  }

  public final Class<? extends LoadedAsset> getType() {
    return type;
  }
}
