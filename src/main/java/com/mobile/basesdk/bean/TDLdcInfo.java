/*
 * Holds four double values, f64Fx, f64Fy, f64Cx and f64Cy, with plain accessors and a toString
 * that prints all four; the class does no calculation with them.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;

public class TDLdcInfo implements Serializable {
    /**
     * The fields are package-private, so code in this package can read or write them without the
     * accessors.
     */
    double f64Fx;
    double f64Fy;
    double f64Cx;
    double f64Cy;

    public double getF64Fx() {
        return f64Fx;
    }

    public void setF64Fx(double f64Fx) {
        this.f64Fx = f64Fx;
    }

    public double getF64Fy() {
        return f64Fy;
    }

    public void setF64Fy(double f64Fy) {
        this.f64Fy = f64Fy;
    }

    public double getF64Cx() {
        return f64Cx;
    }

    public void setF64Cx(double f64Cx) {
        this.f64Cx = f64Cx;
    }

    public double getF64Cy() {
        return f64Cy;
    }

    public void setF64Cy(double f64Cy) {
        this.f64Cy = f64Cy;
    }

    @Override
    public String toString() {
        return "TDLdcInfo{" +
               "f64Fx=" + f64Fx +
               ", f64Fy=" + f64Fy +
               ", f64Cx=" + f64Cx +
               ", f64Cy=" + f64Cy +
               '}';
    }
}
