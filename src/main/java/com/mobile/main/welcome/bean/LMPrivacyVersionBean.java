/*
 * Holds three integer version numbers for the privacy policy, the service agreement and the policy
 * SDK, with plain getters and setters and a toString that prints all three. Fields left unset read
 * as 0.
 */
package com.mobile.main.welcome.bean;

public class LMPrivacyVersionBean {

    private int policyVersion;
    private int serviceAgreementVersion;
    private int policySdkVersion;


    public int getPolicyVersion() {
        return policyVersion;
    }

    public void setPolicyVersion(int privacyPolicyVersion) {
        this.policyVersion = privacyPolicyVersion;
    }

    public int getServiceAgreementVersion() {
        return serviceAgreementVersion;
    }

    public void setServiceAgreementVersion(int serviceAgreementVersion) {
        this.serviceAgreementVersion = serviceAgreementVersion;
    }

    public int getPolicySdkVersion() {
        return policySdkVersion;
    }

    public void setPolicySdkVersion(int privacyPolicySdkVersion) {
        this.policySdkVersion = privacyPolicySdkVersion;
    }

    @Override
    public String toString() {
        // Prints every field by name, which is handy when logging which versions were received.
        return "LMPrivacyVersionBean{" +
                "policyVersion=" + policyVersion +
                ", serviceAgreementVersion=" + serviceAgreementVersion +
                ", policySdkVersion=" + policySdkVersion +
                '}';
    }
}
