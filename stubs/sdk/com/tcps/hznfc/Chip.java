// Stand-in for the transit card's NFC chip library (Chip): a device without that library.
package com.tcps.hznfc;

import android.nfc.Tag;

/**
 * Every card command answers status 6F00 (not done); only close (240) and release (255) answer 9000.
 */
public class Chip {

    public Chip(String iccid, Tag tag, int timeoutMs) {
    }

    /** Runs a chip function; the answer is '|'-separated fields, the status word first. */
    public String chip_IO(int func, String arg) {
        return func == 240 || func == 255 ? "9000" : "6F00";
    }

    /** Splits the month balances; never reached here, as no card read (225) succeeds. */
    public String judgeMonth(String data) {
        return null;
    }
}
