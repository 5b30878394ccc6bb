/*
 * Wraps one list of strings; the constructor keeps the caller's list itself, not a copy, so later
 * changes to it show here.
 */
package com.norromex.ilock.safedelivery.request;

import java.util.List;

public class UpdateReadStateRequest {

    public List<String> list;

    public UpdateReadStateRequest(List<String> list) {
        this.list = list;
    }
}
