/*
 * Connector kinds; the factory builds a connector only for SERVER.
 */
package com.cyronor.tv.service.connector;

public enum ConnectorType { 
	SERVER,   
	CM
	
}
