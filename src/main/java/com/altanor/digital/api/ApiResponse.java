package com.altanor.digital.api;

/**
 * One element of a licence answer.
 */
public class ApiResponse {
    private String licensestatus;
    private String msg;
    private String taken;
    private String cms_url;
    private String id;
    private String pin;

    public String getLicensestatus() {
        return licensestatus;
    }

    public String getMsg() {
        return msg;
    }

    public String getTaken() {
        return taken;
    }

    public String getCms_url() {
        return cms_url;
    }

    public String getId() {
        return id;
    }

    public String getPin() {
        return pin;
    }
}
