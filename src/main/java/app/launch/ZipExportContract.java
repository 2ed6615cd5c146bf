/*
 * An activity-result contract that asks the system document picker to create a zip file named
 * after a local file, then pairs that local file with the chosen destination Uri. The file is kept
 * in pendingFile between createIntent and parseResult, so each instance tracks one export at a
 * time.
 */
package app.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import text.StringUtils;
import app.android.util.Pair2;

import java.io.File;

import static checks.Checks.checkNotNullExpressionValue;
import static checks.Checks.checkNotNullParameter;

public final class ZipExportContract extends ActivityResultContract {
    public File pendingFile;

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Object value) {
        final File input = (File) value;
        checkNotNullParameter(context, "context");
        checkNotNullParameter(input, "input");
        pendingFile = input;
        Intent intent = new Intent("android.intent.action.CREATE_DOCUMENT");
        String name = input.getName();
        checkNotNullExpressionValue(name, "name");
        // The suggested title drops the last extension; for example, export.zip is offered as
        // export.
        intent.putExtra("android.intent.extra.TITLE", StringUtils.substringBeforeLast(name, ".", null, 2, null));
        intent.setType("application/zip");
        return intent;
    }

    @Nullable
    @Override
    public Object parseResult(int resultCode, @Nullable Intent intent) {
        // A cancelled picker, a result without a Uri, or a missing pending file each yields null.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            Uri uri = intent.getData();
            File file = pendingFile;
            if (uri != null && file != null) {
                return new Pair2(file, uri);
            }
        }
        return null;
    }

}
