/*
 * Wraps an IsoDep tag to exchange APDUs written as hex strings. The constructor connects if
 * needed, then sends a SELECT for the AID and records whether it succeeded. Later commands go
 * through transmit, which logs and converts bytes through HexUtils.
 */
package com.pack.tool;

import android.nfc.tech.IsoDep;
import android.util.Log;

import java.io.IOException;

public class NfcCard {
	private static boolean debugTracing = false;
	private static String lastResponse = "";
	private static String lastAid = "";
	private static boolean initialized = false;
	private static boolean closed = false;
	private static boolean verboseLog = true;

	private boolean selected = false;
	private boolean connected = false;
	private boolean locked = false;

	private IsoDep isoDep = null;
	private String aid;

	public NfcCard(IsoDep isoDep, String aid) {
		this.isoDep = isoDep;
		if (!this.isoDep.isConnected()) {
			try {
				this.isoDep.connect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		this.aid = aid;
		// 选择AID
		String command = String.format("00A40400%02X%s", aid.length() / 2, aid);
		String response = transmit(command);
		// If connect or transmit failed, the response is "", so selected stays false.
		if (isSuccessResponse(response)) {
			selected = true;
		}
	}

	public boolean isSuccessResponse(String response) {
		// Checks for the status word 9000 at the end of the hex response; "" gives false.
		return response.endsWith("9000");
	}

	public String transmit(String command) {
		return sendApdu(command, verboseLog);
	}

	private String sendApdu(String apdu, boolean verbose) {
		String response = "";
		try {
			if (verbose) {
				Log.i("*", "APDU Sending : [ " + apdu + " ]");
			}
			byte[] resp = isoDep.transceive(HexUtils.hexToBytes(apdu));
			response = HexUtils.bytesToHex(resp);
			if (verbose) {
				Log.i("*", "APDU Recving " + resp.length + " bytes : [ " + response + " ]");
			}
		} catch (Exception e) {
			// Any exception is logged and leaves the response "", so callers see a failed status,
			// not an exception.
			Log.i("*", "APDU Transceive Error: " + e.getMessage());
		}
		return response;
	}
}
