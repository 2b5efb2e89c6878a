/*
 * Home banner item that Gson fills and that BannerViewPager consumes through ITimedImagePager. The
 * four overridden getters return the image URL, link, begin time and end time straight from the
 * fields. sort is parsed but not exposed through the interface.
 */
package com.bradarix.tlx.bean.api.shopping;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.widget.viewpager.BannerViewPager;

import org.joda.time.DateTime;

/**
 * <b>功能描述：</b>首页轮播项实体类<br>
 */
public class HomeBannerDetail implements BannerViewPager.ITimedImagePager
{

    @Expose
    @SerializedName("BeginTime")
    public DateTime beginTime;
    @Expose
    @SerializedName("ImageUrl")
    public String imageUrl;
    @Expose
    @SerializedName("Sort")
    public int sort;
    @Expose
    @SerializedName("DirectedUrl")
    public String directedUrl;
    @Expose
    @SerializedName("EndTime")
    public DateTime endTime;

    /**
     * The getters return the fields as they are, so a key absent from the JSON yields null here.
     */
    @Override
    public String getDirectedUrl() {
        return directedUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public DateTime getBeginTime() {
        return beginTime;
    }

    @Override
    public DateTime getEndTime() {
        return endTime;
    }

}
