package com.valrobex.authenticator;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A class which implements the HMAC-based One-time Password Algorithm (HOTP), RFC 4226.
 * <p>
 * At the core of the algorithm is an HMAC function which takes a key and an incrementing counter
 * as input and outputs a code.
 *
 */
public final class HotpGenerator {

    /**
     * Indexed by code length, from 0 to 9. 10^9 still fits in an int.
     */
    private static final int[] POWERS_OF_TEN = {1, 10, 100, 1000, 10000, 100000, 1000000, 10000000,
            100000000, 1000000000};

    private final HmacWrapper hmac;
    private final int passCodeLength;


    /**
     * Constructs an HOTP generator with the given HMAC function and number of code digits.
     *
     * @param hmac an HMAC function
     * @param passCodeLength the number of digits in the generated codes
     */
    public HotpGenerator(HmacWrapper hmac, int passCodeLength) {
        // Codes of 0 to 9 digits pass this check, so every length has an entry in POWERS_OF_TEN.
        if (passCodeLength < 0 || passCodeLength > 9) {
            throw new IllegalArgumentException(
                    "PassCodeLength must be between 1 and 9 digits.");
        }
        this.hmac = hmac;
        this.passCodeLength = passCodeLength;
    }

    /**
     * Returns the integer stored at the specified offset of the given byte[] array.
     * <p>
     * Return the Java int starting at offset {@code idx} into byte[] array {@code bytes}, assuming
     * big-endian byte ordering.
     */
    private static int readIntAt(byte[] bytes, int idx) {
        // Reads four bytes big-endian. The hash needs at least idx + 4 bytes, or the IOException
        // surfaces as an IllegalStateException.
        DataInput input = new DataInputStream(
                new ByteArrayInputStream(bytes, idx, bytes.length - idx));
        try {
            return input.readInt();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Computes an HOTP password for the given input bytes.
     *
     * @param secret the counter bytes, optionally followed by additional data
     * @return the code as a string
     */
    private String computeCode(byte[] secret) {
        byte[] hash = hmac.computeMac(secret);
        // Dynamic truncation: the low 4 bits of the last byte give a start offset from 0 to 15.
        int offset = hash[hash.length - 1] & 0xf;
        int result = readIntAt(hash, offset);
        // Clearing the sign bit keeps the value non-negative, so the remainder is too. For
        // example, 0x50ef7f19 is 1357872921, which gives 872921 for 6 digits.
        result = result & 0x7fffffff;
        int mod = result % POWERS_OF_TEN[passCodeLength];

        String code = Integer.toString(mod);
        // Leading zeros are restored to a fixed width: a remainder of 4521 with 6 digits becomes
        // "004521".
        StringBuilder buffer = new StringBuilder();
        // Zero-pad if necessary.
        for (int i = code.length(); i < passCodeLength; ++i) {
            buffer.append("0");
        }
        buffer.append(code);
        return buffer.toString();
    }

    /**
     * Generates a passcode based on the given counter.
     *
     * @param counter the counter for generating a passcode
     * @return the generated passcode
     */
    public final String generate(long counter) {
        // The counter is 8 bytes big-endian, so counter 1 is seven zero bytes followed by 0x01.
        byte[] bytes = ByteBuffer.allocate(8).putLong(counter).array();
        return computeCode(bytes);
    }

    /**
     * Generates a passcode based on the given counter and data.
     *
     * @param counter the counter to use for generating a passcode
     * @param data optional data to be included in the passcode generation
     *          process, or null to skip this step
     * @return the generated passcode
     */
    public final String generateWithData(long counter, byte[] data) {
        if (data == null) {
            // A null data array gives the same code as generate(counter).
            return generate(counter);
        }
        // Data bytes follow the counter. An empty array hashes the same 8 bytes as generate.
        byte[] bytes = ByteBuffer.allocate(8 + data.length).putLong(counter).put(data, 0,
                data.length).array();
        return computeCode(bytes);
    }
}
