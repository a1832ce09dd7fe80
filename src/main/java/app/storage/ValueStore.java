/*
 * Declares a key-value store API in a self-typed fluent style: every write, including
 * putStringArray and removeKeys, returns the implementation type IMPL so calls can be chained.
 * Most operations come as two overloads, one scoped by a section name and one without.
 */
package app.storage;

import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.kv.api.KvApi;

import java.util.Set;

/** Preference storage abstraction. */
public interface ValueStore<IMPL extends ValueStore> extends KvApi<IMPL> {

  IMPL putParcelable(@NonNull String section, @NonNull String key, @NonNull Parcelable value);

  IMPL putParcelable(@NonNull String key, @NonNull Parcelable value);

  IMPL putStringSet(@NonNull String key, @NonNull Set<String> value);

  IMPL putByteArray(@NonNull String key, @NonNull byte[] value);

  IMPL putStringSet(@NonNull String section, @NonNull String key, @NonNull Set<String> value);

  IMPL putByteArray(@NonNull String section, @NonNull String key, @NonNull byte[] value);

  /**
   * Unlike the paired methods, putStringArray exists only with a section plus a list of key names,
   * and removeKeys only with key names.
   */
  IMPL putStringArray(@NonNull String section, @NonNull String[] keys);

  IMPL removeKeys(@NonNull String[] keys);

  <T extends Parcelable> T getParcelable(@NonNull String section, @NonNull String key, Class<T> creator);

  <T extends Parcelable> T getParcelable(@NonNull String key, Class<T> creator);

  Set<String> getStringSet(@NonNull String key);

  Set<String> getStringSet(@NonNull String section, @NonNull String key);

  byte[] getByteArray(@NonNull String key);

  byte[] getByteArray(@NonNull String section, @NonNull String key);
}
