/*
 * Stand-in for the image picker library (ImagePicker, not served by Maven Central): the entry point whose
 * companion (a) the contact form asks before it makes a builder (b_2). See stubs/app/j0, k0, m0, kd.
 */
package j0;

public class d_2 {
    public static final d_2 a = new d_2();
}
