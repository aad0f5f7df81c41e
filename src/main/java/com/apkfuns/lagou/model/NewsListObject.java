/*
 * Serializable holder for one page of news: result, count and timestamp strings, plus the
 * NewsObject items.
 */
package com.apkfuns.lagou.model;

import java.io.Serializable;
import java.util.List;

public class NewsListObject implements Serializable{
    public String result ;
    public String totalcount ;
    public String timestamp ;
    public List<NewsObject> items ;
}
