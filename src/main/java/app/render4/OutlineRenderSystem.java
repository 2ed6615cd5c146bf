/*
 * When config.enabled is set, onStart collects the RenderableComponent and ModelInstance2 from
 * each created OutlineEntry's holder. It then draws in three passes: shapes through the shape
 * batch, overlays through the sprite batch and render context, and models in a camera pass with
 * depth test and back-face culling. Blending and stencil writing are switched on before each pass,
 * and the stencil test is switched off after it. The constructor reads the renderer and the tool
 * config from registered factories.
 */
package app.render4;


import app.editor.components.EditionRenderComponent;
import app.editor.components.RenderableComponent;
import app.render2.SceneRenderer2;
import app.render2.ShapeSpriteRenderer;
import app.util.InnerArray;
import app.visualization.objects.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import renderer.ModelInstance2;
import renderer.SceneRenderBinding;
import renderer.SceneRenderer;
import scope.RegistryScope;
import view.Renderer;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class OutlineRenderSystem extends SceneRenderBinding {
   /**
    * Registered once, when the class is loaded; getComponentId returns this id.
    */
   public static final int renderTypeId = ComponentRegistry.registerBuilder(new ComponentFactory2(2));
   public final Renderer renderer;
   public final ToolsComponent config;
   /**
    * Returned by getDependencies; onStart reads components of these same two ids from each holder.
    */
   public static final int[] requiredTypes = new int[]{SceneRenderer.rendererComponentId, EditionRenderComponent.typeId};

   public OutlineRenderSystem() {
      // Both lookups run at construction, so the EditionRenderComponent and ToolsComponent
      // factories must be registered before this binding is created.
      this.renderer = ((EditionRenderComponent)ComponentRegistry.findFactoryById(EditionRenderComponent.typeId)).renderer;
      this.config = (ToolsComponent)ComponentRegistry.findFactoryById(ToolsComponent.COMPONENT_ID);
   }

   @Override
   public final int[] getDependencies() {
      return requiredTypes;
   }

   @Override
   public final int getComponentId() {
      return renderTypeId;
   }

   @Override
   public Component createComponent(ComponentContainer2 holder, ComponentId dependency) {
      return new OutlineEntry(this, holder);
   }

   @Override
   public final void onStart(RegistryScope context) {
      // With the config disabled, nothing is collected or drawn.
      if (this.config.enabled) {
         InnerArray drawables = new InnerArray();
         InnerArray models = new InnerArray();
         InnerArray createdComponents = this.createdComponents;
         int index = 0;

         while (index < createdComponents.size) {
            if (index >= createdComponents.size) {
               throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }

            // Either component may be absent from a holder; the null checks below then leave it
            // out of its list, so a holder can feed the shape passes, the model pass, both or
            // neither.
            OutlineEntry entry = (OutlineEntry)createdComponents.items[index++];
            RenderableComponent drawable = (RenderableComponent)OutlineEntry.getHolder(entry).getComponent(EditionRenderComponent.typeId);
            ModelInstance2 modelComponent = (ModelInstance2)OutlineEntry.getHolder(entry).getComponent(SceneRenderer.rendererComponentId);
            if (drawable != null) {
               drawables.add(drawable);
            }

            if (modelComponent != null) {
               models.add(modelComponent);
            }
         }

         // The casts require the renderer to be a ShapeSpriteRenderer and shaderFactory a
         // SceneRenderer2, or a ClassCastException is thrown.
         ShapeSpriteRenderer renderer = (ShapeSpriteRenderer)this.renderer;
         SceneRenderer2 r = (SceneRenderer2)this.shaderFactory;
         renderer.beginShapes(context);
         renderer.enableBlending();
         r.enableStencilWrite();
         r.setStencilFunc(0, 1);
         Iterator drawableIterator = drawables.iterator();

         while(drawableIterator.hasNext()) {
            RenderableComponent drawable = (RenderableComponent)drawableIterator.next();
            drawable.render(renderer);
         }

         // The shape batch is ended before the stencil test is switched off.
         renderer.endBatch();
         r.disableStencilTest();
         renderer.spriteBatch.begin();
         renderer.renderContext.begin();
         renderer.enableBlending();
         // The stencil setup is repeated because disableStencilTest just before turned the test
         // off.
         r.enableStencilWrite();
         r.setStencilFunc(0, 1);
         // A new iterator is needed because the shape pass used up the first one.
         drawableIterator = drawables.iterator();

         while(drawableIterator.hasNext()) {
            RenderableComponent drawable = (RenderableComponent)drawableIterator.next();
            drawable.renderOverlay(renderer);
         }

         renderer.spriteBatch.end();
         renderer.renderContext.end();
         r.disableStencilTest();
         r.beginCameraPass(context);
         r.enableDepthTest();
         r.enableBackFaceCulling();
         r.enableStencilWrite();
         Iterator modelIterator = models.iterator();

         while(modelIterator.hasNext()) {
            ModelInstance2 model = (ModelInstance2)modelIterator.next();
            r.renderEntity(model.model, model.shaderDescription);
         }

         // Depth test, culling and stencil test are switched off once the model pass ends.
         r.endPass();
         r.disableDepthTest();
         r.disableCullFace();
         r.disableStencilTest();
      }

   }

   /**
    * There is nothing to release, because the lists are built anew on each onStart call.
    */
   @Override
   public final void onStop(RegistryScope context) {
   }
}
