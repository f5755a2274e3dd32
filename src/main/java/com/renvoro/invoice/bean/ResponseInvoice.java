package com.renvoro.invoice.bean;

/**
 * Reply of the invoice query (VSMInvoiceModel), read by Gson once statusCode is the success code.
 * content is the invoice of the order: its state (0 pending, 1 issued, 2 to be completed) with the
 * server's text for it, request time, header, company flag and tax number, amount, and the address
 * of the issued PDF.
 */
public class ResponseInvoice {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String orderId;
        private int status;
        private String statusText;
        private String creatTime;
        private String header;
        private int iscompany;
        private String taxNo;
        private float price;
        private String pdfUrl;

        public String getOrderId() {
            return orderId;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusText() {
            return statusText;
        }

        public String getCreatTime() {
            return creatTime;
        }

        public String getHeader() {
            return header;
        }

        public int getIscompany() {
            return iscompany;
        }

        public String getTaxNo() {
            return taxNo;
        }

        public float getPrice() {
            return price;
        }

        public String getPdfUrl() {
            return pdfUrl;
        }
    }
}
