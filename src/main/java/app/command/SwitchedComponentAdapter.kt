/*
 * Adapts a single Int selector to many unrelated callback interfaces, so one class can stand in
 * for JSON writers, error consumers, mapping functions, predicates, Media3 extractor factories and
 * two-argument producers. Each caller builds an instance with a fixed kind and then calls only the
 * interface method it needs. That method switches on kind to pick a branch, and kinds outside the
 * listed cases drop into the method's else branch. Instances keep no state beyond kind, so an
 * instance can be reused, and the JSON path builds further instances to write nested lists. The
 * methods cast their untyped arguments, so a kind paired with the wrong argument type fails with a
 * ClassCastException at the cast.
 */
package app.command

import android.net.Uri
import android.os.Bundle
import android.view.SurfaceView
import androidx.media3.common.AdPlaybackState
import androidx.media3.common.AudioAttributes
import androidx.media3.common.ColorInfo
import androidx.media3.common.DebugViewProvider
import androidx.media3.common.DeviceInfo
import androidx.media3.common.Format
import androidx.media3.common.HeartRating
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.PercentageRating
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.StreamKey
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.amr.AmrExtractor
import androidx.media3.extractor.flac.FlacExtractor
import androidx.media3.extractor.flv.FlvExtractor
import androidx.media3.extractor.mkv.MatroskaExtractor
import androidx.media3.extractor.mp3.Mp3Extractor
import androidx.media3.extractor.mp4.FragmentedMp4Extractor
import androidx.media3.extractor.mp4.Mp4Extractor
import androidx.media3.extractor.ogg.OggExtractor
import androidx.media3.extractor.ts.Ac3Extractor
import androidx.media3.extractor.ts.Ac4Extractor
import androidx.media3.extractor.ts.AdtsExtractor
import androidx.media3.extractor.ts.PsExtractor
import androidx.media3.extractor.ts.TsExtractor
import androidx.media3.extractor.wav.WavExtractor
import app.callback.Action
import app.android.util.HtmlBuilder as BitmapTaskLoader
import app.android.util.CaptureSpec
import app.assets2.Listener
import app.command2.SceneLoader
import app.core.ServiceLocator
import app.util.DataRecord as SceneSnapshot
import furniture.model.FurnitureModel
import app.diagnostics.ErrorListener
import app.diagnostics.ErrorReport2
import io.reactivex.rxjava3.functions.Consumer
import functions.Producer
import functions.Callback2
import functional.ComponentProvider
import functional.Predicate2
import app.json.JsonWriter2
import app.tree.AccessoryNodeList as AccessoryNode
import app.report.FailureCallbacks
import app.scene4.AccessorizedObj
import app.scene4.SubComponentObj
import app.tree.AccessoryNodeList
import app.visualization.objects.ConfigPoint
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.UserCapture
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.WhitePageCapture
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewPart
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewType
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation
import com.talrerel.osmose.core.model.objects.server.BasePart
import com.talrerel.osmose.core.model.objects.server.BaseTarget
import com.talrerel.osmose.core.model.objects.server.Zone
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj
import game.scene.PoiFocusController
import game.scene.PoiVisibilityManager
import java.util.Date

// One class backing many callbacks; [kind] selects the variant each method runs.
class SwitchedComponentAdapter(@JvmField val kind: Int) : ComponentProvider<Any?, Any?>, Predicate2<Any?>, Listener, Callback2<Any?>, DebugViewProvider, ExtractorsFactory, Producer<Any?, Any?, Any?>, app.writer.Consumer<Any?, Any?>, Consumer<Any> {

    /**
     * Writes a project recap, or one of its parts, into the given JsonWriter2 as named fields.
     * Kind 0 is the entry point for a whole recap; kind 1 and every other kind handle single parts
     * and are reached through writeArray from kind 0.
     */
    override fun write(target: Any?, value: Any?) {
        when (kind) {
            0 -> {
                val writer = target as JsonWriter2
                val view = value as ProjectRecapView
                writer.writeString("reference", view.configuration.reference())
                writer.writeInteger(view.quantity, "quantity")
                // Items are split by their view type, so an item that is neither ACCESSORY nor
                // SHADE lands in neither array. The cast assumes that every item of those two
                // types is a ConfigurationViewPart.
                val accessories = view.items
                    .filter { it.type == ConfigurationViewType.ACCESSORY }
                    .map { it as ConfigurationViewPart }
                val shades = view.items
                    .filter { it.type == ConfigurationViewType.SHADE }
                    .map { it as ConfigurationViewPart }
                // The element writers are new adapters: kind 1 writes accessories with an
                // assembly-location target, and kind 2, which runs the else branch, writes shades
                // with a zone target.
                writer.writeArray("accessories", accessories, SwitchedComponentAdapter(1))
                writer.writeArray("shades", shades, SwitchedComponentAdapter(2))
            }
            1 -> {
                val writer = target as JsonWriter2
                val part = value as ConfigurationViewPart
                val basePart: BasePart<*, *> = part.part
                writer.writeString("reference", basePart.reference())
                writer.writeString("name", basePart.name())
                writer.writeString("description", basePart.description())
                writer.writeInteger(part.displayedQuantity(), "quantity")
                // The parent target is cast to AssemblyLocation. A null parent writes an empty
                // "target" string, while a parent of another class throws at the cast.
                val location: BaseTarget? = basePart.parentTarget() as AssemblyLocation?
                writer.writeString("target", location?.name() ?: "")
            }
            else -> {
                val writer = target as JsonWriter2
                val part = value as ConfigurationViewPart
                val basePart: BasePart<*, *> = part.part
                writer.writeString("reference", basePart.reference())
                writer.writeString("name", basePart.name())
                writer.writeString("description", basePart.description())
                writer.writeInteger(part.displayedQuantity(), "quantity")
                // Uses the same field layout as kind 1, but the parent must be a Zone or null; a
                // null parent again yields an empty "target".
                val zone: BaseTarget? = basePart.parentTarget() as Zone?
                writer.writeString("target", zone?.name() ?: "")
            }
        }
    }

    /**
     * Reports an RxJava error to the listener obtained from ServiceLocator, turning the throwable
     * into an ErrorReport2 state first. Every kind takes the same path, and the listener is looked
     * up on each call rather than held.
     */
    override fun accept(o: Any) {
        when (kind) {
            0 -> {
                val throwable = o as Throwable
                val listener: ErrorListener = ServiceLocator.errorListener()
                listener.onError(ErrorReport2.from(throwable).state)
            }
            1 -> {
                val throwable = o as Throwable
                val listener: ErrorListener = ServiceLocator.errorListener()
                listener.onError(ErrorReport2.from(throwable).state)
            }
            2 -> {
                val throwable = o as Throwable
                val listener: ErrorListener = ServiceLocator.errorListener()
                listener.onError(ErrorReport2.from(throwable).state)
            }
            3 -> {
                val throwable = o as Throwable
                val listener: ErrorListener = ServiceLocator.errorListener()
                listener.onError(ErrorReport2.from(throwable).state)
            }
            else -> {
                val throwable = o as Throwable
                val listener: ErrorListener = ServiceLocator.errorListener()
                listener.onError(ErrorReport2.from(throwable).state)
            }
        }
    }

    /**
     * Maps a scene value to another object. Kinds 1 and 3 pass a snapshot to SceneLoader's
     * getRoomFromEntry and getRoomFromPair, and every other kind expects a SubComponentObj and
     * returns its rootParent.
     */
    override fun apply(snapshot: Any?): Any? {
        return when (kind) {
            1 -> SceneLoader.getRoomFromEntry(snapshot as SceneSnapshot<FurnitureModel, AccessorizedObj>)
            3 -> SceneLoader.getRoomFromPair(snapshot as SceneSnapshot<FurnitureModel, AccessorizedObj>)
            else -> (snapshot as SubComponentObj).rootParent
        }
    }

    /**
     * Runs the given Action whatever the kind; a value that is not an Action throws at the cast.
     */
    override fun call(o: Any?) {
        (o as Action).run()
    }

    /**
     * Kind 0 returns the full default extractor set. Kinds 1 to 13 each return the extractors of a
     * single container format, and kind 14, any higher value or any negative value returns the WAV
     * set. For example, kind 5 yields only the MP3 extractors.
     */
    override fun createExtractors(): Array<Extractor> {
        when (kind) {
            0 -> return DefaultExtractorsFactory().createExtractors()
            1 -> return AmrExtractor.FACTORY.createExtractors()
            2 -> return FlacExtractor.FACTORY.createExtractors()
            3 -> return FlvExtractor.FACTORY.createExtractors()
            4 -> return MatroskaExtractor.FACTORY.createExtractors()
            5 -> return Mp3Extractor.FACTORY.createExtractors()
            6 -> return FragmentedMp4Extractor.FACTORY.createExtractors()
            7 -> return Mp4Extractor.FACTORY.createExtractors()
            8 -> return OggExtractor.FACTORY.createExtractors()
            9 -> return Ac3Extractor.FACTORY.createExtractors()
            10 -> return Ac4Extractor.FACTORY.createExtractors()
            11 -> return AdtsExtractor.FACTORY.createExtractors()
            12 -> return PsExtractor.FACTORY.createExtractors()
            13 -> return TsExtractor.FACTORY.createExtractors()
            else -> return WavExtractor.FACTORY.createExtractors()
        }
    }

    /**
     * Hands the exception to the handler held in FailureCallbacks. The handler is read once before
     * the switch, and both branches invoke it the same way.
     */
    override fun accept(e: Exception) {
        val handler = FailureCallbacks.handler
        when (kind) {
            0 -> handler.invoke(e)
            else -> handler.invoke(e)
        }
    }

    /**
     * Rebuilds a Media3 object from a Bundle with the fromBundle method that kind selects. Kinds
     * not listed, including every value below 7, fall to Player.PositionInfo. For example, kind 15
     * restores a MediaItem and kind 28 restores a Player.Commands set.
     */
    fun fromBundle(bundle: Bundle): Any {
        when (kind) {
            7 -> return AdPlaybackState.fromBundle(bundle)
            8 -> return AdPlaybackState.AdGroup.fromBundle(bundle)
            9 -> return AudioAttributes.fromBundle(bundle)
            10 -> return ColorInfo.fromBundle(bundle)
            12 -> return DeviceInfo.fromBundle(bundle)
            13 -> return Format.fromBundle(bundle)
            14 -> return HeartRating.fromBundle(bundle)
            15 -> return MediaItem.fromBundle(bundle)
            16 -> return MediaItem.AdsConfiguration.fromBundle(bundle)
            17 -> return MediaItem.ClippingConfiguration.fromBundle(bundle)
            18 -> return MediaItem.DrmConfiguration.fromBundle(bundle)
            19 -> return MediaItem.LiveConfiguration.fromBundle(bundle)
            20 -> return MediaItem.LocalConfiguration.fromBundle(bundle)
            21 -> return StreamKey.fromBundle(bundle)
            22 -> return MediaItem.RequestMetadata.fromBundle(bundle)
            23 -> return MediaItem.SubtitleConfiguration.fromBundle(bundle)
            24 -> return MediaMetadata.fromBundle(bundle)
            25 -> return PercentageRating.fromBundle(bundle)
            26 -> return PlaybackException.fromBundle(bundle)
            27 -> return PlaybackParameters.fromBundle(bundle)
            28 -> return Player.Commands.fromBundle(bundle)
            else -> return Player.PositionInfo.fromBundle(bundle)
        }
    }

    /**
     * Passes both size arguments unchanged to DebugViewProvider.NONE, so every kind behaves like
     * the library's no-op provider.
     */
    override fun getDebugPreviewSurfaceView(i: Int, i2: Int): SurfaceView? {
        return DebugViewProvider.NONE.getDebugPreviewSurfaceView(i, i2)
    }

    /**
     * Chooses the check by kind, and each check expects its own argument type. Kind 2 calls
     * SceneLoader.isFurniture; kinds 22, 23 and 25 call PoiFocusController checks; kind 26 asks
     * PoiVisibilityManager.isNotFocused about a ConfigPoint; any other kind tests an
     * AccessoryNode.
     */
    override fun test(o: Any?): Boolean {
        return when (kind) {
            2 -> SceneLoader.isFurniture(o as AccessorizedObj)
            22 -> PoiFocusController.isSubComponentModel(o as BasicObj)
            23 -> PoiFocusController.acceptAll(o as ConfigPoint)
            25 -> PoiFocusController.isSubComponent(o as AccessorizedObj)
            26 -> PoiVisibilityManager.isNotFocused(o as ConfigPoint)
            else -> AccessoryNodeList.isNonNull(o as AccessoryNode)
        }
    }

    /**
     * The URI and response headers are never read. Each kind delegates to the no-argument
     * createExtractors, so a given kind returns the same extractor set as it does there.
     */
    override fun createExtractors(uri: Uri, responseHeaders: Map<String, List<String>>): Array<Extractor> {
        when (kind) {
            0 -> return createExtractors()
            1 -> return createExtractors()
            2 -> return createExtractors()
            3 -> return createExtractors()
            4 -> return createExtractors()
            5 -> return createExtractors()
            6 -> return createExtractors()
            7 -> return createExtractors()
            8 -> return createExtractors()
            9 -> return createExtractors()
            10 -> return createExtractors()
            11 -> return createExtractors()
            12 -> return createExtractors()
            13 -> return createExtractors()
            else -> return createExtractors()
        }
    }

    /**
     * Builds a capture or a tag from two values. Kinds 0 and 1 need a non-null id, because !!
     * throws a NullPointerException on null, and a non-null Date, which the non-nullable cast
     * enforces.
     */
    override fun produce(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val id = first as Long?
                val date = second as Date
                return WhitePageCapture(id!!, date)
            }
            // Kind 1 builds a UserCapture the same way kind 0 builds a WhitePageCapture. Any other
            // kind passes a String and a CaptureSpec to imageTag and returns its result.
            1 -> {
                val id = first as Long?
                val date = second as Date
                return UserCapture(id!!, date)
            }
            else -> return BitmapTaskLoader.imageTag(first as String, second as CaptureSpec)
        }
    }
}
