/*
 * Holds the province tree read from the bundled JSON: a list of provinces, each with its cities,
 * each with its area names. It is not a ReplyBean, so it has no status, msg or total.
 */
package com.jaltelio.hangzhouanyu.model;

import java.util.List;

/**
 * Province, city and area lists of assets/province.json (ParseJSONTools.getJson).
 */
public class ProvinceBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private List<CityBean> city;

        public String getName() {
            return name;
        }

        public List<CityBean> getCity() {
            return city;
        }

        public static class CityBean {

            private String name;
            /**
             * Areas are plain name Strings with no nested type, so this is the deepest level of
             * the tree.
             */
            private List<String> area;

            public String getName() {
                return name;
            }

            public List<String> getArea() {
                return area;
            }
        }
    }
}
