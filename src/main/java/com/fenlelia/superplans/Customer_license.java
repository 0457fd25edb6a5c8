/*
 * Holds one customer's license record as plain strings: name, email, unique id, license status,
 * license date, expiry date, a heading and a massage text. Each field has a getter and setter that
 * read or replace it directly with no checks, so any value, including null, is stored and returned
 * as given.
 */
package com.fenlelia.superplans;

public class Customer_license {
	String name;
	String email;
	String unique_id;
	String license_status;
	String license_date;
	String expiry_date;
	String heading;
	String massage;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * The unique_id field is exposed through the UniqueID accessor pair, and expiry_date below
	 * through the LicenseExp pair, so callers never use the field names.
	 */
	public String getUniqueID() {
		return unique_id;
	}

	public void setUniqueID(String unique_id) {
		this.unique_id = unique_id;
	}

	public String getLicenseStatus() {
		return license_status;
	}

	public void setLicenseStatus(String license_status) {
		this.license_status = license_status;
	}
	
	public String getLicenseDate() {
		return license_date;
	}

	public void setLicenseDate(String license_date) {
		this.license_date = license_date;
	}
	
	public String getLicenseExp() {
		return expiry_date;
	}

	public void setLicenseExp(String expiry_date) {
		this.expiry_date = expiry_date;
	}
	
	public String getHeading() {
		return heading;
	}

	public void setHeading(String heading) {
		this.heading = heading;
	}
	
	public String getMassage() {
		return massage;
	}

	public void setMassage(String massage) {
		this.massage = massage;
	}
}
