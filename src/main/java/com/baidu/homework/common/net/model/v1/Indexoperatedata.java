/*
 * Fetches one grade's home-page banners by GET to "/goods/na/indexoperatedata" with gradeId. Each
 * banner carries its image, a short video URL, its skipType and the fr, lastfrom and tagId values
 * as the reply gives them.
 */
package com.baidu.homework.common.net.model.v1;

import com.baidu.homework.common.net.model.v1.common.InputBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The home page's banners for a grade. skipType 4 is a video banner.
 */
public class Indexoperatedata {
    /**
     * Starts empty, so a grade with no banners gives an empty list, not null.
     */
    public List<BannerListItem> bannerList = new ArrayList<>();

    public static class BannerListItem {
        public String bannerImage = "";
        /**
         * Starts empty, so a banner without a video reads as "" rather than null.
         */
        public String shortVideoUrl = "";
        public int skipType;
        public String fr = "";
        public String lastfrom = "";
        public int tagId;
    }

    public static class Input extends InputBase {
        private final int gradeId;

        private Input(int gradeId) {
            this.gradeId = gradeId;
            __aClass = Indexoperatedata.class;
            __url = "/goods/na/indexoperatedata";
        }

        public static Input buildInput(int gradeId) {
            return new Input(gradeId);
        }

        @Override
        public Map<String, Object> getParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("gradeId", gradeId);
            return params;
        }
    }
}
