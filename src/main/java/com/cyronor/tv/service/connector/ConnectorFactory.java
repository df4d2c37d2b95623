/*
 * Maps connector types to connector classes and back; only SERVER and HttpConnector are known,
 * anything else throws RuntimeException.
 */
package com.cyronor.tv.service.connector;

public class ConnectorFactory {
	public static Connector createConnector(ConnectorType type) {
		switch (type) {
		case SERVER:
			return new HttpConnector();
		default:
			throw new RuntimeException("没有对应连接器");
		}
	}
	
	public static ConnectorType getConnectorType(Connector connector) {
		if(connector instanceof HttpConnector){
			return ConnectorType.SERVER; 
		}
		
		throw new RuntimeException("undifind conntoer " + String.valueOf(connector.getClass()));
		
	}
}
