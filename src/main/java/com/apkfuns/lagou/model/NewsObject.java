package com.apkfuns.lagou.model;

import java.io.Serializable;

/**
 * One item of the news list.
 */
public class NewsObject implements Serializable {
    public String id ;
    public String title ;
    public String imgurl ;
}
