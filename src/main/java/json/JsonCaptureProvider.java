/*
 * Serves capture lookups from the project JSON read through a ProjectReader. Only findBase and
 * findTemplate return data: each builds a RoomCursor that loads all projects, finds the one whose
 * id equals the given id and yields either its room id or its server_capture value. Every other
 * CaptureRepository operation checks its parameters where it has any and then throws ErrorResult.
 */
package json;

import app.android.cache.ErrorResult;
import app.capture.GuideType;
import app.db2.RowCursor;
import app.project.io.ProjectReader;
import app.structure.CaptureRepository;

import com.talrerel.osmose.core.model.objects.runtime.environments.captures.BaseCapture;

import base.Serializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import checks.Checks;

public final class JsonCaptureProvider extends Serializer implements CaptureRepository {

    public static final NodeNavigator navigator = new NodeNavigator(null);

    /**
     * Casts the inherited kind field to ProjectReader; RoomCursor kinds 0 and 1 use the result to
     * load the project list.
     */
    public static final ProjectReader providerOf(JsonCaptureProvider captureProvider) {
        return (ProjectReader)captureProvider.kind;
    }

    /**
     * Despite the parameter name, captureId is matched against project ids; the cursor holds one
     * row with that project's room id, or none when nothing matches.
     */
    @Override
    public final RowCursor findBase(long captureId) {
        return (RowCursor)(new RoomCursor(this, captureId, 0));
    }

    /**
     * Same project match as findBase, but the single row holds the data node's server_capture
     * value, and there is no row when that value is absent.
     */
    @Override
    public final RowCursor findTemplate(long captureId) {
        return (RowCursor)(new RoomCursor(this, captureId, 1));
    }

    @Override
    public final void attachTo(BaseCapture captureOrNull, GuideType... types) {
        Checks.checkParameter(captureOrNull, "capture");
        Checks.checkParameter(types, "savingModes");
        // This and every later operation, apart from the constructor, ends by throwing
        // ErrorResult, so callers of this provider can only read through findBase and
        // findTemplate.
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    @Override
    public final void clearCapture(BaseCapture.CaptureType type, long projectId) {
        Checks.checkParameter(type, "type");
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    @Override
    public final List filterCaptures(List arrayOrNull) {
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    @Override
    public final RowCursor findCaptureByType(BaseCapture.CaptureType type, long captureId) {
        Checks.checkParameter(type, "type");
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    @Override
    public final RowCursor findOrCreate(BaseCapture.CaptureType type, long captureId) {
        Checks.checkParameter(type, "type");
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    @Override
    public final List listByTypes(BaseCapture.CaptureType type, Set filter) {
        Checks.checkParameter(type, "type");
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    @Override
    public final void removeCapture(BaseCapture.CaptureType type, long projectLocalId) {
        Checks.checkParameter(type, "type");
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    @Override
    public final List listFiltered(BaseCapture.CaptureType type, Set filter, long startTimestamp) {
        Checks.checkParameter(type, "type");
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    @Override
    public final RowCursor getCapture(BaseCapture.CaptureType type, long entityId) {
        Checks.checkParameter(type, "type");
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    @Override
    public final void detach(BaseCapture capture) {
        Checks.checkParameter(capture, "capture");
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    @Override
    public final void saveAll(List captures) {
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    @Override
    public final RowCursor loadCaptures(BaseCapture.CaptureType type, ArrayList captures) {
        Checks.checkParameter(type, "type");
        throw new ErrorResult("Not implemented in json provider !", 11, 0);
    }

    /**
     * The reader is handed to the Serializer superclass before it is checked.
     */
    public JsonCaptureProvider(ProjectReader provider) {
        super(provider);
        Checks.checkParameter(provider, "provider");
    }

}
