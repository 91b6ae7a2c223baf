/*
 * Reads the card once, in the constructor, by sending two commands through NfcCard. The hex
 * replies are parsed into a card number and a balance. The getters only return those stored
 * results, and transceive passes raw commands through.
 */
package com.pack.tool;

/**
 * 读取卡片的卡号和余额 (PBOC 电子钱包指令)
 */
public class NfcCardReader {
	private String cardNumber;
	private double balance;
	private NfcCard card;

	public NfcCardReader(NfcCard card) {
		this.card = card;
		// 公共应用基本数据文件(SFI 0x15), 第11至20字节为应用序列号
		String info = card.transmit("00B0950000");
		// The reply is hex text, so substring(20, 40) is 20 hex digits, which is 10 bytes. If the
		// check fails, cardNumber stays null.
		if (card.isSuccessResponse(info) && info.length() >= 44) {
			cardNumber = info.substring(20, 40);
		}
		// 读电子钱包余额, 4字节, 单位为分
		String resp = card.transmit("805C000204");
		if (card.isSuccessResponse(resp) && resp.length() >= 12) {
			// The first 8 hex digits are parsed as an unsigned count of hundredths. For example,
			// "000003E8" is 1000, giving 10.0. If the check fails, balance stays 0.
			balance = Long.parseLong(resp.substring(0, 8), 16) / 100.0;
		}
	}

	// 卡号, 读取失败时为 null
	public String getCardNumber() {
		return cardNumber;
	}

	// 向卡片发送一条指令, 返回卡片的应答
	public String transceive(String command) {
		return card.transmit(command);
	}

	// 余额(元)
	public double getBalance() {
		return balance;
	}
}
