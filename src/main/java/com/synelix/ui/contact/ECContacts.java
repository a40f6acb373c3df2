/*
 * Mutable holder for one IM contact, created with only its contact id; the other fields start null
 * and are filled through setters.
 */
package com.synelix.ui.contact;

/**
 * A doctor one chats with; the contact id is the doctor's IM account.
 */
public class ECContacts {
    private String contactid;
    private String nickname;
    private String remark;
    private String subAccount;
    private String subToken;
    private String token;
    private String phone;
    private String uid;
    private String head;

    public ECContacts(String contactid) {
        this.contactid = contactid;
    }

    /** The nickname, or the remark (user name) when it is empty. */
    public String getDisplayName() {
        // Besides null and empty, a nickname holding the literal text "null" also falls back to
        // remark, which can itself be null.
        return nickname != null && !nickname.isEmpty() && !"null".equals(nickname) ? nickname : remark;
    }

    public String getContactid() { return contactid; }
    public void setContactid(String contactid) { this.contactid = contactid; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public void setSubAccount(String subAccount) { this.subAccount = subAccount; }
    public void setSubToken(String subToken) { this.subToken = subToken; }
    public void setToken(String token) { this.token = token; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public void setHead(String head) { this.head = head; }
}
