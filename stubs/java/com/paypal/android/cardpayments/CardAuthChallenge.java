/*
 * Stand-in (stubs/): replaces CardAuthChallenge of the PayPal Android SDK (card-payments, not
 * served): the 3-D Secure page a card approval may ask for.
 */
package com.paypal.android.cardpayments;

public class CardAuthChallenge {
}
