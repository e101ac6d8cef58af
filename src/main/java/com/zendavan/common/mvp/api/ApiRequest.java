/*
 * Describes one API call: an HTTP method defaulting to "post", plus parameters and headers kept in
 * key-sorted TreeMaps.
 */
package com.zendavan.common.mvp.api;

import java.util.TreeMap;

public class ApiRequest<T> {
    /**
     * get  post
     */
    public String httpMethod ="post";
    public TreeMap<String, Object>  params = new TreeMap<String, Object>();
    public TreeMap<String, String>  headers = new TreeMap<String, String>();

}
