/*
 * Provider that returns the instance it was built with, cast to the mesh source type for kind 0
 * and to the attachment source type for any other kind, through ProviderModule's identity methods.
 */
package app.di;

import inject.Provider;

import sources.AttachmentSource;
import sources.MeshSource;

public final class SwitchingProvider implements Provider {

  // 0 provides the mesh source, any other value the attachment source
  public final int kind;
  public final Object instance;

  public SwitchingProvider(Object instance, int kind) {
    this.kind = kind;
    this.instance = instance;
  }

  @Override
  public final Object create() {
    switch (this.kind) {
      case 0:
        return ProviderModule.asPhotoSource((MeshSource) this.instance);
      default:
        return ProviderModule.asAttachment((AttachmentSource) this.instance);
    }
  }
}
