/*
 * Result with an int code and a list of file strings.
 */
package com.norromex.ilock.safedelivery.response;

import java.util.List;

public class PhotoBeans {

    public int code;
    public List<String> files;
}
