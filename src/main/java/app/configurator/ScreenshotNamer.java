/*
 * RxJava Function that writes a ProjectPersistState's pixmap to a file and returns that File. When
 * the naming kind is a project screenshot, it exports the pixmap under a generated .jpg name into
 * the project screenshot cache directory. Otherwise ScreenshotNaming derives a name pair from the
 * configurations, naming mode and names, and the app implementation resolves the file from that
 * pair. In both cases the pixmap is disposed before the method returns.
 */
package app.configurator;

import app.android.util.CollectionUtils;
import app.cache2.DocumentCache;
import app.core.AppController;
import app.core.AppImplementation;
import app.core.ServiceLocator;

import com.talrerel.osmose.core.model.enums.application.DirectoryType;

import java.io.File;
import io.reactivex.rxjava3.functions.Function;


public final class ScreenshotNamer implements Function {
    public static final ScreenshotNamer INSTANCE = new ScreenshotNamer();

    @Override
    public Object apply(Object obj) {
        ProjectPersistState projectPersistState = (ProjectPersistState) obj;
        File file;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(projectPersistState, "info");
        if (projectPersistState.naming.kind.isProjectScreenshot()) {
            AppController.Companion.getClass();
            AppImplementation appImplementation = ServiceLocator.getAppImplementation();
            File directory = DocumentCache.INSTANCE.getDirectory(DirectoryType.PROJECT_SCREENSHOT);
            String fileName = CollectionUtils.imageFileName(".jpg");
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(fileName, "imageFileName(...)");
            file = appImplementation.exportFile(projectPersistState.pixmap, directory, fileName, true);
        } else {
            kotlin.Pair<String, String> screenshotFileDefaults = ScreenshotNaming.INSTANCE.screenshotFile(projectPersistState.naming.kind, projectPersistState.configuration, projectPersistState.previousConfiguration, projectPersistState.namingMode, projectPersistState.fileName, projectPersistState.projectName, true);
            String str = screenshotFileDefaults.getFirst();
            String str2 = screenshotFileDefaults.getSecond();
            AppController.Companion.getClass();
            file = ServiceLocator.getAppImplementation().resolveFile(projectPersistState.pixmap, str, str2);
        }
        // Disposing frees the pixmap's native memory, so the same state object cannot be passed
        // through here a second time.
        projectPersistState.pixmap.dispose();
        return file;
    }
}
