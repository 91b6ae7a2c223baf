/*
 * A reservation plan of four strings that can travel through Android Parcels. writeToParcel writes
 * proAmount, proDay, payId and itemId in that order, and the private Parcel constructor reads them
 * back in the same order. Any added or reordered field must therefore change both places together.
 * CREATOR is what the platform uses to rebuild instances, and itemId has a setter only.
 */
package com.pack.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 零元购预存方案
 */
public class ReservationRule implements Parcelable {
	private String proAmount;	// 预存金额
	private String proDay;	// 预存天数
	private String payId;	// 方案编号
	private String itemId;	// 商品编号

	public ReservationRule() {
	}

	private ReservationRule(Parcel in) {
		proAmount = in.readString();
		proDay = in.readString();
		payId = in.readString();
		itemId = in.readString();
	}

	public String getProAmount() {
		return proAmount;
	}

	public void setProAmount(String proAmount) {
		this.proAmount = proAmount;
	}

	public String getProDay() {
		return proDay;
	}

	public void setProDay(String proDay) {
		this.proDay = proDay;
	}

	public String getPayId() {
		return payId;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	@Override
	public int describeContents() {
		// 0 marks the contents as holding no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(proAmount);
		dest.writeString(proDay);
		dest.writeString(payId);
		dest.writeString(itemId);
	}

	public static final Parcelable.Creator<ReservationRule> CREATOR = new Parcelable.Creator<ReservationRule>() {
		@Override
		public ReservationRule createFromParcel(Parcel in) {
			return new ReservationRule(in);
		}

		@Override
		public ReservationRule[] newArray(int size) {
			// Returns an array of nulls of the requested size, for the platform to fill.
			return new ReservationRule[size];
		}
	};
}
