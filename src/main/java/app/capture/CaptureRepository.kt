/*
 * Stores and restores a project's photo captures through the DAO from dao(), which is fetched
 * again from the screen context on every call. saveCaptures gets ids from the DAO and copies them
 * onto the captures before writing them. loadCaptures rebuilds captures row by row: it removes
 * rows without an original photo file and deletes or clears their masks. getCaptureFiles gathers
 * the photo and mask files of a folder, and saveMask hands a MaskUpdateAction to the screen
 * context. The companion's daoOf lets the action classes of this package reach the same DAO.
 */
package app.capture

import app.command.SwitchedComponentAdapter
import app.structure.CaptureRepository as CaptureDao
import app.db2.DataLayer
import app.db2.InstanceHolder
import app.geometry.FloatPair
import app.geometry.IntPoint
import app.geometry.MaskSource
import app.geometry.Vec3
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture.CaptureType
import com.talrerel.osmose.core.model.objects.runtime.environments.captures.WhitePageCapture
import errors.ValidationException
import java.io.File
import java.text.ParseException
import java.util.Date

class CaptureRepository(instance: DataLayer) : InstanceHolder(instance) {

    /**
     * Not cached: each call resolves the DAO again through the screen context.
     */
    fun dao(): CaptureDao = instance.source.getScreenContext().getTools()

    fun saveCaptures(type: CaptureType, captures: Set<BaseCapture>, projectId: Long) {
        val ids = dao().listFiltered(type, captures, projectId)
        // The DAO must return exactly one id per capture, or nothing is assigned and nothing is
        // written.
        if (ids.size != captures.size) {
            throw ValidationException("Error during capture saving !")
        }
        // Pairs id i with the i-th element in the set's iteration order, so ids [7, 9] give the
        // first capture 7 and the second 9.
        for ((i, id) in ids.withIndex()) {
            captures.elementAt(i).setId(id)
        }
        // Runs only after every capture carries its new id.
        dao().listByTypes(type, captures)
    }

    fun loadCaptures(
        project: Project,
        type: CaptureType,
        adapter: SwitchedComponentAdapter
    ): ArrayList<BaseCapture> {

        val captures = ArrayList<BaseCapture>()

        // Columns: 0 id, 1 stored update date, 3 original photo file, 4 photo file, 5 fov, 6 to 23
        // the current and original camera position, direction and up vectors, 24 lines, 25 to 37
        // white-page data.
        dao().getCapture(type, project.id()).use { cursor ->
            while (cursor.moveToNext()) {
                var doLoad = true
                val captureSaved: BaseCapture
                try {
                    // A date that cannot be parsed aborts the whole load instead of skipping the
                    // row.
                    captureSaved = adapter.produce(cursor.getLong(0),
                        app.merged.TextHelpers.parseStoredDate(cursor.getStringOrEmpty(1))) as BaseCapture
                } catch (e: ParseException) {
                    throw ValidationException("Cannot retrieve the update date for project " + project.id())
                }

                (cursor.currentRow()[3] as File?)?.run {
                    captureSaved.originalPhoto = this.absolutePath

                    captureSaved.photo = (cursor.currentRow()[4] as File?)?.absolutePath
                    captureSaved.fov = cursor.getFloat(5)
                    captureSaved.cameraPosition = Vec3(cursor.getFloat(6), cursor.getFloat(7),
                        cursor.getFloat(8))
                    captureSaved.cameraDirection = Vec3(cursor.getFloat(9), cursor.getFloat(10),
                        cursor.getFloat(11))
                    captureSaved.cameraUp = Vec3(cursor.getFloat(12), cursor.getFloat(13),
                        cursor.getFloat(14))
                    captureSaved.originalCameraPosition = Vec3(cursor.getFloat(15), cursor.getFloat(16),
                        cursor.getFloat(17))
                    captureSaved.originalCameraDirection = Vec3(cursor.getFloat(18), cursor.getFloat(19),
                        cursor.getFloat(20))
                    captureSaved.originalCameraUp = Vec3(cursor.getFloat(21), cursor.getFloat(22),
                        cursor.getFloat(23))
                    captureSaved.setLines(cursor.getStringOrNull(24))
                    // Filled for white pages only
                    if (type == CaptureType.WHITEPAGE) {
                        with(captureSaved as WhitePageCapture) {
                            setDetectedPage(cursor.getStringOrEmpty(25))
                            setCameraInfo(IntPoint(cursor.getInt(26), cursor.getInt(27)),
                                FloatPair(cursor.getFloat(28), cursor.getFloat(29)), FloatPair(cursor.getFloat(30),
                                    cursor.getFloat(31)))
                            // A vector is set only when all three axes are present, so one missing
                            // axis stores null for the whole vector.
                            val gravityX = cursor.getFloatOrNull(32)
                            val gravityY = cursor.getFloatOrNull(33)
                            val gravityZ = cursor.getFloatOrNull(34)
                            setGravity(if (gravityX != null && gravityY != null && gravityZ != null) Vec3(
                                gravityX, gravityY, gravityZ) else null)
                            val gyroscopeX = cursor.getFloatOrNull(35)
                            val gyroscopeY = cursor.getFloatOrNull(36)
                            val gyroscopeZ = cursor.getFloatOrNull(37)
                            setGyroscope(if (gyroscopeX != null && gyroscopeY != null && gyroscopeZ != null) Vec3(
                                gyroscopeX, gyroscopeY, gyroscopeZ) else null)
                        }
                    }

                } ?: run {
                    dao().removeCapture(type, cursor.getLong(0))
                    doLoad = false
                }

                // Only the first mask row is read. A loaded capture gets that mask; for a dropped
                // capture the mask file is deleted and its row cleared; a row with no file is
                // cleared in either case.
                dao().findCaptureByType(type, captureSaved.id()).use { maskCursor ->
                    if (maskCursor.moveToNext()) {
                        (maskCursor.currentRow()[2] as File?)?.also {
                            if (doLoad) {
                                captureSaved.mask().setMask(it.absolutePath, maskCursor.getStringOrNull(3))
                                captureSaved.mask().setId(maskCursor.getLong(0))
                            } else {
                                it.delete()
                                dao().clearCapture(type, maskCursor.getLong(0))
                            }
                        } ?: run {
                            dao().clearCapture(type, maskCursor.getLong(0))
                        }
                    }

                }

                if (doLoad) {
                    captures.add(captureSaved)
                }
            }
        }

        // An empty result is treated as an error, so callers never receive an empty list.
        if (captures.isEmpty()) {
            throw ValidationException("Cannot find captures for project : " + project.id())
        }

        return captures
    }

    /**
     * Collects the photo and original photo files of the captures of [folderId], then the files of their masks.
     */
    fun getCaptureFiles(type: CaptureType, folderId: Long): ArrayList<File> {

        val files = ArrayList<File>()
        val captureIds = ArrayList<Long>()

        dao().findOrCreate(type, folderId).use { cursor ->
            while (cursor.moveToNext()) {
                files.add(File(cursor.getStringOrEmpty(0)))
                files.add(File(cursor.getStringOrEmpty(1)))
                captureIds.add(cursor.getLong(2))
            }
        }

        // Skips the mask query when the folder has no captures.
        if (captureIds.isNotEmpty()) {
            dao().loadCaptures(type, captureIds).use { cursor ->
                while (cursor.moveToNext()) {
                    // Mask files are appended after all photo files.
                    files.add(File(cursor.getStringOrEmpty(0)))
                }
            }
        }

        return files
    }

    fun saveMask(capture: BaseCapture, mask: MaskSource) {
        val justSaved = capture.mask()

        try {
            // The update runs as an event on the screen context; if it throws, the capture's
            // stored mask is cleared before the exception is rethrown.
            instance.source.getScreenContext().onEvent(MaskUpdateAction(justSaved, mask, this, capture))
        } catch (e: Exception) {
            dao().clearCapture(capture.type(), capture.id())
            throw e
        }
    }

    companion object {
        private val CaptureRepository.dao: CaptureDao get() = dao()
        fun daoOf(v: CaptureRepository) = v.dao
    }
}
