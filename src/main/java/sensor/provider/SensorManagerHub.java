/*
 * The constructor scans all device sensors for gravity, gyroscope and accelerometer, adjusts the
 * requested kinds to match, and creates one SensorListener per remaining kind, each sharing the
 * given sink. remapToDisplay turns raw x, y, z values into axes that match the activity's display
 * rotation; SensorHub calls it for each reading. Only activity is cleared later, by
 * SensorHub.release.
 */
package sensor.provider;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.Surface;

import axes.AxisVector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Registers listeners for the requested sensor kinds on the {@link SensorManager}, dropping or
 * substituting the kinds that the device does not provide.
 */
public final class SensorManagerHub implements SensorSource {
    /**
     * Holds one SensorListener per kind left in sensorTypes; SensorHub.release walks this list to
     * unregister listeners and clear their callbacks.
     */
    public final ArrayList sensorListeners = new ArrayList();
    /**
     * A set, so a kind requested twice in the varargs still yields a single listener.
     */
    public final HashSet sensorTypes = new HashSet();
    public Activity activity;

    public SensorManagerHub(
            final Activity initActivity,
            final SensorDataSink callback,
            final SensorKind... sensors
    ) {
        // An empty request is rejected before any system service is fetched.
        if (sensors.length == 0) {
            throw new IllegalArgumentException(
                    "No need for a sensor provider if you don't want it to listen to sensors !"
            );
        }
        activity = initActivity;
        final SensorManager sensorManager = (SensorManager) initActivity.getSystemService(Context.SENSOR_SERVICE);
        // Each flag starts true and is cleared when the scan finds that sensor type, so a flag
        // still true means the device lacks that sensor.
        boolean needGravity = true;
        boolean needGyroscope = true;
        boolean needAccelerometer = true;
        // Every sensor type the device offers is requested, which lets the scan below see all of
        // them.
        final List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (final Sensor sensor : sensorList) {
            Log.i("Sensors", sensor.getName() + "");
            switch (sensor.getType()) {
                case Sensor.TYPE_GRAVITY:
                    needGravity = false;
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    needGyroscope = false;
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    needAccelerometer = false;
                    break;
            }
        }
        Collections.addAll(sensorTypes, sensors);
        // Without a gravity sensor, gravity is simulated from the accelerometer.
        if (needGravity) {
            sensorTypes.remove(SensorKind.GRAVITY);
            // ACCELEROMETER is added whenever gravity is missing, even if GRAVITY was never
            // requested; being a set, an accelerometer already present is not duplicated.
            sensorTypes.add(SensorKind.ACCELEROMETER);
        }
        if (needGyroscope) {
            sensorTypes.remove(SensorKind.GYROSCOPE);
        }
        // This removal runs after the gravity substitution, so a device lacking both sensors ends
        // with neither; e.g. a request for GRAVITY and GYROSCOPE on such a device leaves only
        // GYROSCOPE, or nothing if the gyroscope is missing too.
        if (needAccelerometer) {
            sensorTypes.remove(SensorKind.ACCELEROMETER);
        }
        Log.i("Sensor Gravity", needGravity ? "is simulated" : "is available");
        // HashSet order is unspecified, so the listener list does not follow the requested order.
        for (final SensorKind sensorType : (HashSet<SensorKind>) sensorTypes) {
            switch (sensorType) {
                case GRAVITY:
                    sensorListeners.add(new SensorListener(sensorManager, Sensor.TYPE_GRAVITY));
                    break;
                case GYROSCOPE:
                    sensorListeners.add(new SensorListener(sensorManager, Sensor.TYPE_GYROSCOPE));
                    break;
                case ACCELEROMETER:
                    sensorListeners.add(new SensorListener(sensorManager, Sensor.TYPE_ACCELEROMETER));
                    break;
                default:
                    // A kind other than these three throws here, after listeners for kinds visited
                    // earlier were already built.
                    throw new IllegalArgumentException("Unsuported sensor type : " + sensorType);
            }
        }
        // Each listener gets the same sink once all listeners exist.
        for (final Object sensor : sensorListeners) {
            //noinspection CastToConcreteClass
            ((SensorListener) sensor).callback = callback;
        }
    }

    /** Maps device axis values to the axes of the current display rotation. */
    public final AxisVector remapToDisplay(final float x, final float y, final float z) {
        // When activity is null, as after SensorHub.release, the vector is returned as
        // constructed, with no axes set.
        final AxisVector vector = new AxisVector();
        if (activity != null) {
            switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                // Worked case for ROTATION_90: device (x=1, y=2, z=3) becomes (-2, 1, 3), that is
                // screen x is minus device y and screen y is device x.
                case Surface.ROTATION_0:
                    vector.set(x, 0);
                    vector.set(y, 1);
                    break;
                case Surface.ROTATION_90:
                    vector.set(-y, 0);
                    vector.set(x, 1);
                    break;
                case Surface.ROTATION_180:
                    vector.set(-x, 0);
                    vector.set(-y, 1);
                    break;
                case Surface.ROTATION_270:
                    vector.set(y, 0);
                    vector.set(-x, 1);
                    break;
            }
            // z lies along the screen normal, which these rotations leave unchanged, so it is
            // copied in every case; for a rotation value outside the four listed, only z is set.
            vector.set(z, 2);
        }
        return vector;
    }
}
