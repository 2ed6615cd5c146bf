/*
 * Writes preferences through an editor of the shared default SharedPreferences, passing each key
 * name and each value through CryptoHelper.encrypt before storing. Numbers and booleans become
 * text with String.valueOf and are stored as encrypted strings, the form EncryptedPreferences
 * parses back on read. Nothing reaches storage until commit or apply, which forward to the wrapped
 * editor.
 */
package app.prefs;

import android.content.SharedPreferences;
import android.util.Base64;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import checks.Checks;

public final class EncryptedEditor implements SharedPreferences.Editor {
   /**
    * Editor of the default preferences, taken once at construction; every put, remove and clear is
    * batched on it until commit or apply.
    */
   public final SharedPreferences.Editor delegate;

   /**
    * Reads the static default preferences that the EncryptedPreferences constructor sets, so one
    * of those must have been built first.
    */
   public EncryptedEditor() {
      SharedPreferences preferences = EncryptedPreferences.getDefaultPreferences();
      Checks.checkNotNull(preferences);
      this.delegate = preferences.edit();
   }

   @Override
   public final SharedPreferences.Editor putString(String key, String value) {
      key = CryptoHelper.INSTANCE.encrypt(key);
      String encryptedValue = CryptoHelper.INSTANCE.encrypt(value);
      this.delegate.putString(key, encryptedValue);
      return this;
   }

   @Override
   public final SharedPreferences.Editor putStringSet(String key, Set<String> values) {
      // A null set is stored as an empty set, and the LinkedHashSet keeps the encrypted elements
      // in the input's iteration order.
      LinkedHashSet<String> encryptedValues = new LinkedHashSet<>();
      if (values != null) {
         Iterator<String> iterator = values.iterator();

         while(iterator.hasNext()) {
            encryptedValues.add(CryptoHelper.INSTANCE.encrypt(iterator.next()));
         }
      }

      key = CryptoHelper.INSTANCE.encrypt(key);
      this.delegate.putStringSet(key, encryptedValues);
      return this;
   }

   @Override
   public final SharedPreferences.Editor putLong(String key, long value) {
      String encryptedKey = CryptoHelper.INSTANCE.encrypt(key);
      // A long such as 42 is stored as encrypt("42") through putString, not putLong, so getLong
      // has to read it back as a string and parse it.
      String encryptedValue = CryptoHelper.INSTANCE.encrypt(String.valueOf(value));
      this.delegate.putString(encryptedKey, encryptedValue);
      return this;
   }

   @Override
   public final SharedPreferences.Editor putInt(String key, int value) {
      String encryptedKey = CryptoHelper.INSTANCE.encrypt(key);
      String encryptedValue = CryptoHelper.INSTANCE.encrypt(String.valueOf(value));
      this.delegate.putString(encryptedKey, encryptedValue);
      return this;
   }

   @Override
   public final SharedPreferences.Editor putFloat(String key, float value) {
      String encryptedKey = CryptoHelper.INSTANCE.encrypt(key);
      String encryptedValue = CryptoHelper.INSTANCE.encrypt(String.valueOf(value));
      this.delegate.putString(encryptedKey, encryptedValue);
      return this;
   }

   @Override
   public final SharedPreferences.Editor putBoolean(String key, boolean value) {
      String encryptedKey = CryptoHelper.INSTANCE.encrypt(key);
      String encryptedValue = CryptoHelper.INSTANCE.encrypt(String.valueOf(value));
      this.delegate.putString(encryptedKey, encryptedValue);
      return this;
   }

   @Override
   public final SharedPreferences.Editor remove(String key) {
      // Removal hits the stored entry only if encrypt gives the same text for the same key name as
      // when it was written.
      key = CryptoHelper.INSTANCE.encrypt(key);
      this.delegate.remove(key);
      return this;
   }

   @Override
   public final SharedPreferences.Editor clear() {
      // Clears the whole default preferences file but keeps the entry that holds the stored key,
      // so values stored with that key are read back by later constructions.
      this.delegate.clear().putString(EncryptedPreferences.keyName, Base64.encodeToString(EncryptedPreferences.getKeyBytes(), 3));
      return this;
   }

   @Override
   public final boolean commit() {
      return this.delegate.commit();
   }

   @Override
   public final void apply() {
      this.delegate.apply();
   }
}
