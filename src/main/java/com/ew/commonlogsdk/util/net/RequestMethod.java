/*
 * HttpClient passes name() to setRequestMethod, so each constant must spell an HTTP verb.
 */
package com.ew.commonlogsdk.util.net;

public enum RequestMethod {
    GET, POST
}
