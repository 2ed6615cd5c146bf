/*
 * Applies the defaulted callbacks for startDirectSendProcess and hands everything to
 * SenderControllerImpl.send.
 */
package app.presentation.state;

import kotlin.jvm.functions.Function0;
import app.core.options.CartMode;
import app.cart.quote.SenderControllerImpl;

import java.util.List;

public abstract class SendProcessDefaults {
    // Bits 4 and 8 of the mask select the default (null) callbacks.
    public static void startDirectSendProcess$default(SenderController senderController, List list, CartMode cartMode, Function0 function0, Function0 function02, int i, Object obj) {
        // A non-null trailing argument is refused before anything is sent.
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startDirectSendProcess");
        }
        // Only bits 4 and 8 are read; the list and cart mode always pass as given. Mask 12 sends
        // with both callbacks null, and mask 4 keeps function02. A non-SenderControllerImpl
        // controller fails the cast.
        if ((i & 4) != 0) {
            function0 = null;
        }
        if ((i & 8) != 0) {
            function02 = null;
        }
        ((SenderControllerImpl) senderController).send(list, cartMode, function0, function02);
    }
}
