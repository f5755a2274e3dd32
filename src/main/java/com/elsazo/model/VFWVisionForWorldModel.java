/*
 * Model side of the vision-screen MVP contract; it has no fields and its constructor does nothing.
 */
package com.elsazo.model;

import com.elsazo.contract.VFWVisionForWorldContract;

/**
 * 套内大屏模块MVP 之Model相关接口实现
 */
public class VFWVisionForWorldModel implements VFWVisionForWorldContract.VisionForWorldModel {

    public VFWVisionForWorldModel() {
    }

}
