/*
 * Parcelable advert record carrying ids, title, image URL, url and link between components.
 */
package com.enterprise.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告
 */
public class Advert implements Parcelable {
	private long id;
	private long infoId;
	private String title;
	private String imageUrl;
	private String url;
	private String link;

	public Advert() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them: id, infoId, title, imageUrl,
	 * url, link. Changing one order without the other mixes up the fields.
	 */
	public Advert(Parcel source) {
		id = source.readLong();
		infoId = source.readLong();
		title = source.readString();
		imageUrl = source.readString();
		url = source.readString();
		link = source.readString();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public long getInfoId() {
		return infoId;
	}

	public void setInfoId(long infoId) {
		this.infoId = infoId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	@Override
	public int describeContents() {
		// No file descriptors are in the contents.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeLong(infoId);
		dest.writeString(title);
		dest.writeString(imageUrl);
		dest.writeString(url);
		dest.writeString(link);
	}

	/**
	 * Required by the Parcelable contract; creating Advert objects and arrays from a parcel goes
	 * through it.
	 */
	public static final Parcelable.Creator<Advert> CREATOR = new Parcelable.Creator<Advert>() {
		@Override
		public Advert createFromParcel(Parcel source) {
			return new Advert(source);
		}

		@Override
		public Advert[] newArray(int size) {
			return new Advert[size];
		}
	};
}
