/*
 * Static helpers shared by the adapters: text builders for shader signatures and #if defined
 * blocks, unit-to-pixel conversion through Android's TypedValue, callback iteration over a
 * Selection, and column helpers that move one value from a ValueMap or TranslatedItem into a
 * ValueCollector and return another. Many public methods are thin aliases that delegate to
 * copyLongValue, copyNullableString, toPixels or forEachItem, so a change to one of those reaches
 * every alias. Every member is static and no state is held.
 */
package com.talrerel.osmose.android.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import java.io.File;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.xml.sax.Attributes;

import app.cache.TranslatedItem;
import app.db.ValueCollector;
import app.db.ValueMap;
import app.geometry.Placement;
import app.launch.AnimationFactory;
import app.launch.TransitionType;
import app.material.MaterialAttributes;
import checks.Checks;
import functions.Callback2;
import query.Selection;
import app.values.BooleanSource;
import app.material.AttributeType;
import material.IndexHolder;
import shader.ShaderChunk;

public abstract class AdapterHelpers {
  /**
   * Joins the chunk's name with the parameters, comma separated and with no trailing comma: name
   * "mix" with "a", "b" gives "mix(a,b)", and no parameters give "mix()".
   */
  public static String buildSignature(ShaderChunk function, String... params) {
    StringBuilder result = new StringBuilder();
    result.append(function.getName());
    result.append('(');

    for(int i = 0; i < params.length; ++i) {
      String string2 = params[i];
      result.append(string2);
      if (i < params.length - 1) {
        result.append(',');
      }
    }

    return result.append(")").toString();
  }

  /**
   * Hands each item from the selection's iterator to the callback in iteration order; an empty
   * selection makes no call.
   */
  public static void forEachItem(Selection selection, Callback2 callback) {
    Iterator iterator = selection.iterator();
    while (iterator.hasNext()) {
      callback.call(iterator.next());
    }
  }

  /**
   * Bodies are appended as given, so each should end with a line break: condition "FOG", ifBody
   * "x\n" and a null elseBody give "#if defined(FOG)\n\nx\n#endif\n\n".
   */
  public static String buildIfDefinedBlock(String condition, String ifBody, String elseBody) {
    StringBuilder sb = new StringBuilder();
    sb.append("#if defined(");
    sb.append(condition);
    sb.append(")\n\n");

    sb.append(ifBody);
    // A null elseBody writes no #else section at all.
    if (elseBody != null) {
      sb.append("#else\n\n");
      sb.append(elseBody);
    }

    return sb.append("#endif\n\n").toString();
  }

  /**
   * All four factors are multiplied before the addend: 2, 3, 1, 0.5 and 1 give 2*3*1*0.5+1 = 4.
   */
  public static float multiplyAdd(float a, float b, float c, float d, float add) {
    return a * b * c * d + add;
  }

  /**
   * applyDimension scales by the display metrics of the context's resources, e.g. 16 in
   * TypedValue.COMPLEX_UNIT_DIP at density 2.0 gives 32.0.
   */
  public static float toPixels(final Context context, final int complexUnit, final float unit) {
    return TypedValue.applyDimension(complexUnit, unit, context.getResources().getDisplayMetrics());
  }

  /** The same, for a whole number of units. */
  public static float toPixels(final Context context, final int complexUnit, final int unit) {
    return toPixels(context, complexUnit, (float) unit);
  }

  public static int lengthWithOffset(String text, int offset) {
    // String.valueOf turns a null text into "null", which counts as 4; "hello" with offset 2 gives
    // 7.
    return String.valueOf(text).length() + offset;
  }

  public static int parseAttributeOrdinal(Attributes attributes, int index) {
    // The attribute's local name is mapped to an AttributeType, so the result follows that enum's
    // declaration order and shifts if its constants are reordered.
    return AttributeType.fromString(attributes.getLocalName(index)).ordinal();
  }

  public static ValueCollector createStore(ValueMap map, String key) {
    // Returns a new, empty collector; nothing from the map is copied into it.
    Checks.checkParameter(map, key);
    return new ValueCollector();
  }

  public static Character putAndReturnChar(char value, HashMap map, Character key, char result) {
    // Whatever the map held for key is replaced, and result is returned unchanged whatever the map
    // held before.
    map.put(key, value);
    return result;
  }

  public static Long copyLong(ValueMap a, String key, ValueCollector b, String key2, String key3) {
    // Writes to key2 without checking it, so an empty key2 still gets a value here.
    b.putLong(key2, a.getLongOrNull(key));
    return a.getLongOrNull(key3);
  }

  /*
   * The copy helpers below put the value of key of the source into key2 of the store, and return
   * the value of key3 of the source: a mapper writes one column and reads the next in one call.
   * An empty key2 writes nothing.
   */

  public static Long copyIdField(ValueMap a, String key, ValueCollector b, String key2, String key3) {
    return copyLongValue(a, key, b, key2, key3);
  }

  public static Long copyId(ValueMap a, String key, ValueCollector b, String key2, String key3) {
    return copyLongValue(a, key, b, key2, key3);
  }

  public static Long linkedId(ValueMap a, String key, ValueCollector b, String key2, String key3) {
    return copyLongValue(a, key, b, key2, key3);
  }

  public static Long copyAs(ValueMap a, String key, ValueCollector b, String key2, String key3) {
    return copyLongValue(a, key, b, key2, key3);
  }

  public static Long lookupLong(ValueMap a, String key, ValueCollector b, String key2, String key3) {
    return copyLongValue(a, key, b, key2, key3);
  }

  /**
   * Both reads go to the source, so the return never reflects the write: key "id", key2
   * "remote_id", key3 "parent_id" store a's id under remote_id in b and return a's parent_id.
   */
  private static Long copyLongValue(ValueMap a, String key, ValueCollector b, String key2, String key3) {
    if (!key2.isEmpty()) {
      b.putLong(key2, a.getLongOrNull(key));
    }
    return a.getLongOrNull(key3);
  }

  public static void copyBoolean(ValueMap a, String key, boolean b, LinkedHashMap c, String key2) {
    // b is the fallback handed to getBooleanOrDefault; the result lands in c under key2.
    putMapEntry(a, key, b, c, key2);
  }

  /**
   * This alias and the seven that follow all delegate to copyNullableString with the same
   * arguments.
   */
  public static String lookupString(TranslatedItem a, String key, ValueCollector b, String key2, String key3) {
    return copyNullableString(a, key, b, key2, key3);
  }

  public static String storeTranslations(TranslatedItem a, String key, ValueCollector b, String key2, String key3) {
    return copyNullableString(a, key, b, key2, key3);
  }

  public static String translatedOrDefault(TranslatedItem a, String key, ValueCollector b, String key2, String key3) {
    return copyNullableString(a, key, b, key2, key3);
  }

  public static String resolveTranslation(TranslatedItem a, String key, ValueCollector b, String key2, String key3) {
    return copyNullableString(a, key, b, key2, key3);
  }

  public static String copyTranslatedString(TranslatedItem a, String key, ValueCollector b, String key2, String key3) {
    return copyNullableString(a, key, b, key2, key3);
  }

  public static String copyStringOrFallback(TranslatedItem a, String key, ValueCollector b, String key2, String key3) {
    return copyNullableString(a, key, b, key2, key3);
  }

  public static String resolveName(TranslatedItem a, String key, ValueCollector b, String key2, String key3) {
    return copyNullableString(a, key, b, key2, key3);
  }

  public static String copyField(TranslatedItem a, String key, ValueCollector b, String key2, String key3) {
    return copyNullableString(a, key, b, key2, key3);
  }

  public static String copyLongAndGetString(TranslatedItem a, String key, ValueCollector b, String key2, String key3) {
    // Reads the written value with getLong rather than getLongOrNull, and writes it without
    // checking key2.
    b.putLong(key2, a.getLong(key));
    return a.getNullableString(key3);
  }

  public static float pixels(final Context context, final int complexUnit, final float unit) {
    // Gives the same result as toPixels for a float unit, as scaledSize does below.
    return toPixels(context, complexUnit, unit);
  }

  public static float scaledSize(final Context context, final int complexUnit, final float unit) {
    return toPixels(context, complexUnit, unit);
  }

  /** Starts the transition's animation on the view; the animator is the object callers reach it by. */
  public static void applyTransition(Object animator, View view, TransitionType transition) {
    AnimationFactory.createAnimation(view, transition).start();
  }

  public static void forAll(Selection selection, Callback2 callback) {
    // Same iteration as forEachItem.
    forEachItem(selection, callback);
  }

  public static String concatThree(int length, String key, String key2, String suffix) {
    // length only sets the builder's initial capacity, not the result: 16, "a", "b", ".c" give
    // "ab.c".
    return new StringBuilder(length).append(key).append(key2).append(suffix).toString();
  }

  public static String concatFile(String prefix, File file, String suffix) {
    // The file is appended through its toString, which is its path: "[", a file at /tmp/x and "]"
    // give "[/tmp/x]".
    return new StringBuilder(prefix).append(file).append(suffix).toString();
  }

  /**
   * The source value, null included, is written to key2 with no check of key2; the return is read
   * from key3 of the same source.
   */
  public static String copyNullableString(TranslatedItem a, String key, ValueCollector b, String key2, String key3) {
    b.putString(key2, a.getNullableString(key));
    return a.getNullableString(key3);
  }

  public static void putIndexHolder(int indexHolder, EnumMap map, MaterialAttributes key) {
    // The int is wrapped in a new IndexHolder that replaces any entry the map held for key.
    map.put(key, new IndexHolder(indexHolder));
  }

  public static void assertNull(Placement placement) {
    // Passes only for null; any non-null placement throws ClassCastException.
    if (placement != null) {
      throw new ClassCastException();
    }
  }

  public static void putMapEntry(ValueMap a, String key, boolean b, LinkedHashMap c, String key2) {
    c.put(key2, a.getBooleanOrDefault(key, b));
  }

  public static void throwClassCast(Comparable comparable) {
    // Throws on every call, whatever the argument.
    throw new ClassCastException();
  }

  public static void bindDescription(AnimationFactory factory, View view, TransitionType transition) {
    // getClass makes a null factory throw NullPointerException before any animation starts.
    factory.getClass();
    AnimationFactory.createAnimation(view, transition).start();
  }

  public static boolean getBooleanChecked(BooleanSource source, int index, String s) {
    // Checks.checkValue gets the value and s first; the return then unboxes the Boolean, which
    // fails on null.
    Boolean result = source.get(index);
    Checks.checkValue(result, s);
    return result;
  }
}
