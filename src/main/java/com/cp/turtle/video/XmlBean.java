/*
 * Holds four string values: Function, Cmd, Status and Value. XmlHelper fills fields by matching
 * XML element and attribute names against declared field names without regard to case, so renaming
 * a field changes which XML name fills it.
 */
package com.cp.turtle.video;

import java.io.Serializable;

public class XmlBean implements Serializable {
    String Function;

    String Cmd;

    String Status;

    String Value;

    public String getFunction() {
        return Function;
    }

    public void setFunction(String function) {
        Function = function;
    }

    public String getCmd() {
        return Cmd;
    }

    public void setCmd(String cmd) {
        Cmd = cmd;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getValue() {
        return Value;
    }

    public void setValue(String value) {
        Value = value;
    }

    @Override
    public String toString() {
        // Quotes each value, so a null field prints as 'null'.
        return "XmlBean{" +
                "Function='" + Function + '\'' +
                ", Cmd='" + Cmd + '\'' +
                ", Status='" + Status + '\'' +
                ", Value='" + Value + '\'' +
                '}';
    }
}
