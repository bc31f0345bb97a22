/*
 * Hashes a string's UTF-8 bytes with MessageDigest and writes the digest as two lower-case hex
 * digits per byte. SHA-1 is the only algorithm listed, so a result is 40 characters long.
 */
package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes text into lower-case hex digests.
 */
public final class HashUtils {

    /**
     * The digest algorithms in use.
     */
    public enum Algorithm {
        SHA1("SHA-1");

        /**
         * The name {@link MessageDigest} knows the algorithm by.
         */
        final String digestName;

        Algorithm(final String digestName) {
            this.digestName = digestName;
        }
    }

    /**
     * @return the hex digest of the UTF-8 bytes of {@code text}.
     */
    @NonNull
    public static String hash(@NonNull final String text, @NonNull final Algorithm algorithm) {
        final byte[] digest;
        try {
            // A new MessageDigest is obtained on every call, so no digest state is shared between
            // calls or threads.
            digest = MessageDigest.getInstance(algorithm.digestName)
                    .digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (final NoSuchAlgorithmException e) {
            // A missing algorithm is rethrown unchecked, so callers need no catch.
            throw new IllegalStateException(e);
        }

        // The capacity is two characters per digest byte: SHA-1's 20 bytes give 40.
        final StringBuilder hex = new StringBuilder(digest.length * 2);
        for (final byte b : digest) {
            // b & 0xff maps the signed byte to 0..255, so a negative byte is not sign-extended.
            // Byte -1 becomes 255 and prints "ff".
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private HashUtils() {
    }
}
