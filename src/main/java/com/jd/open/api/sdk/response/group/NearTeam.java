/*
 * Holds one record that Jackson maps to and from JSON, with each field bound through @JsonProperty
 * on its setter and getter to one key used in both directions. Unlike the neighbouring records,
 * most keys here are camelCase and only distance_m keeps an underscore. Any renamed field or key
 * must keep the annotation text exactly matching the JSON.
 */
package com.jd.open.api.sdk.response.group;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class NearTeam implements Serializable {

	/**
	 * Every field uses a wrapper type, so a key missing from the JSON leaves null instead of 0.
	 * Code that unboxes a value, for example by comparing getDistanceM() with a long, then throws
	 * a NullPointerException.
	 */
	private Long beginTime;
	private Long distanceM;
	private Long endTime;
	private Double marketPrice;
	private Double teamPrice;
	private String partnerAddress;
	/**
	 * partnerLat and partnerLng are stored as separate Double values with no range check, so any
	 * number the JSON carries is kept as given.
	 */
	private Double partnerLat;
	private Double partnerLng;
	private String partnerPhone;
	private String partnerTitle;
	private String externalUrl;
	private Long teamId;
	private String teamImage;
	private String teamTitle;

	@JsonProperty("beginTime")
	public void setBeginTime(Long beginTime){
	    this.beginTime = beginTime;
    }
	@JsonProperty("beginTime")
	public Long getBeginTime(){
	    return beginTime;
    }
	/**
	 * This is the only snake_case key in the class. Writing it as distanceM would stop Jackson
	 * from matching the incoming field, and the value would stay null.
	 */
	@JsonProperty("distance_m")
	public void setDistanceM(Long distanceM){
	    this.distanceM = distanceM;
    }
	@JsonProperty("distance_m")
	public Long getDistanceM(){
	    return distanceM;
    }
	@JsonProperty("endTime")
	public void setEndTime(Long endTime){
	    this.endTime = endTime;
    }
	@JsonProperty("endTime")
	public Long getEndTime(){
	    return endTime;
    }
	@JsonProperty("marketPrice")
	public void setMarketPrice(Double marketPrice){
	    this.marketPrice = marketPrice;
    }
	@JsonProperty("marketPrice")
	public Double getMarketPrice(){
	    return marketPrice;
    }
	@JsonProperty("teamPrice")
	public void setTeamPrice(Double teamPrice){
	    this.teamPrice = teamPrice;
    }
	@JsonProperty("teamPrice")
	public Double getTeamPrice(){
	    return teamPrice;
    }
	@JsonProperty("partnerAddress")
	public void setPartnerAddress(String partnerAddress){
	    this.partnerAddress = partnerAddress;
    }
	@JsonProperty("partnerAddress")
	public String getPartnerAddress(){
	    return partnerAddress;
    }
	@JsonProperty("partnerLat")
	public void setPartnerLat(Double partnerLat){
	    this.partnerLat = partnerLat;
    }
	@JsonProperty("partnerLat")
	public Double getPartnerLat(){
	    return partnerLat;
    }
	@JsonProperty("partnerLng")
	public void setPartnerLng(Double partnerLng){
	    this.partnerLng = partnerLng;
    }
	@JsonProperty("partnerLng")
	public Double getPartnerLng(){
	    return partnerLng;
    }
	@JsonProperty("partnerPhone")
	public void setPartnerPhone(String partnerPhone){
	    this.partnerPhone = partnerPhone;
    }
	@JsonProperty("partnerPhone")
	public String getPartnerPhone(){
	    return partnerPhone;
    }
	@JsonProperty("partnerTitle")
	public void setPartnerTitle(String partnerTitle){
	    this.partnerTitle = partnerTitle;
    }
	@JsonProperty("partnerTitle")
	public String getPartnerTitle(){
	    return partnerTitle;
    }
	@JsonProperty("externalUrl")
	public void setExternalUrl(String externalUrl){
	    this.externalUrl = externalUrl;
    }
	@JsonProperty("externalUrl")
	public String getExternalUrl(){
	    return externalUrl;
    }
	@JsonProperty("teamId")
	public void setTeamId(Long teamId){
	    this.teamId = teamId;
    }
	@JsonProperty("teamId")
	public Long getTeamId(){
	    return teamId;
    }
	@JsonProperty("teamImage")
	public void setTeamImage(String teamImage){
	    this.teamImage = teamImage;
    }
	@JsonProperty("teamImage")
	public String getTeamImage(){
	    return teamImage;
    }
	@JsonProperty("teamTitle")
	public void setTeamTitle(String teamTitle){
	    this.teamTitle = teamTitle;
    }
	@JsonProperty("teamTitle")
	public String getTeamTitle(){
	    return teamTitle;
    }

}
