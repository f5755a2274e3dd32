package com.brirevio.auth.bean;

/**
 * Decrypted content of an authorization QR code shown by a TV client: the client type (5 is TV
 * authorization) and the authorization ids with the TV's country.
 */
public class UMQRAuthBean {
    private int clientType;
    private Content content;

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {
        private String authId;
        private String authClientId;
        private String country;

        public String getAuthId() {
            return authId;
        }

        public void setAuthId(String authId) {
            this.authId = authId;
        }

        public String getAuthClientId() {
            return authClientId;
        }

        public void setAuthClientId(String authClientId) {
            this.authClientId = authClientId;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }
    }
}
