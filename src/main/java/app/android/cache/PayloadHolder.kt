/*
 * Stores three untyped slots whose contents are fixed by whichever constructor ran, and kind
 * records which one. Image-source holders (kinds 0, 1 and 2) keep a rewindable source in primary,
 * a parser list in secondary and an ArrayPool in tertiary, and getImageType and decodeBitmap
 * branch on kind to read them. getAccessToken treats primary as a Context, secondary as
 * Credentials and tertiary as a cached CacheEntry. The button methods expect hash maps in primary
 * and secondary and a hash set in tertiary. Every accessor casts its slots, so calling one on a
 * holder whose slots hold other types throws ClassCastException.
 */
package app.android.cache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.ParcelFileDescriptor
import app.exception.InvalidStateException
import app.gesture.GestureListener
import app.input.gesture.MultiTouchPanGesture
import app.input.gesture.TapGesture
import app.input.gesture.ZoomGesture
import app.intersection.SceneTools
import app.prefs.AppPreferences
import app.scene4.ViewFinderType
import app.settings.NavigationController
import app.shape.PointEditor
import auth.CacheEntry
import auth.Credentials
import java.io.InputStream as StreamSource
import kotlin.ranges.IntRange as ArgumentRange
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.data.InputStreamRewinder
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder
import com.talrerel.osmose.android.duvivier.R
import descriptors.ClassifierDescriptor
import io.branch.referral.m_2
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import app.merged.TextHelpers
import com.bumptech.glide.load.ImageHeaderParser as HeaderParser
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream as RecyclableStream
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import control.DrawerMode as SceneCallbacks

// Holds up to three values whose meaning depends on [kind].
class PayloadHolder {
	/**
	 * Kind 7 holder that keeps only the ViewFinderType; secondary and tertiary stay null.
	 */
	constructor(viewFinderType: ViewFinderType?) {
		this.kind = 7
		this.primary = viewFinderType
	}

	@Synchronized
	fun getAccessToken(): String {
		// Synchronized, so the expiry check and refresh, or the first fetch, run one caller at a
		// time per holder. A live entry is returned as cached, and an expired one (now >=
		// expiresAt) is replaced using the Credentials already held in secondary.
		val entry = this.tertiary as CacheEntry?
		if (entry != null) {
			// Refresh the entry once it has expired
			if (System.currentTimeMillis() >= entry.expiresAt) {
				this.tertiary = entry.refresh(this.secondary as Credentials)
			}
		} else {
			// With no entry yet, credentials are read from AppPreferences and stored in secondary
			// before the fetch, so later refreshes reuse them.
			val login = AppPreferences.login
			val password = AppPreferences.password
			if (login != null && password != null) {
				val credentials = Credentials(login, password)
				this.secondary = credentials
				this.tertiary = credentials.fetchEntry()
			} else {
				// A missing login or password leaves both slots unchanged and reports the
				// localized login failure, which needs primary to be a Context.
				throw InvalidStateException(
					TextHelpers.stringOf(
						primary as Context,
						R.string.sentence_fail_login
					)
				)
			}
		}
		return (this.tertiary as CacheEntry).accessToken
	}

	/** The logout sets this to null, which also drops the cached entry made from them. */
	var credentials: Credentials?
		get() = this.secondary as Credentials?
		set(value) {
			// Clearing tertiary sends the next getAccessToken down the no-entry path, which
			// rebuilds credentials from AppPreferences rather than from this value.
			this.secondary = value
			this.tertiary = null
		}

	/**
	 * Chooses the branch in getImageType and decodeBitmap: 0 reads a ByteBuffer, 1 reads an
	 * InputStreamRewinder, and any other value reads a ParcelFileDescriptorRewinder.
	 */
	@JvmField
	val kind: Int

	@JvmField
	var primary: Any? = null

	@JvmField
	var secondary: Any? = null

	@JvmField
	var tertiary: Any? = null

	constructor(kind: Int, primary: Any?, secondary: Any?, tertiary: Any?) {
		this.kind = kind
		this.primary = primary
		this.secondary = secondary
		this.tertiary = tertiary
	}

	/**
	 * Kind 9 stores a ConcurrentHashMap and the context before primary is built from this holder;
	 * every other kind keeps just the context in primary.
	 */
	constructor(context: Context?, kind: Int) {
		this.kind = kind
		when (kind) {
			9 -> {
				this.tertiary = ConcurrentHashMap<Any, Any>()
				this.secondary = context
				this.primary = m_2(this)
			}
			else -> this.primary = context
		}
	}

	@Suppress("UNCHECKED_CAST")
	fun isButtonChecked(e: Enum<*>?): Boolean {
		// A value in secondary overrides primary. With secondary {A=false} and primary {A=true}, A
		// reads false, and a key absent from both maps reads false.
		return if ((this.secondary as HashMap<Any?, Any?>).containsKey(e)) {
			(this.secondary as HashMap<Any?, Any?>)[e] as Boolean
		} else {
			(this.primary as HashMap<Any?, Any?>).containsKey(e) &&
				((this.primary as HashMap<Any?, Any?>)[e] as Boolean)
		}
	}

	/**
	 * Writes only primary, so an entry for the same key in secondary still masks it in
	 * isButtonChecked.
	 */
	@Suppress("UNCHECKED_CAST")
	fun setButtonRawState(e: Enum<*>?, pressed: Boolean) {
		(this.primary as HashMap<Any?, Any?>)[e] = pressed
	}

	@Suppress("UNCHECKED_CAST")
	fun setButtonActive(e: Enum<*>?, on: Boolean) {
		// Adding an enum that is already active, or removing one that is absent, leaves the set
		// unchanged.
		if (on) {
			(this.tertiary as HashSet<Any?>).add(e)
		} else {
			(this.tertiary as HashSet<Any?>).remove(e)
		}
	}

	@Throws(IOException::class)
	fun getImageType(): ImageHeaderParser.ImageType? {
		when (this.kind) {
			1 -> {
				val parsers = this.secondary as List<*>
				// The stream is rewound before parsing, so each call starts from the first byte.
				val stream = (primary as InputStreamRewinder).rewindAndGet()
				return SceneTools.parseStream(
					this.tertiary as ArrayPool,
					stream,
					parsers
				)
			}
			0 -> {
				// Parses a copy from ByteBufferCopier rather than primary itself.
				val byteBuffer = ByteBufferCopier.copy(primary as ByteBuffer)
				return SceneTools.parseBuffer(this.secondary as List<*>, byteBuffer)
			}
			else -> {
				val parsers = this.secondary as List<*>
				val descriptorRewinder = this.primary as ParcelFileDescriptorRewinder
				val arrayPool = this.tertiary as ArrayPool
				val size = parsers.size
				var i = 0
				// Each parser reads from a fresh stream over the rewound descriptor
				while (i < size) {
					val parser = parsers[i] as HeaderParser
					var type = ImageHeaderParser.ImageType.UNKNOWN
					var stream: RecyclableStream? = null
					try {
						val fileDescriptor =
							descriptorRewinder.rewindAndGet()
						val fileInputStream = FileInputStream(fileDescriptor.fileDescriptor)
						stream =
							RecyclableStream(fileInputStream, arrayPool)
						type = parser.parse(stream)
					} finally {
						// Releasing hands the stream back to the pool, and rewinding again leaves
						// the descriptor at its start for the next parser or caller, even when
						// parse throws.
						stream?.release()
						descriptorRewinder.rewindAndGet()
					}
					if (type != ImageHeaderParser.ImageType.UNKNOWN) {
						return type
					}
					i++
				}
				return ImageHeaderParser.ImageType.UNKNOWN
			}
		}
	}

	constructor(pointEditor: PointEditor?, callbacks: SceneCallbacks?) {
		this.kind = 8
		this.tertiary = null

		this.primary = pointEditor
		this.secondary = callbacks

		// Fields are assigned before this holder is handed out. Each of the four registrations
		// carries its own index, and indexes 0 and 1 both go to the pan bus.
		MultiTouchPanGesture.eventBus.addListener(
			GestureListener(
				this,
				0
			)
		)
		MultiTouchPanGesture.eventBus.addListener(
			GestureListener(
				this,
				1
			)
		)
		ZoomGesture.eventBus.addListener(
			GestureListener(
				this,
				2
			)
		)
		TapGesture.eventBus.addListener(
			GestureListener(
				this,
				3
			)
		)
	}

	/**
	 * Decodes from the same kind of source that getImageType reads for this kind. BitmapFactory
	 * returns null when the data can't be decoded.
	 */
	fun decodeBitmap(options: BitmapFactory.Options?): Bitmap? {
		when (this.kind) {
			0 -> {
				val byteBuffer = ByteBufferCopier.copy(primary as ByteBuffer)
				val stream: InputStream =
					BufferInputStream(
						byteBuffer
					)
				return BitmapFactory.decodeStream(stream, null, options)
			}
			1 -> {
				val stream = (this.primary as InputStreamRewinder).rewindAndGet()
				return BitmapFactory.decodeStream(stream, null, options)
			}
			else -> {
				val fileDescriptor =
					(this.primary as ParcelFileDescriptorRewinder).rewindAndGet()
				return BitmapFactory.decodeFileDescriptor(
					fileDescriptor.fileDescriptor,
					null, options
				)
			}
		}
	}

	constructor(kind: Int) {
		this.kind = kind
		// Kind 6 uses linked collections, so iteration follows insertion order. Kind 7 leaves
		// every slot null, and any other kind gets the hash maps and hash set the button methods
		// expect.
		when (kind) {
			6 -> {
				this.primary = LinkedHashMap<Any, Any>()
				this.secondary = LinkedHashSet<Any>()
				this.tertiary = LinkedHashSet<Any>()
			}
			7 -> {}
			else -> {
				this.primary = HashMap<Any, Any>()
				this.secondary = HashMap<Any, Any>()
				this.tertiary = HashSet<Any>()
			}
		}
	}

	constructor(argumentRange: ArgumentRange, arguments: Array<List<*>>?, method: Method?) {
		this.kind = 11
		this.primary = argumentRange
		this.secondary = arguments
		this.tertiary = method
	}

	constructor(classifierDescriptor: ClassifierDescriptor, arguments: List<*>, outer: PayloadHolder?) {
		this.kind = 12
		this.primary = classifierDescriptor
		this.secondary = arguments
		this.tertiary = outer
	}

	/**
	 * Kind 1: Glide's InputStreamRewinder buffers the stream through the pool, so getImageType and
	 * decodeBitmap can each restart from the beginning.
	 */
	constructor(arrayPool: ArrayPool?, source: StreamSource?, parsers: List<*>?) {
		this.kind = 1
		SceneTools.requireNonNullValue(arrayPool)
		this.tertiary = arrayPool
		SceneTools.requireNonNullValue(parsers)
		this.secondary = parsers
		this.primary = InputStreamRewinder(source, arrayPool)
	}


	/**
	 * Kind 2: the rewinder lets each read seek the descriptor back to its start.
	 */
	constructor(descriptor: ParcelFileDescriptor?, list: List<*>?, arrayPool: ArrayPool?) {
		this.kind = 2
		SceneTools.requireNonNullValue(arrayPool)
		this.tertiary = arrayPool
		SceneTools.requireNonNullValue(list)
		this.secondary = list
		this.primary = ParcelFileDescriptorRewinder(descriptor)
	}

	/**
	 * Kind 3 keeps the controller in tertiary and two empty insertion-ordered sets in the other
	 * slots.
	 */
	constructor(controller: NavigationController?) {
		this.kind = 3
		this.tertiary = controller
		this.primary = LinkedHashSet<Any>()
		this.secondary = LinkedHashSet<Any>()
	}
}
