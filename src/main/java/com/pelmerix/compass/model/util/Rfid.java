/*
 * Holds one RFID registration record, filled by Gson from JSON or through setters: registration
 * and expiry dates kept as strings, a record id, the tag number, status and type codes, and the
 * owning user id. Objects pass between Android components as Parcelables.
 */
package com.pelmerix.compass.model.util;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Rfid implements Parcelable{

	@SerializedName("dateregistered")
	private String dateRegistered;

	@SerializedName("expirydate")
	private String expiryDate;

	@SerializedName("id")
	private long id;

	@SerializedName("rfid")
	private long rfid;

	@SerializedName("status")
	private int status;

	@SerializedName("type")
	private int type;

	@SerializedName("userid")
	private long userId;


	/**
	 * Leaves every field at its default, null strings and zero numbers, until Gson or the setters
	 * fill them in.
	 */
	public Rfid(){

	}

	/**
	 * Reads the seven fields in exactly the order writeToParcel writes them, two strings, two
	 * longs, two ints, then a long; a change to either order makes the read values land in the
	 * wrong fields.
	 */
	protected Rfid(Parcel in) {
		dateRegistered = in.readString();
		expiryDate = in.readString();
		id = in.readLong();
		rfid = in.readLong();
		status = in.readInt();
		type = in.readInt();
		userId = in.readLong();
	}

	public static final Creator<Rfid> CREATOR = new Creator<Rfid>() {
		@Override
		public Rfid createFromParcel(Parcel in) {
			return new Rfid(in);
		}

		@Override
		public Rfid[] newArray(int size) {
			return new Rfid[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDateRegistered() {
		return dateRegistered;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public long getId() {
		return id;
	}

	public long getRfid() {
		return rfid;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public long getUserId() {
		return userId;
	}

	public void setDateRegistered(String dateRegistered) {
		this.dateRegistered = dateRegistered;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setRfid(long rfid) {
		this.rfid = rfid;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	@Override
	public void writeToParcel(Parcel out, int i) {
		out.writeString(dateRegistered);
		out.writeString(expiryDate);
		out.writeLong(id);
		out.writeLong(rfid);
		out.writeInt(status);
		out.writeInt(type);
		out.writeLong(userId);
	}
}
