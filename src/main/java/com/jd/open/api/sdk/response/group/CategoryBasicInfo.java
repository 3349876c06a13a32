/*
 * Holds one record of five values that Jackson reads from and writes to JSON. Each field is bound
 * through @JsonProperty on both its setter and its getter to one snake_case key, so reading and
 * writing use the same name. The class only stores and returns the values.
 */
package com.jd.open.api.sdk.response.group;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class CategoryBasicInfo implements Serializable {

	/**
	 * This is a primitive int, so if the group_id key is absent the setter is not called and the
	 * value stays 0.
	 */
	private int groupId;
	private String groupName;
	private String groupLetter;
	private int sortOrder;
	private int feature;

	@JsonProperty("group_id")
	public void setGroupId(int groupId){
	    this.groupId = groupId;
    }
	@JsonProperty("group_id")
	public int getGroupId(){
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
	@JsonProperty("group_letter")
	public void setGroupLetter(String groupLetter){
	    this.groupLetter = groupLetter;
    }
	@JsonProperty("group_letter")
	public String getGroupLetter(){
	    return groupLetter;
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
