/*
 * Callback that receives a selected photo point of information.
 */
package app.android.base;

import com.talrerel.osmose.core.model.objects.server.PhotoPointOfInformation;

public interface PhotoPointListener {

    void onPhotoPointSelected(PhotoPointOfInformation pointOfInformation);
}
