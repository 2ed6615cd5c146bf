/*
 * Parses a JSON batch script into a script name, a keep-output flag and a queue of BatchConfig
 * entries, and makes the first entry the current batch at once. When that first batch sets a
 * resolution, the constructor enqueues a screenshot size command for it. The camera accessors read
 * the current batch's positions and its cameraIndex, so callers move between angles by advancing
 * that index.
 */
package app.export2;

import app.camera.CameraPose;
import app.command2.ScreenshotSizeCommand;
import app.core.ServiceLocator;
import app.geometry.IntPoint;
import app.json.JsonNode;
import app.json.JsonParser;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class BatchScript {
  public final String scriptName;
  public final boolean keepOutputBetweenRuns;
  public BatchConfig currentBatch;
  public final ArrayList pendingBatches;

  /**
   * The script name is required and fails checkNotNull when missing; an empty batches array makes
   * remove(0) throw IndexOutOfBoundsException.
   */
  public BatchScript(String content) {
    ArrayList batches = new ArrayList();
    this.pendingBatches = batches;
    JsonNode json = JsonParser.parse(content);
    String script = json.getChildAttribute("script");
    Intrinsics.checkNotNull(script);
    this.scriptName = script;
    JsonNode keepNode = json.getChild("keep_output_between_runs");
    boolean keep;
    // Boolean.parseBoolean accepts only "true" ignoring case, so any other text or a missing value
    // means false.
    if (keepNode != null && Boolean.parseBoolean(keepNode.getAttribute())) {
      keep = true;
    } else {
      keep = false;
    }

    this.keepOutputBetweenRuns = keep;
    List batchNodes = json.getFirstChild("batches").getArray();
    ArrayList parsed = new ArrayList(CollectionsKt.collectionSizeOrDefault(batchNodes, 10));

    for (JsonNode batchNode : (List<JsonNode>) batchNodes) {
      Intrinsics.checkNotNull(batchNode);
      parsed.add(new BatchConfig(batchNode));
    }

    batches.addAll(parsed);
    // The first batch is taken off the pending queue, which then holds only the later batches.
    this.currentBatch = (BatchConfig) this.pendingBatches.remove(0);
    IntPoint resolution = this.currentBatch.resolution;
    if (resolution != null) {
      int width = resolution.x;
      int height = resolution.y;
      ScreenshotSizeCommand command = new ScreenshotSizeCommand();
      command.width = width;
      command.height = height;
      command.enqueue();
    }

    this.currentBatch = this.currentBatch;
  }

  /**
   * Returns null rather than an empty list when the batch has no camera positions, otherwise the
   * naming keys in configured order.
   */
  public final ArrayList getCameraKeys() {
    BatchConfig batch = this.currentBatch;
    ArrayList keys;
    if (batch.cameraPositions.isEmpty()) {
      keys = null;
    } else {
      ArrayList positions = batch.cameraPositions;
      keys = new ArrayList(CollectionsKt.collectionSizeOrDefault(positions, 10));

      for (Object position : positions) {
        keys.add(((CameraPosition) position).key);
      }
    }

    return keys;
  }

  public final CameraPosition getCurrentCamera() {
    BatchConfig batch = this.currentBatch;
    int cameraIndex = batch.cameraIndex;
    ArrayList list = batch.cameraPositions;
    // An index at or past the list size, including any index on an empty list, falls through to a
    // position with no key, fov factor or location.
    if (cameraIndex < list.size()) {
      return (CameraPosition) list.get(batch.cameraIndex);
    } else {
      // Without a configured position, the current camera of the primary model is used
      CameraPose transform = ServiceLocator.getPrimaryModel().model.buildCameraState();
      return new CameraPosition((String) null, transform, (Integer) null, (String) null);
    }
  }
}
