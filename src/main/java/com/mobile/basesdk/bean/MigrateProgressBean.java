/*
 * Tracks one migration session: the session id, four destination fields, a progress number, a
 * status code and a result string. It also holds a nested result object that sorts devices into
 * success, bind-failure and migrate-failure lists. MigrateResultBean and MigrateResultItemBean are
 * inner, non-static classes, so each must be created from an enclosing instance with outer.new.
 * toString quotes progress and status and leaves out the nested result object.
 */
package com.mobile.basesdk.bean;

import java.util.ArrayList;

public class MigrateProgressBean {
    private String sessionId;
    private String dstAliUserName;
    private String dstRegionId;
    private String dstAreaCode;
    private String dstAbbreviation;

    /**
     * 迁移进度
     */
    private int progress;
    /**
     * 迁移状态  1 --进行中，2 --迁移成功   3 --迁移失败
     */
    private int status;
    /**
     * 迁移结果
     */
    private String result;

    /**
     * Kept separate from the result string, and nothing here fills one from the other. It stays
     * null until setMigrateResultBean runs.
     */
    private MigrateResultBean migrateResultBean;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDstAliUserName() {
        return dstAliUserName;
    }

    public void setDstAliUserName(String dstAliUserName) {
        this.dstAliUserName = dstAliUserName;
    }

    public String getDstRegionId() {
        return dstRegionId;
    }

    public void setDstRegionId(String dstRegionId) {
        this.dstRegionId = dstRegionId;
    }

    public String getDstAreaCode() {
        return dstAreaCode;
    }

    public void setDstAreaCode(String dstAreaCode) {
        this.dstAreaCode = dstAreaCode;
    }

    public String getDstAbbreviation() {
        return dstAbbreviation;
    }

    public void setDstAbbreviation(String dstAbbreviation) {
        this.dstAbbreviation = dstAbbreviation;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public MigrateResultBean getMigrateResultBean() {
        return migrateResultBean;
    }

    public void setMigrateResultBean(MigrateResultBean migrateResultBean) {
        this.migrateResultBean = migrateResultBean;
    }

    /**
     * Wraps the int progress and status in single quotes like the string fields, but prints result
     * without quotes. migrateResultBean does not appear at all.
     */
    @Override
    public String toString() {
        return "MigrateProgressBean{" +
                "sessionId='" + sessionId + '\'' +
                ", dstAliUserName='" + dstAliUserName + '\'' +
                ", dstRegionId='" + dstRegionId + '\'' +
                ", dstAreaCode='" + dstAreaCode + '\'' +
                ", dstAbbreviation='" + dstAbbreviation + '\'' +
                ", progress='" + progress + '\'' +
                ", status='" + status + '\'' +
                ", result=" + result +
                '}';
    }

    /**
     * Being an inner class, each instance holds a hidden reference to a MigrateProgressBean and is
     * created as outer.new MigrateResultBean(). The three lists start null, and nothing stops one
     * device from appearing in more than one list.
     */
    public class MigrateResultBean {
        private ArrayList<MigrateResultItemBean> success;
        private ArrayList<MigrateResultItemBean> bindFail;
        private ArrayList<MigrateResultItemBean> migrateFail;

        public ArrayList<MigrateResultItemBean> getSuccess() {
            return success;
        }

        public void setSuccess(ArrayList<MigrateResultItemBean> success) {
            this.success = success;
        }

        public ArrayList<MigrateResultItemBean> getBindFail() {
            return bindFail;
        }

        public void setBindFail(ArrayList<MigrateResultItemBean> bindFail) {
            this.bindFail = bindFail;
        }

        public ArrayList<MigrateResultItemBean> getMigrateFail() {
            return migrateFail;
        }

        public void setMigrateFail(ArrayList<MigrateResultItemBean> migrateFail) {
            this.migrateFail = migrateFail;
        }

        /**
         * Each ArrayList prints its items through MigrateResultItemBean.toString, and an unset
         * list prints as "null".
         */
        @Override
        public String toString() {
            return "MigrateResultBean{" +
                    "success=" + success +
                    ", bindFail=" + bindFail +
                    ", migrateFail=" + migrateFail +
                    '}';
        }

        /**
         * Nested two levels deep as an inner class. Creating one needs a MigrateResultBean
         * instance, which in turn needs a MigrateProgressBean.
         */
        public class MigrateResultItemBean {
            /**
             * 设备S/N
             */
            private String dn;
            /**
             * 设备id
             */
            private String pk;
            private String iotId;
            /**
             * 设备名称
             */
            private String sCaption;

            public String getPk() {
                return pk;
            }

            public void setPk(String pk) {
                this.pk = pk;
            }

            public String getDn() {
                return dn;
            }

            public void setDn(String dn) {
                this.dn = dn;
            }

            public String getIotId() {
                return iotId;
            }

            public void setIotId(String iotId) {
                this.iotId = iotId;
            }

            public String getsCaption() {
                return sCaption;
            }

            public void setsCaption(String sCaption) {
                this.sCaption = sCaption;
            }

            /**
             * Prints pk before dn, the reverse of the field declaration order.
             */
            @Override
            public String toString() {
                return "MigrateResultItemBean{" +
                        "pk='" + pk + '\'' +
                        ", dn='" + dn + '\'' +
                        ", iotId='" + iotId + '\'' +
                        ", sCaption='" + sCaption + '\'' +
                        '}';
            }
        }
    }
}
