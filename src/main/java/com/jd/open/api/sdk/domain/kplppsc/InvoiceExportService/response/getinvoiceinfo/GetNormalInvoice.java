/*
 * Holds normal-invoice data from an invoice lookup response: the selected title, title list,
 * normal and book content, and invoice code, each bound by @JsonProperty to the same-named JSON
 * key. The fields do not depend on each other.
 */
package com.jd.open.api.sdk.domain.kplppsc.InvoiceExportService.response.getinvoiceinfo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class GetNormalInvoice implements Serializable{
	/**
	 * Primitive int defaulting to 0 when absent, unlike the boxed Integer values in invoiceTitle.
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
	* 发票抬头*
	*/
	private Integer[] invoiceTitle;
	/**
	 * Same array reference in and out; a null from the JSON stays null rather than becoming empty.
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
	* 普通产品发票内容*
	*/
	private GetInvoiceContent normalInvoiceContent;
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
	/**
	 * Uses the same GetInvoiceContent type as normalInvoiceContent, kept apart only by its JSON
	 * key.
	 */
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
