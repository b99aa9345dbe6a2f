/*
 * Serializable data holder for a response with a numeric code, a message and an AdResult payload,
 * holding values only with no logic beyond getters and setters. AdResult holds string IDs, several
 * flags, an AppCloseAdPrecept and a list of Isoreder groups, and each group holds an adtype and a
 * list of IsOrderData entries. Every nested type implements Serializable, so the whole tree can be
 * serialized together.
 */
package com.jalbedor.lib.bean;

import java.io.Serializable;
import java.util.List;

public class NewHttpResultBean implements Serializable {
    private int code;
    private String Msg;
    /**
     * Null until set or filled, so callers must check it before reading any nested value.
     */
    private AdResult data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public AdResult getData() {
        return data;
    }

    public void setData(AdResult data) {
        this.data = data;
    }

    public static class AdResult implements Serializable {
        private String CSJ_CODEID;
        private String CSJ_INTERACTIONEXPRESS_ID;
        private String CSJ_MESSAGE_CODE_ID;
        private String CSJ_REWARD_VIP_CODE_ID;
        private boolean isnew;
        /**
         * Read only through getTimesControl and has no setter here, so it stays null unless filled
         * without the accessors.
         */
        private AppCloseAdPrecept appCloseAdPrecept;
        private boolean closeAppAdResult;
        /**
         * The getter returns this same list reference, so changes made through it change this
         * object.
         */
        private List<Isoreder> isOreder;
        private boolean isopenad;

        public String getCSJ_CODEID() {
            return CSJ_CODEID;
        }

        public void setCSJ_CODEID(String CSJ_CODEID) {
            this.CSJ_CODEID = CSJ_CODEID;
        }

        public String getCSJ_INTERACTIONEXPRESS_ID() {
            return CSJ_INTERACTIONEXPRESS_ID;
        }

        public void setCSJ_INTERACTIONEXPRESS_ID(String CSJ_INTERACTIONEXPRESS_ID) {
            this.CSJ_INTERACTIONEXPRESS_ID = CSJ_INTERACTIONEXPRESS_ID;
        }

        public String getCSJ_MESSAGE_CODE_ID() {
            return CSJ_MESSAGE_CODE_ID;
        }

        public void setCSJ_MESSAGE_CODE_ID(String CSJ_MESSAGE_CODE_ID) {
            this.CSJ_MESSAGE_CODE_ID = CSJ_MESSAGE_CODE_ID;
        }

        public String getCSJ_REWARD_VIP_CODE_ID() {
            return CSJ_REWARD_VIP_CODE_ID;
        }

        public void setCSJ_REWARD_VIP_CODE_ID(String CSJ_REWARD_VIP_CODE_ID) {
            this.CSJ_REWARD_VIP_CODE_ID = CSJ_REWARD_VIP_CODE_ID;
        }

        public boolean isIsnew() {
            return isnew;
        }

        public void setIsnew(boolean isnew) {
            this.isnew = isnew;
        }

        public AppCloseAdPrecept getTimesControl() {
            return appCloseAdPrecept;
        }

        public boolean isCloseAppAdResult() {
            return closeAppAdResult;
        }

        public void setCloseAppAdResult(boolean closeAppAdResult) {
            this.closeAppAdResult = closeAppAdResult;
        }

        public List<Isoreder> getIsOreder() {
            return isOreder;
        }

        public void setIsOreder(List<Isoreder> isOreder) {
            this.isOreder = isOreder;
        }

        /**
         * Unlike the other flags, this boolean reader uses a get prefix instead of is.
         */
        public boolean getIsopenad() {
            return isopenad;
        }

        public void setIsopenad(boolean isopenad) {
            this.isopenad = isopenad;
        }

        /**
         * Has getters only, so adNumber stays 0 and isUpdatePrecept stays false unless they are
         * filled without accessors.
         */
        public static class AppCloseAdPrecept implements Serializable {
            private int adNumber;
            private boolean isUpdatePrecept;

            public int getAdNumber() {
                return adNumber;
            }

            public boolean isUpdatePrecept() {
                return isUpdatePrecept;
            }
        }
    }

    /**
     * Declared on the outer class but used as the element type of AdResult's isOreder list,
     * grouping IsOrderData entries under one adtype string.
     */
    public static class Isoreder implements Serializable {
        private String adtype;
        private List<IsOrderData> data;

        public String getAdtype() {
            return adtype;
        }

        public void setAdtype(String adtype) {
            this.adtype = adtype;
        }

        public List<IsOrderData> getData() {
            return data;
        }

        public void setData(List<IsOrderData> data) {
            this.data = data;
        }
    }

    public static class IsOrderData implements Serializable {
        /**
         * No range checks are made, so any wait, AdIndex or sdktype value passes through
         * unchanged.
         */
        private float wait;
        private int AdIndex;
        private int sdktype;

        public float getWait() {
            return wait;
        }

        public void setWait(float wait) {
            this.wait = wait;
        }

        public int getAdIndex() {
            return AdIndex;
        }

        public void setAdIndex(int adIndex) {
            AdIndex = adIndex;
        }

        public int getSdktype() {
            return sdktype;
        }

        public void setSdktype(int sdktype) {
            this.sdktype = sdktype;
        }
    }
}
