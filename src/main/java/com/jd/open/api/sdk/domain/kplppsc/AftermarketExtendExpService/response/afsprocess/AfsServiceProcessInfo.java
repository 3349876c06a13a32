/*
 * Holds one after-sales processing record: when a step happened, the step, its note, and who
 * carried it out. Each getter and setter pair is bound by @JsonProperty to a JSON key named like
 * the field, and the fields are independent of one another.
 */
package com.jd.open.api.sdk.domain.kplppsc.AftermarketExtendExpService.response.afsprocess;

import java.io.Serializable;
import java.util.Date;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 售后服务处理信息
 *
 */
public class AfsServiceProcessInfo implements Serializable {

    /**
     * The Date is kept by reference: the getter hands back the same mutable instance, so a caller
     * changing it changes this record.
     */
    private Date opTime;
    /**
     * 操作时间
     *
     */
    @JsonProperty("opTime")
    public Date getOpTime() {
        return opTime;
    }

    @JsonProperty("opTime")
    public void setOpTime(Date opTime) {
        this.opTime = opTime;
    }

    private String serviceStep;
    /**
     * 服务步骤
     *
     */
    @JsonProperty("serviceStep")
    public String getServiceStep() {
        return serviceStep;
    }

    @JsonProperty("serviceStep")
    public void setServiceStep(String serviceStep) {
        this.serviceStep = serviceStep;
    }

    private String opNote;
    /**
     * 服务步骤描述
     *
     */
    @JsonProperty("opNote")
    public String getOpNote() {
        return opNote;
    }

    @JsonProperty("opNote")
    public void setOpNote(String opNote) {
        this.opNote = opNote;
    }

    /**
     * operator and operatorName are separate fields; nothing here keeps them consistent.
     */
    private String operator;
    /**
     * 操作ERP
     *
     */
    @JsonProperty("operator")
    public String getOperator() {
        return operator;
    }

    @JsonProperty("operator")
    public void setOperator(String operator) {

        this.operator = operator;
    }

    private String operatorName;
    /**
     * 操作者姓名
     *
     */
    @JsonProperty("operatorName")
    public String getOperatorName() {
        return operatorName;
    }

    @JsonProperty("operatorName")
    public void setOperatorName(String operatorName) {

        this.operatorName = operatorName;
    }

}
