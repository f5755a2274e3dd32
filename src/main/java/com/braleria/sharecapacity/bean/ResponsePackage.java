/*
 * Models a package-list response: a count, a status code and message, and a list of ContentBean
 * entries, each able to hold extra details in a nested ExtBean. ContentBean defines its own
 * identity and ordering: equals checks id, tdId, specification, copys and months, hashCode uses
 * specification alone, and compareTo sorts by specification. Collections and sorts of entries
 * therefore depend on those fields being set. The selected flag on each entry is plain state with
 * no effect on equality or ordering.
 */
package com.braleria.sharecapacity.bean;

import java.util.List;

public class ResponsePackage {

    /**
     * count is stored independently of content, so nothing here keeps it equal to the list size.
     */
    private int count;
    private String statusCode;
    private String statusMessage;
    /**
     * Null until set; toString prints it through each ContentBean's toString.
     */
    private List<ContentBean> content;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "ResponsePackage{" +
                "count=" + count +
                ", statusCode='" + statusCode + '\'' +
                ", statusMessage='" + statusMessage + '\'' +
                ", content=" + content +
                '}';
    }

    /**
     * One package entry; it implements Comparable so a list of entries can be sorted by
     * specification.
     */
    public static class ContentBean implements Comparable<ContentBean>{

        private String id;
        private String name;
        private String tdId;
        private String beginTime;
        private String endTime;
        /**
         * price and priceSale are floats, while most other values are strings; nothing in this
         * class relates the two prices.
         */
        private float price;
        private int copys;
        private int months;
        private String picUrl;
        private String des;
        private float priceSale;
        private String specification;
        /**
         * ext and extObject are set through separate setters and neither updates the other, so
         * filling one leaves the other as it was.
         */
        private String ext;

        private ExtBean extObject;

        /**
         * Selection state only; equals, hashCode and compareTo ignore it.
         */
        private boolean isSelected;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTdId() {
            return tdId;
        }

        public void setTdId(String tdId) {
            this.tdId = tdId;
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public int getCopys() {
            return copys;
        }

        public void setCopys(int copys) {
            this.copys = copys;
        }

        public int getMonths() {
            return months;
        }

        public void setMonths(int months) {
            this.months = months;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getDes() {
            return des;
        }

        public void setDes(String des) {
            this.des = des;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public float getPriceSale() {
            return priceSale;
        }

        public void setPriceSale(float priceSale) {
            this.priceSale = priceSale;
        }

        public String getSpecification() {
            return specification;
        }

        public void setSpecification(String specification) {
            this.specification = specification;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public ExtBean getExtObject() {
            return extObject;
        }

        public void setExtObject(ExtBean extObject) {
            this.extObject = extObject;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        @Override
        public boolean equals(Object obj) {

            // Stays false for any object that is not a ContentBean, which is how such objects
            // reach the final return.
            boolean isEquals = false;

            if(obj == null){
                return false;
            }

            if(this == obj){
                return true;
            }

            if (obj instanceof ContentBean) {

                ContentBean p = (ContentBean) obj;

                // These checks call equals on this bean's values, so its id, tdId and
                // specification must be non-null or the call throws. The argument's values may be
                // null and then simply compare unequal.
                if(!this.getId().equals(p.getId())){
                    return false;
                }

                if(!this.getTdId().equals(p.getTdId())){
                    return false;
                }

                if(!this.getSpecification().equals(p.getSpecification())){
                    return false;
                }

                // Counts compare by value: two entries alike in id, tdId and specification but
                // with copys 1 and 2 are not equal. Name, prices, times, picture, description and
                // the ext fields never affect the result.
                if(this.getCopys() != p.getCopys()){
                    return false;
                }

                if(this.getMonths() != p.getMonths()){
                    return false;
                }

                isEquals = true;
            }

            return isEquals;
        }

        @Override
        public int hashCode() {
            // Hashes only the specification, which equals also requires to match, so equal entries
            // always share a hash. Entries that differ only in id, copys or months share one too,
            // and specification must be non-null.
            return this.getSpecification().hashCode();
        }

        @Override
        public int compareTo(ContentBean o) {
            // Uses String order on specification, so "10" sorts before "5" because '1' precedes
            // '5'. Two entries with the same specification compare as 0 even when equals says they
            // differ, and both specifications must be non-null.
            return this.getSpecification().compareTo(o.getSpecification());
        }

        @Override
        public String toString() {
            return "ContentBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", tdId='" + tdId + '\'' +
                    ", beginTime='" + beginTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", price=" + price +
                    ", copys=" + copys +
                    ", months=" + months +
                    ", picUrl='" + picUrl + '\'' +
                    ", des='" + des + '\'' +
                    ", priceSale=" + priceSale +
                    ", specification='" + specification + '\'' +
                    ", ext='" + ext + '\'' +
                    ", extObject=" + extObject +
                    ", isSelected=" + isSelected +
                    '}';
        }

        /**
         * Extra per-entry details: only months is numeric and the rest are kept as text. Nothing
         * here uses them beyond printing.
         */
        public static class ExtBean {

            private int months;
            private String trMark;
            private String towYearsMark;
            private String maxUser;
            private String quota;

            public int getMonths() {
                return months;
            }

            public void setMonths(int months) {
                this.months = months;
            }

            public String getTrMark() {
                return trMark;
            }

            public void setTrMark(String trMark) {
                this.trMark = trMark;
            }

            public String getTowYearsMark() {
                return towYearsMark;
            }

            public void setTowYearsMark(String towYearsMark) {
                this.towYearsMark = towYearsMark;
            }

            public String getMaxUser() {
                return maxUser;
            }

            public void setMaxUser(String maxUser) {
                this.maxUser = maxUser;
            }

            public String getQuota() {
                return quota;
            }

            public void setQuota(String quota) {
                this.quota = quota;
            }

            @Override
            public String toString() {
                return "ExtBean{" +
                        "months=" + months +
                        ", trMark='" + trMark + '\'' +
                        ", towYearsMark='" + towYearsMark + '\'' +
                        ", maxUser='" + maxUser + '\'' +
                        ", quota='" + quota + '\'' +
                        '}';
            }
        }
    }

}
