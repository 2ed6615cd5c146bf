/*
 * Builds a stack frame named "_COROUTINE." plus name with method "_", reusing the file and line of
 * the throwable's top frame.
 */
package app.text;

public abstract class CoroutineTrace {
   public static final StackTraceElement coroutineFrame(Throwable throwable, String name) {
      StackTraceElement element = throwable.getStackTrace()[0];
      return new StackTraceElement(Strings2.appendString("_COROUTINE.", name), "_", element.getFileName(), element.getLineNumber());
   }
}
