/*
 * Stand-in for the image picker's builder: the source to offer (a, both by default), the largest picture in
 * bytes (c) and the activity (d); e() makes the intent that picks one picture from that source. The library's
 * own crop and compress screen is not rebuilt: the gallery or the camera app answers the intent.
 */
package j0;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import androidx.fragment.app.Fragment;

public class b_2 {
    public k0.a_2 a = k0.a_2.BOTH;
    public long c;
    public final Activity d;

    public b_2(final Fragment fragment) {
        this.d = fragment.requireActivity();
    }

    /** The intent that picks one picture from the chosen source. */
    public Intent e() {
        if (a == k0.a_2.CAMERA) {
            return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }
}
