package com.dranonix.paysdk.common;

/**
 * Constants of the pay SDK.
 */
public class SDKEnum {

    /**
     * Pay channels; the values are the channel ids of the server's pay-channel lists.
     */
    public enum PAY_TYPE {
        ALI(1),
        WX(2),
        PayPal(4),
        CARD(5),
        ANTOM_CARD(7);

        private final int value;

        PAY_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Outcome of a payment, as PayResponseModel.getResult reports it: 0 paid, a failure negative (the values that callers
     * also compare with as numbers, e.g. -1 failed, -2 cancelled).
     */
    public enum PAY_RESPONSE {
        PAY_SUCCESS(0),
        PAY_FAILED(-1),
        PAY_CANCEL(-2),
        PAY_UN_INSTALLED(-3),
        PAY_UN_SUPPORT(-4),
        CARD_TYPE_NOT_SUPPORTED(-5);

        private final int value;

        PAY_RESPONSE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Kind of product paid for.
     */
    public enum PKU_TYPE {
        CLOUD_TYPE(1),
        VIDEO_VIP_TYPE(2);

        private final int value;

        PKU_TYPE(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
