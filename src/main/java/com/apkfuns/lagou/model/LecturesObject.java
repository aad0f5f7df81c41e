/*
 * Serializable holder for one lecture record. Every field is a public String, including dates,
 * counts and flags, and nothing here parses or validates them.
 */
package com.apkfuns.lagou.model;

import java.io.Serializable;

public class LecturesObject implements Serializable {
    public String id ;
    public String cid ;
    public String scname ;
    public String cname ;
    public String title ;
    public String cityname ;
    public String surl ;
    public String url ;
    public String city ;
    public String provinceid ;
    public String schoolid ;
    public String school ;
    /**
     * LecturesAdapter joins school and address for its map search and decodes both before showing
     * them.
     */
    public String address ;
    /**
     * startdate and starttime are shown together in the list row as "date * time".
     */
    public String startdate ;
    public String starttime ;
    public String mark ;
    public String rec ;
    public String maxman ;
    public String sendnum ;
    public String cintro ;
    public String status ;
    public String selid ;
    public String edituid ;
    public String lastuser ;
    public String lasttime ;
    public String edittime ;
    public String sdate ;
    public String message ;
    public String iszph ;
    public String ccids ;
    public String isupdate ;
    public String isrec ;
    public String autopass ;
    public String editing ;
    public String comrec ;
    public String ispart ;
    public String deltime ;
    public String leftday ;
    public String ispass ;
    public String isget ;
    public String isresume ;
}
