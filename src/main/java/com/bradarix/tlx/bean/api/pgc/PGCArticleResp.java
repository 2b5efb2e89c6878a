/*
 * Article list returned by the article query and parsed by Gson. Destinations reuse the shopping
 * AddressEntity tree, and tags carry an id, a name and links. Each article bundles text, flags,
 * counters, a pair of image URLs and its own tags and destinations. The nested classes only hold
 * data; nothing here validates or transforms it.
 */
package com.bradarix.tlx.bean.api.pgc;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.bradarix.tlx.bean.api.shopping.AddressEntity;

import java.util.List;

public class PGCArticleResp {

    @Expose
    @SerializedName("Destinations")
    public List<AddressEntity> destinations;
    @Expose
    @SerializedName("Tags")
    public List<ArticleTag> tags;
    @Expose
    @SerializedName("Articles")
    public List<Article> articles;


    /**
     * Top-level tag entry with image and link URLs, unlike PGCTag, which holds only an id and a
     * name.
     */
    public static class ArticleTag {

        @Expose
        @SerializedName("Id")
        public int id;
        @Expose
        @SerializedName("Name")
        public String name;
        @Expose
        @SerializedName("ImageUrl")
        public String imageUrl;
        @Expose
        @SerializedName("DirectUrl")
        public String directUrl;
    }

    public static class Article {

        @Expose
        @SerializedName("Id")
        public int id;
        @Expose
        @SerializedName("Title")
        public String title;
        @Expose
        @SerializedName("SubTitle")
        public String subTitle;
        @Expose
        @SerializedName("Summary")
        public String summary;
        /**
         * Booleans and ints absent from the JSON stay false and 0.
         */
        @Expose
        @SerializedName("IsBookable")
        public boolean isBookable;
        @Expose
        @SerializedName("Tag")
        public String tag;
        @Expose
        @SerializedName("ReadCount")
        public int readCount;
        @Expose
        @SerializedName("ArticleImage")
        public ArticleImage articleImage;
        @Expose
        @SerializedName("DirectUrl")
        public String directUrl;
        @Expose
        @SerializedName("Tags")
        public List<PGCTag> tags;
        @Expose
        @SerializedName("Destinations")
        public List<AddressEntity> destinations;

        /**
         * This is a non-static inner class, so it is bound to an Article instance; it holds two
         * image URLs stored under the keys Cut690_200 and Cut220_220.
         */
        public class ArticleImage {

            @Expose
            @SerializedName("Cut690_200")
            public String cut690_200;
            @Expose
            @SerializedName("Cut220_220")
            public String cut220_220;
        }


    }


    /**
     * Slim tag attached to each Article, holding only an id and a name.
     */
    public static class PGCTag {

        @Expose
        @SerializedName("Id")
        public int id;
        @Expose
        @SerializedName("Name")
        public String name;
    }



}
