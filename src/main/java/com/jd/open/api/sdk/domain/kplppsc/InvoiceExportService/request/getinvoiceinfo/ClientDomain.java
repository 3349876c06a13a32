/*
 * Carries the uid, userIp and clientFlow client fields for an invoice request as a serializable
 * bean, with each accessor pinned by @JsonProperty to the same-named JSON key.
 */
package com.jd.open.api.sdk.domain.kplppsc.InvoiceExportService.request.getinvoiceinfo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class ClientDomain implements Serializable{
	private String uid;

	@JsonProperty("uid")
	public void setUid(String uid){
		this.uid=uid;
	}
	@JsonProperty("uid")
	public String getUid(){
		return this.uid;
	}

	/**
	* 外部用户IP地址*
	*/
	private String userIp;
	@JsonProperty("userIp")
	public void setUserIp(String userIp){
		this.userIp=userIp;
	}
	@JsonProperty("userIp")
	public String getUserIp(){
		return this.userIp;
	}

	/**
	* 客户流向*
	*/
	private Integer clientFlow;
	/**
	 * Boxed Integer: unset means null, so unboxing without a check can throw.
	 */
	@JsonProperty("clientFlow")
	public void setClientFlow(Integer clientFlow){
		this.clientFlow=clientFlow;
	}
	@JsonProperty("clientFlow")
	public Integer getClientFlow(){
		return this.clientFlow;
	}

}
