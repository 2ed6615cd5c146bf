/*
 * Builds and launches a SEND_MULTIPLE share intent typed text/html. Subject, text, a single To
 * address, a single CC address and file attachments are each added only when given, and files
 * become content URIs through TalrerelFileProvider. The success callback runs after startActivity
 * returns. If no activity can take the intent, the failure callback receives the
 * ActivityNotFoundException instead.
 */
package app.launch;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.talrerel.osmose.android.util.TalrerelFileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import checks.Checks;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ShareUtils {
    public static final ShareUtils INSTANCE = new ShareUtils();

    /**
     * Mask bit 2 replaces subject with null, 4 text, 8 email, 16 cc, 32 collection, 64 the success
     * callback and 128 the failure callback. For example, mask 6 passes subject and text as null.
     * The ShareUtils and trailing Object arguments are not read.
     */
    public static void shareContentDefault(ShareUtils shareUtils, Context context, String str, CharSequence charSequence, String str2, String str3, Collection collection, Function0 function0, Function1 function1, int i, Object obj) {
        shareContent(context, (i & 2) != 0 ? null : str, (i & 4) != 0 ? null : charSequence, (i & 8) != 0 ? null : str2, (i & 16) != 0 ? null : str3, (i & 32) != 0 ? null : collection, (i & 64) != 0 ? null : function0, (i & 128) != 0 ? null : function1);
    }

    public static void shareContent(Context context,
                                    String subject,
                                    CharSequence text,
                                    String email,
                                    String cc,
                                    Collection collection,
                                    Function0 function0,
                                    Function1 function1) {
        Checks.checkNotNullParameter(context, "context");
        // Only ActivityNotFoundException is caught; any other exception thrown inside this block
        // reaches the caller.
        try {
            Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
            intent.setType("text/html");
            if (subject != null) {
                intent.putExtra("android.intent.extra.SUBJECT", subject);
            }
            if (text != null) {
                intent.putExtra("android.intent.extra.TEXT", text);
            }
            if (email != null) {
                // EMAIL and CC extras take String arrays, so each single address is wrapped in a
                // one-element array.
                intent.putExtra("android.intent.extra.EMAIL", new String[]{email});
            }
            if (cc != null) {
                intent.putExtra("android.intent.extra.CC", new String[]{cc});
            }
            if (collection != null) {
                ArrayList arrayList = new ArrayList();
                // The collection must hold File instances, and each one becomes a content URI.
                for (File file : (Collection<File>) collection) {
                    arrayList.add(TalrerelFileProvider.getUri(context, file));
                }
                // No STREAM extra is added when the collection is empty.
                if (!arrayList.isEmpty()) {
                    intent.putParcelableArrayListExtra("android.intent.extra.STREAM", arrayList);
                }
            }
            context.startActivity(intent);
            // The success callback runs as soon as the activity has been launched, not when
            // sharing finishes.
            if (function0 != null) {
                function0.invoke();
            }
        } catch (ActivityNotFoundException e) {
            if (function1 != null) {
                function1.invoke(e);
            }
        }
    }
}
