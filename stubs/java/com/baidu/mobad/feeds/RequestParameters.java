package com.baidu.mobad.feeds;

/**
 * Stand-in for Baidu's ad request parameters (the SDK is not served by any registry).
 */
public class RequestParameters {
    final int downloadAppConfirmPolicy;

    RequestParameters(int downloadAppConfirmPolicy) {
        this.downloadAppConfirmPolicy = downloadAppConfirmPolicy;
    }

    public static class Builder {
        private int downloadAppConfirmPolicy;

        public Builder downloadAppConfirmPolicy(int policy) {
            this.downloadAppConfirmPolicy = policy;
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(downloadAppConfirmPolicy);
        }
    }
}
