/*
 * Holds one record of five values that Jackson maps to and from JSON. Each field is bound on both
 * its setter and its getter to one snake_case key: district_id, district_name, district_letter,
 * sort_order or feature.
 */
package com.jd.open.api.sdk.response.group;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class TeamCategory implements Serializable {

	/**
	 * The id is held as a String, unlike the int groupId in CategoryBasicInfo, so callers compare
	 * it with equals rather than ==, and it stays null when absent.
	 */
	private String districtId;
	private String districtName;
	private String districtLetter;
	private int sortOrder;
	private int feature;

	@JsonProperty("district_id")
	public void setDistrictId(String districtId){
	    this.districtId = districtId;
    }
	@JsonProperty("district_id")
	public String getDistrictId(){
	    return districtId;
    }
	@JsonProperty("district_name")
	public void setDistrictName(String districtName){
	    this.districtName = districtName;
    }
	@JsonProperty("district_name")
	public String getDistrictName(){
	    return districtName;
    }
	@JsonProperty("district_letter")
	public void setDistrictLetter(String districtLetter){
	    this.districtLetter = districtLetter;
    }
	@JsonProperty("district_letter")
	public String getDistrictLetter(){
	    return districtLetter;
    }
	@JsonProperty("sort_order")
	public void setSortOrder(int sortOrder){
	    this.sortOrder = sortOrder;
    }
	@JsonProperty("sort_order")
	public int getSortOrder(){
	    return sortOrder;
    }
	@JsonProperty("feature")
	public void setFeature(int feature){
	    this.feature = feature;
    }
	@JsonProperty("feature")
	public int getFeature(){
	    return feature;
    }

}
