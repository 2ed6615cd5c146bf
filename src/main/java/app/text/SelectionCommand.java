/*
 * Implements many callback and rendering interfaces on one object whose single int, kind, only
 * changes what toString returns. Most callbacks have empty bodies. The ones with bodies replace a
 * target's selection across two selection groups, draw selected models into the stencil buffer
 * group by group, and interpolate angles along the shorter arc. Both selection methods first
 * deselect both groups on the root parent and only then select again according to the mode.
 */
package app.text;

import android.app.Activity;
import android.graphics.Bitmap;

import app.android.cache.CacheHandler;
import app.scene4.AccessorizedObj;
import app.render2.SceneRenderer2;
import app.selection.render.GroupState;
import app.selection.render.SelectionGroup;
import app.selection.render.RenderEffect;
import app.selection.render.SelectionRenderSystem;
import app.selection.render.SelectionRenderState;
import app.selection2.SelectionContext;
import app.selection3.SelectionListener;
import aurelienribon.tweenengine.TweenPath;

import com.bumptech.glide.manager.g;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.manager.n_2;

import events.EventCallback;

import hooks.HookListener;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import keys.CacheKey;

import renderer.ModelInstance2;

import resources.ResourceCallback;

import cameras.Renderable2;

import pipeline.RenderingPipeline;
import shaders.ShaderType;

import transitions.BitmapTransition;

import writers.CacheWriter;

public class SelectionCommand implements ResourceCallback, EventCallback, CacheHandler, Lifecycle, g, n_2, HookListener, SelectionListener, TweenPath, RenderEffect {
   /**
    * Read only by toString: kind 28 prints as REMOVE_FROZEN and every other value falls back to
    * Object.toString.
    */
   public final int kind;

   public SelectionCommand(int kind) {
      this.kind = kind;
   }

   @Override
   public final String toString() {
      switch (this.kind) {
         case 28:
            return "REMOVE_FROZEN";
         default:
            return super.toString();
      }
   }

   @Override
   public final void addListener(LifecycleListener listener) {
      // A listener added here receives onStart at once; removeListener has an empty body, so
      // nothing here ever stops it.
      listener.onStart();
   }

   @Override
   public final void removeListener(LifecycleListener listener) {
   }

   public void onDrag(float x, float y) {
   }

   public void onFling(float x, float y) {
   }

   public void onPinch(float x, float y) {
   }

   public void onSwipe(float x, float y) {
   }

   @Override
   public final void onPause() {
   }

   public void onReset() {
   }

   public void onResume() {
   }

   public void onTick(float value) {
   }

   @Override
   public final void toggleSelection(SelectionContext context) {
      // Root mode selects the whole root in group 1; accessory mode with no zone puts the target's
      // accessory models in group 1; otherwise the root selects the zone in group 1 and the target
      // is reselected in group 2.
      AccessorizedObj rootParent = context.target.getRootParent();
      rootParent.deselect(SelectionGroup.SELECTION_GROUP_1);
      rootParent.deselect(SelectionGroup.SELECTION_GROUP_2);
      if (context.isRootMode()) {
         rootParent.select(SelectionGroup.SELECTION_GROUP_1);
      } else {
         boolean accessoryMode = rootParent.getContext().accessoryMode;
         AccessorizedObj target = context.target;
         String zoneId = context.zoneId;
         if (accessoryMode && zoneId == null) {
            target.selectAccessoryModels(SelectionGroup.SELECTION_GROUP_1);
         } else {
            rootParent.select(SelectionGroup.SELECTION_GROUP_1, zoneId);
            target.reselect(SelectionGroup.SELECTION_GROUP_2);
         }

      }
   }

   @Override
   public final void clearSelection(SelectionContext context) {
      context.target.getRootParent().deselect(SelectionGroup.SELECTION_GROUP_2);
      context.target.getRootParent().deselect(SelectionGroup.SELECTION_GROUP_1);
   }

   @Override
   public final void select(SelectionContext context) {
      AccessorizedObj target = context.target;
      target.getRootParent().deselect(SelectionGroup.SELECTION_GROUP_1);
      target.getRootParent().deselect(SelectionGroup.SELECTION_GROUP_2);
      if (context.isRootMode()) {
         target.getRootParent().select(SelectionGroup.SELECTION_GROUP_1);
      } else {
         boolean accessoryMode = target.getRootParent().getContext().accessoryMode;
         String zoneId = context.zoneId;
         if (accessoryMode && zoneId == null) {
            target.selectAccessoryModels(SelectionGroup.SELECTION_GROUP_1);
         } else {
            // Unlike toggleSelection, the zone is reselected on the target itself rather than
            // selected on the root parent.
            target.reselect(SelectionGroup.SELECTION_GROUP_1, zoneId);
            target.reselect(SelectionGroup.SELECTION_GROUP_2);
         }

      }
   }

   @Override
   public final void render(Renderable2 renderable, SelectionRenderSystem selectionSystem) {
      int groupCount = SelectionGroup.values().length;
      // The renderer is cast to SceneRenderer2 below, so the camera target must be one whenever
      // any group has entries.
      RenderingPipeline renderer = SelectionRenderSystem.getCameraTarget(selectionSystem);

      // Groups are drawn in reverse declaration order.
      for(int index = 0; index < groupCount; ++index) {
         SelectionGroup group = SelectionGroup.values()[groupCount - 1 - index];
         // The group being drawn is published in shared static state before its entries are drawn,
         // so readers of SelectionRenderState.group see it.
         SelectionRenderState.group.a = group;
         // selectedGroups must hold a collection for every group, even an empty one; a missing
         // group gives null here and isEmpty throws NullPointerException.
         Collection entries = (Collection)selectionSystem.selectedGroups.get(group);
         if (!entries.isEmpty()) {
            SceneRenderer2 sceneRenderer = (SceneRenderer2)renderer;
            sceneRenderer.beginCameraPass(renderable);
            sceneRenderer.enableStencilWrite();
            sceneRenderer.setColorMask(false, false, false, false);
            sceneRenderer.enableDepthTest();
            sceneRenderer.disableDepthWrite();
            sceneRenderer.enableBackFaceCulling();
            SelectionRenderState.useNormalOffset.a = false;
            Iterator iterator = entries.iterator();

            while(iterator.hasNext()) {
               GroupState entry = (GroupState)iterator.next();
               // Each model's shader description gets the current group's stencil key before its
               // draw, so each group marks the stencil with its own value.
               entry.model.shaderDescription.setStencil(group.getStencilKey(), 0);
               ModelInstance2 instance = entry.model;
               sceneRenderer.renderShadowWithShader(SelectionRenderSystem.getModelHandle(instance), ShaderType.SELECTION_SHADER, instance.shaderDescription, entry.names);
            }

            // One pass is begun and ended per non-empty group; empty groups skip the pass
            // entirely.
            sceneRenderer.endPass();
         }
      }

   }

   @Override
   public final void b(Activity activity) {
   }

   @Override
   public final void onCleared(Object resource) {
   }

   @Override
   public final File getCacheFile(CacheKey key) {
      return null;
   }

   @Override
   public final void onLoadFailed(CacheKey key, CacheWriter writer) {
   }

   @Override
   public final void onBitmapReady(Bitmap bitmap, BitmapTransition transition) {
   }

   public void onTouchUp() {
   }

   public void onZoom(float value) {
   }

   public void onRelease() {
   }

   public void onScroll(float value) {
   }

   // Interpolates an angle in degrees along the shorter arc between points[0] and points[2].
   @Override
   public final float compute(float t, float[] points, int pointsCount) {
      // From 10 to 50 the gap is under 180, so plain interpolation applies: t = 0.5 gives 40 * 0.5
      // + 10 = 30.
      if (Math.abs(points[2] - points[0]) < 180.0F) {
         float start = points[0];
         return Strings2.lerpFloat(points[2], start, t, start);
      }
      float end = points[2];
      float start = points[0];
      float delta = end - start;
      // From 10 to 350, delta is 340, so the angle runs down through 0 instead: t = 0.5 gives (370
      // - 20 * 0.5) % 360 = 0, and t = 1 gives 350.
      if (delta > 0.0F) {
         return (start + 360.0F - (360.0F - delta) * t) % 360.0F;
      }
      // From 350 to 10, delta is -340, so the angle runs up through 360: t = 0.5 gives (20 * 0.5 +
      // 350) % 360 = 0, and t = 1 gives 10.
      return ((delta + 360.0F) * t + start) % 360.0F;
   }
}
