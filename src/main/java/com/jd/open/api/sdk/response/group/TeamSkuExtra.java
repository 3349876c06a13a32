/*
 * Holds one record of five values that Jackson maps to and from JSON. Each field is bound on both
 * its setter and its getter to one snake_case key, and the class only stores and returns the
 * values.
 */
package com.jd.open.api.sdk.response.group;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class TeamSkuExtra implements Serializable {

	/**
	 * Every field except sku_name is a primitive, so an absent key leaves 0 or 0.0. As a double,
	 * sku_price holds the JSON amount as binary floating point.
	 */
	private long skuId;
	private String skuName;
	private double skuPrice;
	private int skuPerNumber;
	private int feature;

	@JsonProperty("sku_id")
	public void setSkuId(long skuId){
	    this.skuId = skuId;
    }
	@JsonProperty("sku_id")
	public long getSkuId(){
	    return skuId;
    }
	@JsonProperty("sku_name")
	public void setSkuName(String skuName){
	    this.skuName = skuName;
    }
	@JsonProperty("sku_name")
	public String getSkuName(){
	    return skuName;
    }
	@JsonProperty("sku_price")
	public void setSkuPrice(double skuPrice){
	    this.skuPrice = skuPrice;
    }
	@JsonProperty("sku_price")
	public double getSkuPrice(){
	    return skuPrice;
    }
	@JsonProperty("sku_per_number")
	public void setSkuPerNumber(int skuPerNumber){
	    this.skuPerNumber = skuPerNumber;
    }
	@JsonProperty("sku_per_number")
	public int getSkuPerNumber(){
	    return skuPerNumber;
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
