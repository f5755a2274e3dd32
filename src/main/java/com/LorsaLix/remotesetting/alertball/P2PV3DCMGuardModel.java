/*
 * Holds one selectable sub-mode of a plan row: the text shown and a 1/0 active flag, whose
 * position the controller sends as model_type on save.
 */
package com.LorsaLix.remotesetting.alertball;

public class P2PV3DCMGuardModel {

    private String modelDesc;//警戒模式描述:如警戒模式与禁止布防
    private int modelEnable;//当前警戒模式是激活状态:1表示激活,0表示未激活

    public String getModelDesc(){
        return modelDesc;
    }

    public void setModelDesc(String modelDesc){
        this.modelDesc=modelDesc;
    }

    public int getModelEnable(){
        return modelEnable;
    }

    public void setModelEnable(int modelEnable){
        this.modelEnable=modelEnable;
    }
}
