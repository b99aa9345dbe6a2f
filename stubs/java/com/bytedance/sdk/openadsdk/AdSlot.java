// Stand-in for the CSJ ad SDK (ad service, not rebuilt): ad request settings kept for the loader.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId;
    boolean supportDeepLink;
    int adCount;
    float width, height;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            slot.width = widthDp;
            slot.height = heightDp;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
