/*
 * Carries a read-only array of FacePicData; with no setter, it is null unless filled from outside.
 */
package com.mobile.basesdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FacePicInfo implements Serializable {

    private FacePicData[] facePicDatas;

    public FacePicData[] getFacePicDatas() {
        return facePicDatas;
    }

}
