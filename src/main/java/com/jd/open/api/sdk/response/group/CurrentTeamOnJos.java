/*
 * Holds one record of twenty-four values that Jackson maps to and from JSON, each with a setter
 * and a getter carrying the same snake_case key, so serialized output uses the names it was read
 * from. Scalars live in primitive fields. Two nested arrays are bound to typed lists, and Jackson
 * builds their elements as Group2Info and DistrictAreaInfo objects from the declared generic
 * types. No method checks or alters a value, and the order of calls has no effect.
 */
package com.jd.open.api.sdk.response.group;

import java.io.Serializable;
import java.util.List;

import org.codehaus.jackson.annotate.JsonProperty;

public class CurrentTeamOnJos implements Serializable {

	/**
	 * The numeric fields are primitives, so a key missing from the JSON leaves 0 or 0.0 rather
	 * than null, and a caller cannot tell an absent value from a real zero.
	 */
	private long id;
	private long cityId;
	private String cityName;
	private long groupId;
	private String groupName;
	private String groupUrl;
	private String title;
	private String product;
	/**
	 * The prices are doubles, so decimal amounts from the JSON are held as binary floating point
	 * and may not be exact; for example, 0.1 is not stored exactly.
	 */
	private double marketPrice;
	private double teamPrice;
	/**
	 * The times are kept as the raw long values the JSON gives, with no conversion here, so their
	 * unit is whatever the sender uses.
	 */
	private long beginTime;
	private long endTime;
	private long couponExpireTime;
	/**
	 * The four counts are stored independently, and nothing in this class relates min_number,
	 * max_number, per_number and now_number to one another.
	 */
	private int minNumber;
	private int maxNumber;
	private int perNumber;
	private int nowNumber;
	private String teamImage;
	private String externalUrl;
	private int sortOrder;
	private String detailUrl;
	private String teamZipImage;
	/**
	 * Both lists stay null when their keys are absent from the JSON, so callers must check them
	 * before iterating.
	 */
	private List<Group2Info> group2List;
	private List<DistrictAreaInfo> districtAreaList;

	@JsonProperty("id")
	public void setId(long id){
	    this.id = id;
    }
	@JsonProperty("id")
	public long getId(){
	    return id;
    }
	@JsonProperty("city_id")
	public void setCityId(long cityId){
	    this.cityId = cityId;
    }
	@JsonProperty("city_id")
	public long getCityId(){
	    return cityId;
    }
	@JsonProperty("city_name")
	public void setCityName(String cityName){
	    this.cityName = cityName;
    }
	@JsonProperty("city_name")
	public String getCityName(){
	    return cityName;
    }
	@JsonProperty("group_id")
	public void setGroupId(long groupId){
	    this.groupId = groupId;
    }
	@JsonProperty("group_id")
	public long getGroupId(){
	    return groupId;
    }
	@JsonProperty("group_name")
	public void setGroupName(String groupName){
	    this.groupName = groupName;
    }
	@JsonProperty("group_name")
	public String getGroupName(){
	    return groupName;
    }
	@JsonProperty("group_url")
	public void setGroupUrl(String groupUrl){
	    this.groupUrl = groupUrl;
    }
	@JsonProperty("group_url")
	public String getGroupUrl(){
	    return groupUrl;
    }
	@JsonProperty("title")
	public void setTitle(String title){
	    this.title = title;
    }
	@JsonProperty("title")
	public String getTitle(){
	    return title;
    }
	@JsonProperty("product")
	public void setProduct(String product){
	    this.product = product;
    }
	@JsonProperty("product")
	public String getProduct(){
	    return product;
    }
	@JsonProperty("market_price")
	public void setMarketPrice(double marketPrice){
	    this.marketPrice = marketPrice;
    }
	@JsonProperty("market_price")
	public double getMarketPrice(){
	    return marketPrice;
    }
	@JsonProperty("team_price")
	public void setTeamPrice(double teamPrice){
	    this.teamPrice = teamPrice;
    }
	@JsonProperty("team_price")
	public double getTeamPrice(){
	    return teamPrice;
    }
	@JsonProperty("begin_time")
	public void setBeginTime(long beginTime){
	    this.beginTime = beginTime;
    }
	@JsonProperty("begin_time")
	public long getBeginTime(){
	    return beginTime;
    }
	@JsonProperty("end_time")
	public void setEndTime(long endTime){
	    this.endTime = endTime;
    }
	@JsonProperty("end_time")
	public long getEndTime(){
	    return endTime;
    }
	@JsonProperty("coupon_expire_time")
	public void setCouponExpireTime(long couponExpireTime){
	    this.couponExpireTime = couponExpireTime;
    }
	@JsonProperty("coupon_expire_time")
	public long getCouponExpireTime(){
	    return couponExpireTime;
    }
	@JsonProperty("min_number")
	public void setMinNumber(int minNumber){
	    this.minNumber = minNumber;
    }
	@JsonProperty("min_number")
	public int getMinNumber(){
	    return minNumber;
    }
	@JsonProperty("max_number")
	public void setMaxNumber(int maxNumber){
	    this.maxNumber = maxNumber;
    }
	@JsonProperty("max_number")
	public int getMaxNumber(){
	    return maxNumber;
    }
	@JsonProperty("per_number")
	public void setPerNumber(int perNumber){
	    this.perNumber = perNumber;
    }
	@JsonProperty("per_number")
	public int getPerNumber(){
	    return perNumber;
    }
	@JsonProperty("now_number")
	public void setNowNumber(int nowNumber){
	    this.nowNumber = nowNumber;
    }
	@JsonProperty("now_number")
	public int getNowNumber(){
	    return nowNumber;
    }
	@JsonProperty("team_image")
	public void setTeamImage(String teamImage){
	    this.teamImage = teamImage;
    }
	@JsonProperty("team_image")
	public String getTeamImage(){
	    return teamImage;
    }
	@JsonProperty("external_url")
	public void setExternalUrl(String externalUrl){
	    this.externalUrl = externalUrl;
    }
	@JsonProperty("external_url")
	public String getExternalUrl(){
	    return externalUrl;
    }
	@JsonProperty("sort_order")
	public void setSortOrder(int sortOrder){
	    this.sortOrder = sortOrder;
    }
	@JsonProperty("sort_order")
	public int getSortOrder(){
	    return sortOrder;
    }
	@JsonProperty("detail_url")
	public void setDetailUrl(String detailUrl){
	    this.detailUrl = detailUrl;
    }
	@JsonProperty("detail_url")
	public String getDetailUrl(){
	    return detailUrl;
    }
	@JsonProperty("team_zip_image")
	public void setTeamZipImage(String teamZipImage){
	    this.teamZipImage = teamZipImage;
    }
	@JsonProperty("team_zip_image")
	public String getTeamZipImage(){
	    return teamZipImage;
    }
	/**
	 * The setter stores the given list reference itself, so later changes made through the
	 * caller's reference show up in this object.
	 */
	@JsonProperty("group2_list")
	public void setGroup2List(List<Group2Info> group2List){
	    this.group2List = group2List;
    }
	/**
	 * Returns the stored list itself, so adding or removing elements through the result changes
	 * this object's contents.
	 */
	@JsonProperty("group2_list")
	public List<Group2Info> getGroup2List(){
	    return group2List;
    }
	@JsonProperty("district_area_list")
	public void setDistrictAreaList(List<DistrictAreaInfo> districtAreaList){
	    this.districtAreaList = districtAreaList;
    }
	@JsonProperty("district_area_list")
	public List<DistrictAreaInfo> getDistrictAreaList(){
	    return districtAreaList;
    }

}
