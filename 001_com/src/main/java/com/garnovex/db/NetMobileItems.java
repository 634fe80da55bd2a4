/*
 * Holds one row of the NET_MOBILE_ITEMS table as a plain mutable object. NetMobileItemsDao builds
 * it from a cursor in readEntity, reads every field back through the getters when it binds an
 * insert or update, and writes the new row id into it after an insert. Every field, the port
 * included, is an unchecked String or Long, and a null field is stored as SQL NULL.
 */
package com.garnovex.db;

// Written in the form greenDAO 1.3.7 generates.
/**
 * Entity mapped to table NET_MOBILE_ITEMS: a saved cellular network configuration of the receiver (NTRIP caster and APN).
 */
public class NetMobileItems {

    /**
     * Row key; it stays null on a new object until an insert, after which the DAO sets it to the
     * row id SQLite assigned.
     */
    private Long id;
    private String save_name;
    private String ip;
    private String port;
    private String user_name;
    private String user_passwd;
    private String mode;
    private String accept_point;
    private String app_server;
    private String apn_user_name;
    private String apn_user_passwd;

    /**
     * Empty object to be filled through the setters; every field starts out null.
     */
    public NetMobileItems() {
    }

    /**
     * Argument order is the table's column order, which readEntity relies on when it passes cursor
     * columns 0 to 10 in turn.
     */
    public NetMobileItems(Long id, String save_name, String ip, String port, String user_name, String user_passwd, String mode, String accept_point, String app_server, String apn_user_name, String apn_user_passwd) {
        this.id = id;
        this.save_name = save_name;
        this.ip = ip;
        this.port = port;
        this.user_name = user_name;
        this.user_passwd = user_passwd;
        this.mode = mode;
        this.accept_point = accept_point;
        this.app_server = app_server;
        this.apn_user_name = apn_user_name;
        this.apn_user_passwd = apn_user_passwd;
    }

    public Long getId() {
        return id;
    }

    /**
     * The DAO takes the key from this field through getKey, so changing it makes a later update or
     * delete address a different row.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getSave_name() {
        return save_name;
    }

    public void setSave_name(String save_name) {
        this.save_name = save_name;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_passwd() {
        return user_passwd;
    }

    public void setUser_passwd(String user_passwd) {
        this.user_passwd = user_passwd;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getAccept_point() {
        return accept_point;
    }

    public void setAccept_point(String accept_point) {
        this.accept_point = accept_point;
    }

    public String getApp_server() {
        return app_server;
    }

    public void setApp_server(String app_server) {
        this.app_server = app_server;
    }

    public String getApn_user_name() {
        return apn_user_name;
    }

    public void setApn_user_name(String apn_user_name) {
        this.apn_user_name = apn_user_name;
    }

    public String getApn_user_passwd() {
        return apn_user_passwd;
    }

    public void setApn_user_passwd(String apn_user_passwd) {
        this.apn_user_passwd = apn_user_passwd;
    }

}
