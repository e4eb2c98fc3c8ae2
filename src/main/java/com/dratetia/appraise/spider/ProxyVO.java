/*
 * Pairs a host name with a port, both fixed by the constructor.
 */
package com.dratetia.appraise.spider;

/**
 * A proxy server's host and port.
 */
public class ProxyVO {
	private String host;
	private int port;

	public ProxyVO(String host, int port) {
		this.host = host;
		this.port = port;
	}
}
