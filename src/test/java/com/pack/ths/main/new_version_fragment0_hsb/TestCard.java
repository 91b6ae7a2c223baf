/*
 * Simulates a wallet card for Robolectric tests. Each TestCard registers itself by UID. tap()
 * builds the tag-discovered intent, and the IsoDep shadow sends every transceive to answer(),
 * which replies by command prefix and keeps the balance and counter between calls.
 */
package com.pack.ths.main.new_version_fragment0_hsb;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import com.pack.tool.HexUtils;
import com.pack.tool.http.ServerConfig;

/**
 * 测试用的卡片 (设备替身): PBOC 电子钱包, 有卡号、余额 (分) 和联机交易序号, 按收到的指令应答;
 * 圈存初始化记下金额和随机数, 随后的圈存指令带回这个随机数才写入余额。
 * 经 Shadow 成为手机读到的 IsoDep。
 */
class TestCard {
	/**
	 * Shared by all cards and tests. A card built with a UID that is already registered replaces
	 * the earlier card, and the shadow looks cards up here by tag id.
	 */
	static final Map<String, TestCard> BY_UID = new HashMap<>();

	final String uid;
	final String number;
	long balance;
	int counter;
	// 读到以此开头的指令时卡片离开手机
	String leaveOn;
	boolean present = true;
	/**
	 * Amount of the pending load, or -1 when there is none. It is set by a load init and used once
	 * by the following load command.
	 */
	private long loading = -1;
	private String random;

	TestCard(String uid, String number, long balance) {
		this.uid = uid;
		this.number = number;
		this.balance = balance;
		BY_UID.put(uid, this);
	}

	/** 卡片贴近手机: 系统发给前台界面的意图 */
	Intent tap() {
		present = true;
		Tag tag = Tag.createMockTag(HexUtils.hexToBytes(uid), new int[] { TagTechnology.ISO_DEP },
				new Bundle[] { new Bundle() }, 0);
		return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag);
	}

	String answer(String apdu) throws IOException {
		// Once the card has left, every command throws until tap() sets present again. leaveOn is
		// cleared so that it fires only once.
		if (!present || (leaveOn != null && apdu.startsWith(leaveOn))) {
			present = false;
			leaveOn = null;
			throw new TagLostException();
		}
		if (apdu.startsWith("00A40400")) {
			// A select discards any pending load.
			loading = -1;
			return apdu.substring(10).equals(ServerConfig.getSecretHex()) ? "9000" : "6A82";
		}
		if (apdu.equals("00B0950000"))
			return "31040000000000000000" + number + "20150101202501010000" + "9000";
		if (apdu.equals("805C000204"))
			return String.format("%08X9000", balance);
		if (apdu.startsWith("805000020B01")) {
			// The eight hex digits after the 12-character prefix give the amount, so "000003E8"
			// loads 1000.
			loading = Long.parseLong(apdu.substring(12, 20), 16);
			random = String.format("%08X", new Random().nextInt());
			// The reply starts with the balance in 8 hex digits and the counter in 4, so a balance
			// of 500 with counter 2 begins "000001F40002".
			return String.format("%08X%04X0100%s000000009000", balance, counter, random);
		}
		if (apdu.startsWith("805200000B")) {
			// Refuses the load unless a load init came first and the command echoes that random in
			// characters 24 to 32.
			if (loading < 0 || !apdu.substring(24, 32).equals(random))
				return "6988";
			balance += loading;
			counter++;
			loading = -1;
			return "5A3C19E79000";
		}
		return "6D00";
	}

	@Implements(IsoDep.class)
	public static class Shadow extends ShadowIsoDep {
		private Tag tag;

		@Implementation
		protected void __constructor__(Tag tag) {
			this.tag = tag;
		}

		@Implementation
		protected byte[] transceive(byte[] data) throws IOException {
			// Hex-encodes the tag id to find the card, then passes the command as hex and decodes
			// the hex reply back to bytes.
			return HexUtils.hexToBytes(BY_UID.get(HexUtils.bytesToHex(tag.getId())).answer(HexUtils.bytesToHex(data)));
		}
	}
}
