/*
 * A bean for one leave request, filled from the proto by PbMsgUtils.transTeacherLeave. Every field
 * is boxed or an object, so a value the proto left unset stays null. Being Serializable, the whole
 * object can be put into an Intent extra or a Bundle.
 */
package com.bratalix.sdk.modle;

import com.bratalix.rpc.proto.LeaveStatus;

import java.io.Serializable;

/** A teacher's leave request as the approval screens show it; from and to are the first and the last day. */
public class TeacherLeave implements Serializable {

    /**
     * A fixed id keeps serialized copies readable after the class is rebuilt, as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private Long leaveId;
    private String userName;
    private Long fromDate;
    private Long toDate;
    private String reason;
    /**
     * The proto's enum; Java enums are serializable, so it does not break Serializable.
     */
    private LeaveStatus status;
    private String reply;

    public Long getLeaveId() {
        return leaveId;
    }

    public void setLeaveId(Long leaveId) {
        this.leaveId = leaveId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getFromDate() {
        return fromDate;
    }

    public void setFromDate(Long fromDate) {
        this.fromDate = fromDate;
    }

    public Long getToDate() {
        return toDate;
    }

    public void setToDate(Long toDate) {
        this.toDate = toDate;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public LeaveStatus getStatus() {
        return status;
    }

    public void setStatus(LeaveStatus status) {
        this.status = status;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }
}
