/*
 * Serializable dealer record holding name, address, type, city, latitude and longitude, all as
 * strings. The no-argument constructor leaves every field null for the setters to fill, while the
 * long constructor copies six of its arguments.
 */
package com.ralrorix.hankook.bean;

import java.io.Serializable;

public class DealerInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String address;
	private String type;
	private String city;
	/**
	 * Latitude and longitude are stored exactly as given; nothing here checks that they are
	 * numeric.
	 */
	private String lat;
	private String lng;

	public DealerInfo() {
	}

	/**
	 * 由地图上的兴趣点生成经销商信息；只保存页面用到的参数
	 */
	public DealerInfo(String address, String city, String province, String distance, int id, String lat,
			String lng, String name, String phone, String type, String createdAt, String updatedAt) {
		this.address = address;
		this.city = city;
		this.lat = lat;
		this.lng = lng;
		this.name = name;
		this.type = type;
	}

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
