/*
 * Callback interface that receives a form result along with an accompanying object.
 */
package app.callbacks2;

import com.talrerel.osmose.core.model.objects.runtime.SenderFormResult;

public interface FormListener {
    void onFormResult(Object obj, SenderFormResult senderFormResult);
}
