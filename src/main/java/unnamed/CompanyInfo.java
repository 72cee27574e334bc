/*
 * Plain holder for a company's name, address, coordinates, contact text and image URL.
 * JsonParser.parseCompany fills it and FavoriteDao.saveCompanyInfo writes it back to JSON.
 */
package unnamed;

/**
 * 公司信息
 */
public class CompanyInfo {
	private String name;
	private String address;
	/**
	 * parseCompany sets 0 when the JSON lacks a coordinate, so 0 here can mean the value was
	 * missing.
	 */
	private double latitude;
	private double longitude;
	private String contactInfo;
	private String imageUrl;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getContactInfo() {
		return contactInfo;
	}

	public void setContactInfo(String contactInfo) {
		this.contactInfo = contactInfo;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
