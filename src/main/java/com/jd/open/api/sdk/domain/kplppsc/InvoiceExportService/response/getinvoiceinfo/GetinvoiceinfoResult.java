/*
 * Holds the full result of an invoice lookup: a code and msg pair, the selected usual-invoice id
 * and invoice type, whether the order has common or book SKUs, the supported types, a list of
 * usual invoices, one object each for normal, VAT and electronic invoice data, and the invoice
 * consignee. Each accessor pair is bound by @JsonProperty to the same-named JSON key; the fields
 * are set independently.
 */
package com.jd.open.api.sdk.domain.kplppsc.InvoiceExportService.response.getinvoiceinfo;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

public class GetinvoiceinfoResult implements Serializable{
	/**
	 * Primitive int, so a missing key leaves 0, the same as an explicit 0.
	 */
	private int selectedUsualInvoiceId;

	@JsonProperty("selectedUsualInvoiceId")
	public void setSelectedUsualInvoiceId(int selectedUsualInvoiceId){
		this.selectedUsualInvoiceId=selectedUsualInvoiceId;
	}
	@JsonProperty("selectedUsualInvoiceId")
	public int getSelectedUsualInvoiceId(){
		return this.selectedUsualInvoiceId;
	}

	/**
	* 错误码*
	*/
	private String code;
	@JsonProperty("code")
	public void setCode(String code){
		this.code=code;
	}
	@JsonProperty("code")
	public String getCode(){
		return this.code;
	}

	/**
	* 描述*
	*/
	private String msg;
	@JsonProperty("msg")
	public void setMsg(String msg){
		this.msg=msg;
	}
	@JsonProperty("msg")
	public String getMsg(){
		return this.msg;
	}

	/**
	* 订单选中的发票类型*
	*/
	private int selectedInvoiceType;
	@JsonProperty("selectedInvoiceType")
	public void setSelectedInvoiceType(int selectedInvoiceType){
		this.selectedInvoiceType=selectedInvoiceType;
	}
	@JsonProperty("selectedInvoiceType")
	public int getSelectedInvoiceType(){
		return this.selectedInvoiceType;
	}

	/**
	* 订单是否含有普通商品*
	*/
	private boolean hasCommonSku;
	/**
	 * The getter is named getHasCommonSku, not isHasCommonSku; the annotation keeps the key at
	 * hasCommonSku either way.
	 */
	@JsonProperty("hasCommonSku")
	public void setHasCommonSku(boolean hasCommonSku){
		this.hasCommonSku=hasCommonSku;
	}
	@JsonProperty("hasCommonSku")
	public boolean getHasCommonSku(){
		return this.hasCommonSku;
	}

	/**
	* 订单是否含有图书*
	*/
	private boolean hasBookSku;
	/**
	 * Primitive boolean, so an absent key reads as false, not as unknown.
	 */
	@JsonProperty("hasBookSku")
	public void setHasBookSku(boolean hasBookSku){
		this.hasBookSku=hasBookSku;
	}
	@JsonProperty("hasBookSku")
	public boolean getHasBookSku(){
		return this.hasBookSku;
	}

	/**
	* 支持的发票类型*
	*/
	private Integer[] supportInvoiceTypeList;
	/**
	 * Boxed elements, so the array may hold null entries; it is kept and returned by reference.
	 */
	@JsonProperty("supportInvoiceTypeList")
	public void setSupportInvoiceTypeList(Integer[] supportInvoiceTypeList){
		this.supportInvoiceTypeList=supportInvoiceTypeList;
	}
	@JsonProperty("supportInvoiceTypeList")
	public Integer[] getSupportInvoiceTypeList(){
		return this.supportInvoiceTypeList;
	}

	/**
	* 常用发票列表*
	*/
	private GetUsualInvoice[] usualInvoiceList;
	/**
	 * The array is stored as received; an absent key leaves it null, not empty.
	 */
	@JsonProperty("usualInvoiceList")
	public void setUsualInvoiceList(GetUsualInvoice[] usualInvoiceList){
		this.usualInvoiceList=usualInvoiceList;
	}
	@JsonProperty("usualInvoiceList")
	public GetUsualInvoice[] getUsualInvoiceList(){
		return this.usualInvoiceList;
	}

	/**
	* 普通发票数据*
	*/
	private GetNormalInvoice normalInvoice;
	/**
	 * normalInvoice, vatInvoice and electroInvoice are separate fields; nothing here ties which
	 * one is filled to selectedInvoiceType.
	 */
	@JsonProperty("normalInvoice")
	public void setNormalInvoice(GetNormalInvoice normalInvoice){
		this.normalInvoice=normalInvoice;
	}
	@JsonProperty("normalInvoice")
	public GetNormalInvoice getNormalInvoice(){
		return this.normalInvoice;
	}

	/**
	* 增值税发票*
	*/
	private GetVatInvoice vatInvoice;
	@JsonProperty("vatInvoice")
	public void setVatInvoice(GetVatInvoice vatInvoice){
		this.vatInvoice=vatInvoice;
	}
	@JsonProperty("vatInvoice")
	public GetVatInvoice getVatInvoice(){
		return this.vatInvoice;
	}

	/**
	* 电子发票*
	*/
	private GetElectroInvoice electroInvoice;
	@JsonProperty("electroInvoice")
	public void setElectroInvoice(GetElectroInvoice electroInvoice){
		this.electroInvoice=electroInvoice;
	}
	@JsonProperty("electroInvoice")
	public GetElectroInvoice getElectroInvoice(){
		return this.electroInvoice;
	}

	/**
	* 发票收件人*
	*/
	private InvoiceConsignee invoiceConsignee;
	/**
	 * Stored and returned by reference, like the other nested objects in this result.
	 */
	@JsonProperty("invoiceConsignee")
	public void setInvoiceConsignee(InvoiceConsignee invoiceConsignee){
		this.invoiceConsignee=invoiceConsignee;
	}
	@JsonProperty("invoiceConsignee")
	public InvoiceConsignee getInvoiceConsignee(){
		return this.invoiceConsignee;
	}

}
