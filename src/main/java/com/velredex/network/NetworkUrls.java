/*
 * Base request address ending in an open uuid query parameter.
 */
package com.velredex.network;

/**
 * Network end points
 *
 */
public class NetworkUrls {

    public static final String BaseUrl="https://www.server.example/shreemobileclient.php?uuid=";
}
