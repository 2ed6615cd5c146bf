/*
 * Presents the app's default SharedPreferences as a store whose key names and values are encrypted
 * with CryptoHelper. The constructor fills static fields shared by every instance and by
 * EncryptedEditor: the default preferences, the name of the entry holding the key, and the decoded
 * key bytes. Reads encrypt the requested name, fetch the stored text, decrypt it and, for numbers
 * and booleans, parse it, since the editor writes every primitive as an encrypted string. Writes
 * go through edit(), whose editor works on the same static preferences.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import checks.Checks;

public final class EncryptedPreferences implements SharedPreferences {
   public static final CryptoHelper helper;
   /**
    * Set from the first Context passed to any constructor and kept for the process; later contexts
    * do not replace it.
    */
   public static SharedPreferences defaultPreferences;
   /**
    * Overwritten, together with keyName, by every construction with the key found in or newly
    * written to the preferences.
    */
   public static byte[] keyBytes;
   /** Name of the entry that holds the stored key; set with keyBytes. */
   public static String keyName;

   /**
    * Any failure while deriving the entry name, generating, storing or decoding the key is
    * rethrown as IllegalStateException with the cause attached.
    */
   public EncryptedPreferences(Context context) {
      if (defaultPreferences == null) {
         defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
      }

      try {
         CryptoHelper cryptoHelper = helper;
         keyName = CryptoHelper.INSTANCE.deriveKey(context);
         SharedPreferences preferences = defaultPreferences;
         Checks.checkNotNull(preferences);
         String stored = preferences.getString(keyName, null);
         String encodedKey;
         // A key is generated and stored on first use.
         if (stored == null) {
            encodedKey = CryptoHelper.INSTANCE.generateKey();
            preferences = defaultPreferences;
            Checks.checkNotNull(preferences);
            // commit writes synchronously, so the key entry is persisted before the constructor
            // returns and before any value is encrypted with it.
            preferences.edit().putString(keyName, encodedKey).commit();
         } else {
            encodedKey = stored;
         }

         keyBytes = CryptoHelper.INSTANCE.decodeBase64(encodedKey);
      } catch (Exception e) {
         throw new IllegalStateException(e);
      }
   }

   @Override
   public final boolean contains(String key) {
      SharedPreferences preferences = defaultPreferences;
      Checks.checkNotNull(preferences);
      // Stored names are encrypted, so the plain name is encrypted the same way before the lookup.
      key = CryptoHelper.INSTANCE.encrypt(key);
      return preferences.contains(key);
   }

   @Override
   public final String getString(String key, String defValue) {
      SharedPreferences preferences = defaultPreferences;
      Checks.checkNotNull(preferences);
      CryptoHelper cryptoHelper = helper;
      // Null as the inner default separates a missing entry, which yields defValue, from a stored
      // one, which is decrypted and returned.
      String stored = preferences.getString(CryptoHelper.INSTANCE.encrypt(key), null);
      if (stored != null) {
         defValue = CryptoHelper.INSTANCE.decrypt(stored);
      }

      return defValue;
   }

   @Override
   public final int getInt(String key, int defValue) {
      SharedPreferences preferences = defaultPreferences;
      Checks.checkNotNull(preferences);
      CryptoHelper cryptoHelper = helper;
      String stored = preferences.getString(CryptoHelper.INSTANCE.encrypt(key), null);
      if (stored == null) {
         return defValue;
      } else {
         try {
            String decrypted = CryptoHelper.INSTANCE.decrypt(stored);
            Checks.checkNotNull(decrypted);
            defValue = Integer.parseInt(decrypted);
         } catch (NumberFormatException e) {
            // Text that does not parse as an int, such as "abc" or "1.5", surfaces as
            // ClassCastException, the exception SharedPreferences uses for an entry of the wrong
            // type.
            throw new ClassCastException(e.getMessage());
         }

         return defValue;
      }
   }

   @Override
   public final Set<String> getStringSet(String key, Set<String> defValues) {
      SharedPreferences preferences = defaultPreferences;
      Checks.checkNotNull(preferences);
      CryptoHelper cryptoHelper = helper;
      Set<String> stored = preferences.getStringSet(CryptoHelper.INSTANCE.encrypt(key), null);
      if (stored == null) {
         return defValues;
      } else {
         // A new set of decrypted elements is returned in the stored set's iteration order, not
         // the stored set itself.
         LinkedHashSet<String> decrypted = new LinkedHashSet<>();
         Iterator<String> iterator = stored.iterator();

         while(iterator.hasNext()) {
            decrypted.add(CryptoHelper.INSTANCE.decrypt(iterator.next()));
         }

         return decrypted;
      }
   }

   @Override
   public final long getLong(String key, long defValue) {
      SharedPreferences preferences = defaultPreferences;
      Checks.checkNotNull(preferences);
      CryptoHelper cryptoHelper = helper;
      String stored = preferences.getString(CryptoHelper.INSTANCE.encrypt(key), null);
      if (stored == null) {
         return defValue;
      } else {
         try {
            String decrypted = CryptoHelper.INSTANCE.decrypt(stored);
            Checks.checkNotNull(decrypted);
            // Text written by putInt, such as "7", parses here as 7L as well.
            defValue = Long.parseLong(decrypted);
         } catch (NumberFormatException e) {
            throw new ClassCastException(e.getMessage());
         }

         return defValue;
      }
   }

   @Override
   public final float getFloat(String key, float defValue) {
      SharedPreferences preferences = defaultPreferences;
      Checks.checkNotNull(preferences);
      CryptoHelper cryptoHelper = helper;
      String stored = preferences.getString(CryptoHelper.INSTANCE.encrypt(key), null);
      if (stored == null) {
         return defValue;
      } else {
         try {
            String decrypted = CryptoHelper.INSTANCE.decrypt(stored);
            Checks.checkNotNull(decrypted);
            // Text written by putInt or putLong, such as "3", parses here as 3.0f.
            defValue = Float.parseFloat(decrypted);
         } catch (NumberFormatException e) {
            throw new ClassCastException(e.getMessage());
         }

         return defValue;
      }
   }

   @Override
   public final boolean getBoolean(String key, boolean defValue) {
      SharedPreferences preferences = defaultPreferences;
      Checks.checkNotNull(preferences);
      CryptoHelper cryptoHelper = helper;
      String stored = preferences.getString(CryptoHelper.INSTANCE.encrypt(key), null);
      if (stored == null) {
         return defValue;
      } else {
         try {
            // Boolean.parseBoolean gives true only for "true" in any letter case; any other
            // decrypted text, including null, reads as false.
            defValue = Boolean.parseBoolean(CryptoHelper.INSTANCE.decrypt(stored));
         } catch (NumberFormatException e) {
            throw new ClassCastException(e.getMessage());
         }

         return defValue;
      }
   }

   @Override
   public Editor edit() {
      // Each call returns a new editor holding its own batch of changes.
      return new EncryptedEditor();
   }

   @Override
   public final Map<String, ?> getAll() {
      SharedPreferences preferences = defaultPreferences;
      Checks.checkNotNull(preferences);
      Map<String, ?> all = preferences.getAll();
      LinkedHashMap<String, Object> decrypted = new LinkedHashMap<>();
      Checks.checkNotNull(all);
      Iterator<? extends Map.Entry<String, ?>> iterator = all.entrySet().iterator();

      // Key and value of each entry are decrypted; the result is keyed by plain names and keeps
      // the underlying map's iteration order.
      while(iterator.hasNext()) {
         Map.Entry<String, ?> entry = iterator.next();
         String key = entry.getKey();
         Object value = entry.getValue();

         try {
            CryptoHelper cryptoHelper = helper;
            // Sets are decrypted element by element; every other value goes through String.valueOf,
            // so results are Strings even for numbers.
            String plainKey = CryptoHelper.INSTANCE.decrypt(key);
            Object plainValue;
            if (value instanceof Set) {
               LinkedHashSet<String> plainSet = new LinkedHashSet<>();
               for (Object element : (Set<?>) value) {
                  plainSet.add(CryptoHelper.INSTANCE.decrypt(String.valueOf(element)));
               }
               plainValue = plainSet;
            } else {
               plainValue = CryptoHelper.INSTANCE.decrypt(String.valueOf(value));
            }
            decrypted.put(plainKey, plainValue);
         } catch (Exception e) {
            // Entries that cannot be decrypted are skipped.
         }
      }

      return decrypted;
   }

   @Override
   public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
      SharedPreferences preferences = defaultPreferences;
      Checks.checkNotNull(preferences);
      // Listeners are attached to the underlying preferences, so their callbacks report the
      // stored, encrypted key names.
      preferences.registerOnSharedPreferenceChangeListener(listener);
   }

   @Override
   public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
      SharedPreferences preferences = defaultPreferences;
      Checks.checkNotNull(preferences);
      preferences.unregisterOnSharedPreferenceChangeListener(listener);
   }

   public static final SharedPreferences getDefaultPreferences() {
      return defaultPreferences;
   }

   /**
    * Read by EncryptedEditor.clear to write the key entry back; null until a constructor has run.
    */
   public static final byte[] getKeyBytes() {
      return keyBytes;
   }

   static {
      helper = CryptoHelper.INSTANCE;
   }
}
