/*
 * Holds the parsed reply of the package-list request: a status pair, a count and a list of
 * purchasable packages, each with an optional nested detail object. Gson fills these classes by
 * matching JSON keys to field names, so renaming a field changes which key it reads.
 * VSMSelectPackageModel first checks statusCode with a raw JSONObject, then parses the whole body
 * into this class, and then decodes each package's ext string into its extObject. The listener
 * receives the finished object through getPackListSuccess.
 */
package com.renvoro.buy.bean;

import java.io.Serializable;
import java.util.List;

public class ResponsePackage {

    /**
     * Number sent by the server; nothing here ties it to content.size(), so loops should use the
     * list itself.
     */
    private int count;
    /**
     * The model compares this against PayConstant.SUCCESS_CODE before Gson parsing, so only a
     * matching code produces a ResponsePackage.
     */
    private String statusCode;
    private String statusMessage;
    /**
     * Packages in server order; stays null if the reply has no content key, which makes the
     * model's decode loop throw and report getPackListFail instead.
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
        // Prints content through each ContentBean.toString, so the nested ExtBean also appears
        // when it is set.
        return "ResponsePackage{" +
                "count=" + count +
                ", statusCode='" + statusCode + '\'' +
                ", statusMessage='" + statusMessage + '\'' +
                ", content=" + content +
                '}';
    }

    /**
     * One purchasable package. Gson sets the fields whose keys appear in the reply; the model sets
     * extObject afterwards from ext, so extObject is null on an instance built any other way.
     */
    public static class ContentBean implements Serializable{

        /**
         * Text, unlike price and priceSale which are floats, so callers must convert it themselves
         * before any arithmetic.
         */
        private String autoRenewPrice;
        private String beginTime;
        private int businessSubType;
        private int copys;
        private String des;
        private String endTime;
        /**
         * Raw detail JSON delivered as a string; the model runs it through
         * StringEscapeUtils.unescapeJava before parsing it into extObject.
         */
        private String ext;
        /**
         * Parsed form of ext; null until the model's getPackageList loop sets it.
         */
        private ExtBean extObject;
        private boolean free;
        private String id;
        private String name;
        private String tdId;
        private String picUrl;
        /**
         * A float cannot hold every decimal amount exactly, e.g. 0.1 is stored as a nearby binary
         * value, so round when comparing or displaying.
         */
        private float price;
        private float priceSale;
        private String specification;
        private boolean supportAutoRenew;
        /**
         * Selection flag kept with the item; the model never sets it. Its accessors are isSelected
         * and setSelected, so the getter's name is the same as the field's.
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

        public int getBusinessSubType() {
            return businessSubType;
        }

        public void setBusinessSubType(int businessSubType) {
            this.businessSubType = businessSubType;
        }

        public boolean isFree() {
            return free;
        }

        public void setFree(boolean free) {
            this.free = free;
        }

        public boolean isSupportAutoRenew() {
            return supportAutoRenew;
        }

        public void setSupportAutoRenew(boolean supportAutoRenew) {
            this.supportAutoRenew = supportAutoRenew;
        }

        public String getAutoRenewPrice() {
            return autoRenewPrice;
        }

        public void setAutoRenewPrice(String autoRenewPrice) {
            this.autoRenewPrice = autoRenewPrice;
        }

        @Override
        public String toString() {
            // Leaves out autoRenewPrice, businessSubType and supportAutoRenew, so log lines built
            // from it do not show those values.
            return "ContentBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", tdId='" + tdId + '\'' +
                    ", beginTime='" + beginTime + '\'' +
                    ", endTime='" + endTime + '\'' +
                    ", price=" + price +
                    ", copys=" + copys +
                    ", picUrl='" + picUrl + '\'' +
                    ", des='" + des + '\'' +
                    ", priceSale=" + priceSale +
                    ", specification='" + specification + '\'' +
                    ", ext='" + ext + '\'' +
                    ", extObject=" + extObject +
                    ", isSelected=" + isSelected +
                    ", free=" + free +
                    '}';
        }

        /**
         * Package details decoded by the model from the unescaped ext string; its fields map to
         * the keys inside that inner JSON.
         */
        public static class ExtBean {

            private String commodityCode;
            private int lifeCycle;
            /**
             * Stored as float, so a fractional month count in the inner JSON is kept rather than
             * truncated.
             */
            private float months;
            private int recordType;
            private String trMark;
            private String towYearsMark;

            public float getMonths() {
                return months;
            }

            public void setMonths(float months) {
                this.months = months;
            }

            public int getLifeCycle() {
                return lifeCycle;
            }

            public void setLifeCycle(int lifeCycle) {
                this.lifeCycle = lifeCycle;
            }

            public int getRecordType() {
                return recordType;
            }

            public void setRecordType(int recordType) {
                this.recordType = recordType;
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

            public String getCommodityCode() {
                return commodityCode;
            }

            public void setCommodityCode(String commodityCode) {
                this.commodityCode = commodityCode;
            }

            @Override
            public String toString() {
                return "ExtBean{" +
                        "months='" + months + '\'' +
                        ", lifeCycle='" + lifeCycle + '\'' +
                        ", recordType='" + recordType + '\'' +
                        ", trMark=" + trMark +
                        ", towYearsMark=" + towYearsMark +
                        ", commodityCode=" + commodityCode +
                        '}';
            }
        }
    }
}
