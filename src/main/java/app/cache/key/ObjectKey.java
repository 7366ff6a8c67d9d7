/*
 * Wraps any non-null object as a cache key whose equality and hash come straight from that object,
 * while its digest is built from the bytes of its toString in CHARSET.
 */
package app.cache.key;

import app.cache.load.Key;

import java.security.MessageDigest;

public final class ObjectKey implements Key {
  public final Object key;

  public ObjectKey(Object object) {
    if (object == null) {
      throw new NullPointerException("Argument must not be null");
    }
    this.key = object;
  }

  @Override
  public void updateDigest(MessageDigest messageDigest) {
    // Two keys that are not equal but print the same text produce the same digest.
    messageDigest.update(key.toString().getBytes(CHARSET));
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ObjectKey) {
      ObjectKey other = (ObjectKey) o;
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "ObjectKey{"
        + "object="
        + key
        + '}';
  }
}
