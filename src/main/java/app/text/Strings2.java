/*
 * Collects small stateless static helpers for building strings, combining floats and doubles, and
 * reading a JSON value. The StringBuilder helpers either start a new builder or append to one the
 * caller passes in; the second kind changes that builder and returns its whole text, not only the
 * part just added. Each arithmetic helper evaluates one fixed expression of its arguments, given
 * with a worked example at each method.
 */
package app.text;

import json.JsonValue;
import vector.Vector32;

public abstract class Strings2 {
   /**
    * Throws ClassCastException for any non-null value and returns normally for null.
    */
   public static void requireNull(Object value) {
      if (value != null) {
         throw new ClassCastException();
      }
   }

   public static void doNothing() {
   }

   public static void reset() {
   }

   /**
    * For a builder holding "w=", appending 1.5f and "px" leaves "w=1.5px" in the builder and
    * returns that same text.
    */
   public static String appendFloatTo(StringBuilder builder, float value, String suffix) {
      builder.append(value);
      builder.append(suffix);
      return builder.toString();
   }

   public static String appendIntTo(StringBuilder builder, int value, String suffix) {
      builder.append(value);
      builder.append(suffix);
      return builder.toString();
   }

   public static String appendLongTo(StringBuilder builder, long value, String suffix) {
      builder.append(value);
      builder.append(suffix);
      return builder.toString();
   }

   public static String appendCharTo(StringBuilder builder, String text, char suffix) {
      builder.append(text);
      builder.append(suffix);
      return builder.toString();
   }

   public static String appendStringsTo(StringBuilder builder, String first, String second) {
      builder.append(first);
      builder.append(second);
      return builder.toString();
   }

   public static StringBuilder startBuilder(String text) {
      return (new StringBuilder()).append(text);
   }

   public static String concatStrings(String first, String second) {
      return first + second;
   }

   public static String joinThree(String first, String second, String third) {
      return first + second + third;
   }

   public static String buildThree(String first, String second, String third) {
      return (new StringBuilder(first)).append(second).append(third).toString();
   }

   public static StringBuilder buildIntString(String prefix, int value, String suffix) {
      return (new StringBuilder(prefix)).append(value).append(suffix);
   }

   /**
    * buildMixed("(", 3, ",", 4, ")") returns a builder holding "(3,4)" that the caller can keep
    * appending to.
    */
   public static StringBuilder buildMixed(String prefix, int first, String middle, int second, String suffix) {
      return (new StringBuilder(prefix)).append(first).append(middle).append(second).append(suffix);
   }

   public static StringBuilder buildPair(String first, String second) {
      return (new StringBuilder()).append(first).append(second);
   }

   /** Appends both texts to the builder and returns the whole text. */
   public static String appendAndBuild(StringBuilder builder, String second, String third) {
      return builder.append(second).append(third).toString();
   }

   public static StringBuilder buildTriple(String first, String second, String third) {
      return (new StringBuilder(first)).append(second).append(third);
   }

   public static String appendString(String prefix, String suffix) {
      return (new StringBuilder(prefix)).append(suffix).toString();
   }

   public static String appendFloat(String prefix, float value) {
      return (new StringBuilder(prefix)).append(value).toString();
   }

   public static String appendInt(String prefix, int value) {
      return (new StringBuilder(prefix)).append(value).toString();
   }

   public static String appendIntAndString(String prefix, int value, String suffix) {
      return (new StringBuilder(prefix)).append(value).append(suffix).toString();
   }

   /**
    * Class.toString adds a kind prefix, so passing String.class gives prefix followed by "class
    * java.lang.String".
    */
   public static String appendClass(String prefix, Class type) {
      return (new StringBuilder(prefix)).append(type).toString();
   }

   /**
    * Returns nothing; the caller reads the result from its own builder.
    */
   public static void appendAllTo(StringBuilder builder, String first, String second, String third) {
      builder.append(first);
      builder.append(second);
      builder.append(third);
   }

   /**
    * Adds progress times the gap to base rather than to start: lerpFloat(50, 10, 0.5f, 10) = 30,
    * the usual linear interpolation when base equals start.
    */
   public static float lerpFloat(float end, float start, float progress, float base) {
      return (end - start) * progress + base;
   }

   /**
    * All three leading arguments are multiplied: multiplyAddFloat(2, 3, 4, 1) = 24 + 1 = 25.
    */
   public static float multiplyAddFloat(float first, float second, float third, float addend) {
      return first * second * third + addend;
   }

   /**
    * Only first and second are multiplied: fusedSumFloat(2, 3, 4, 1) = 6 + 4 + 1 = 11.
    */
   public static float fusedSumFloat(float first, float second, float third, float addend) {
      return first * second + third + addend;
   }

   /**
    * subtractProductDouble(2, 3, 10, 1) = 10 - 6 + 1 = 5.
    */
   public static double subtractProductDouble(double first, double second, double base, double addend) {
      return base - first * second + addend;
   }

   /**
    * Same shape as fusedSumFloat in doubles: multiplyAddDouble(2, 3, 4, 1) = 11.
    */
   public static double multiplyAddDouble(double first, double second, double third, double addend) {
      return first * second + third + addend;
   }

   public static float heightAt(JsonValue source, int index) {
      return source.asArray().get(index).asFloat();
   }

   public static Vector32 cloneFrom(Vector32 vector, Vector32 source) {
      // The result is built from source alone; vector does not affect it.
      return new Vector32(source);
   }
}
