// Stand-in for the User Messaging Platform (consent), whose servers cannot be reached here.
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        /**
         * The flag is ignored and never reaches the parameters.
         */
        public Builder setTagForUnderAgeOfConsent(boolean tagForUnderAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
