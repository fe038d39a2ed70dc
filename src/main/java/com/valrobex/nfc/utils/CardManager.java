/*
 * Reads an NFC-A tag. A static block prepares the tech list and intent filter used for tag
 * dispatch. readNfcA connects to the tag, logs its ATQA and SAK, sends two fixed APDU commands
 * through transmitAndShow, and closes the tag in a finally block. transmitAndShow turns a hex
 * command into bytes, exchanges it with the tag, and returns a text line made of the command and
 * the hex reply.
 */
package com.valrobex.nfc.utils;

import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.NfcA;
import android.os.Parcelable;

import com.valrobex.utils.ByteAction;
import com.valrobex.utils.LogUtil;

import java.io.IOException;

/**
 * 类CardManager: 用于对接收到的Tag对象进行解析，同时设置过滤列表
 */
public final class CardManager {
    private static final String sFileID = "00A40000023F0100";
    private static final String sSelectAID = "00A4040009A0000000038698070100";

    /**
     * Both arrays are set once by the static block; if that block throws, the exception is
     * swallowed and they stay null.
     */
    public static String[][] TECHLISTS;
    public static IntentFilter[] FILTERS;
    static {
        try {
            TECHLISTS = new String[][] {{NfcA.class.getName()}};
            FILTERS = new IntentFilter[] {new IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED, "*/*")};
        } catch (Exception e) {
        }
    }

    public static void readNfcA(Parcelable p) {
        // A null Parcelable or a tag without NFC-A support returns silently, before connect, so
        // close is never reached.
        Tag tag = (Tag) p;
        if (tag == null) {
            return;
        }
        NfcA nfcaTag = NfcA.get(tag);
        if (nfcaTag == null) {
            return;
        }
        try {
            nfcaTag.connect();
            String tagInfo = "tag Atqa:" + ByteAction.toHexString(nfcaTag.getAtqa()) + "\n";
            tagInfo += "tag SAK:" + nfcaTag.getSak() + "\n";
            LogUtil.d(tagInfo);
            // transmitAndShow catches IOException itself, so a failed first exchange does not stop
            // the second command, and both result strings are discarded here.
            transmitAndShow(nfcaTag, sFileID);
            transmitAndShow(nfcaTag, sSelectAID);

        } catch (Exception e) {
            LogUtil.e(e.getMessage());

        } finally {
            try {
                nfcaTag.close();
            } catch (Exception e) {
            }
        }
    }

    public static String transmitAndShow(NfcA nfcaTag, String sCmd) {
        String sShow = "\n" + "APDU:" + sCmd + ":";
        byte[] bCmd = ByteAction.fromHexString(sCmd);
        byte[] bRes = null;

        try {
            // On IOException bRes stays null, so the result ends at the colon, e.g.
            // "\nAPDU:<cmd>:" with no reply hex.
            bRes = nfcaTag.transceive(bCmd);
        } catch (IOException e) {
            LogUtil.e(e.getMessage());

        }

        if (bRes != null) {
            sShow += ByteAction.toHexString(bRes);
        }
        return sShow;
    }
}
