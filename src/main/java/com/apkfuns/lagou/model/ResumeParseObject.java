/*
 * Parses an HTML page with Jsoup to find whether a resume has been uploaded, along with its name
 * and update time. parseResume always returns an object, and hasUpload stays false unless a resume
 * name is found.
 */
package com.apkfuns.lagou.model;

import android.text.TextUtils;

import com.lidroid.xutils.util.LogUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ResumeParseObject{

    public boolean hasUpload = false;
    public String resumeName ;
    public String updateTime ;

    public void setHasUpload(boolean hasUpload) {
        this.hasUpload = hasUpload;
    }

    public void setResumeName(String resumeName) {
        this.resumeName = resumeName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public static ResumeParseObject parseResume(String siteValue) {
        ResumeParseObject o = new ResumeParseObject();
        String resumeName ;
        String uploadTime ;
        Document doc = Jsoup.parse(siteValue);
        Elements cardInfos = doc.getElementsByClass("mr_up_main");
        // Only the first element with class mr_up_main is used. Its first child holds the name and
        // its second holds the time, both taken as inner HTML.
        if (cardInfos.size() >= 1) {
            Elements detail = cardInfos.get(0).children();
            if (detail.size() >= 2) {
                resumeName = detail.get(0).html();
                uploadTime = detail.get(1).html();
                LogUtils.e("***resumeName=" + resumeName + ";uploadTime=" + uploadTime);
                // An empty name leaves all three fields at their defaults, even if a time was
                // found.
                if (!TextUtils.isEmpty(resumeName)) {
                    o.setHasUpload(true);
                    o.setResumeName(resumeName);
                    o.setUpdateTime(uploadTime);
                }
            }
        }
        return o;
    }
}
