/*
 * Registers two providers in the inherited bindings map: the mesh source key gets a
 * SwitchingProvider with kind 0 wrapping a new MeshMerger, and the attachment source key gets one
 * with kind 1 wrapping a new AttachmentFactory. When a provider creates, its instance goes back
 * unchanged through the identity methods below.
 */
package app.di;

import attachments.AttachmentFactory;

import inject.BaseModule;

import app.mesh.MeshMerger;

import sources.AttachmentSource;
import sources.MeshSource;

public final class ProviderModule extends BaseModule {

  /**
   * Each binding holds one instance made here, so every create call on that provider returns the
   * same object.
   */
  public ProviderModule() {
    final MeshMerger meshMerger = new MeshMerger();
    final AttachmentFactory attachmentFactory = new AttachmentFactory();
    bindings.put(MeshSource.class, new SwitchingProvider(meshMerger, 0));
    bindings.put(AttachmentSource.class, new SwitchingProvider(attachmentFactory, 1));
  }

  public static AttachmentSource asAttachment(AttachmentSource source) {
    return keepAttachment(source);
  }

  public static MeshSource asPhotoSource(MeshSource source) {
    return keepPhotoSource(source);
  }

  private static MeshSource keepPhotoSource(MeshSource source) {
    return source;
  }

  private static AttachmentSource keepAttachment(AttachmentSource source) {
    return source;
  }
}
