/*
 * Carries one policy record as plain strings, filled through one of two constructors and read or
 * changed through getters and setters. Nothing is parsed or checked, so premium, term and sum
 * assured keep whatever text the caller passed. Any field a constructor does not take stays null
 * until its setter runs. The two constructors fill different optional fields, so the constructor
 * that built an object decides which getters can return data.
 */
package com.fenlelia.superplans;

public class PolicyMasterData {

    private String id;
    private String policy_no;
    private String name;
    private String doc;
    private String premium;
    private String mode;
    private String fup;
    private String plan_no;
    private String term;
    private String phone;
    private String email;
    /**
     * Only the 13-argument constructor or its setter fills this; the 15-argument constructor
     * leaves it null.
     */
    private String premium_with_gst;
    private String agent_email;
    /**
     * sum_assured, policy_status and agent_code are filled only by the 15-argument constructor or
     * by their setters.
     */
    private String sum_assured;
    private String policy_status;
    private String agent_code;
    /**
     * Fills every field except premium_with_gst. All parameters are Strings, so Java chooses
     * between the constructors by argument count alone and binds arguments by position. Here phone
     * and email come after sum_assured and policy_status. A call that lists values in the other
     * constructor's order still compiles, but it stores them in the wrong fields.
     */
    public PolicyMasterData(String id, String policy_no, String name, String doc, String premium, String mode, String fup, String plan_no, String term,String sum_assured,String policy_status,String phone,String email,String agent_code,String agent_email) {
        this.id = id;
        this.policy_no = policy_no;
        this.name =name;
        this.doc=doc;
        this.premium=premium;
        this.mode=mode;
        this.fup=fup;
        this.plan_no=plan_no;
        this.term = term;
        this.sum_assured = sum_assured;
        this.policy_status = policy_status;
        this.phone = phone;
        this.email = email;
        this.agent_code = agent_code;
        this.agent_email =agent_email;
    }

    /**
     * Fills the premium_with_gst variant. sum_assured, policy_status and agent_code are not
     * parameters, so they stay null. agent_email is the last argument, right after
     * premium_with_gst.
     */
    public PolicyMasterData(String id, String policy_no, String name, String doc, String premium, String mode, String fup, String plan_no, String term, String phone, String email, String premium_with_gst,String agent_email) {
        this.id = id;
        this.policy_no = policy_no;
        this.name =name;
        this.doc=doc;
        this.premium=premium;
        this.mode=mode;
        this.fup=fup;
        this.plan_no=plan_no;
        this.term = term;
        this.phone = phone;
        this.email = email;
        this.premium_with_gst = premium_with_gst;
        this.agent_email = agent_email;
    }

    public String getPremium_with_gst() {
        return premium_with_gst;
    }

    public void setPremium_with_gst(String premium_with_gst) {
        this.premium_with_gst = premium_with_gst;
    }

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getPolicy_no() {
        return policy_no;
    }
    public void setPolicy_no(String policy_no) {
        this.policy_no = policy_no;
    }

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getDoc() {
        return doc;
    }
    public void setDoc(String doc) {
        this.doc = doc;
    }

    public String getPremium() {
        return premium;
    }
    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getMode() {
        return mode;
    }
    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getFup() {
        return fup;
    }
    public void setFup(String fup) {
        this.fup = fup;
    }

    public String getPlan_no() {
        return plan_no;
    }
    public void setPlan_no(String plan_no) {
        this.plan_no = plan_no;
    }

    public String getTerm() {
        return term;
    }
    public void setTerm(String term) {
        this.term = term;
    }

    public String getSum_assured() {
        return sum_assured;
    }

    public void setSum_assured(String sum_assured) {
        this.sum_assured = sum_assured;
    }

    public String getPolicy_status() {
        return policy_status;
    }

    public void setPolicy_status(String policy_status) {
        this.policy_status = policy_status;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAgent_code() {
        return agent_code;
    }

    public void setAgent_code(String agent_code) {
        this.agent_code = agent_code;
    }

    public String getAgent_email() {
        return agent_email;
    }

    public void setAgent_email(String agent_email) {
        this.agent_email = agent_email;
    }
}
