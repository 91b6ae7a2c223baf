/*
 * Creates an NfcCard, which connects and selects the given AID during construction.
 */
package com.pack.tool;

import android.nfc.tech.IsoDep;

public class NfcCardFactory {
    public static NfcCard create(IsoDep isoDep, String aid) {
        NfcCard nfcCard = new NfcCard(isoDep, aid);
        return nfcCard;
    }
}
