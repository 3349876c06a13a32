/*
 * Holds electronic-invoice data from an invoice lookup response: the selected title, company name,
 * title list, extension data, normal and book content, and invoice code. It has the same fields as
 * GetNormalInvoice plus electrocompanyName and invoiceExt. Every accessor pair is bound by
 * @JsonProperty to the same-named JSON key.
 */
package com.jd.open.api.sdk.domain.kplppsc.InvoiceExportService.response.getinvoiceinfo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class GetElectroInvoice implements Serializable{
	/**
	 * Primitive int, so when the JSON lacks this key it stays 0, which cannot be told apart from
	 * an explicit 0.
	 */
	private int selectedInvoiceTitle;

	@JsonProperty("selectedInvoiceTitle")
	public void setSelectedInvoiceTitle(int selectedInvoiceTitle){
		this.selectedInvoiceTitle=selectedInvoiceTitle;
	}
	@JsonProperty("selectedInvoiceTitle")
	public int getSelectedInvoiceTitle(){
		return this.selectedInvoiceTitle;
	}

	/**
	* 公司名称*
	*/
	private String electrocompanyName;
	@JsonProperty("electrocompanyName")
	public void setElectrocompanyName(String electrocompanyName){
		this.electrocompanyName=electrocompanyName;
	}
	@JsonProperty("electrocompanyName")
	public String getElectrocompanyName(){
		return this.electrocompanyName;
	}

	/**
	* 发票抬头*
	*/
	private Integer[] invoiceTitle;
	/**
	 * The array is stored and returned by reference, so editing its elements through the getter
	 * edits this object; elements may be null.
	 */
	@JsonProperty("invoiceTitle")
	public void setInvoiceTitle(Integer[] invoiceTitle){
		this.invoiceTitle=invoiceTitle;
	}
	@JsonProperty("invoiceTitle")
	public Integer[] getInvoiceTitle(){
		return this.invoiceTitle;
	}

	/**
	* 发票扩展信息*
	*/
	private InvoiceExt invoiceExt;
	@JsonProperty("invoiceExt")
	public void setInvoiceExt(InvoiceExt invoiceExt){
		this.invoiceExt=invoiceExt;
	}
	@JsonProperty("invoiceExt")
	public InvoiceExt getInvoiceExt(){
		return this.invoiceExt;
	}

	/**
	* 普通产品发票内容*
	*/
	private GetInvoiceContent normalInvoiceContent;
	/**
	 * Both content fields use GetInvoiceContent; only the JSON key decides which one a value lands
	 * in.
	 */
	@JsonProperty("normalInvoiceContent")
	public void setNormalInvoiceContent(GetInvoiceContent normalInvoiceContent){
		this.normalInvoiceContent=normalInvoiceContent;
	}
	@JsonProperty("normalInvoiceContent")
	public GetInvoiceContent getNormalInvoiceContent(){
		return this.normalInvoiceContent;
	}

	/**
	* 图书发票产品内容*
	*/
	private GetInvoiceContent bookInvoiceContent;
	@JsonProperty("bookInvoiceContent")
	public void setBookInvoiceContent(GetInvoiceContent bookInvoiceContent){
		this.bookInvoiceContent=bookInvoiceContent;
	}
	@JsonProperty("bookInvoiceContent")
	public GetInvoiceContent getBookInvoiceContent(){
		return this.bookInvoiceContent;
	}

	/**
	* 订单发票代码*
	*/
	private String invoiceCode;
	@JsonProperty("invoiceCode")
	public void setInvoiceCode(String invoiceCode){
		this.invoiceCode=invoiceCode;
	}
	@JsonProperty("invoiceCode")
	public String getInvoiceCode(){
		return this.invoiceCode;
	}

}
