/*
 * Declares the storage operations for captures, mostly addressed by capture type and numeric id.
 * Lookups return a RowCursor over the matching rows, and filters and listings return Long ids. The
 * remaining methods attach, detach, clear, remove or save captures and return nothing.
 */
package app.structure;

import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture;

import app.android.util.Pair2;
import app.capture.GuideType;
import app.db2.RowCursor;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public interface CaptureRepository {
    /**
     * guideTypes is varargs, so callers may pass none.
     */
    void attachTo(BaseCapture baseCapture, GuideType... guideTypes);

    void clearCapture(BaseCapture.CaptureType captureType, long id);

    void detach(BaseCapture baseCapture);

    List<Long> filterCaptures(List<Pair2<Long, Long>> captures);

    RowCursor findBase(long id);

    RowCursor findCaptureByType(BaseCapture.CaptureType captureType, long id);

    RowCursor findOrCreate(BaseCapture.CaptureType captureType, long id);

    RowCursor findTemplate(long id);

    RowCursor getCapture(BaseCapture.CaptureType captureType, long id);

    List<Long> listByTypes(BaseCapture.CaptureType captureType, Set<BaseCapture> set);

    List<Long> listFiltered(BaseCapture.CaptureType captureType, Set<BaseCapture> set, long id);

    RowCursor loadCaptures(BaseCapture.CaptureType captureType, ArrayList<Long> captures);

    void removeCapture(BaseCapture.CaptureType captureType, long id);

    void saveAll(List<Pair2<Long, Long>> captures);
}
