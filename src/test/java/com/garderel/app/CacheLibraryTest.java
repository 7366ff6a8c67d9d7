/*
 * Unit tests for the cache helpers: how keys define equality, hashes and digests, how a bounded
 * object pool creates, keeps and marks objects, and how two InputStream wrappers bound reads. Each
 * test traces concrete values through the public API. The pool test runs under Robolectric only
 * because of the logging call noted above.
 */
package com.garderel.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.cache.key.ObjectKey;
import app.cache.pool.FactoryPools;
import app.cache.pool.StateVerifier;
import app.cache.stream.ExactLengthInputStream;
import app.cache.stream.MarkLimitInputStream;
import app.cache.stream.MultiClassKey;

/** Robolectric only because FactoryPools calls android.util.Log.isLoggable (native on the plain JVM). */
@RunWith(RobolectricTestRunner.class)
public class CacheLibraryTest {

    /**
     * Exposes its DefaultStateVerifier so the test can read the isReleased flag that the pool sets
     * and clears.
     */
    static class Buffer implements FactoryPools.Poolable {
        final StateVerifier.DefaultStateVerifier state = new StateVerifier.DefaultStateVerifier();

        @Override
        public StateVerifier getPoolableState() {
            return state;
        }
    }

    /**
     * Hashes whatever the key feeds into SHA-256, so two keys can be compared byte for byte.
     */
    private static byte[] digest(ObjectKey key) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        key.updateDigest(md);
        return md.digest();
    }

    @Test
    public void objectKeyFollowsTheWrappedObjectAndRefusesNull() throws Exception {
        ObjectKey a = new ObjectKey("avatar-42");
        // Equality follows the wrapped object's equals, not its identity; a separate String
        // instance still matches.
        assertEquals(a, new ObjectKey(new String("avatar-42")));
        assertEquals(a.hashCode(), new ObjectKey("avatar-42").hashCode());
        assertNotEquals(a, new ObjectKey("avatar-43"));
        assertNotEquals(a, "avatar-42");
        // The digest must equal SHA-256 over the string's UTF-8 bytes, and the next line requires
        // 42 and "42" to digest alike.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("avatar-42".getBytes(StandardCharsets.UTF_8)), digest(a));
        assertArrayEquals(digest(new ObjectKey(42)), digest(new ObjectKey("42")));
        assertThrows(NullPointerException.class, () -> new ObjectKey(null));
    }

    @Test
    public void factoryPoolCreatesWhenEmptyKeepsUntilFullAndTracksReleased() {
        int[] made = {0};
        // The pool keeps at most one object, and the factory counts how many objects it makes.
        Pools.Pool<Buffer> pool = FactoryPools.createPool(1, () -> {
            made[0]++;
            return new Buffer();
        });
        Buffer first = pool.acquire();
        // The pool starts empty, so both acquires call the factory and made reaches 2.
        Buffer second = pool.acquire();
        assertEquals(2, made[0]);
        assertFalse(first.state.isReleased);

        assertTrue(pool.release(first));
        assertTrue(first.state.isReleased);
        // The pool already holds first, so releasing second is refused and returns false.
        assertFalse(pool.release(second));

        // The pooled object comes back without a new factory call, and its released flag is
        // cleared again.
        assertSame(first, pool.acquire());
        assertEquals(2, made[0]);
        assertFalse(first.state.isReleased);
    }

    /**
     * Alternates a 3-byte read with a single-byte read, so both read paths reach the end. With 10
     * bytes the reads return 3, 1, 3, 1 and then 2, and the next block read returns -1.
     */
    private static void drain(InputStream in) throws IOException {
        byte[] buffer = new byte[3];
        while (in.read(buffer) != -1) {
            in.read();
        }
    }

    @Test
    public void exactLengthThrowsOnlyWhenTheStreamEndsEarly() throws IOException {
        drain(new ExactLengthInputStream(new ByteArrayInputStream(new byte[10]), 10));
        // With 7 of 10 bytes, the single read after the first 7 bytes hits the end early and
        // throws.
        assertThrows(IOException.class, () -> drain(new ExactLengthInputStream(new ByteArrayInputStream(new byte[7]), 10)));
        InputStream single = new ExactLengthInputStream(new ByteArrayInputStream(new byte[1]), 2);
        assertEquals(0, single.read());
        // Two bytes were promised but only one exists, so the second read finds the end early and
        // throws.
        assertThrows(IOException.class, single::read);
    }

    @Test
    public void markLimitStopsReadsAndSkipsAtTheLimitUntilReset() throws IOException {
        MarkLimitInputStream in = new MarkLimitInputStream(new ByteArrayInputStream(new byte[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9}));
        in.mark(4);
        // After mark(4), available reports 4 even though 10 bytes remain.
        assertEquals(4, in.available());
        assertEquals(0, in.read());
        // One byte read and two skipped leave one byte of the limit, so the 8-byte read returns 1.
        assertEquals(2, in.skip(2));
        assertEquals(1, in.read(new byte[8], 0, 8));
        assertEquals(-1, in.read());
        assertEquals(-1, in.read(new byte[8], 0, 8));
        // At the limit, both read paths return -1 and skip returns 0.
        assertEquals(0, in.skip(5));

        in.reset();
        // reset returns to the marked start and lifts the limit, so all 10 bytes can be read
        // again.
        assertEquals(0, in.read());
        assertEquals(9, in.read(new byte[20], 0, 20));
    }

    @Test
    public void multiClassKeyComparesTwoClassesAndAnOptionalThird() {
        MultiClassKey key = new MultiClassKey(String.class, Integer.class, null);
        // Setting first and second directly, with no third, must match the constructor given null
        // as the third.
        MultiClassKey same = new MultiClassKey();
        same.first = String.class;
        same.second = Integer.class;
        assertEquals(key, same);
        assertEquals(key.hashCode(), same.hashCode());
        // Order matters: swapping the two classes gives a different key.
        assertNotEquals(key, new MultiClassKey(Integer.class, String.class, null));
        assertNotEquals(key, new MultiClassKey(String.class, Integer.class, Long.class));
        // A key with a third class differs from one without, in both directions.
        assertNotEquals(new MultiClassKey(String.class, Integer.class, Long.class), key);
        assertEquals(new MultiClassKey(String.class, Integer.class, Long.class), new MultiClassKey(String.class, Integer.class, Long.class));
        assertEquals(new MultiClassKey(String.class, Integer.class, Long.class).hashCode(),
                new MultiClassKey(String.class, Integer.class, Long.class).hashCode());
    }
}
