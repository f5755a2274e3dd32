/*
 * Mutable holder for the parameters of a service call: three string settings, two untyped Object
 * slots, and identifier and iotId strings, each with a plain getter and setter.
 */
package com.mobile.tdalisdk;

public class InvokeServiceParam {

    /**
     * ParamArray and args are declared as Object, so any payload type fits, and readers must cast
     * the value back to the type that was stored.
     */
    private Object ParamArray;
    private String AlarmPushSwitch;
    private String Enable;
    private String Type;
    private Object args;
    private String identifier;
    private String iotId;

    public Object getParamArray() {
        return ParamArray;
    }

    public void setParamArray(Object paramArray) {
        ParamArray = paramArray;
    }

    public String getAlarmPushSwitch() {
        return AlarmPushSwitch;
    }

    public void setAlarmPushSwitch(String alarmPushSwitch) {
        AlarmPushSwitch = alarmPushSwitch;
    }

    public String getEnable() {
        return Enable;
    }

    public void setEnable(String enable) {
        Enable = enable;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public Object getArgs() {
        return args;
    }

    public void setArgs(Object args) {
        this.args = args;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIotId() {
        return iotId;
    }

    public void setIotId(String iotId) {
        this.iotId = iotId;
    }
}
