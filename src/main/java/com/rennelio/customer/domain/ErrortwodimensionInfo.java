/*
 * Plain serializable pair of public fields holding an error code and its message.
 */
package com.rennelio.customer.domain;

import java.io.Serializable;

public class ErrortwodimensionInfo implements Serializable {
	public String errorCode;
	public String errorMsg;

}
