/*
 * Stand-in (stubs/): replaces CoreConfig of the PayPal Android SDK (corepayments, not served).
 */
package com.paypal.android.corepayments;

public class CoreConfig {

    private final String clientId;
    private final Environment environment;

    public CoreConfig(String clientId, Environment environment) {
        this.clientId = clientId;
        this.environment = environment;
    }
}
